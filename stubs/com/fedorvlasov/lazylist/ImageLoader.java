/*
 * Replacement for the LazyList image loader (not served by any registry here): downloads an image
 * once into the app's cache folder, keeps decoded images in memory, decodes to about the asked
 * size, sets it on the view and hides the view's loading panel.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	static final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "LazyList");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, 0, null);
	}

	public void DisplayImage(final String url, final ImageView imageView, final int requiredSize, final View loadingPanel) {
		final String key = url + "#" + requiredSize;
		imageView.setTag(key);
		if (memoryCache.containsKey(key)) {
			show(imageView, memoryCache.get(key), loadingPanel);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			protected Bitmap doInBackground(Void... params) {
				return load(url, requiredSize);
			}

			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null)
					memoryCache.put(key, bitmap);
				if (key.equals(imageView.getTag()))
					show(imageView, bitmap, loadingPanel);
			}
		}.execute();
	}

	static void show(ImageView imageView, Bitmap bitmap, View loadingPanel) {
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		if (loadingPanel != null)
			loadingPanel.setVisibility(View.GONE);
	}

	Bitmap load(String url, int requiredSize) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (requiredSize > 0 && bounds.outWidth / (options.inSampleSize * 2) >= requiredSize && bounds.outHeight / (options.inSampleSize * 2) >= requiredSize)
				options.inSampleSize *= 2;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}
