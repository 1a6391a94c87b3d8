package com.dorvetec.send.movistar.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.i_2;

/**
 * Options whose chained calls keep returning JuvoRequestOptions. Each base override forwards to a
 * named method, and each named method calls the super version and casts the result back.
 */
public final class JuvoRequestOptions extends com.a.a.g.e_2
		implements Cloneable {

	@Override
	public com.a.a.g.e_2 a(float value) {
		return alpha(value);
	}

	@Override
	public com.a.a.g.e_2 a(int resourceId) {
		return setPlaceholderResId(resourceId);
	}

	@Override
	public com.a.a.g.e_2 a(int width, int height) {
		return setSize(width, height);
	}

	@Override
	public com.a.a.g.e_2 a(Drawable drawable) {
		return setPlaceholder(drawable);
	}

	@Override
	public com.a.a.g.e_2 a(com.a.a.c.d.a.k downsamplingStrategy) {
		return setDownsample(downsamplingStrategy);
	}

	@Override
	public com.a.a.g.e_2 a(com.a.a.c.i option, Object value) {
		return setOption(option, value);
	}

	@Override
	public com.a.a.g.e_2 a(com.a.a.c.m transformation) {
		return transformBitmap(transformation);
	}

	@Override
	public com.a.a.g.e_2 a(com.a.a.g.e_2 other) {
		return applyOptions(other);
	}

	@Override
	public com.a.a.g.e_2 a(i_2 priority) {
		return setPriority(priority);
	}

	/**
	 * The two boolean overloads differ: a(boolean) maps to setSkipCache, and b(boolean) maps to
	 * setDontAnimate.
	 */
	@Override
	public com.a.a.g.e_2 a(boolean value) {
		return setSkipCache(value);
	}

	@Override
	public com.a.a.g.e_2 b() {
		return copy();
	}

	@Override
	public com.a.a.g.e_2 b(int resourceId) {
		return setErrorResId(resourceId);
	}

	@Override
	public com.a.a.g.e_2 b(com.a.a.c.b.i diskCacheStrategy) {
		return setDiskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public com.a.a.g.e_2 b(com.a.a.c.h transformation) {
		return setTransformation(transformation);
	}

	@Override
	public com.a.a.g.e_2 b(Class resourceClass) {
		return setResourceClass(resourceClass);
	}

	@Override
	public com.a.a.g.e_2 b(boolean value) {
		return setDontAnimate(value);
	}

	/**
	 * clone and copy() return the same object, so either can duplicate options.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public com.a.a.g.e_2 e() {
		return centerCrop();
	}

	@Override
	public com.a.a.g.e_2 f() {
		return fitCenter();
	}

	@Override
	public com.a.a.g.e_2 g() {
		return centerInside();
	}

	@Override
	public com.a.a.g.e_2 h() {
		return circleCrop();
	}

	@Override
	public com.a.a.g.e_2 i() {
		return noTransform();
	}

	@Override
	public com.a.a.g.e_2 j() {
		return noAnimation();
	}

	/**
	 * Named methods must call super, never the overrides. a(float) calls alpha, so alpha calling
	 * a(float) would recurse without end.
	 */
	public final JuvoRequestOptions alpha(float value) {
		return (JuvoRequestOptions) super.a(value);
	}

	public final JuvoRequestOptions setSkipCache(boolean value) {
		return (JuvoRequestOptions) super.a(value);
	}

	public final JuvoRequestOptions setDiskCacheStrategy(com.a.a.c.b.i diskCacheStrategy) {
		return (JuvoRequestOptions) super.b(diskCacheStrategy);
	}

	public final JuvoRequestOptions setPriority(i_2 priority) {
		return (JuvoRequestOptions) super.a(priority);
	}

	public final JuvoRequestOptions setPlaceholder(Drawable drawable) {
		return (JuvoRequestOptions) super.a(drawable);
	}

	public final JuvoRequestOptions setPlaceholderResId(int resourceId) {
		return (JuvoRequestOptions) super.a(resourceId);
	}

	public final JuvoRequestOptions setErrorResId(int resourceId) {
		return (JuvoRequestOptions) super.b(resourceId);
	}

	public final JuvoRequestOptions setDontAnimate(boolean value) {
		return (JuvoRequestOptions) super.b(value);
	}

	public final JuvoRequestOptions setSize(int width, int height) {
		return (JuvoRequestOptions) super.a(width, height);
	}

	public final JuvoRequestOptions setTransformation(com.a.a.c.h transformation) {
		return (JuvoRequestOptions) super.b(transformation);
	}

	/**
	 * Every cast assumes the super call returns a JuvoRequestOptions. A base method returning a
	 * plain instance would make it throw ClassCastException.
	 */
	public final JuvoRequestOptions copy() {
		return (JuvoRequestOptions) super.b();
	}

	public final <T> JuvoRequestOptions setOption(com.a.a.c.i<T> option, T value) {
		return (JuvoRequestOptions) super.a(option, value);
	}

	public final JuvoRequestOptions setResourceClass(Class<?> resourceClass) {
		return (JuvoRequestOptions) super.b(resourceClass);
	}

	public final JuvoRequestOptions setDownsample(com.a.a.c.d.a.k downsamplingStrategy) {
		return (JuvoRequestOptions) super.a(downsamplingStrategy);
	}

	public final JuvoRequestOptions centerCrop() {
		return (JuvoRequestOptions) super.e();
	}

	public final JuvoRequestOptions fitCenter() {
		return (JuvoRequestOptions) super.f();
	}

	public final JuvoRequestOptions centerInside() {
		return (JuvoRequestOptions) super.g();
	}

	public final JuvoRequestOptions circleCrop() {
		return (JuvoRequestOptions) super.h();
	}

	/**
	 * Accepts only bitmap transformations, while the raw a(...) override passes any transformation
	 * through.
	 */
	public final JuvoRequestOptions transformBitmap(com.a.a.c.m<Bitmap> transformation) {
		return (JuvoRequestOptions) super.a(transformation);
	}

	public final JuvoRequestOptions applyOptions(com.a.a.g.e_2 other) {
		return (JuvoRequestOptions) super.a(other);
	}

	public final JuvoRequestOptions noTransform() {
		return (JuvoRequestOptions) super.i();
	}

	public final JuvoRequestOptions noAnimation() {
		return (JuvoRequestOptions) super.j();
	}
}
