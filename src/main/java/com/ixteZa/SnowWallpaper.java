/*
 * Runs a live wallpaper that draws falling flakes over a background through a ViewThread, with its
 * settings kept in static fields. Each SnowEngine reads the wallpapersettings preferences and maps
 * them through setPrefs into those statics. The drawing thread polls the statics every frame to
 * pick up changes. Surface creation starts a fresh thread, visibility changes pause or resume it,
 * and surface destruction stops and joins it. Touch moves and releases add flakes where the finger
 * is.
 */
package com.ixteZa;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Random;

public class SnowWallpaper extends WallpaperService  {

	int extraFlakes, position;
	static int backgroundImageName = R.drawable.image01;
	static int flakeImageName = R.drawable.flake01;
	static float speed = 10.0f;
	static float density = 30.0f;
	static int mobile_width;
	
	WindowManager mWinMg;
	Random rand = new Random();
		 
	@Override
	public Engine onCreateEngine() {
		
		return new SnowEngine();
	}

	public void onCreate() {
		super.onCreate();
	
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each argument is matched against its fixed strings, and one that matches none leaves the
	 * previous value. Density is the minimum gap in milliseconds between spawned flakes, so high
	 * is 30 and low is 100.
	 */
	public void setPrefs(String flakes, String speed, String density){
		
		if(flakes.contentEquals("flakes1")){
			flakeImageName = R.drawable.flake01;
		} if(flakes.contentEquals("flakes2")){
			flakeImageName = R.drawable.flake02;
		} if(flakes.contentEquals("flakes3")){
			flakeImageName = R.drawable.flake03;
		}
		
		if (speed.contentEquals("high")){
			SnowWallpaper.speed = 10.0f; 
		} if (speed.contentEquals("medium")){
			SnowWallpaper.speed = 6.0f;
		} if (speed.contentEquals("low")){
			SnowWallpaper.speed = 3.0f;
		}
		
		if (density.contentEquals("high")){
			SnowWallpaper.density = 30.0f; 
		} if (density.contentEquals("medium")){
			SnowWallpaper.density = 60.0f; 
		} if (density.contentEquals("low")){
			SnowWallpaper.density = 100.0f; 
		}
	}
		
	
	public class SnowEngine extends Engine implements android.content.SharedPreferences.OnSharedPreferenceChangeListener  {

		
		
		private SharedPreferences mPrefs;
		ViewThread viewThread;
		
		/**
		 * Passing a null key loads the current preferences into the statics before any thread
		 * copies them.
		 */
		SnowEngine() {
			mPrefs = getSharedPreferences("wallpapersettings", MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            this.onSharedPreferenceChanged(mPrefs, null);
            
            viewThread = new ViewThread(getSurfaceHolder(), getApplicationContext());
	
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			  
		    mWinMg = (WindowManager) getSystemService(WINDOW_SERVICE);
			// Records the default display width in the shared static mobile_width.
			mobile_width = mWinMg.getDefaultDisplay().getWidth();
					
			setTouchEventsEnabled(true);
		}
				
		@Override
		public void onDestroy() {
			super.onDestroy();
			viewThread.setRunning(false);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible == true) {
				viewThread.resumeThread();
			} else {
				viewThread.pauseThread();
			
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		
			// A new thread object is needed because a Thread can be started only once. It begins
			// paused until onVisibilityChanged(true) resumes it.
			viewThread = new ViewThread(getSurfaceHolder(), getApplicationContext());
			viewThread.setRunning(true);
			viewThread.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			boolean retry = true;
			viewThread.stopThread();
			// Joining is retried after interruption so the thread has stopped drawing before the
			// surface goes away.
			while (retry) {
				try {
					viewThread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			
			// Forwards only the horizontal offset, which the thread uses to pan its double-width
			// background.
			viewThread.offsetsChanged(xOffset);
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		public void onTouchEvent(MotionEvent event) {
			if (viewThread.isAlive()) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					synchronized (getSurfaceHolder()) {
						viewThread.doTouchEvent(event);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					synchronized (getSurfaceHolder()) {
						viewThread.doTouchEvent(event);
						// A release adds one flake plus 6 to 9 more (nextInt(4) gives 0 to 3), so
						// 7 to 10 flakes in all.
						extraFlakes = (rand.nextInt(4) + 6);
						while (extraFlakes > 0) {
							viewThread.doTouchEvent(event);
							extraFlakes--;
						}
					}
				}
			}
			super.onTouchEvent(event);
		}

		@SuppressWarnings("static-access")
		public void onSharedPreferenceChanged(SharedPreferences mPrefs, String key) {
			
			String Flake = mPrefs.getString("flakes", "flake1"); 
			String Speed = mPrefs.getString("speed", "medium"); 
			String Density = mPrefs.getString("density", "high"); 
			setPrefs(Flake, Speed, Density);
		}
		
	}
	
}
