/*
 * Abstract Gson adapter factory whose defaultFactory returns a new ResponseTypeAdapterFactory on
 * every call.
 */
package com.dorvetec.b.rx;

import com.google.gson.TypeAdapterFactory;

/**
 * Base class for type factory
 *
 */
public abstract class BaseTypeAdapterFactory implements TypeAdapterFactory {



  public static BaseTypeAdapterFactory defaultFactory() {
    return new ResponseTypeAdapterFactory();
  }
}
