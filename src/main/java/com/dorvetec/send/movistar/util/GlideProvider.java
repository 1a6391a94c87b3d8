package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.view.View;

/**
 * Each cast throws ClassCastException unless the returned request manager is a JuvoRequestManager.
 */
public final class GlideProvider {
	public static JuvoRequestManager with(Context context) {
		return (JuvoRequestManager) com.a.a.e_2.b(context);
	}

	public static JuvoRequestManager with(View view) {
		return (JuvoRequestManager) com.a.a.e_2.a(view);
	}

}
