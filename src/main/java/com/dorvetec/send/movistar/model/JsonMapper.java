/*
 * Singleton front for JSON conversion. Every call asks GsonProvider for its Gson at call time
 * instead of keeping one, then delegates toJson or fromJson with the given class.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Reads and writes the model types as JSON with the Gson that GsonProvider builds.
 */
public class JsonMapper
{
	private static final JsonMapper INSTANCE = new JsonMapper();

	public static JsonMapper getInstance()
	{
		return INSTANCE;
	}

	private Gson gson()
	{
		return GsonProvider.getGson();
	}

	public String toJson(Object value, Class<?> type)
	{
		return gson().toJson(value, type);
	}

	public <T> T fromJson(String json, Class<T> type)
	{
		return gson().fromJson(json, type);
	}

	public <T> T fromJson(Reader reader, Class<T> type)
	{
		return gson().fromJson(reader, type);
	}
}
