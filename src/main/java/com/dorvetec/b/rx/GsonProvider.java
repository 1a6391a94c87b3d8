package com.dorvetec.b.rx;

import com.google.b.g_2;

public class GsonProvider {

  private static com.google.b.f_2 gson;

  /**
   * Built once and shared. Dates use the pattern yyyy-MM-dd'T'HH:mm:ss, with no zone and no
   * fractional seconds.
   */
  public static com.google.b.f_2 getGson() {
    if (gson == null) {
      synchronized (GsonProvider.class) {
        if (gson == null) {
          gson = new g_2().a().a("yyyy-MM-dd'T'HH:mm:ss")
          .a(BaseTypeAdapterFactory.defaultFactory())
          .b();
        }
      }
    }
    return gson;
  }
}
