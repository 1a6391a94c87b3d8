package com.dorvetec.api;

import d.x;

import com.dorvetec.b.rx.GsonProvider;
import com.dorvetec.b.rx.ResponseOperator;
import com.dorvetec.b.rx.SchedulerUtils;
import g.a.a_2;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventsClient implements EventsApi {

  private final String baseUrl;

  public EventsClient(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  private static f.e_2<EventsService> createService(String baseUrl) {
    return ApiSession.getEventsClient().d(new f.c.e_2<x, EventsService>() {
      @Override
      public EventsService a(x httpClient) {
        a_2.b("Creating EventsService");
        GsonConverterFactory gsonFactory = GsonConverterFactory.create(GsonProvider.getGson());
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(gsonFactory)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(httpClient).build();
        return retrofit.create(EventsService.class);
      }
    });
  }

  @Override
  public f.e_2<ApiResponse<Void>> sendEvent(final String msisdn, ApiModels.Event event) {
    final ApiModels.EventRequest request = ApiModels.EventRequest.fromEvent(event);
    return createService(baseUrl).c(new f.c.e_2<EventsService, f.e_2<Response<Void>>>() {
      @Override
      public f.e_2<Response<Void>> a(EventsService service) {
        return service.postEvent(msisdn, request);
      }
    }).a(new ResponseOperator<Void>()).a(SchedulerUtils.defaultSchedulers());
  }

}
