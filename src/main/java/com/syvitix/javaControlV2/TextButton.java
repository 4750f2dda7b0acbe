/*
 * Builds a centred, single-line text button whose background is swapped by hand between a normal
 * and a pressed LayerDrawable as touches begin and end. Backgrounds come from AppManager
 * drawables, either one image per state or a base image per state with a shared image inset above
 * it. Sizes passed to setTextSize are taken as pixels.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class TextButton extends Button
{
    private LayerDrawable normalDrawable = null;
    private LayerDrawable pressedDrawable = null;
    private int normalColor = 0;
    private int pressedColor = 0;

    private boolean useDrawable = true;

    public TextButton(Context context)
    {
        super(context);
        // Goes through the overridden setTextSize, so the normal font size minus 2 is treated as
        // pixels.
        setTextSize(AppManager.getInstance().getNormalFontSize()-2);
        super.setGravity(Gravity.CENTER);

        TextPaint tp = super.getPaint();
        // Fake bold is switched on here and then turned off by setBold(false) at the end, so new
        // buttons start with regular weight.
        tp.setFakeBoldText(true);
        setPadding(0, 0, 0, 0);
        this.setSingleLine(true);
        setTextColor(ThemeManager.getInstance().getDefaultColor("BtnTxtColor"));
        setBackgroundImages("textbutton", "textbutton_p");

        this.setTypeface(AppManager.getInstance().getTypeface(7));

        setBold(false);
    }

    public void setBold(boolean bBold)
    {
        TextPaint tp = super.getPaint();
        tp.setFakeBoldText(bBold);
    }

    /**
     * 设置文字颜色
     * @param nColor 文字颜色
     */
    public void applyTextColor(int nColor)
    {
        setTextColor(nColor);
    }

    /**
     * Wraps one image in a single-layer LayerDrawable with zero inset, so the image fills the
     * button's bounds.
     */
    public LayerDrawable createImageDrawable(String szBaseImage)
    {
        // 从资源文件加载图片
        Drawable[] array = new Drawable[1];
        array[0] = AppManager.getInstance().getDrawable(szBaseImage);

        LayerDrawable layerDrawable = new LayerDrawable(array);

        // 设置基底层
        layerDrawable.setLayerInset(0, 0, 0,0, 0);

        return layerDrawable;
    }

    // 辅助方法：设置背景
    public void setBackgroundImages(String szNormalRes, String szPressRes) {
        useDrawable = true;

        normalDrawable = createImageDrawable(szNormalRes);
        pressedDrawable = createImageDrawable(szPressRes);
        super.setBackgroundDrawable(normalDrawable);
    }


    /**
     * Layer 0 is the base image at full size; layer 1 is pulled in from each edge by l, t, r and b
     * pixels, so insets of 10 on a 100 by 60 button leave an 80 by 40 box.
     */
    protected LayerDrawable createLayeredDrawable(String szBaseImage, String szAboveImage,
                                                int l, int t, int r, int b)
    {
        // 从资源文件加载图片
        Drawable[] array = new Drawable[2];
        array[0] = AppManager.getInstance().getDrawable(szBaseImage);      // 基底
        array[1] = AppManager.getInstance().getDrawable(szAboveImage);     // 上层

        LayerDrawable layerDrawable = new LayerDrawable(array);

        // 设置基底层
        layerDrawable.setLayerInset(0, 0, 0,0, 0);

        // 设置上层的偏移
        layerDrawable.setLayerInset(1, l, t,r, b);

        return layerDrawable;
    }

    // 辅助方法：设置背景
    public void setLayeredBackgroundImages(
            String szBaseNormalRes, String szBasePressRes,
            String szAboveImage, int l, int t, int r, int b) {
        useDrawable = true;

        // Both states share the same upper image and insets; only the base differs.
        normalDrawable = createLayeredDrawable(szBaseNormalRes, szAboveImage, l, t,r, b);
        pressedDrawable = createLayeredDrawable(szBasePressRes, szAboveImage, l, t,r, b);
        super.setBackgroundDrawable(normalDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Press shows the pressed background and release or cancel restores the normal one; the
        // event then goes on to Button, so click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // When useDrawable is false, the plain pressed and normal colours are used instead.
            if (useDrawable == true)
                super.setBackgroundDrawable(pressedDrawable); // 设置按下背景
            else
                super.setBackgroundColor(pressedColor);

            invalidate();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            if (useDrawable == true)
                super.setBackgroundDrawable(normalDrawable);
            else
                super.setBackgroundColor(normalColor);

            invalidate();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Divides by scaledDensity so the given number ends up as a pixel size; 28 at scaledDensity 2
     * becomes 14 sp, drawn as 28 pixels.
     */
    @Override
    public void setTextSize(float size)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        super.setTextSize(size/value*1);
    }
}
