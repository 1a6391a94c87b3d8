package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.a.a.c.b.u;
import com.a.a.c.c.r;
import com.a.a.i_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Registers a decoder for vector drawables and a loader for "profile-image" URIs that looks up a
 * photo for an e-mail address.
 */
public class JuvoGlideModule
		extends com.a.a.e.a_2 {
	@Override
	public void a(Context context,
			com.a.a.e_2 glide,
			com.a.a.j registry) {
		registry.b(android.support.d.a.i.class, Drawable.class,
				new VectorDrawableDecoder(context))
				.b(Uri.class, InputStream.class, new ProfileUriLoaderFactory(context));
	}

	/**
	 * Loads a profile photo for an e-mail address: first the contact's photo, then the
	 * Facebook picture of the logged-in account, then the Gravatar image.
	 */
	private static class ProfileImageFetcher
			implements com.a.a.c.a.d_2<InputStream> {
		private final Context context;
		private final r loaderFactory;

		private final String address;

		private final int width;

		private final int height;

		private final com.a.a.c.j options;

		/**
		 * Once set, fetchUrl starts no further request, so a failure arriving after c() cannot
		 * restart the fallback chain.
		 */
		private boolean cancelled = false;

		/**
		 * Holds whichever step is running now, so b() and c() always reach the current request.
		 */
		private com.a.a.c.a.d_2<InputStream> fetcher = null;

		ProfileImageFetcher(Context context, r loaderFactory, String address, int width, int height,
				com.a.a.c.j options) {
			this.context = context;
			this.loaderFactory = loaderFactory;
			this.address = address;
			this.width = width;
			this.height = height;
			this.options = options;
		}

		@Override
		public void a(i_2 priority, final com.a.a.c.a.d_2.a_2<? super InputStream> callback) {
			loadPhoto(priority, callback);
		}

		private void loadPhoto(final i_2 priority,
				final com.a.a.c.a.d_2.a_2<? super InputStream> callback) {
			// A missing contact, a missing photo URI or no string loader all fall through to the
			// Facebook step.
			final String photoUri = queryContactPhotoUri(address);
			com.a.a.c.c.n<String, InputStream> urlLoader
					= loaderFactory.a(String.class, InputStream.class);

			if (TextUtils.isEmpty(photoUri)
					|| urlLoader == null) {
				loadFacebookPhoto(priority, callback);
				return;
			}

			final com.a.a.c.c.n.a_2<InputStream> urlFetcher =
					urlLoader.a(photoUri, width, height, options);
			if (urlFetcher == null) {
				loadFacebookPhoto(priority, callback);
				return;
			}

			fetcher = urlFetcher.c;
			// A failed contact photo moves on to Facebook; a success goes straight to the caller.
			fetcher.a(priority, new com.a.a.c.a.d_2.a_2<InputStream>() {
				@Override
				public void a(InputStream result) {
					callback.a(result);
				}

				@Override
				public void a(Exception e) {
					loadFacebookPhoto(priority, callback);
				}
			});
		}

		private void loadFacebookPhoto(final i_2 priority, final com.a.a.c.a.d_2.a_2<? super InputStream> callback) {
			com.facebook.a_2 accessToken = com.facebook.a_2.a();
			// Without a logged-in session the Facebook step is skipped.
			if (accessToken == null) {
				loadGravatar(priority, callback);
			} else {
				fetchUrl("https://graph.facebook.com/" + accessToken.l()
								+ "/picture?type=large",
						priority,
						new com.a.a.c.a.d_2.a_2<InputStream>() {
							@Override
							public void a(InputStream result) {
								callback.a(result);
							}

							@Override
							public void a(Exception e) {
								loadGravatar(priority, callback);
							}
						});
			}
		}

		private void loadGravatar(i_2 priority, com.a.a.c.a.d_2.a_2<? super InputStream> callback) {
			// The address is trimmed and lowercased before hashing, so differently typed forms
			// give one hash. With d=404, Gravatar answers 404 instead of a default image, so a
			// missing avatar reaches the callback as a failure. The size is the larger side:
			// 120x80 asks for 120.
			fetchUrl("https://www.gravatar.com/avatar/" +
							Md5Hasher.hash(address.trim().toLowerCase()) +
							"?d=404&s=" + Math.max(width, height),
					priority,
					callback);
		}

		private void fetchUrl(String url, i_2 priority,
				com.a.a.c.a.d_2.a_2<? super InputStream> callback) {

			if (cancelled) {
				return;
			}

			// Releases the previous step's request before replacing it, so only one stays
			// referenced.
			if (fetcher != null) {
				fetcher.b();
			}
			fetcher = new com.a.a.c.a.j(new com.a.a.c.c.g_2(url), 2500);
			fetcher.a(priority, callback);
		}

		/**
		 * Returns the thumbnail URI of the first matching row, or null when the cursor is null or
		 * empty. The cursor is closed even if reading it throws.
		 */
		private String queryContactPhotoUri(String address) {
			// Encoding keeps characters such as '+' or '/' inside one path segment.
			Uri url = Uri.withAppendedPath(
					ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
					Uri.encode(address));

			Cursor c = context.getContentResolver().query(url,
					new String[]{ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI},
					null, null, null);
			try {
				if (c != null && c.getCount() > 0) {
					c.moveToNext();
					return c.getString(c.getColumnIndex(
							ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI));
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return null;
		}

		@Override
		public void b() {
			if (fetcher != null) {
				fetcher.b();
				fetcher = null;
			}
		}

		@Override
		public void c() {
			// Flagged before cancelling, so a failure callback from the cancelled request cannot
			// begin the next step.
			cancelled = true;
			if (fetcher != null) {
				fetcher.c();
			}
		}

		@Override
		public Class<InputStream> a() {
			return InputStream.class;
		}

		@Override
		public com.a.a.c.a_2 d() {
			return com.a.a.c.a_2.REMOTE;
		}
	}

	/**
	 * Handles "profile-image" URIs, whose authority is the e-mail address.
	 */
	private static class ProfileUriLoaderFactory
			implements com.a.a.c.c.o<Uri, InputStream> {
		private final Context context;

		ProfileUriLoaderFactory(Context context) {
			this.context = context;
		}

		@Override
		public com.a.a.c.c.n<Uri, InputStream> a(final r multiFactory) {
			return new com.a.a.c.c.n<Uri, InputStream>() {
				@Override
				public com.a.a.c.c.n.a_2<InputStream> a(Uri uri,
						int width,
						int height,
						com.a.a.c.j options) {
					// The URI's authority is taken as the e-mail address.
					return new com.a.a.c.c.n.a_2<>(new com.a.a.h.b_2(uri),
							new ProfileImageFetcher(context,
									multiFactory,
									uri.getAuthority(),
									width,
									height,
									options));
				}

				@Override
				public boolean a(Uri uri) {
					return "profile-image".equals(uri.getScheme());
				}
			};
		}
	}

	private static class VectorDrawableDecoder implements com.a.a.c.k<android.support.d.a.i, Drawable> {
		private final Context context;

		VectorDrawableDecoder(Context context) {
			this.context = context;
		}

		@Override
		public u<Drawable> a(android.support.d.a.i source, int width, int height,
				com.a.a.c.j options)
				throws IOException {
			// From Android N the drawable is returned as it is. Older versions get it drawn into a
			// bitmap of the requested size.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return new com.a.a.c.d.a_2<>(source);
			}

			return new com.a.a.c.d.a_2<>(new BitmapDrawable(context.getResources(), renderToBitmap(source, width, height)));
		}

		@Override
		public boolean a(android.support.d.a.i vectorDrawable, com.a.a.c.j options) throws IOException {
			return true;
		}

		/**
		 * Width and height must be positive, because Bitmap.createBitmap rejects zero or negative
		 * sizes. The bounds match the bitmap, so the vector fills it.
		 */
		private Bitmap renderToBitmap(android.support.d.a.i vectorDrawable, int width, int height) {
			final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			vectorDrawable.draw(canvas);
			return bitmap;
		}
	}

}
