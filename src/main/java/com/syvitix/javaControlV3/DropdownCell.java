/*
 * Builds a horizontal row with a centred text label followed by a square arrow image, which
 * callers embed through GetShowView. The font size and the arrow size are read once, at
 * construction, from the app scaling and the top-bar font settings. setText shows a plain string
 * at that font size. A string containing CRLF is shown instead as a styled string whose second
 * part is smaller and uses a different colour.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.PressStateImageView;

public class DropdownCell {

    private Context mContext;

    private LinearLayout mLayout;
    private ActionTextView mTextView;
    private PressStateImageView arrowView;

    private int mRightImgWidth;
    private float mFontSize = 0;

    public DropdownCell(Context context) {
        mContext = context;
        // The arrow is 20 scaled units square; it is used as both the width and height of the
        // image.
        mRightImgWidth = AppManager.getInstance().toScaledPixel(20);
        mFontSize = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getTopBarFontInfo("Font"));
        initViews();

    }

    protected void initViews() {
        mLayout = new LinearLayout(mContext);
        mTextView = new ActionTextView(mContext, 0);
        // Ids 1 and 2 tell the label and the arrow apart inside the row.
        mTextView.setId(1);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));

        arrowView = new PressStateImageView(mContext);
        arrowView.setId(2);

        arrowView.setImageBitmap(AppManager.getInstance().getBitmap("arrow_down"));

        LinearLayout.LayoutParams LP_Text;
        // The label takes its content width and the full row height; the arrow sits vertically
        // centred after it.
        LP_Text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Img;
        LP_Img = new LinearLayout.LayoutParams(mRightImgWidth, mRightImgWidth);
        LP_Img.gravity = Gravity.CENTER_VERTICAL;
        LP_Img.setMargins(0, 0, 0, 0);

        mLayout.setGravity(Gravity.CENTER_VERTICAL);

        mLayout.addView(mTextView, LP_Text);
        mLayout.addView(arrowView, LP_Img);
    }

    public void setText(String szTxt) {
        if (szTxt != null) {
            // Only the first CRLF counts: for "Buy\r\nA", nIndex is 3, so "Buy" (0–3) gets the
            // full size and "\nA" (4–6) gets the sub colour at 0.8 size, while the '\r' at 3 falls
            // in neither span.
            if (szTxt.contains("\r\n")) {
                int nIndex = szTxt.indexOf("\r\n");
                Spannable WordtoSpan = new SpannableString(szTxt);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) mFontSize), 0, nIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getTopBarColor("SubTxtColor")), (nIndex + 1), szTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (mFontSize * 0.8f)), (nIndex + 1), szTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextView.setText(WordtoSpan);
            } else {
                mTextView.setText(szTxt);
                // Only this plain branch sets the view's text size; the styled branch leaves it as
                // it was and sizes text through the AbsoluteSizeSpans.
                mTextView.setTextSize(mFontSize);
            }

        }
    }

    public void setArrowImage(String szPicName) {
        if (arrowView != null) {
            // The arrow image is looked up by resource name through AppManager.
            arrowView.setImageBitmap(AppManager.getInstance().getBitmap(szPicName));
        }
    }

    public View GetShowView() {
        return mLayout;
    }
}
