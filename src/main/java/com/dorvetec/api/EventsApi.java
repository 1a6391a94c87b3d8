/*
 * Sends one analytics event for the given msisdn and emits the call's outcome as an ApiResponse
 * with no payload.
 */
package com.dorvetec.api;

public interface EventsApi {
    rx.Observable<ApiResponse<Void>> sendEvent(final String msisdn, ApiModels.Event event);
}
