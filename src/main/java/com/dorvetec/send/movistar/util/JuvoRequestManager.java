/*
 * Glide request manager that hands out JuvoRequestBuilder instances and stores its default options
 * as JuvoRequestOptions. as(Class) is routed to asType, and the typed methods below cast the base
 * results to JuvoRequestBuilder.
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class JuvoRequestManager
		extends com.bumptech.glide.RequestManager {
	@Override
	public com.bumptech.glide.RequestBuilder load(Drawable drawable) {
		return loadDrawable(drawable);
	}

	@Override
	public com.bumptech.glide.RequestBuilder load(Uri uri) {
		return loadUri(uri);
	}

	@Override
	public com.bumptech.glide.RequestBuilder as(Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public com.bumptech.glide.RequestBuilder load(String str) {
		return loadString(str);
	}

	public JuvoRequestManager(com.bumptech.glide.Glide glide,
			com.bumptech.glide.manager.Lifecycle lifecycle,
			com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
			Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	public <ResourceType> JuvoRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
		// Passes the manager's glide and context along, so the builder is tied to this manager.
		return new JuvoRequestBuilder<>(glide, this, resourceClass, context);
	}

	public JuvoRequestBuilder<Bitmap> asBitmap() {
		return (JuvoRequestBuilder<Bitmap>) super.asBitmap();
	}

	public JuvoRequestBuilder<Drawable> asDrawable() {
		return (JuvoRequestBuilder<Drawable>) super.asDrawable();
	}

	public JuvoRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
		return (JuvoRequestBuilder<Drawable>) super.load(drawable);
	}

	public JuvoRequestBuilder<Drawable> loadString(String str) {
		return (JuvoRequestBuilder<Drawable>) super.load(str);
	}

	public JuvoRequestBuilder<Drawable> loadUri(Uri uri) {
		return (JuvoRequestBuilder<Drawable>) super.load(uri);
	}

	@Override
	protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
		if (options instanceof JuvoRequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new JuvoRequestOptions().applyOptions(options));
		}
	}
}
