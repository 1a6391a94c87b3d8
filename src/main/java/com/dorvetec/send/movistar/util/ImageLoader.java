/*
 * Loads images into ImageViews through the JuvoRequestManager chain, always cropped to a circle,
 * with a placeholder shown while loading.
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.dorvetec.send.telefonica.R;

public final class ImageLoader {
	public static void loadResource(Context context, int resId, ImageView target) {
		// Wraps the resource as a VectorDrawableCompat so JuvoGlideModule's decoder turns it into
		// a Drawable; the same id serves as the placeholder.
		GlideProvider.with(context)
				.loadDrawable(android.support.graphics.drawable.VectorDrawableCompat.create(context.getResources(), resId, null))
				.placeholderId(resId)
				.applyOptions(com.bumptech.glide.request.RequestOptions.circleCropTransform())
				.into(target);
	}

	public static void loadUri(Context context, Uri uri, ImageView target) {
		loadUriWithPlaceholder(context, uri, target, R.drawable.ic_face_green);
	}

	public static void loadUriWithPlaceholder(Context context, Uri uri, ImageView target, int placeholderResId) {
		// The placeholder id doubles as the error image, so a failed load leaves the placeholder
		// visible. Profile-image URIs go through JuvoGlideModule's fallback chain.
		GlideProvider.with(context)
				.loadUri(uri)
				.placeholderId(placeholderResId)
				.applyOptions(com.bumptech.glide.request.RequestOptions.circleCropTransform())
				.errorId(placeholderResId)
				.into(target);
	}
}
