/*
 * Forwards gesture callbacks to native code, passing the touch coordinates and the native handle
 * given at construction with each call. Every boolean handler returns true whatever the native
 * method returns, so the detector sees each of those events as consumed.
 */
package com.syvitix.AndroidCore;

import android.view.MotionEvent;

public class tdxSimpleGesture extends TouchGestureDetector.GestureListener
{

	/**
	 * Handle passed unchanged to every native call.
	 */
	private int nNdkPtr = 0;

	//传递native对象的地址过来 
	public tdxSimpleGesture (int ndkPtr)
	{		
		this.nNdkPtr = ndkPtr;		
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Sends nothing; the double tap reaches native code from onDoubleTapEvent.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Only the up event of the double tap is forwarded, so native code hears of it once per
		// up.
		if (e.getAction() == MotionEvent.ACTION_UP)
		{		
			float x = e.getX();
			float y = e.getY();
			nativeOnDoubleTouch(x, y, nNdkPtr);
		} 
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		float x = e.getX();
		float y = e.getY();
		nativeOnDown(x, y, nNdkPtr);		
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		// The start point comes from e1 and the end point from e2; the velocities pass through
		// unchanged.
		float x = e1.getX();
		float y = e1.getY();		
		float xto = e2.getX();
		float yto = e2.getY();

		nativeOnFling(x, y, xto, yto, velocityX, velocityY, nNdkPtr);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();	

		nativeOnLongPress(x, y, nNdkPtr);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		float x = e1.getX();
		float y = e1.getY();
		float xto = e2.getX();
		float yto = e2.getY();

		nativeOnScroll(x, y, xto, yto, distanceX, distanceY, nNdkPtr);				
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {	
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Sends nothing; taps are reported from onSingleTapUp instead, under the native name for a
		// confirmed tap.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {		
		float x = e.getX();
		float y = e.getY();
		nativeOnSingleTapConfirmed(x, y, nNdkPtr);	
		return true;
	}

	/**
	 * Not one of the listener's overrides; its caller decides when an up event is forwarded.
	 */
	public boolean onTouchUp(MotionEvent e)
	{
		float x = e.getX();
		float y = e.getY();
		nativeOnTouchUp(x, y, nNdkPtr);	
		return true;
	}

	// Java to native method
	private native boolean nativeOnDoubleTouch(float x, float y, int ndkptr);
	/**
	 * The handlers above ignore the results these native methods return.
	 */
	private native boolean nativeOnDown(float x, float y, int ndkptr);
	private native boolean nativeOnFling(float xFrom, float yFrom,float xTo, float yTo, float velocityX, float velocityY, int ndkptr);
	private native boolean nativeOnLongPress(float x, float y,int ndkptr);
	private native boolean nativeOnScroll(float xFrom, float yFrom,float xTo, float yTo, float dx, float dy, int ndkptr);
	private native boolean nativeOnSingleTapConfirmed(float x, float y, int ndkptr);
	private native boolean nativeOnTouchUp(float x, float y, int ndkptr); 

}
