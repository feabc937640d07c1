// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what the app calls.
// Loads an image off the main thread, keeps it in a memory cache and sets it on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapUtils {

	/**
	 * One static map is shared by every instance and never evicts, unlike xUtils, whose
	 * BitmapUtils bounds its memory cache by size and adds a disk cache.
	 */
	private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<String, Bitmap>();
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public void display(final View view, final String url) {
		if (view == null || url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		HttpUtils.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					byte[] data = HttpUtils.readAll(conn.getInputStream());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null) {
						return;
					}
					CACHE.put(url, bitmap);
					HttpUtils.MAIN.post(new Runnable() {
						@Override
						public void run() {
							show(view, bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	public void clearCache() {
		CACHE.clear();
	}
}
