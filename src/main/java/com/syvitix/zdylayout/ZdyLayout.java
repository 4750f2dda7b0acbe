package com.syvitix.zdylayout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its layout bounds and its drawing to listeners.
 */
public class ZdyLayout extends RelativeLayout {

	public interface LayoutListener {
		void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);
	}

	public interface DrawListener {
		void onDraw(Canvas canvas);
	}

	private LayoutListener layoutListener = null;
	private DrawListener drawListener = null;

	public ZdyLayout(Context context) {
		super(context);
	}

	public void setLayoutListener(LayoutListener listener) {
		layoutListener = listener;
	}

	/**
	 * A layout draws nothing of its own by default; with a listener set, onDraw runs.
	 */
	public void setDrawListener(DrawListener listener) {
		drawListener = listener;
		setWillNotDraw(listener == null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The listener runs first, so the sizes it sets are ready for the children's layout.
		if (layoutListener != null) {
			layoutListener.onLayoutChanged(changed, l, t, r, b);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawListener != null) {
			drawListener.onDraw(canvas);
		}
	}
}
