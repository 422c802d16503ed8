/*
 * Checks that Element scales its bitmap once and moves by time. Checks that ElementArray appends,
 * removes by index, looks up with bounds and animates only what it holds. One 50 by 50 bitmap
 * serves every element.
 */
package com.ixteZa;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementTest {
	private final Bitmap flake = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

	@Test
	public void elementIsScaledOnceAndMovesBySpeedPer20ms() {
		Element element = new Element(flake, 10, 20, 4, -2, 0.4f);
		// A scale of 0.4 on the 50-pixel bitmap gives 20.
		assertEquals(20, element.getmBitmap().getWidth());

		// Speeds count per 20 ms, so 30 ms is 1.5 steps: x goes 10 + 4 × 1.5 = 16 and y goes 20 −
		// 2 × 1.5 = 17.
		element.animate(30);
		assertEquals(16, element.getX(), 0.001);
		assertEquals(17, element.getY(), 0.001);
	}

	@Test
	public void arrayAppendsRemovesByIndexAndGivesNullOutOfRange() {
		ElementArray elements = new ElementArray();
		Element first = new Element(flake, 0, 0, 1, 1, 1);
		Element second = new Element(flake, 0, 0, 1, 1, 1);
		// An index of -1 appends; the later call with index 0 removes the element at that index
		// instead.
		elements.update(first, -1);
		elements.update(second, -1);
		assertSame(second, elements.query(1));

		elements.update(first, 0);
		assertEquals(1, elements.size());
		assertSame(second, elements.query(0));
		assertNull(elements.query(1));
		assertNull(elements.query(-1));

		// Only elements still in the array move: second goes 0 + 1 × 40/20 = 2, while the removed
		// first stays at 0.
		elements.animate(40, 0);
		assertEquals(2, second.getX(), 0.001);
		assertEquals(0, first.getX(), 0.001);
	}
}
