/*
 * Static create() hands back a new ModelTypeAdapterFactory as the Gson TypeAdapterFactory.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.TypeAdapterFactory;

public abstract class AdapterFactory implements TypeAdapterFactory {
    public static AdapterFactory create() {
        return new ModelTypeAdapterFactory();
    }
}
