/*
 * Carries the outcome of one HTTP call (payload, cached payload with its timestamp, error body and
 * status code) and implements ApiResult so that responses of different payload types can be
 * checked together. zip combines a list of such Observables into one list of ApiResult once each
 * has emitted, and hasError then scans that list for any status outside 2xx.
 */
package com.dorvetec.api;

import rx.Observable;
import rx.functions.FuncN;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse<T> implements ApiResult {

  public T data = null;
  public T cachedData = null;
  public long timestamp = 0;
  public ApiModels.Error error;
  public int code = 0;

  @Override
  public boolean isSuccess() {
    // Any 2xx counts, inclusive at both ends; the default code 0 is a failure.
    return code >= 200 && code <= 299;
  }

  public boolean isUnauthorized() {
    return code == 401;
  }

  /**
   * Takes a raw List because Observable.zip accepts Observables of any element type, but every
   * emitted item must be an ApiResult or the zipper's cast fails.
   */
  public static Observable<List<ApiResult>> zip(List all) {
    return Observable.zip(all, zipper());
  }

  public static FuncN<List<ApiResult>> zipper() {
    return new FuncN<List<ApiResult>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<ApiResult> call(Object... results) {
        return toApiResults(results);
      }

      public List<ApiResult> toApiResults(Object... results) {
        List<ApiResult> apiResults = new ArrayList<>();
        for (Object o : results) {
          apiResults.add((ApiResult) o);
        }
        return apiResults;
      }
    };
  }

  /**
   * Stops at the first result outside 2xx; an empty list gives false.
   */
  public static <T> boolean hasError(List<ApiResult> all) {
    for (ApiResult apiResult : all) {
      Timber.d("hasError check:%d", apiResult.getCode());
      if (!apiResult.isSuccess()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getMessage() {
    // Stays null when no error body was set.
    String message = null;
    if (error != null) {
      message = error.getMessage();
    }
    return message;
  }
}
