/*
 * Retrofit description of the events endpoint: a POST to api/v3/events under the base URL, with
 * the msisdn as a header and the wrapper as the JSON body, returning the raw response with no body
 * type.
 */
package com.dorvetec.api;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EventsService {
    @POST("api/v3/events") rx.Observable<Response<Void>> postEvent(@Header("Msisdn") String msisdn, @Body ApiModels.EventWrapper request);
}
