/*
 * Shows a TextCellView's text between two tappable images in a horizontal row, and styles two-line
 * text with separately sized and coloured spans. Both images send the same notify code to the
 * current view, with 0 as the second argument for the left image and 1 for the right. The row, not
 * the inherited text view, is what GetShowView returns and what receives layout params.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.TextCellView;

public class ToolbarJumpView extends TextCellView {
    private LinearLayout mLayout;
    private ImageView leftJumpView;
    private ImageView rightJumpView;


    ToolbarJumpView(Context context, UIViewBase viewBase) {
        super(context, viewBase);
        initViews(context);
     }

    private void initViews(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The base class's mTextView is placed in this row between the images, so its padding is
        // cleared and its text is centred.
        mTextView.setPaddings(0,0,0,0);
        mTextView.setGravity(Gravity.CENTER);

        // Both images are squares of 30 scaled units, and all three children are centred
        // vertically.
        int whSize = AppManager.getInstance().toScaledPixel(30.0f);
        LinearLayout.LayoutParams LP_image = new LinearLayout.LayoutParams(whSize, whSize);
        LP_image.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_text.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams LP_imageRight = new LinearLayout.LayoutParams(whSize, whSize);
        LP_imageRight.gravity = Gravity.CENTER_VERTICAL;


        // 创建图片视图
         leftJumpView = new ImageView(context);
         leftJumpView.setImageDrawable(AppManager.getInstance().getDrawable("img_topbar_left_jump"));

         rightJumpView = new ImageView(context);
         rightJumpView.setImageDrawable(AppManager.getInstance().getDrawable("img_topbar_right_jump"));
         // 添加到布局
        mLayout.addView(leftJumpView,LP_image);
        mLayout.addView(mTextView,LP_text);
        mLayout.addView(rightJumpView,LP_imageRight);

        leftJumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().getViewManager().getCurrentView().SendNotify(
                        1342177454,0,0,0);
            }
        });

        rightJumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().getViewManager().getCurrentView().SendNotify(
                        1342177454,1,0,0);
            }
        });
    }

    /**
     * Only the left image is compared. This holds because both images change visibility only here,
     * always together.
     */
    void  setJumpVisibility(int visibility) {
        if( leftJumpView.getVisibility() != visibility) {
            leftJumpView.setVisibility(visibility);
            rightJumpView.setVisibility(visibility);
        }
    }


    // 重写setText方法，支持在第二行添加文本
    @Override
    public void setText(String szTxt) {
        // Null text is ignored and the previous text stays.
        if(null != szTxt) {
            if(szTxt.contains("\r\n")) {
                int nIndex = szTxt.indexOf("\r\n");
                Boolean bGpxxFlag = false;
                // Removing the marker shifts the line break, so its position is found again. For
                // example, gpxx:ABC, a CRLF, then +1.2% gives nIndex 3, and the second line is
                // coloured Up.
                if(szTxt.contains("gpxx:")) {
                    szTxt = szTxt.replace("gpxx:", "");
                    nIndex = szTxt.indexOf("\r\n");
                    bGpxxFlag = true;
                }
                float fontSize = mFontSize;
                // The first line shrinks with its length: up to 5 characters keeps mFontSize, 6 or
                // 7 uses 80 %, and 8 or more uses 70 %. For example, with mFontSize 40 and an
                // 8-character first line the span size is 28.
                if (5 < nIndex && nIndex < 8) {
                    fontSize = mFontSize * 0.8f;
                } else if(nIndex >= 8) {
                    fontSize = mFontSize * 0.7f;
                }
                Spannable WordtoSpan = new SpannableString(szTxt);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int)fontSize), 0, nIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(bGpxxFlag) {
                    String szSubStr = szTxt.substring(nIndex+2);
                    int nColor = ThemeManager.getInstance().getTopBarColor("Level");
                    // '+' is tested before '-', so a second line containing both gets the Up
                    // colour.
                    if(szSubStr.contains("+")) {
                        nColor = ThemeManager.getInstance().getTopBarColor("Up");
                    }  else if(szSubStr.contains("-")) {
                        nColor = ThemeManager.getInstance().getTopBarColor("Down");
                    }
                    // Second-line spans start at nIndex + 1, so they also cover the LF of the
                    // break.
                    WordtoSpan.setSpan(new ForegroundColorSpan(nColor), nIndex + 1, szTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    WordtoSpan.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getTopBarColor("SubTxtColor")), nIndex + 1, szTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The second line is always 70 % of mFontSize, whatever size the first line got.
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int)(mFontSize * 0.7f)), nIndex + 1, szTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextView.setText(WordtoSpan);
            } else {
                mTextView.setText(szTxt);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mLayout.setLayoutParams(params);
    }

    // 获取实际显示的主视图
    @Override
    public View GetShowView() {
        return mLayout;
    }

    @Override
    public void setTypeAndNativePtr(int nType, int nNativePtr) {
        mType = nType;
    }

}
