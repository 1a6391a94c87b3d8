/*
 * Gson factory that returns the generated adapter for each known API model, checked by raw type in
 * a fixed order. Returning null tells Gson this factory does not handle the type, so Gson tries
 * its other factories.
 */
package com.dorvetec.b.rx;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.api.ApiModels;

/**
 * Type factory to manage parse payload parse
 */
public final class ResponseTypeAdapterFactory extends BaseTypeAdapterFactory {

  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    final Class<? super T> rawType = type.getRawType();
    // isAssignableFrom also matches subclasses, and the first matching branch wins, so a type
    // extending two listed models gets the earlier adapter.
    if (ApiModels.Claims.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ApiModels.Claims.typeAdapter(gson);
    } else if (ApiModels.Token.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ApiModels.Token.typeAdapter(gson);
    } else if (ApiModels.Result.class.isAssignableFrom(rawType)) {
      // Result types are handled by the Code adapter.
      return (TypeAdapter<T>) ApiModels.Code.typeAdapter(gson);
    }
    else if (ApiModels.ErrorContainer.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ApiModels.ErrorContainer.typeAdapter(gson);
    }
    else if (ApiModels.Error.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ApiModels.Error.typeAdapter(gson);
    }
    else if (ApiModels.EventWrapper.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ApiModels.EventWrapper.typeAdapter(gson);
    }
    else if (ApiModels.Event.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ApiModels.Event.typeAdapter(gson);
    }
    return null;
  }
}
