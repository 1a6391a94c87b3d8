/*
 * Implements EventsApi by posting events through Retrofit on the shared events OkHttp client. Each
 * send waits for that client, builds a Retrofit service bound to the base URL and the shared Gson,
 * and issues the POST. ResponseOperator then turns the Retrofit response into an ApiResponse, and
 * the shared schedulers are applied.
 */
package com.dorvetec.api;

import okhttp3.OkHttpClient;

import com.dorvetec.b.rx.GsonProvider;
import com.dorvetec.b.rx.ResponseOperator;
import com.dorvetec.b.rx.SchedulerUtils;
import rx.Observable;
import rx.functions.Func1;
import timber.log.Timber;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventsClient implements EventsApi {

  /**
   * Root against which the relative path in EventsService resolves; Retrofit requires it to end in
   * a slash.
   */
  private final String baseUrl;

  public EventsClient(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  private static Observable<EventsService> createService(String baseUrl) {
    // The OkHttp client is shared and cached, but a new Retrofit service is built on every send,
    // because this mapping runs for each subscription.
    return ApiSession.getEventsClient().map(new Func1<OkHttpClient, EventsService>() {
      @Override
      public EventsService call(OkHttpClient httpClient) {
        Timber.d("Creating EventsService");
        GsonConverterFactory gsonFactory = GsonConverterFactory.create(GsonProvider.getGson());
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(gsonFactory)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(httpClient).build();
        return retrofit.create(EventsService.class);
      }
    });
  }

  @Override
  public Observable<ApiResponse<Void>> sendEvent(final String msisdn, ApiModels.Event event) {
    // Wrapped up front so the body is {"data": event}.
    final ApiModels.EventWrapper request = ApiModels.EventWrapper.fromEvent(event);
    return createService(baseUrl).flatMap(new Func1<EventsService, Observable<Response<Void>>>() {
      @Override
      public Observable<Response<Void>> call(EventsService service) {
        // The msisdn goes in as a header, but HeaderInterceptor overwrites it with the session
        // msisdn when that is set.
        return service.postEvent(msisdn, request);
      }
    }).lift(new ResponseOperator<Void>()).compose(SchedulerUtils.<ApiResponse<Void>>applySchedulers());
  }

}
