package com.dorvetec.b.rx;

import com.dorvetec.api.ApiResponse;

import f.k;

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
  public static <T> f.e_2.c_2<T, T> applySchedulers() {
    // All streams get the same subscribe and observe scheduler pair in a single compose step.
    return new f.e_2.c_2<T, T>() {
      @Override
      public f.e_2<T> a(f.e_2<T> observable) {
        return observable.b(f.h.a_2.a())
            .a(f.a.b.a_2.a());
      }
    };
  }



  /**
   * Only logs. The tag is the runtime class's simple name, which is empty for anonymous
   * subclasses.
   */
  public static class LoggingSubscriber <T> extends k <T> {
    private String tag = getClass().getSimpleName();

    @Override
    public void onNext(T t) {
      g.a.a_2.b("%s.onNext", this.tag);
    }

    @Override
    public void onCompleted() {
      g.a.a_2.b("%s.onCompleted", this.tag);
    }

    @Override
    public void onError(Throwable e) {
      g.a.a_2.a(e, "%s.onError", this.tag);
    }
  }

  /**
   * Assume errors have been handled up-stream
   * @param <T>
   */
  public static class ResponseSubscriber< T > extends k {
    private String tag = getClass().getSimpleName();

    /**
     * The cast fails with ClassCastException if the stream emits anything other than ApiResponse.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
      this.logResult((ApiResponse<T>) o);
    }

    /**
     * Subclasses override this to consume the result.
     */
    public void logResult(ApiResponse <T> t) {
      g.a.a_2.b("%s.onNext", this.tag);
      // generic logger
    }

    @Override
    public void onCompleted() {
      g.a.a_2.b("%s.onCompleted", this.tag);
    }

    @Override
    public void onError(Throwable e) {
      g.a.a_2.b(e, "Should have caught this error in ProcessResponse! %s.onError", this.tag);
    }
  }





}
