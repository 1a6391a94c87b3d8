package com.dorvetec.api;

import android.text.format.DateUtils;

import g.a.a_2;

public class SimpleCache<T> {

  private boolean loading = false;
  private f.i.a_2<ApiResponse<T>> subject;
  private f.e_2<ApiResponse<T>> source;
  private long maxAgeMillis = 0;

  public SimpleCache(f.e_2<ApiResponse<T>> source) {
    subject = f.i.a_2.h();
    this.source = source;
    maxAgeMillis = DateUtils.MINUTE_IN_MILLIS * 10;
  }

  public f.e_2<ApiResponse<T>> get(boolean forceRefresh) {
    boolean needsUpdate = !(subject.i() && hasUsableData(subject.j()) && !isExpired(
        subject.j()));
    if (!loading && (forceRefresh || needsUpdate)) {
      loading = true;
      source.b(1).a(f.h.a_2.c()).b(f.h.a_2.a()).b(new f.k<ApiResponse<T>>() {

        private void handleNetworkResult(ApiResponse<T> response) {
          loading = false;
          a_2.b("NET SimpleCache onNext");
          if (subject.i()) {
            ApiResponse<T> ready = subject.j();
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
          a_2.a(e, "NET SimpleCache errror");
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
    subject = f.i.a_2.h();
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
    return (response.timestamp + maxAgeMillis) < System.currentTimeMillis();
  }

}
