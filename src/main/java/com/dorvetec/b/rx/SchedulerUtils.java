/*
 * Reusable Rx pieces: a transformer that moves work off the main thread and delivers results back
 * on it. Also two subscriber bases that log each event and forward values to an overridable
 * onResult hook.
 */
package com.dorvetec.b.rx;

import com.dorvetec.api.ApiResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Common Schedulers declared as transformer
 */
public class SchedulerUtils {
  /**
   * Default scheduling
   *
   * @param <T>
   * @return transformer
   */
  public static <T> Observable.Transformer<T, T> applySchedulers() {
    return new Observable.Transformer<T, T>() {
      @Override
      public Observable<T> call(Observable<T> observable) {
        // Each subscription runs its work on a fresh thread, and emissions are posted to the
        // Android main thread.
        return observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
      }
    };
  }



  public static class LoggingSubscriber <T> extends Subscriber <T> {
    /**
     * Tag is the runtime simple class name, so subclasses log under their own name, and anonymous
     * subclasses log an empty string.
     */
    private String tag = getClass().getSimpleName();

    @Override
    public void onNext(T t) {
      Timber.d("%s.onNext", this.tag);
      onResult(t);
    }

    /**
     * Subclasses override this to consume the value.
     */
    public void onResult(T t) {
    }

    @Override
    public void onCompleted() {
      Timber.d("%s.onCompleted", this.tag);
    }

    @Override
    public void onError(Throwable e) {
      Timber.e(e, "%s.onError", this.tag);
    }
  }

  /**
   * Assume errors have been handled up-stream
   * @param <T>
   */
  public static class ResponseSubscriber< T > extends Subscriber<ApiResponse<T>> {
    private String tag = getClass().getSimpleName();

    @Override
    public void onNext(ApiResponse<T> o) {
      this.logResult(o);
    }

    /**
     * onNext reaches onResult only through here, so an override of logResult that does not call
     * super skips onResult.
     */
    public void logResult(ApiResponse <T> t) {
      Timber.d("%s.onNext", this.tag);
      // generic logger
      onResult(t);
    }

    /**
     * Subclasses override this (or logResult) to consume the result.
     */
    public void onResult(ApiResponse <T> t) {
    }

    @Override
    public void onCompleted() {
      Timber.d("%s.onCompleted", this.tag);
    }

    @Override
    public void onError(Throwable e) {
      // Logged at the highest level because ResponseOperator turns failures into ApiResponse
      // values rather than errors.
      Timber.wtf(e, "Should have caught this error in ProcessResponse! %s.onError", this.tag);
    }
  }





}
