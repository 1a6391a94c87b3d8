/*
 * Registers two Glide components ahead of the built-in ones. The first is a decoder that turns
 * VectorDrawableCompat models into Drawables. The second is a loader for "profile-image" URIs
 * whose authority is an e-mail address. The profile fetcher tries its sources one after another:
 * each failure callback starts the next step, and only the last step's failure reaches Glide. Its
 * fetcher field points at the running step so cleanup and cancel reach it, and the cancelled flag
 * stops fetchUrl from starting new requests.
 */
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

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;

public class JuvoGlideModule
		extends com.bumptech.glide.module.AppGlideModule {
	@Override
	public void registerComponents(Context context,
			com.bumptech.glide.Glide glide,
			com.bumptech.glide.Registry registry) {
		// prepend puts these ahead of Glide's defaults for the same types. A Uri whose scheme
		// isn't profile-image is rejected by handles() and goes to the next loader.
		registry.prepend(android.support.graphics.drawable.VectorDrawableCompat.class, Drawable.class,
				new VectorDrawableDecoder(context))
				.prepend(Uri.class, InputStream.class, new ProfileUriLoaderFactory(context));
	}

	/**
	 * Loads a profile photo for an e-mail address: first the contact's photo, then the
	 * Facebook picture of the logged-in account, then the Gravatar image.
	 */
	private static class ProfileImageFetcher
			implements com.bumptech.glide.load.data.DataFetcher<InputStream> {
		private final Context context;
		/**
		 * Builds the String-to-InputStream loader that reads a contact's thumbnail URI.
		 */
		private final MultiModelLoaderFactory loaderFactory;

		/**
		 * E-mail address taken from the URI authority; it keys both the contact lookup and the
		 * Gravatar hash.
		 */
		private final String address;

		/**
		 * Requested size, passed to the contact-photo loader and also used to pick the Gravatar
		 * size.
		 */
		private final int width;

		private final int height;

		private final com.bumptech.glide.load.Options options;

		/**
		 * Once set, fetchUrl starts no further request, so a failure arriving after cancel() cannot
		 * restart the fallback chain.
		 */
		private boolean cancelled = false;

		/**
		 * Holds whichever step is running now, so cleanup() and cancel() always reach the current request.
		 */
		private com.bumptech.glide.load.data.DataFetcher<InputStream> fetcher = null;

		ProfileImageFetcher(Context context, MultiModelLoaderFactory loaderFactory, String address, int width, int height,
				com.bumptech.glide.load.Options options) {
			this.context = context;
			this.loaderFactory = loaderFactory;
			this.address = address;
			this.width = width;
			this.height = height;
			this.options = options;
		}

		/**
		 * Entry point from Glide; starts the chain at the contact photo.
		 */
		@Override
		public void loadData(Priority priority, final com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
			loadPhoto(priority, callback);
		}

		private void loadPhoto(final Priority priority,
				final com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
			// The ContentResolver query runs on the thread that called loadData.
			final String photoUri = queryContactPhotoUri(address);
			com.bumptech.glide.load.model.ModelLoader<String, InputStream> urlLoader
					= loaderFactory.build(String.class, InputStream.class);

			// Skips to Facebook when the address matches no contact photo or no String loader is
			// registered.
			if (TextUtils.isEmpty(photoUri)
					|| urlLoader == null) {
				loadFacebookPhoto(priority, callback);
				return;
			}

			// A loader may return null for a string it cannot handle, which also moves on to
			// Facebook.
			final com.bumptech.glide.load.model.ModelLoader.LoadData<InputStream> urlFetcher =
					urlLoader.buildLoadData(photoUri, width, height, options);
			if (urlFetcher == null) {
				loadFacebookPhoto(priority, callback);
				return;
			}

			fetcher = urlFetcher.fetcher;
			fetcher.loadData(priority, new com.bumptech.glide.load.data.DataFetcher.DataCallback<InputStream>() {
				@Override
				public void onDataReady(InputStream result) {
					callback.onDataReady(result);
				}

				@Override
				public void onLoadFailed(Exception e) {
					// Any failure here, whatever the exception, moves on to the Facebook step; the
					// exception itself is dropped.
					loadFacebookPhoto(priority, callback);
				}
			});
		}

		private void loadFacebookPhoto(final Priority priority, final com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
			// The picture URL uses the token's user id, not the address, so while a token exists
			// every address gets the same Facebook picture.
			com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
			if (accessToken == null) {
				loadGravatar(priority, callback);
			} else {
				fetchUrl("https://graph.facebook.com/" + accessToken.getUserId()
								+ "/picture?type=large",
						priority,
						new com.bumptech.glide.load.data.DataFetcher.DataCallback<InputStream>() {
							@Override
							public void onDataReady(InputStream result) {
								callback.onDataReady(result);
							}

							@Override
							public void onLoadFailed(Exception e) {
								// A Facebook failure falls through to Gravatar with Glide's own
								// callback.
								loadGravatar(priority, callback);
							}
						});
			}
		}

		/**
		 * The hash is taken over the trimmed, lowercased address, and s is the larger side: a
		 * 120x80 request asks for s=120. d=404 makes Gravatar answer 404 rather than a default
		 * image. Because Glide's callback is passed straight in, that failure ends the load.
		 */
		private void loadGravatar(Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
			fetchUrl("https://www.gravatar.com/avatar/" +
							Md5Hasher.hash(address.trim().toLowerCase()) +
							"?d=404&s=" + Math.max(width, height),
					priority,
					callback);
		}

		private void fetchUrl(String url, Priority priority,
				com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {

			// Once cancelled, no request starts and the callback is never called.
			if (cancelled) {
				return;
			}

			// Releases the previous step's resources before the field is replaced, since cleanup()
			// only reaches the current fetcher.
			if (fetcher != null) {
				fetcher.cleanup();
			}
			// 2500 ms timeout for each Facebook or Gravatar request.
			fetcher = new com.bumptech.glide.load.data.HttpUrlFetcher(new com.bumptech.glide.load.model.GlideUrl(url), 2500);
			fetcher.loadData(priority, callback);
		}

		/**
		 * Looks the address up through the e-mail filter URI, encoded so characters like '@' and
		 * '+' survive in the path, and returns the first row's thumbnail URI. Returns null when
		 * the cursor is null or empty, or when that row has no thumbnail.
		 */
		private String queryContactPhotoUri(String address) {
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
				// Closes the cursor on every path, including when getString throws.
				if (c != null) {
					c.close();
				}
			}
			return null;
		}

		@Override
		public void cleanup() {
			// Nulling the field keeps a second cleanup() from releasing the same fetcher twice.
			if (fetcher != null) {
				fetcher.cleanup();
				fetcher = null;
			}
		}

		@Override
		public void cancel() {
			// Set first, so a failure callback triggered by the cancel below can't start the next
			// step through fetchUrl.
			cancelled = true;
			if (fetcher != null) {
				fetcher.cancel();
			}
		}

		@Override
		public Class<InputStream> getDataClass() {
			return InputStream.class;
		}

		@Override
		public com.bumptech.glide.load.DataSource getDataSource() {
			// Reported for every step, including the local contact thumbnail.
			return com.bumptech.glide.load.DataSource.REMOTE;
		}
	}

	/**
	 * Handles "profile-image" URIs, whose authority is the e-mail address.
	 */
	private static class ProfileUriLoaderFactory
			implements com.bumptech.glide.load.model.ModelLoaderFactory<Uri, InputStream> {
		private final Context context;

		ProfileUriLoaderFactory(Context context) {
			this.context = context;
		}

		@Override
		public com.bumptech.glide.load.model.ModelLoader<Uri, InputStream> build(final MultiModelLoaderFactory multiFactory) {
			return new com.bumptech.glide.load.model.ModelLoader<Uri, InputStream>() {
				@Override
				public com.bumptech.glide.load.model.ModelLoader.LoadData<InputStream> buildLoadData(Uri uri,
						int width,
						int height,
						com.bumptech.glide.load.Options options) {
					return new com.bumptech.glide.load.model.ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri),
							new ProfileImageFetcher(context,
									multiFactory,
									uri.getAuthority(),
									width,
									height,
									options));
				}

				@Override
				public boolean handles(Uri uri) {
					// Checks only the scheme; the authority is not validated here.
					return "profile-image".equals(uri.getScheme());
				}
			};
		}

		/**
		 * Nothing to release.
		 */
		@Override
		public void teardown() {
		}
	}

	/**
	 * Decodes the vector drawables that ImageLoader.loadResource supplies. API 24 and up get the
	 * drawable itself; older versions get a bitmap rendered at the requested size.
	 */
	private static class VectorDrawableDecoder implements com.bumptech.glide.load.ResourceDecoder<android.support.graphics.drawable.VectorDrawableCompat, Drawable> {
		private final Context context;

		VectorDrawableDecoder(Context context) {
			this.context = context;
		}

		@Override
		public Resource<Drawable> decode(android.support.graphics.drawable.VectorDrawableCompat source, int width, int height,
				com.bumptech.glide.load.Options options)
				throws IOException {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return new com.bumptech.glide.load.resource.SimpleResource<>(source);
			}

			return new com.bumptech.glide.load.resource.SimpleResource<>(new BitmapDrawable(context.getResources(), renderToBitmap(source, width, height)));
		}

		@Override
		public boolean handles(android.support.graphics.drawable.VectorDrawableCompat vectorDrawable, com.bumptech.glide.load.Options options) throws IOException {
			// Accepts every VectorDrawableCompat, with no check of the options.
			return true;
		}

		private Bitmap renderToBitmap(android.support.graphics.drawable.VectorDrawableCompat vectorDrawable, int width, int height) {
			final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			// Bounds match the bitmap so the vector scales to fill it; a 96x96 request gives a
			// 96x96 ARGB_8888 bitmap of 96*96*4 = 36,864 bytes.
			vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			vectorDrawable.draw(canvas);
			return bitmap;
		}
	}

}
