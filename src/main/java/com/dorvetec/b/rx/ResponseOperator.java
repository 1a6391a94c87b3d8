/*
 * Turns each Retrofit Response into an ApiResponse, and never calls the downstream onError:
 * failures also arrive as ApiResponse values. handleResponse sets code and timestamp. It then
 * stores the body on success, or the parsed server error on failure. onError builds a bare
 * ApiResponse and sets code 1000 for host-lookup, timeout and TLS handshake failures.
 */
package com.dorvetec.b.rx;

import com.google.gson.JsonParseException;
import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorThrowable;
import timber.log.Timber;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Response;

/**
 * ResponseOperator
 *
 * Generic response parsing operator
 */
public class ResponseOperator <T> implements Observable.Operator <ApiResponse<T> , Response <T>>{
  public ResponseOperator() {
  }

  @Override
  public Subscriber <? super Response <T>> call(final Subscriber <? super
        ApiResponse<T>>
      subscriber) {

    // Passing subscriber to the constructor shares its subscription list, so unsubscribing
    // downstream also unsubscribes this upstream subscriber.
    return new Subscriber <Response <T>>(subscriber) {
      @Override
      public void onNext(Response <T> t) {
        this.handleResponse(t);
      }

      @Override
      public void onCompleted() {
        subscriber.onCompleted();

      }

      @Override
      public void onError(Throwable e) {
        //@TODO how to detect non-network error like js exception
        Timber.e(e, "ProcessResponse onError() message:%s, ", e.getMessage());
        ApiResponse<T> errorResponse = new ApiResponse<>();
        if (  e instanceof UnknownHostException
            || e instanceof SocketTimeoutException
            || e instanceof SSLHandshakeException) {
          errorResponse.code = 1000;
        }
        // The failure is delivered as a value and no onCompleted follows, so downstream sees
        // exactly one ApiResponse for the error.
        subscriber.onNext(errorResponse);
      }

      public void handleResponse(Response <T> response) {
        try {
          Timber.d("Process response ... code:%d", response.code());
          ApiResponse<T> value = new ApiResponse<>();
          value.code = response.code();
          value.timestamp = System.currentTimeMillis();

          if (!response.isSuccessful()) {

            // The server's own error code replaces the HTTP status. The body may not be JSON, or
            // errorBody or getError may yield null. Then error is reset to null and code keeps the
            // HTTP status: a 404 with an HTML body gives code 404 and no error.
            try {
              Timber.d("try ...");
              String errorJson = response.errorBody().string();
              value.error = GsonProvider.getGson().fromJson(errorJson, ApiModels.ErrorContainer.class).getError();
              value.code = value.error.getCode();

            } catch (JsonParseException e) {
              Timber.e(e, "Parse exception  (maybe no error response from server");
              value.error = null;

            } catch(NullPointerException e) {
              Timber.e(e, "NullPointerException (no error state assigned?)");
              value.error = null;
            }


          } else {
            //response body can be null
            Timber.d("theoretical success");
            value.cachedData = response.body();
          }

          subscriber.onNext(value);
        }
        catch (Throwable t) {
          // lets pass it up and hope its caught
          this.onError(OnErrorThrowable.addValueAsLastCause(t, response));
        }
      }
    };
  }
}
