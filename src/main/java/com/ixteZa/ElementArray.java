/*
 * Wraps a list of Element objects so the drawing thread and touch handling change and read it
 * under one shared lock.
 */
package com.ixteZa;

import java.util.ArrayList;

public class ElementArray 
{
	ArrayList<Element> mElements = new ArrayList<Element>();
	
	/**
	 * Index -1 appends ele; any other index removes that position and ignores ele.
	 */
	void update(Element ele, int index) {
        synchronized (mElements) {
            if (index == -1) {
                mElements.add(ele);
            }else {
                mElements.remove(index);
            }
        }
	}
	int size() {
        synchronized (mElements) {
            return mElements.size();
        }
	}
	
	Element query(int index) {
        synchronized (mElements) {
            return (index >= 0 && index < mElements.size()) ? mElements.get(index) : null;
        }
	}
	public void animate(long mElapsed, int i) {
		synchronized (mElements) {
			mElements.get(i).animate(mElapsed);
		}
		
	}
	

}
