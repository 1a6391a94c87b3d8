/*
 * RequestOptions whose settings can be chained without losing the subtype. Each standard Glide
 * method is overridden to forward to a final, renamed method, which calls the superclass version
 * and casts the result back to JuvoRequestOptions. JuvoRequestBuilder and JuvoRequestManager rely
 * on this: they copy plain options into this type with applyOptions and then use its setters.
 */
package com.dorvetec.send.movistar.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

public final class JuvoRequestOptions extends com.bumptech.glide.request.RequestOptions
		implements Cloneable {

	/**
	 * Overrides of the standard names mean that Glide code calling them through a RequestOptions
	 * reference still lands on the named methods below.
	 */
	@Override
	public com.bumptech.glide.request.RequestOptions sizeMultiplier(float value) {
		return setSizeMultiplier(value);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions placeholder(int resourceId) {
		return setPlaceholderResId(resourceId);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions override(int width, int height) {
		return setSize(width, height);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions placeholder(Drawable drawable) {
		return setPlaceholder(drawable);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsamplingStrategy) {
		return setDownsample(downsamplingStrategy);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
		// The raw Option and value go to the generic setOption with no type check between them.
		return setOption(option, value);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
		return transformBitmap(transformation);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions other) {
		return applyOptions(other);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions priority(Priority priority) {
		return setPriority(priority);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean value) {
		return setUseAnimationPool(value);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions error(int resourceId) {
		return setErrorResId(resourceId);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
		return setDiskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key signature) {
		return setSignature(signature);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
		// Forwards the raw class to setResourceClass.
		return setResourceClass(resourceClass);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean value) {
		return setSkipMemoryCache(value);
	}

	@Override
	public com.bumptech.glide.request.RequestOptions clone() {
		// clone() and lock() forward to copy() and lockOptions(), which call the superclass
		// versions.
		return copy();
	}

	@Override
	public com.bumptech.glide.request.RequestOptions lock() {
		return lockOptions();
	}

	/**
	 * Named methods must call super, never the overrides. sizeMultiplier(float) calls setSizeMultiplier, so setSizeMultiplier calling
	 * sizeMultiplier(float) would recurse without end.
	 */
	public final JuvoRequestOptions setSizeMultiplier(float value) {
		return (JuvoRequestOptions) super.sizeMultiplier(value);
	}

	public final JuvoRequestOptions setUseAnimationPool(boolean value) {
		return (JuvoRequestOptions) super.useAnimationPool(value);
	}

	public final JuvoRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
		return (JuvoRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	public final JuvoRequestOptions setPriority(Priority priority) {
		return (JuvoRequestOptions) super.priority(priority);
	}

	public final JuvoRequestOptions setPlaceholder(Drawable drawable) {
		return (JuvoRequestOptions) super.placeholder(drawable);
	}

	/**
	 * Backs both placeholder(int) and JuvoRequestBuilder.placeholderId.
	 */
	public final JuvoRequestOptions setPlaceholderResId(int resourceId) {
		return (JuvoRequestOptions) super.placeholder(resourceId);
	}

	/**
	 * Backs both error(int) and JuvoRequestBuilder.errorId.
	 */
	public final JuvoRequestOptions setErrorResId(int resourceId) {
		return (JuvoRequestOptions) super.error(resourceId);
	}

	public final JuvoRequestOptions setSkipMemoryCache(boolean value) {
		return (JuvoRequestOptions) super.skipMemoryCache(value);
	}

	/**
	 * Maps to override(width, height); setSize(200, 100) asks for a 200x100 target.
	 */
	public final JuvoRequestOptions setSize(int width, int height) {
		return (JuvoRequestOptions) super.override(width, height);
	}

	public final JuvoRequestOptions setSignature(com.bumptech.glide.load.Key signature) {
		return (JuvoRequestOptions) super.signature(signature);
	}

	public final JuvoRequestOptions copy() {
		return (JuvoRequestOptions) super.clone();
	}

	/**
	 * The type parameter ties the value's type to the option, a check the raw set override skips.
	 */
	public final <T> JuvoRequestOptions setOption(com.bumptech.glide.load.Option<T> option, T value) {
		return (JuvoRequestOptions) super.set(option, value);
	}

	/**
	 * Named after what decode(Class) sets: the resource class to decode into.
	 */
	public final JuvoRequestOptions setResourceClass(Class<?> resourceClass) {
		return (JuvoRequestOptions) super.decode(resourceClass);
	}

	public final JuvoRequestOptions setDownsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsamplingStrategy) {
		return (JuvoRequestOptions) super.downsample(downsamplingStrategy);
	}

	/**
	 * These four share names with the base methods, so they override them with a narrower return
	 * type and call the base version.
	 */
	public final JuvoRequestOptions optionalCenterCrop() {
		return (JuvoRequestOptions) super.optionalCenterCrop();
	}

	public final JuvoRequestOptions optionalFitCenter() {
		return (JuvoRequestOptions) super.optionalFitCenter();
	}

	public final JuvoRequestOptions optionalCenterInside() {
		return (JuvoRequestOptions) super.optionalCenterInside();
	}

	public final JuvoRequestOptions circleCrop() {
		return (JuvoRequestOptions) super.circleCrop();
	}

	/**
	 * Accepts only bitmap transformations, while the raw transform(...) override passes any transformation
	 * through.
	 */
	public final JuvoRequestOptions transformBitmap(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		return (JuvoRequestOptions) super.transform(transformation);
	}

	/**
	 * Merges other's settings into this instance. JuvoRequestBuilder and JuvoRequestManager call
	 * it on a fresh instance to convert plain options.
	 */
	public final JuvoRequestOptions applyOptions(com.bumptech.glide.request.RequestOptions other) {
		return (JuvoRequestOptions) super.apply(other);
	}

	/**
	 * Freezes the options through the base lock().
	 */
	public final JuvoRequestOptions lockOptions() {
		return (JuvoRequestOptions) super.lock();
	}

	/**
	 * Uses the base autoClone and keeps the subtype for chaining.
	 */
	public final JuvoRequestOptions autoClone() {
		return (JuvoRequestOptions) super.autoClone();
	}
}
