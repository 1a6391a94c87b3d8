/*
 * Holds one process-wide EventsApi: init builds an EventsClient for the given base URL, replacing
 * any earlier one, and get returns it or throws until init has run.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.api.EventsApi;
import com.dorvetec.api.EventsClient;

public class JuvoDaoHolder {

    private static volatile EventsApi dao;

    public static synchronized void init(String baseUrl) {
        dao = new EventsClient(baseUrl);
    }

    public static synchronized EventsApi get() {
        if (dao == null) {
            throw new RuntimeException("Must call JuvoDao.init(baseUrl, gson) first! ");
        }
        return dao;
    }
}
