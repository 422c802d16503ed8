/*
 * Gives the engine a surface holder over an in-memory bitmap by replacing
 * WallpaperService.Engine.getSurfaceHolder through Robolectric, so tests can read the draw
 * thread's frames. reset builds a new bitmap, canvas and holder and restores every static setting;
 * startEngine then creates the engine against that holder, so reset must run first. Each post
 * copies the frame and counts it, and the canvas records where the double-width background was
 * drawn. Tests poll these with await and count colours with pixelsOf.
 */
package com.ixteZa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test stand-in for Android's wallpaper surface: Robolectric's engine holder hands out no canvas,
 * so the engine's getSurfaceHolder() gives this holder over a bitmap instead. Each posted frame is
 * kept, and so is where the last frame put the background (the bitmap twice the surface wide).
 */
@Implements(WallpaperService.Engine.class)
public class StandInSurface {
	static final int WIDTH = 240, HEIGHT = 400;
	/**
	 * volatile because the draw thread writes these and the test thread polls them.
	 */
	static volatile Bitmap posted;
	static volatile int frames;
	static volatile float backgroundLeft;
	/**
	 * Set by reset before any engine is started.
	 */
	static SurfaceHolder holder;

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	/** Sets the shared settings back to the values the wallpaper starts with and gives a fresh surface. */
	static void reset() {
		SnowWallpaper.flakeImageName = R.drawable.flake01;
		SnowWallpaper.speed = 10.0f;
		SnowWallpaper.density = 30.0f;
		Gallery_Activity.wallpaper_position = 0;
		posted = null;
		frames = 0;
		// NaN equals nothing, so any check on backgroundLeft fails until a frame has drawn the
		// background.
		backgroundLeft = Float.NaN;
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Only a bitmap twice the surface width, 480 pixels, counts as the background.
				if (bitmap.getWidth() == 2 * WIDTH) {
					backgroundLeft = left;
				}
				super.drawBitmap(bitmap, left, top, paint);
			}
		};
		holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "lockCanvas":
						// The same canvas over the same bitmap comes back every time, so each
						// frame starts with the previous frame's pixels.
						return canvas;
					case "getSurfaceFrame":
						return new Rect(0, 0, WIDTH, HEIGHT);
					case "unlockCanvasAndPost":
						// A copy is posted, so later drawing into frame does not change what a
						// test is checking.
						posted = frame.copy(Bitmap.Config.ARGB_8888, false);
						frames++;
						return null;
					// Null suits void and object results, but a method with a primitive return
					// type would throw NullPointerException here.
					default:
						return null;
					}
				});
	}

	/** The engine as Android makes and starts it, up to a new surface; the wallpaper is not yet visible. */
	static SnowWallpaper.SnowEngine startEngine() {
		SnowWallpaper service = Robolectric.setupService(SnowWallpaper.class);
		SnowWallpaper.SnowEngine engine = (SnowWallpaper.SnowEngine) service.onCreateEngine();
		// Both calls get the test holder, as Android would pass its own.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		return engine;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about 5 seconds, then asserts once more so a
		// timeout fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A placeholder drawable's colour, taken inside its shape. */
	static int colourOf(int drawable) {
		// Samples the point (25, 25).
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
				.getPixel(25, 25);
	}

	static int pixelsOf(Bitmap frame, int colour) {
		// Assumes the frame is exactly WIDTH by HEIGHT; a pixel counts only if its ARGB value
		// matches exactly.
		int[] pixels = new int[WIDTH * HEIGHT];
		frame.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
		int n = 0;
		for (int pixel : pixels) {
			if (pixel == colour) {
				n++;
			}
		}
		return n;
	}
}
