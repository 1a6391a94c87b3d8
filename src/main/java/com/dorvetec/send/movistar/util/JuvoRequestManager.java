package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Request manager whose load and as calls return JuvoRequestBuilder.
 */
public class JuvoRequestManager
		extends com.a.a.l {
	@Override
	public com.a.a.k a(Drawable drawable) {
		return loadDrawable(drawable);
	}

	@Override
	public com.a.a.k a(Uri uri) {
		return loadUri(uri);
	}

	@Override
	public com.a.a.k a(Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public com.a.a.k a(String str) {
		return loadString(str);
	}

	@Override
	public com.a.a.k f() {
		return asBitmap();
	}

	@Override
	public com.a.a.k g() {
		return asDrawable();
	}

	public JuvoRequestManager(com.a.a.e_2 glide,
			com.a.a.d.h lifecycle,
			com.a.a.d.m treeNode,
			Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	public <ResourceType> JuvoRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
		return new JuvoRequestBuilder<>(a, this, resourceClass, b);
	}

	public JuvoRequestBuilder<Bitmap> asBitmap() {
		return (JuvoRequestBuilder<Bitmap>) super.f();
	}

	public JuvoRequestBuilder<Drawable> asDrawable() {
		return (JuvoRequestBuilder<Drawable>) super.g();
	}

	public JuvoRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
		return (JuvoRequestBuilder<Drawable>) super.a(drawable);
	}

	public JuvoRequestBuilder<Drawable> loadString(String str) {
		return (JuvoRequestBuilder<Drawable>) super.a(str);
	}

	public JuvoRequestBuilder<Drawable> loadUri(Uri uri) {
		return (JuvoRequestBuilder<Drawable>) super.a(uri);
	}

	/**
	 * Options passed here that are not JuvoRequestOptions are copied into a new one. That way,
	 * options stored through this call are always of that subtype.
	 */
	@Override
	protected void a(com.a.a.g.e_2 options) {
		if (options instanceof JuvoRequestOptions) {
			super.a(options);
		} else {
			super.a(new JuvoRequestOptions().applyOptions(options));
		}
	}
}
