package com.dorvetec.b.rx;

import com.google.b.v;
import com.dorvetec.api.ApiModels;

/**
 * Type factory to manage parse payload parse
 */
public final class ResponseTypeAdapterFactory extends BaseTypeAdapterFactory {

  @SuppressWarnings("unchecked")
  @Override
  public <T> v<T> a(com.google.b.f_2 Gson, com.google.b.c.a_2<T> type) {
    // The first match wins, so a type assignable to several of these classes gets the adapter of
    // the earliest check.
    final Class<? super T> rawType = type.a();
    if (ApiModels.Claims.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.Claims.isValid(Gson);
    } else if (ApiModels.Token.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.Token.typeAdapter(Gson);
    } else if (ApiModels.Code.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.Code.typeAdapter(Gson);
    }
    else if (ApiModels.ErrorContainer.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.ErrorContainer.typeAdapter(Gson);
    }
    else if (ApiModels.Error.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.Error.typeAdapter(Gson);
    }
    else if (ApiModels.EventWrapper.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.EventWrapper.typeAdapter(Gson);
    }
    else if (ApiModels.Event.class.isAssignableFrom(rawType)) {
      return (v<T>) ApiModels.Event.typeAdapter(Gson);
    }
    // Null means this factory offers no adapter, so the type is left to other factories.
    return null;
  }
}
