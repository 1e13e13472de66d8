// Stands for xUtils' BitmapUtils: loads assets/ paths and http(s) URLs off the main thread into views, with a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "image-loader");
		t.setDaemon(true);
		return t;
	});
	// Both touched on the main thread only.
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Map<View, String> wanted = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void display(final View view, final String uri) {
		wanted.put(view, uri);
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		executor.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = open(uri)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException | RuntimeException e) {
				Log.w("BitmapUtils", "cannot load " + uri + ": " + e);
			}
			if (bitmap == null) return;
			final Bitmap loaded = bitmap;
			main.post(() -> {
				cache.put(uri, loaded);
				// A recycled view may since have asked for another image.
				if (uri.equals(wanted.get(view))) show(view, loaded);
			});
		});
	}

	private InputStream open(String uri) throws IOException {
		if (uri.startsWith("assets/")) return context.getAssets().open(uri.substring("assets/".length()));
		return new URL(uri).openConnection().getInputStream();
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
