/*
 * Hands out one shared ApiService, an AuthRepository created when the class loads.
 */
package com.dorvetec.send.movistar.model;

public class SingletonHolder
{
    private volatile static ApiService instance = new AuthRepository();

    public synchronized static ApiService getInstance()
    {
        return instance;
    }
}
