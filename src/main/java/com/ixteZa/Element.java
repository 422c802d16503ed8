/*
 * Holds one moving sprite: a position, a velocity per 20 ms and its own pre-scaled copy of a
 * bitmap, advanced by animate from elapsed milliseconds.
 */
package com.ixteZa;

import android.graphics.Bitmap;

public class Element {
    private  float mX, mY, mSpeedX, mSpeedY;
    private  Bitmap mBitmap;
    private  float scale;
    
    public Element(Bitmap bitmap, float x, float y, float speedX, float speedY,float Scale) {
    	mX = x;
        mY = y;
        this.mSpeedX = speedX;
        this.mSpeedY = speedY;
        scale = Scale;
               
        
        // Scaling happens once here, so later setScale calls change only the stored factor and not
        // the bitmap. Example: a 50×40 source at scale 0.5 becomes 25×20, with the int cast
        // truncating.
        mBitmap = Bitmap.createScaledBitmap(bitmap, 
    		(int)(bitmap.getWidth() * scale), 
    		(int)(bitmap.getHeight() * scale), false);
     
        
    }
    
    public float getX() {
        return mX;
    }
    
    public void setX(float x) {
        this.mX = x;
    }
    
    public float getY() {
        return mY;
    }
    
    public void setY(float y) {
        this.mY = y;
    }

    public float getmSpeedX() {
        return mSpeedX;
    }

    public void setmSpeedX(float Speed) {
        this.mSpeedX = Speed;
    }
    
    public float getmSpeedY() {
        return mSpeedY;
    }

    public void setmSpeedY(float Speed) {
        this.mSpeedY = Speed;
    }
    public float getScale() {
        return scale;
    }

    public void setScale(float Scale) {
        this.scale = Scale;
    }
    
    /**
     * Speeds are in pixels per 20 ms, so 40 ms elapsed with speedX 2 moves x by 4.
     */
    public void animate(long elapsedTime) { 
        mX += mSpeedX*(elapsedTime/20f);
        mY += mSpeedY*(elapsedTime/20f);
    }
  


  public Bitmap getmBitmap() { 
        return mBitmap;
  }


}
