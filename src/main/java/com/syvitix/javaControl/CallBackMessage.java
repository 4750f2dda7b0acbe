package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * Image view that shows its picture cut to the largest circle the view holds (the user's avatar).
 */
public class CallBackMessage extends ImageView {
	private final Path mClipPath = new Path();
	private boolean mBorderOverlay = false;

	public CallBackMessage(Context context) {
		super(context);
	}

	/**
	 * true lets a border lie over the picture instead of shrinking the picture inside it. No border
	 * width is set, so the picture fills the circle either way.
	 */
	public void setBorderOverlay(boolean bOverlay) {
		mBorderOverlay = bOverlay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float fRadius = Math.min(getWidth(), getHeight()) / 2f;
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, fRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
