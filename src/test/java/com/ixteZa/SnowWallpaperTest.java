/*
 * Each test starts a fresh engine over the shared test surface and destroys its surface
 * afterwards. The tests cover drawing, touch, scrolling, off-screen dropping and the boot
 * receiver. Timing is checked by sleeping and counting posted frames, so the draw loop must run on
 * its own thread and only while the wallpaper is visible.
 */
package com.ixteZa;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.ixteZa.StandInSurface.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnowWallpaperTest {
	SnowWallpaper.SnowEngine engine;

	@Before
	public void setUp() {
		// reset must come first, because startEngine hands the engine the holder that reset
		// creates.
		reset();
		engine = startEngine();
	}

	@After
	public void tearDown() {
		// Ends the draw thread so none carries over into the next test's static fields.
		engine.onSurfaceDestroyed(holder);
	}

	@Test
	public void drawsBackgroundAndFlakesOnlyWhileVisibleAndStopsWithItsSurface() throws Exception {
		// Even with the surface created, no frame may be posted before onVisibilityChanged(true).
		Thread.sleep(100);
		assertEquals(0, frames);

		int background = colourOf(R.drawable.image01), flake = colourOf(R.drawable.flake01);
		engine.onVisibilityChanged(true);
		await(() -> posted != null && pixelsOf(posted, background) > 0 && pixelsOf(posted, flake) > 0);

		// The first 100 ms lets a frame already in progress finish; after that the count must not
		// move.
		engine.onVisibilityChanged(false);
		Thread.sleep(100);
		int hidden = frames;
		Thread.sleep(200);
		assertEquals(hidden, frames);

		ViewThread thread = engine.viewThread;
		engine.onSurfaceDestroyed(holder);
		// onSurfaceDestroyed returns only after the draw thread has ended.
		assertFalse(thread.isAlive());
	}

	@Test
	public void dragAddsOneFlakeUnderTheFingerAndLiftAddsSevenToTen() {
		// A drag event adds exactly one flake, placed at the touch point.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 50, 0));
		ElementArray flakes = engine.viewThread.mElements;
		assertEquals(1, flakes.size());
		assertEquals(40, flakes.query(0).getX(), 0);
		assertEquals(50, flakes.query(0).getY(), 0);

		// The number added is random, so 20 lifts are tried, and each must add between 7 and 10.
		for (int lift = 0; lift < 20; lift++) {
			int before = flakes.size();
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 50, 0));
			assertTrue(flakes.size() - before >= 7 && flakes.size() - before <= 10);
		}
	}

	@Test
	public void scrollingMovesTheBackgroundByUpToOneScreen() throws Exception {
		// An x offset of 0.5 moves the background left by half a screen: 0.5 × 240 = 120, so its
		// left edge lands at -120.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		engine.onVisibilityChanged(true);
		// backgroundLeft is NaN until a frame draws the double-width bitmap, so this wait also
		// needs a drawn frame.
		await(() -> backgroundLeft == -WIDTH / 2);
	}

	@Test
	public void flakesThatLeaveTheScreenOnAnySideAreDropped() throws Exception {
		// Places one flake 500 pixels past each edge.
		float[][] outside = {{-500, 50}, {WIDTH + 500, 50}, {100, -500}, {100, HEIGHT + 500}};
		for (float[] at : outside) {
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
		}
		engine.onVisibilityChanged(true);
		await(() -> frames >= 5);
		engine.onVisibilityChanged(false);
		// Hiding and pausing stops the loop, so the array is not changed while it is read.
		Thread.sleep(100);

		ElementArray flakes = engine.viewThread.mElements;
		for (int i = 0; i < flakes.size(); i++) {
			float x = flakes.query(i).getX(), y = flakes.query(i).getY();
			// Any flake left must lie within 100 pixels of the screen, so the four placed 500
			// pixels out must be gone.
			assertTrue(x > -100 && x < WIDTH + 100 && y > -100 && y < HEIGHT + 100);
		}
	}

	@Test
	public void bootReceiverIsFoundForBootCompleted() {
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
		// Exactly one receiver must answer boot completion, and it must be BootReceiver.
		assertEquals(1, receivers.size());
		assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
	}
}
