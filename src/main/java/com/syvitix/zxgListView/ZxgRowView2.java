/*
 * Builds a vertical three-line cell that stacks name, price and up/down text in a LinearLayout.
 * Font settings are read from FontScaleManager's ZXZS entries and scaled through AppManager.
 * Callers address the lines by index 0, 1 and 2 through setRowText and setRowColor, and embed the
 * layout returned by GetShowView.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;

public class ZxgRowView2 {
    private FontScaleManager.FontInfo nameFont;
    private FontScaleManager.FontInfo priceFont;
    private FontScaleManager.FontInfo upDownFont;
    private Context		mContext = null;

    private ActionTextView nameView = null;
    private ActionTextView priceView = null;
    private ActionTextView upDownView = null;

    private ArrayList<ActionTextView>		rowViews = null;
    private LinearLayout 					mLayout = null;

    public ZxgRowView2(Context context)
    {
        mContext = context;

       	// Must run before the views are built, because each setTextSize call below reads one of
       	// the font fields it fills.
       	LoadXtFontAndEdgeSet();
       	
        rowViews = new ArrayList<>();

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LP_Row1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // The three children get weights 0.98, 1 and 0.95 to share the layout's height.
        LP_Row1.weight = (float) 0.98;
        nameView = new ActionTextView(context,1);
        nameView.setTextSize(AppManager.getInstance().scaleFontSize43Info(nameFont));
        // The name is bottom-aligned and the up/down line top-aligned, which pulls both toward the
        // price line in the middle.
        nameView.setGravity(Gravity.CENTER|Gravity.BOTTOM);

        LinearLayout.LayoutParams LP_Row2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Row2.weight = (float) 1;
        priceView = new ActionTextView(context,1);
        priceView.setTypeface(AppManager.getInstance().getTypeface(10));
        priceView.setTextSize(AppManager.getInstance().scaleFontSize43Info(priceFont));
        // A negative top padding of one scaled Y unit nudges the price text upward by that amount.
        priceView.setPadding(0, (int) (-1*AppManager.getInstance().getScaleY()),0,0);

        LinearLayout.LayoutParams LP_Row3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Row3.weight = (float) 0.95;
        upDownView = new ActionTextView(context,1);
        upDownView.setTextSize(AppManager.getInstance().scaleFontSize43Info(upDownFont));
        upDownView.setGravity(Gravity.TOP|Gravity.CENTER);

        mLayout.addView(nameView,LP_Row1);
        mLayout.addView(priceView,LP_Row2);
        mLayout.addView(upDownView,LP_Row3);

        // The order of this list mirrors the addView order, so index 0 is name, 1 is price and 2
        // is up/down. Reordering either sequence changes which line the setters hit.
        rowViews.add(nameView);
        rowViews.add(priceView);
        rowViews.add(upDownView);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void LoadXtFontAndEdgeSet() {
        nameFont = FontScaleManager.getInstance().getZXZSFontInfo("FontName");
        priceFont = FontScaleManager.getInstance().getZXZSFontInfo("FontPrice");
        upDownFont = FontScaleManager.getInstance().getZXZSFontInfo("FontUpDown");
    }

    public void setRowColor(int nRowNo, int nColor)
    {
       // An index outside 0–2 throws IndexOutOfBoundsException from ArrayList.get; the null check
       // does not cover that case.
       ActionTextView theTextView = rowViews.get(nRowNo);
       if(theTextView!=null) theTextView.setTextColor(nColor);
    }

    public void setRowText(int nRowNo, String szTxt)
    {
        ActionTextView theTextView = rowViews.get(nRowNo);
        if(theTextView!=null) theTextView.setText(szTxt);
    }

    public View GetShowView()
    {
        return mLayout;
    }
}
