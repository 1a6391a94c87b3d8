package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Builder whose chained calls return JuvoRequestBuilder. Overrides forward to named methods, which
 * call super and cast.
 */
public class JuvoRequestBuilder<TranscodeType>
		extends com.a.a.k<TranscodeType>
		implements Cloneable {
	@Override
	public com.a.a.k a(Drawable drawable) {
		return loadDrawable(drawable);
	}

	@Override
	public com.a.a.k a(Uri uri) {
		return loadUri(uri);
	}

	@Override
	public com.a.a.k a(com.a.a.g.d_2 listener) {
		return listener(listener);
	}

	@Override
	public com.a.a.k a(com.a.a.g.e_2 options) {
		return applyOptions(options);
	}

	@Override
	public com.a.a.k a(Object model) {
		return load(model);
	}

	@Override
	public com.a.a.k a(String string) {
		return loadString(string);
	}

	@Override
	public com.a.a.k b() {
		return copy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Package-private; instances come from JuvoRequestManager.asType.
	 */
	JuvoRequestBuilder(com.a.a.e_2 glide,
			com.a.a.l requestManager,
			Class<TranscodeType> transcodeClass,
			Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * Reuses the current options if they are already JuvoRequestOptions. Otherwise they are copied
	 * into a new instance first, so earlier settings are kept and the subtype's setter is
	 * available. The result replaces b.
	 */
	public JuvoRequestBuilder<TranscodeType> setPlaceholder(Drawable drawable) {
		if (a() instanceof JuvoRequestOptions) {
			b = ((JuvoRequestOptions) a())
					.setPlaceholder(drawable);
		} else {
			b = new JuvoRequestOptions()
					.applyOptions(b)
					.setPlaceholder(drawable);
		}
		return this;
	}

	/**
	 * Same pattern as setPlaceholder, setting a placeholder resource id.
	 */
	public JuvoRequestBuilder<TranscodeType> placeholderId(int resourceId) {
		if (a() instanceof JuvoRequestOptions) {
			b = ((JuvoRequestOptions) a())
					.setPlaceholderResId(resourceId);
		} else {
			b = new JuvoRequestOptions()
					.applyOptions(b)
					.setPlaceholderResId(resourceId);
		}
		return this;
	}

	/**
	 * Same pattern as setPlaceholder, setting the error resource id.
	 */
	public JuvoRequestBuilder<TranscodeType> errorId(int resourceId) {
		if (a() instanceof JuvoRequestOptions) {
			b = ((JuvoRequestOptions) a())
					.setErrorResId(resourceId);
		} else {
			b = new JuvoRequestOptions()
					.applyOptions(b)
					.setErrorResId(resourceId);
		}
		return this;
	}

	public JuvoRequestBuilder<TranscodeType> applyOptions(com.a.a.g.e_2 options) {
		return (JuvoRequestBuilder<TranscodeType>) super.a(options);
	}

	public JuvoRequestBuilder<TranscodeType> listener(com.a.a.g.d_2<TranscodeType> listener) {
		return (JuvoRequestBuilder<TranscodeType>) super.a(listener);
	}

	public JuvoRequestBuilder<TranscodeType> load(Object model) {
		return (JuvoRequestBuilder<TranscodeType>) super.a(model);
	}

	public JuvoRequestBuilder<TranscodeType> loadDrawable(Drawable drawable) {
		return (JuvoRequestBuilder<TranscodeType>) super.a(drawable);
	}

	public JuvoRequestBuilder<TranscodeType> loadString(String string) {
		return (JuvoRequestBuilder<TranscodeType>) super.a(string);
	}

	public JuvoRequestBuilder<TranscodeType> loadUri(Uri uri) {
		return (JuvoRequestBuilder<TranscodeType>) super.a(uri);
	}

	public JuvoRequestBuilder<TranscodeType> copy() {
		return (JuvoRequestBuilder<TranscodeType>) super.b();
	}
}
