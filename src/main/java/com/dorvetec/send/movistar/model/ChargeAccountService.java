/*
 * Declares the Retrofit call that posts a ChargeAccountRequest as JSON to a gateway path relative
 * to the base URL. It emits the parsed ChargeAccountResponse wrapped in a Response, so HTTP error
 * statuses arrive as values rather than as stream errors.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountResponse;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ChargeAccountService {

    // Exchanges a charge account number for a temporary token.
    @Headers("Content-Type: application/json")
    @POST("GatewayV4ProxyJSON/Service/ChargeAccountToTemporaryToken")
    rx.Observable<Response<ChargeAccountResponse>> chargeAccountToTemporaryToken(@Body ChargeAccountRequest params);
}
