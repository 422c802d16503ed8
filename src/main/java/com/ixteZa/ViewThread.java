/*
 * Renders the wallpaper on its own thread. Each loop locks the surface canvas, draws, and posts
 * it, and blocks in wait() while paused. doDraw spawns a flake at the top on a timer and rebuilds
 * bitmaps when the shared settings differ from its cached copies. It then draws a double-width
 * background panned by the launcher offset, moves and draws every element, and drops off-screen
 * ones in checkBorder. Touch calls from the engine add elements to the same ElementArray, whose
 * lock keeps them apart from the per-frame loops.
 */
package com.ixteZa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Random;

public class ViewThread extends Thread {
    Context cont;
    private SurfaceHolder surfaceHolder;
    public int nCount=0;
    private long mElapsed,mElapsed2;
    private long mStartTime = System.currentTimeMillis();
    private long mStartTime2 = System.currentTimeMillis();
    private boolean run;
    private boolean wait;
   
    private float offset = 0.0f; 
    
    static Integer[] mImageIds = { 
    		R.drawable.image01, R.drawable.image02, R.drawable.image03, R.drawable.image04,
    		R.drawable.image05, R.drawable.image07,	R.drawable.image08,	R.drawable.image09,
    		R.drawable.image11, R.drawable.image12,	R.drawable.image13,	R.drawable.image14,
    		R.drawable.image15, R.drawable.image016,R.drawable.image017,R.drawable.image018,
    		R.drawable.image019,R.drawable.image020,R.drawable.image021,R.drawable.image022 };
		
    SimpleDateFormat formatter;
    
    
    int viewBackgroundPosition = 0;
    int viewFlakeImageName = R.drawable.flake01;
    float viewSpeed = 10.0f;
    float viewDensity = 30.0f;
    
	Bitmap flakeBitmap, background;
	
	Element element;
	
	Random rand = new Random();
    
	ElementArray mElements = new ElementArray();

