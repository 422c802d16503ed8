/*
 * Starts the engine and finds the settings screen as Android does, through the wallpaper service's
 * meta-data. It changes list preferences there and checks that each change updates SnowWallpaper's
 * static fields at once and shows up in the running draw loop. Last, it clicks the fourth row of
 * the screen's list and expects the gallery activity to be started.
 */
package com.ixteZa;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.ixteZa.StandInSurface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnowWallpaperSettingsTest {

	@Test
	public void choicesReachTheRunningDrawLoopAndTheEntryOpensTheGallery() throws Exception {
		reset();
		SnowWallpaper.SnowEngine engine = startEngine();
		engine.onVisibilityChanged(true);
		// Android opens the settings named by the wallpaper's meta-data.
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo service = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		// If the meta-data names another class, the cast below fails.
		String name = new WallpaperInfo(context, service).getSettingsActivity();
		SnowWallpaperSettings settings = (SnowWallpaperSettings) Robolectric
				.setupActivity(Class.forName(name).asSubclass(Activity.class));

		((ListPreference) settings.findPreference("flakes")).setValue("flakes2");
		((ListPreference) settings.findPreference("speed")).setValue("low");
		((ListPreference) settings.findPreference("density")).setValue("low");
		// These run straight after setValue with no waiting, so the fields must already hold the
		// new values when setValue returns.
		assertEquals(R.drawable.flake02, SnowWallpaper.flakeImageName);
		assertEquals(3.0f, SnowWallpaper.speed, 0);
		assertEquals(100.0f, SnowWallpaper.density, 0);
		int flake = colourOf(R.drawable.flake02);
		// Waits until the draw thread has taken the new speed and draws the second flake image.
		await(() -> posted != null && engine.viewThread.viewSpeed == 3.0f && pixelsOf(posted, flake) > 0);

		((ListPreference) settings.findPreference("speed")).setValue("fast");
		assertEquals(3.0f, SnowWallpaper.speed, 0);
		// The draw thread is stopped before the list is used, so it does not outlive the test.
		engine.onSurfaceDestroyed(holder);

		// Running the pending main-looper work lets the ListView fill its rows before the click.
		shadowOf(settings.getMainLooper()).idle();
		ListView list = settings.getListView();
		// The click goes by position only, with no view; row 3 is expected to be the entry that
		// opens the gallery.
		list.performItemClick(null, 3, 3);
		// Robolectric records started intents instead of launching them, so the gallery's
		// component is read from the record.
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(Gallery_Activity.class.getName(), opened.getComponent().getClassName());
	}
}
