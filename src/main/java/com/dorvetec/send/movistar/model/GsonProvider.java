/*
 * Lazily builds one shared Gson that writes nulls, uses the yyyy-MM-dd'T'HH:mm:ss date pattern and
 * registers two adapter factories.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvetec.b.rx.BaseTypeAdapterFactory;

public class GsonProvider
{
	private static Gson gson;

	public static Gson getGson()
	{
		if (gson == null)
		{
			synchronized (GsonProvider.class)
			{
				// Rechecked under the lock so concurrent first callers build it once.
				if (gson == null)
				{
					gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
							.registerTypeAdapterFactory(BaseTypeAdapterFactory.defaultFactory())
							.registerTypeAdapterFactory(AdapterFactory.create()).create();
				}
			}
		}
		return gson;
	}
}
