/*
 * Inflates the wallpaper's preference screen into a named preferences file.
 */
package com.ixteZa;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. Its choices go to "wallpapersettings", which SnowEngine
 * listens to.
 */
public class SnowWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name is set before inflating, so the preferences read and write that file from
		// the start.
		getPreferenceManager().setSharedPreferencesName("wallpapersettings");
		addPreferencesFromResource(R.xml.settings);
	}
}
