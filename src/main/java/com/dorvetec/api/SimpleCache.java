/*
 * Keeps the last ApiResponse from a source Observable in a BehaviorSubject and refreshes it on
 * demand. get starts at most one fetch at a time, taking the source's first item, when forced or
 * when the held response is missing, not usable or older than ten minutes. It always returns the
 * subject, which replays the held value at once and later the fresh one. reset drops the held
 * value so the next get fetches again.
 */
package com.dorvetec.api;

import android.text.format.DateUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

public class SimpleCache<T> {

  private boolean loading = false;
  private BehaviorSubject<ApiResponse<T>> subject;
  private Observable<ApiResponse<T>> source;
  private long maxAgeMillis = 0;

  public SimpleCache(Observable<ApiResponse<T>> source) {
    subject = BehaviorSubject.create();
    this.source = source;
    maxAgeMillis = DateUtils.MINUTE_IN_MILLIS * 10;
  }

  public Observable<ApiResponse<T>> get(boolean forceRefresh) {
    // A fetch is needed when nothing is held, when the held response is not 2xx or has no
    // cachedData, or when it has expired. For example, a 2xx response with cachedData stamped
    // 600,000 ms ago is still fresh, while one a millisecond older is not.
    boolean needsUpdate = !(subject.hasValue() && hasUsableData(subject.getValue()) && !isExpired(
        subject.getValue()));
    // The loading flag keeps overlapping calls, even forced ones, from starting a second fetch;
    // those calls just get the subject.
    if (!loading && (forceRefresh || needsUpdate)) {
      loading = true;
      // take(1) ends the source after its first item so the subscription completes.
      source.take(1).observeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<ApiResponse<T>>() {

        private void handleNetworkResult(ApiResponse<T> response) {
          loading = false;
          Timber.d("NET SimpleCache onNext");
          // When the held response had usable cached data, the incoming response's data field is
          // set to that cachedData before the response is published.
          if (subject.hasValue()) {
            ApiResponse<T> ready = subject.getValue();
            if (hasUsableData(ready)) {
              response.data = ready.cachedData;
            }
          }
          subject.onNext(response);
        }

        @Override
        public void onCompleted() {
          loading = false;
        }

        @Override
        public void onError(Throwable e) {
          Timber.e(e, "NET SimpleCache errror");
          loading = false;
        }

        @Override
        public void onNext(ApiResponse<T> tApiResponse) {
          handleNetworkResult(tApiResponse);
        }
      });
    }
    return subject;
  }

  public void reset() {
    // A new subject means subscribers of the old one receive nothing further.
    subject = BehaviorSubject.create();
  }

  private boolean hasUsableData(ApiResponse<T> response) {
    if (response == null) {
      return false;
    }
    return response.code < 300 && response.code >= 200 && response.cachedData != null;
  }

  private boolean isExpired(ApiResponse<T> response) {
    if (response == null) {
      return false;
    }
    // The timestamp is in milliseconds; a response stamped 0 counts as expired at any current
    // time.
    return (response.timestamp + maxAgeMillis) < System.currentTimeMillis();
  }

}
