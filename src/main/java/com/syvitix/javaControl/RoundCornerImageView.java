/*
 * Draws the image with rounded corners in three steps: it renders the normal ImageView output into
 * an offscreen bitmap, erases the four corner regions outside quarter-ellipse arcs, and copies the
 * result to the real canvas. Corner radii default to 5 density-independent units, and initPaints
 * converts them to pixels once.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    // 圆角半径
    private int roundWidth = 5;
    private int roundHeight = 5;
    private Paint clearPaint; // 透明画笔
    private Paint maskPaint; // 遮罩画笔

    public RoundCornerImageView(Context context, int aiRoundH , int aiRoundV) {
        super(context);
        // 设置圆角半径
        if (aiRoundH > 0 ) roundWidth = aiRoundH;
        if (aiRoundV > 0 ) roundHeight = aiRoundV;
        initPaints(context, null);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // 按屏幕密度换算为像素
        float density = context.getResources().getDisplayMetrics().density;

        // The scaled value is truncated, so 5 at density 1.5 gives 7 pixels.
        roundWidth = (int) (roundWidth * density);
        roundHeight = (int) (roundHeight * density);

        clearPaint = new Paint();
        // DST_OUT uses only the paint's alpha, so any opaque colour erases fully; anti-aliasing
        // softens the arc edge.
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // DST_OUT: 清除画笔绘制区域内的目标像素
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        maskPaint = new Paint();
        // With no xfermode, this paint copies the bitmap with normal source-over blending.
        maskPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // 创建一个离屏bitmap用于绘制原图和遮罩
        if (getWidth() <= 0 || getHeight() <= 0) {
            // An unsized view falls back to plain drawing, because Bitmap.createBitmap rejects a
            // zero width or height.
            super.draw(canvas);
            return;
        }
        // A new ARGB_8888 bitmap the size of the view is made on each sized draw; its alpha
        // channel is what lets the corners become transparent.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(bitmap);

        // 调用父类的draw方法来绘制原图
        super.draw(maskCanvas);

        // 在离屏bitmap上清除四个角，形成圆角
        drawTopLeftCorner(maskCanvas);
        drawTopRightCorner(maskCanvas);
        drawBottomLeftCorner(maskCanvas);
        drawBottomRightCorner(maskCanvas);

        // 将处理后的bitmap绘制到原Canvas
        canvas.drawBitmap(bitmap, 0, 0, maskPaint);

        // 确保离屏bitmap被回收
        bitmap.recycle();
    }

    // 以下方法用于绘制四个圆角的遮罩
    private void drawTopLeftCorner(Canvas canvas) {
        // Each corner path runs from one end of the arc along the edges to the corner point and
        // back along the arc, so the closed shape covers only the area outside the curve. Here the
        // arc sweeps counter-clockwise from the top point of the ellipse to its left point.
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(), roundHeight * 2 + 0), -90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - roundHeight * 2, roundWidth * 2 + 0, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        // The arc's bounding box is twice the radius on each axis, so one quarter of the ellipse
        // fits into the corner.
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }
}
