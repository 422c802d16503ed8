/*
 * Shows every id in ViewThread.mImageIds as a gallery of fixed-size images. Tapping one stores its
 * index in a static field and closes the screen. No intent result is sent back, so the choice
 * reaches the drawing code only through that shared field.
 */
package com.ixteZa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows ViewThread's backgrounds; choosing one makes it the wallpaper's background.
 */
public class Gallery_Activity extends Activity {

	/** Index into ViewThread.mImageIds; the running draw loop reloads the background when it changes. */
	static int wallpaper_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Gallery gallery = new Gallery(this);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return ViewThread.mImageIds.length;
			}

			public Object getItem(int position) {
				return ViewThread.mImageIds[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is built on every call and convertView is ignored, so each
				// position always shows its own resource at 240 by 360.
				ImageView image = new ImageView(Gallery_Activity.this);
				image.setImageResource(ViewThread.mImageIds[position]);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(240, 360));
				return image;
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Written on the UI thread and read by the draw loop. finish() then returns to the
				// screen that opened the gallery.
				wallpaper_position = position;
				finish();
			}
		});
		setContentView(gallery);
	}
}
