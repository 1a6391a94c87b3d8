/*
 * Creates one PushwooshApiImpl when the class loads and hands it to every caller.
 */
package com.dorvetec.send.movistar.pushwoosh;

public class PushwooshManager {
    private static final PushwooshApi instance = new PushwooshApiImpl();

    public static PushwooshApi getInstance() {
        return instance;
    }
}
