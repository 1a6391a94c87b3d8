package com.dorvetec.api;

public interface EventsApi {
    f.e_2<ApiResponse<Void>> sendEvent(final String msisdn, ApiModels.Event event);
}
