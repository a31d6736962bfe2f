/*
 * Shows images from URLs in ImageViews, first from the disk cache and then by downloading in the
 * background. displayImage records the URL each view now wants, shows a cached copy or a
 * placeholder at once, and queues a PhotosLoader on a five-thread pool. That task saves the
 * download to the DiskCache file, decodes a scaled copy and posts a BitmapDisplayer to the
 * Handler. Both tasks call isViewReused first, so a view since given another URL is left alone.
 */
package com.lorsatix.sg.treasures.base.ui.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private int fadeDuration = 400;

	private Context context;
	/**
	 * Holds the latest URL requested for each view; checking against it is how stale downloads are
	 * dropped.
	 */
	private Map<ImageView, String> imageUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Map<ImageView, Object> imageTags = Collections
			.synchronizedMap(new WeakHashMap<ImageView, Object>());
	/**
	 * Binds to the looper of the thread that builds this loader, so displays run on that thread.
	 */
	Handler handler = new Handler();

	ExecutorService spareExecutor;
	ExecutorService loadExecutor;

	private boolean useCache = true;
	private ImageProcessor processor;
	private boolean fadeEnabled = true;
	private boolean immediateDisplay = false;
	private Drawable placeholder;
	private ImageDisplayListener displayListener;

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public ImageProcessor processor;

		public PhotoToLoad(String u, ImageView i, ImageProcessor p) {
			url = u;
			imageView = i;
			processor = p;
		}
	}

	public ImageLoader(Context context) {

		this.context = context;
		spareExecutor = Executors.newFixedThreadPool(5);
		loadExecutor = Executors.newFixedThreadPool(5);
		processor = null;
	}

	public void displayImage(String url, ImageView imageView) {
		immediateDisplay = true;

		// The first drawable found on any view becomes the placeholder for all later views and
		// failed loads.
		if (placeholder == null && imageView != null
				&& imageView.getDrawable() != null) {
			placeholder = imageView.getDrawable();
		}
		Log.d("DisplayImage", "url: " + url);
		imageUrls.put(imageView, url);
		Bitmap bitmap = DiskCache.getInstance().loadBitmap(url);
		if (bitmap != null) {
			if (imageView != null)
				imageView.setImageBitmap(bitmap);

		} else if (placeholder != null) {
			if (imageView != null)
				imageView.setImageDrawable(placeholder);
		}
		// A download is queued even after a cache hit, so a cached file is fetched again and
		// overwritten.
		queuePhoto(url, imageView);

	}

	private void queuePhoto(String url, ImageView imageView) {
		if (loadExecutor == null) {
			return;
		}

		// Captures the loader's current processor, which the constructor sets to null, so images
		// are then saved unprocessed.
		PhotoToLoad p = new PhotoToLoad(url, imageView, processor);
		loadExecutor.submit(new PhotosLoader(p));

	}

	private Bitmap downloadBitmap(String url, ImageProcessor ip, ImageView imageView) {
		File f = DiskCache.getInstance().getCacheFile(url);
		HttpURLConnection conn = null;
		Bitmap b = null;
		OutputStream os = null;
		InputStream is = null;

		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			conn.setUseCaches(true);
			conn.addRequestProperty("Cache-Control", "must-revalidate");
			Log.d("xcache", conn.getHeaderFields().toString());
			is = conn.getInputStream();
			// With a processor, the stream is decoded and re-encoded as PNG; without one, the
			// bytes are copied unchanged.
			os = new FileOutputStream(f);
			if (ip != null) {
				processAndWrite(is, os, ip, imageView);
			} else {
				StreamUtils.copyStream(is, os);
			}
			os.close();
			conn.disconnect();
			b = decodeSampled(f);
			Log.d("ImageLoader", "load from imageUrl");
			// Trimming runs after every successful download and may delete older cached images.
			DiskCache.trimCache();
			return b;

		} catch (Throwable ex) {
			ex.printStackTrace();
			if (ex instanceof OutOfMemoryError)
				DiskCache.getInstance().makeDirs();
			// A half-written file is removed so that a later loadBitmap does not read a truncated
			// image.
			if (os != null)
				f.delete();

			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
		}

	}

	private void processAndWrite(InputStream inStream, OutputStream outStream,
			ImageProcessor ip, ImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeStream(inStream);
		Bitmap result = bitmap;
		Log.d("processImage", "ip: " + ip);
		if (ip != null) {
			result = ip.process(bitmap, imageView);
		}
		result.compress(Bitmap.CompressFormat.PNG, 100, outStream);
	}

	private Bitmap decodeSampled(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			int scale = 1;
			int w = o.outWidth;
			int h = o.outHeight;
			int max = 600;
			// Halves while both halves stay at least 600; for example, 2400x1800 gives 1200x900
			// with scale 2, then stops because 900/2 is 450.
			while ((w / 2 >= max) && (h / 2 >= max)) {
				w /= 2;
				h /= 2;
				scale *= 2;
			}
			Log.d("decodeFile", "scale: " + scale);

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// An inSampleSize of 2 keeps every second pixel on each side, using a quarter of the
			// memory.
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	boolean isViewReused(PhotoToLoad p) {
		// True means the view must not be touched: the request has no view, or the view's recorded
		// URL is missing or different.
		if (imageUrls == null || p == null || p.imageView == null) {
			return true;
		}
		String tag = imageUrls.get(p.imageView);
		if (tag == null || !tag.equals(p.url))
			return true;
		return false;

	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		public void run() {
			// Because a null view counts as reused, imageView is non-null past this point.
			if (isViewReused(photoToLoad))
				return;
			if (bitmap != null) {
				if (photoToLoad.imageView != null)
					photoToLoad.imageView.setImageBitmap(bitmap);

				if (!immediateDisplay) {
					if (fadeEnabled) {
						AlphaAnimation anim = new AlphaAnimation(0, 1);
						anim.setDuration(fadeDuration);
						if (photoToLoad.imageView != null) {
							photoToLoad.imageView.startAnimation(anim);
						}
					}
				}
				if (displayListener != null) {
					displayListener.onImageLoaded(true, bitmap,
							photoToLoad.imageView);
				}
			} else {
				// A null placeholder clears the view.
				photoToLoad.imageView.setImageDrawable(placeholder);
				if (displayListener != null)
					displayListener.onImageLoaded(false, bitmap,
							photoToLoad.imageView);
			}
			if (imageUrls != null) {
				// Removing the entry makes any other queued task for this view and URL see it as
				// reused and stop.
				imageUrls.remove(photoToLoad.imageView);
			}

		}
	}

	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad p) {
			photoToLoad = p;
		}

		public void run() {
			try {
				// Checked both before and after the download, which can take up to the 30-second
				// connect and read timeouts.
				if (isViewReused(photoToLoad))
					return;
				Bitmap bmp = downloadBitmap(photoToLoad.url,
						photoToLoad.processor, photoToLoad.imageView);
				// the view may have been given another url while downloading
				if (isViewReused(photoToLoad))
					return;
				BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
				handler.post(bd);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
}
