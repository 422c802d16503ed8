/*
 * Runs the real engine over the shared test surface, opens the gallery as its own activity and
 * taps entries. It then checks that the posted frames switch to the chosen background while the
 * draw thread stays the same.
 */
package com.ixteZa;

import android.view.ViewGroup;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.ixteZa.StandInSurface.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

	private static void choose(int position) {
		Gallery_Activity activity = Robolectric.setupActivity(Gallery_Activity.class);
		// The gallery is the only content view, so it is the first child of the content frame.
		Gallery gallery = (Gallery) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(20, gallery.getAdapter().getCount());
		// The adapter's own view is passed in, so the click reaches the listener as a tap would.
		gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
		assertEquals(position, Gallery_Activity.wallpaper_position);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void choosingABackgroundReloadsItInTheRunningDrawLoop() throws Exception {
		reset();
		SnowWallpaper.SnowEngine engine = startEngine();
		ViewThread thread = engine.viewThread;
		int first = colourOf(R.drawable.image01), third = colourOf(R.drawable.image03),
				last = colourOf(R.drawable.image022);
		engine.onVisibilityChanged(true);
		// Frames are compared by exact pixel colour; each background has its own colour, sampled
		// from its resource.
		await(() -> posted != null && pixelsOf(posted, first) > 0);

		choose(2);
		// The old colour must be gone too, so a frame mixing both backgrounds does not pass.
		await(() -> pixelsOf(posted, third) > 0 && pixelsOf(posted, first) == 0);
		// Position 19 is the last of the 20 entries.
		choose(19);
		await(() -> pixelsOf(posted, last) > 0 && pixelsOf(posted, third) == 0);

		// Changing the background must not start a new draw thread.
		assertSame(thread, engine.viewThread);
		engine.onSurfaceDestroyed(holder);
	}
}
