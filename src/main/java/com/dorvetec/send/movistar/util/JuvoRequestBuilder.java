/*
 * Glide request builder whose fluent methods return JuvoRequestBuilder, so a chain started from
 * JuvoRequestManager keeps access to the placeholder and error setters added here. The standard
 * Glide names are overridden to forward to renamed methods, and those renamed methods call the
 * superclass directly, which avoids a loop between the two. The three setters make sure
 * requestOptions holds a JuvoRequestOptions before calling its named setter.
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class JuvoRequestBuilder<TranscodeType>
		extends com.bumptech.glide.RequestBuilder<TranscodeType>
		implements Cloneable {
	/**
	 * Standard-name overrides forward to the named methods, so calls made through the base
	 * RequestBuilder type land on the same code.
	 */
	@Override
	public com.bumptech.glide.RequestBuilder load(Drawable drawable) {
		return loadDrawable(drawable);
	}

	@Override
	public com.bumptech.glide.RequestBuilder load(Uri uri) {
		return loadUri(uri);
	}

	@Override
	public com.bumptech.glide.RequestBuilder apply(com.bumptech.glide.request.RequestOptions options) {
		return applyOptions(options);
	}

	@Override
	public com.bumptech.glide.RequestBuilder load(String string) {
		return loadString(string);
	}

	@Override
	public com.bumptech.glide.RequestBuilder clone() {
		return copy();
	}

	/**
	 * Package-private; JuvoRequestManager.asType creates the instances.
	 */
	JuvoRequestBuilder(com.bumptech.glide.Glide glide,
			com.bumptech.glide.RequestManager requestManager,
			Class<TranscodeType> transcodeClass,
			Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * Reuses the current options if they are already JuvoRequestOptions. Otherwise they are copied
	 * into a new instance first, so earlier settings are kept and the subtype's setter is
	 * available. The result replaces requestOptions.
	 */
	public JuvoRequestBuilder<TranscodeType> setPlaceholder(Drawable drawable) {
		if (getMutableOptions() instanceof JuvoRequestOptions) {
			requestOptions = ((JuvoRequestOptions) getMutableOptions())
					.setPlaceholder(drawable);
		} else {
			requestOptions = new JuvoRequestOptions()
					.applyOptions(requestOptions)
					.setPlaceholder(drawable);
		}
		return this;
	}

	/**
	 * Same reuse-or-copy pattern as setPlaceholder, but for a placeholder resource id; ImageLoader
	 * calls it right after load.
	 */
	public JuvoRequestBuilder<TranscodeType> placeholderId(int resourceId) {
		if (getMutableOptions() instanceof JuvoRequestOptions) {
			requestOptions = ((JuvoRequestOptions) getMutableOptions())
					.setPlaceholderResId(resourceId);
		} else {
			requestOptions = new JuvoRequestOptions()
					.applyOptions(requestOptions)
					.setPlaceholderResId(resourceId);
		}
		return this;
	}

	/**
	 * Sets the resource shown on failure, using the same reuse-or-copy pattern.
	 */
	public JuvoRequestBuilder<TranscodeType> errorId(int resourceId) {
		if (getMutableOptions() instanceof JuvoRequestOptions) {
			requestOptions = ((JuvoRequestOptions) getMutableOptions())
					.setErrorResId(resourceId);
		} else {
			requestOptions = new JuvoRequestOptions()
					.applyOptions(requestOptions)
					.setErrorResId(resourceId);
		}
		return this;
	}

	/**
	 * Calls super.apply rather than apply, because apply is overridden to come back here; the cast
	 * gives callers the subtype.
	 */
	public JuvoRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions options) {
		return (JuvoRequestBuilder<TranscodeType>) super.apply(options);
	}

	public JuvoRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
		return (JuvoRequestBuilder<TranscodeType>) super.listener(listener);
	}

	public JuvoRequestBuilder<TranscodeType> load(Object model) {
		return (JuvoRequestBuilder<TranscodeType>) super.load(model);
	}

	public JuvoRequestBuilder<TranscodeType> loadDrawable(Drawable drawable) {
		return (JuvoRequestBuilder<TranscodeType>) super.load(drawable);
	}

	public JuvoRequestBuilder<TranscodeType> loadString(String string) {
		return (JuvoRequestBuilder<TranscodeType>) super.load(string);
	}

	public JuvoRequestBuilder<TranscodeType> loadUri(Uri uri) {
		return (JuvoRequestBuilder<TranscodeType>) super.load(uri);
	}

	/**
	 * Calls super.clone for the same reason, since clone() forwards here.
	 */
	public JuvoRequestBuilder<TranscodeType> copy() {
		return (JuvoRequestBuilder<TranscodeType>) super.clone();
	}
}
