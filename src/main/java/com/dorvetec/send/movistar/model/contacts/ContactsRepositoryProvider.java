/*
 * Holds the single repository for the app; init must run before get, which throws otherwise.
 */
package com.dorvetec.send.movistar.model.contacts;

import android.content.Context;

import com.dorvetec.send.movistar.pushwoosh.PushwooshApi;

public class ContactsRepositoryProvider {
    private static ContactsRepository instance;

    /**
     * Each call replaces the instance, so the checksum and the published values start empty again.
     */
    public static void init(Context context, PushwooshApi pushwooshApi) {
        instance = new ContactsRepositoryImpl(context, pushwooshApi);
    }

    public static ContactsRepository get() {
        if (instance == null)
            throw new RuntimeException("ContactsRepository has not been initialized");

        return instance;
    }
}
