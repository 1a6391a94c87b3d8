package com.dorvetec.b.rx;

import com.google.b.w;

/**
 * Base class for type factory
 *
 */
public abstract class BaseTypeAdapterFactory implements w {



  /**
   * Each call returns a new ResponseTypeAdapterFactory.
   */
  public static BaseTypeAdapterFactory defaultFactory() {
    return new ResponseTypeAdapterFactory();
  }
}
