/*
 * Gets Glide's request manager for a context or view, cast to JuvoRequestManager; the cast throws
 * ClassCastException if Glide returns another RequestManager type.
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.view.View;

public final class GlideProvider {
	public static JuvoRequestManager with(Context context) {
		return (JuvoRequestManager) com.bumptech.glide.Glide.with(context);
	}

	public static JuvoRequestManager with(View view) {
		return (JuvoRequestManager) com.bumptech.glide.Glide.with(view);
	}

}