    public ViewThread(SurfaceHolder surfaceHolder, Context context) {
    	
		this.surfaceHolder = surfaceHolder;
		this.cont = context;
		// Starting with wait true makes a newly started thread block until resumeThread or
		// stopThread notifies it.
		this.wait = true;
		
	
		viewBackgroundPosition  = Gallery_Activity.wallpaper_position;
		viewFlakeImageName = SnowWallpaper.flakeImageName;
		viewSpeed = SnowWallpaper.speed;
		viewDensity = SnowWallpaper.density;
		
		flakeBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.flakeImageName));

    }

    public void pauseThread() {
		this.wait = true;
    }

    public void resumeThread() {
		this.wait = false;
		synchronized (this) {
		    notify();
		}
    }
    
    public void setRunning(boolean run) {
    	this.run = run;
    }
    
    public void stopThread() {
    	this.run = false;
    	// Clearing wait as well and notifying wakes a paused thread, so it can see that run is
    	// false and leave the loop.
    	this.wait = false;
		synchronized (this) {
		    notify();
		}
    }
    @Override
    public void run() {
	while (run) {
            synchronized (this) {
                if (this.wait == true) {
                    try {
                        wait();
                    } catch (Exception e) {
                    }
                }
            }
            Canvas c = surfaceHolder.lockCanvas();
			if (c != null) {
			    doDraw(c);
			}
			
			try {
			    surfaceHolder.unlockCanvasAndPost(c);
			    
			} catch (Exception e) {
			
				Log.v("Surface holder","" + e.toString());
			}
	    }
    }
  
    private void doDraw(Canvas canvas) {	
 	   
    	
    			
    	mElapsed2 = (System.currentTimeMillis() - mStartTime2);
       	// If the wall clock moved backwards, the spawn timer restarts instead of waiting on a
       	// negative gap.
       	if (mElapsed2 < 0) { 
       	    mStartTime2 = System.currentTimeMillis();
       	     	mElapsed2 = (System.currentTimeMillis() - mStartTime2);
        }
   
       	
    	// Example: with density 30, a frame 35 ms after the last spawn adds a flake at x from 10%
    	// to 89% of the width (108 to 961 for 1080 px). Its speedX is within ±speed/4, its speedY
    	// is 2 to speed/2+2, and its scale is 0.4 to about 0.73.
    	if (mElapsed2 > SnowWallpaper.density){
    					  		 
	   	 mElements.update(new Element(flakeBitmap,
   			 surfaceHolder.getSurfaceFrame().width()*(rand.nextInt(80)+10)/100,
	   		 0, 
	   		 SnowWallpaper.speed*(rand.nextFloat()-.5f)/2,
	   		 SnowWallpaper.speed*rand.nextFloat()/2+2, 
	   		 0.4f + rand.nextFloat()/3), -1); 
	     mStartTime2 = System.currentTimeMillis();
    	}
    
       	
      //pielāgo bildi ekrānam
    	if (nCount == 0){
    	// The background is first built here because it needs the surface size. It is scaled to
    	// twice the surface width so it can pan.
    	flakeBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.flakeImageName));
       	background = Bitmap.createScaledBitmap(Bitmap.createBitmap(BitmapFactory.decodeResource(cont.getResources(), mImageIds[viewBackgroundPosition])),
	   			surfaceHolder.getSurfaceFrame().width()*2, surfaceHolder.getSurfaceFrame().height(), false);
    					
       	nCount++;
    	}
		 
    	// A settings or gallery change rebuilds both bitmaps on the next frame. New flakes use the
    	// new bitmap, while existing ones keep their own scaled copy.
    	if (viewBackgroundPosition != Gallery_Activity.wallpaper_position || viewFlakeImageName != SnowWallpaper.flakeImageName ||		 
    		viewSpeed != SnowWallpaper.speed || viewDensity != SnowWallpaper.density){
    	
    	 viewBackgroundPosition  = Gallery_Activity.wallpaper_position;
    	 viewFlakeImageName = SnowWallpaper.flakeImageName;
    	 viewSpeed = SnowWallpaper.speed;
    	 viewDensity = SnowWallpaper.density;
    	 
       	 flakeBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(cont.getResources(), SnowWallpaper.flakeImageName));
    	 background = Bitmap.createScaledBitmap(Bitmap.createBitmap(BitmapFactory.decodeResource(cont.getResources(), mImageIds[viewBackgroundPosition])),
	   			surfaceHolder.getSurfaceFrame().width()*2, surfaceHolder.getSurfaceFrame().height(), false);
    	 
    	}
    	
    	
    	// The launcher x offset runs from 0 to 1, so 0.5 shifts the double-width image left by
    	// half the surface width.
    	canvas.drawBitmap(background, -offset*surfaceHolder.getSurfaceFrame().width(), 0, null);
    	    	
    	 if (mElements.size() > 0) {
   		     mElapsed = (System.currentTimeMillis() - mStartTime);
   		     for (int i = 0; i < mElements.size(); i++) { 
   			     mElements.animate(mElapsed, i);
   			     
   			     element = mElements.query(i);
   			     // Coordinates are the flake's centre, so half the bitmap size is subtracted to
   			     // get its top-left corner.
   			     canvas.drawBitmap(element.getmBitmap(), 
   				     element.getX() - (element.getmBitmap().getWidth() / 2),element.getY() - (element.getmBitmap().getHeight() / 2), null);   				
   			     
   		     } 
   		    } 
    	
    	checkBorder();
    	
		 mStartTime = System.currentTimeMillis();
    }
 
    private void checkBorder() {
		if (mElements.size() > 0) {
		   
	 		for (int i=0; i < mElements.size() ; i++){
		
	 			element = mElements.query(i);
		 		// A flake is removed once it is a full bitmap width past either side, a bitmap
		 		// height above the top, or below the bottom edge.
		 		if (element.getX() < -element.getmBitmap().getWidth() ||
		 			element.getX() > surfaceHolder.getSurfaceFrame().width()+ element.getmBitmap().getWidth()||
		 			element.getY() < -element.getmBitmap().getHeight() ||
		 			element.getY() > surfaceHolder.getSurfaceFrame().height()) {

		 			mElements.update(null, i);
		 		}
	 			}

		    }
	  
    }
	
    public void doTouchEvent(MotionEvent event) {
		// Touch flakes start at the finger with speedX from -2 to 3, speedY from 2 to 4 and scale
		// from 0.8 to 1.0, larger than timed ones.
		mElements.update(new Element(flakeBitmap,
			(event.getX()),
			(event.getY()), 
			(rand.nextFloat() * 5) - 2,
			rand.nextFloat() * 2 + 2, 0.8f + rand.nextFloat()/5), -1); 
		
    }
    
    public void offsetsChanged(float xOffset) {
		offset = xOffset; 
    }

}
