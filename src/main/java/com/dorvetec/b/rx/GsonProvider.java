/*
 * Lazily builds one shared Gson that serializes nulls, parses second-precision dates and uses the
 * default adapter factory.
 */
package com.dorvetec.b.rx;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

  private static Gson gson;

  public static Gson getGson() {
    if (gson == null) {
      synchronized (GsonProvider.class) {
        // The second null check, made inside the lock, stops two racing threads from each building
        // an instance.
        if (gson == null) {
          gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
          .registerTypeAdapterFactory(BaseTypeAdapterFactory.defaultFactory())
          .create();
        }
      }
    }
    return gson;
  }
}
