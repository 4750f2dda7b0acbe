/*
 * Builds a tappable row of a small on/off indicator with a label to its right, inside a
 * RelativeLayout that callers get from GetShowView and add to their own screen. Background and tag
 * calls on the item are copied onto that layout or the indicator. A tap anywhere on the row flips
 * the checked flag, swaps the indicator between the choose_off and choose_ok images, and then
 * reports the new state to the OnChooseListener along with the stored name and group id.
 * setItemData fills the label, name and group id, while setChecked changes the state without
 * telling the listener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

public class ChooseItem extends View
{
    private Context mContext = null;		        //程序上下文对象
    private UIViewBase mOwnerView = null;			//所有者窗口对应的类指针
    private RelativeLayout mLayout = null;

    private TextView mTextView = null;
    private TextView chooseView = null;
    private String mszName = "";
    private String mszGroupID = "";

    /**
     * Starts false, so the constructor gives the indicator the choose_off image and the first tap
     * turns it on.
     */
    private boolean checked = false;

    private OnChooseListener listener = null;

    public ChooseItem(Context context, UIViewBase aView)
    {
        super(context);

        mContext = context;
        mOwnerView = aView;

        mLayout = new RelativeLayout(mContext);

        // Treated as a pixel size and turned into scaled pixels by GetTextSize before it reaches
        // the label.
        final float nFontFunc = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingFontSize("FontFunc"));

        RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(5), (int) (0 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()), (int) (0 * AppManager.getInstance().getScaleY()));

        RelativeLayout.LayoutParams LP_Bntlayout = new RelativeLayout.LayoutParams
                (AppManager.getInstance().toScaledPixel(23), AppManager.getInstance().toScaledPixel(23));
        LP_Bntlayout.setMargins((int) (5 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()),
                0,
                (int) (0 * AppManager.getInstance().getScaleY()));

        mTextView = new TextView(context);
        mTextView.setId(1);
        mTextView.setGravity(Gravity.LEFT);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mTextView.setTextSize(GetTextSize(nFontFunc));
        mTextView.setText("");

        chooseView = new TextView(mContext);
        chooseView.setId(2);

        if(!checked)
            chooseView.setBackgroundDrawable(AppManager.getInstance().getDrawable("choose_off"));
        else
            chooseView.setBackgroundDrawable(AppManager.getInstance().getDrawable("choose_ok"));

        LP_Bntlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);		//贴近父窗口左边
        LP_Bntlayout.addRule(RelativeLayout.CENTER_VERTICAL);		//贴父窗口垂直居中

        // Puts the label to the right of the indicator, which is why the indicator gets its id
        // before this rule reads it.
        LP_textlayout.addRule(RelativeLayout.RIGHT_OF,chooseView.getId());

        mLayout.addView(chooseView,LP_Bntlayout);
        mLayout.addView(mTextView,LP_textlayout);

        // The listener sits on the whole layout, so a tap on the label or on empty space also
        // toggles the state.
        mLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                toggleChecked();
            }
        });

        mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
    }

    /**
     * Flips the state and the image first, then calls the listener, so an unchecked item tapped
     * once reports true with its name and group id.
     */
    private void toggleChecked()
    {
        if (chooseView != null) {
            if (!checked) {
                checked = true;
                chooseView.setBackgroundDrawable(AppManager.getInstance().getDrawable("choose_ok"));
            } else {
                checked = false;
                chooseView.setBackgroundDrawable(AppManager.getInstance().getDrawable("choose_off"));
            }

            if (listener != null) {
                listener.onChoose(checked, mszName, mszGroupID);
            }
        }
    }

    /**
     * Copied to the layout because that layout, not this view, holds the visible row.
     */
    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);

        mLayout.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        super.setBackgroundDrawable(background);

        mLayout.setBackgroundDrawable(background);
    }

    /**
     * Also tags the indicator, so code holding that view can read the same tag.
     */
    @Override
    public void setTag(Object tag)
    {
        super.setTag(tag);

        chooseView.setTag(tag);
    }

    /**
     * Divides a pixel size by scaledDensity to get the scaled-pixel unit that setTextSize expects;
     * 30 at scaledDensity 2 gives 15, which is drawn as 30 pixels.
     */
    public float GetTextSize(float size)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        return size / value * 1;
    }

    /**
     * A null name or group id keeps the old value and a null number counts as empty; "Apple" and
     * "(3)" show "Apple(3)", but the listener gets only "Apple".
     */
    public void setItemData(String szName,String szNum,String szGroupID)
    {
        String num = "";

        if (szNum != null)
            num = szNum;

        if (szName != null)
            mszName = szName;

        if (szGroupID != null)
            mszGroupID = szGroupID;

        if(mTextView != null)
        {
            mTextView.setText(mszName + num);
        }
    }

    public void setTextColor(int color)
    {
        if(mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    /**
     * Sets the state and image directly without calling the listener, so restoring a saved state
     * does not fire onChoose.
     */
    public void setChecked(boolean bCheck)
    {
        if(chooseView != null)
        {
            if(!bCheck)
            {
                checked = false;
                chooseView.setBackgroundDrawable(AppManager.getInstance().getDrawable("choose_off"));
            }
            else
            {
                checked = true;
                chooseView.setBackgroundDrawable(AppManager.getInstance().getDrawable("choose_ok"));
            }
        }
    }

    public View GetShowView()
    {
        return mLayout;
    }

    public static interface OnChooseListener
    {
        public void onChoose(boolean bChecked, String szName, String szGroupID);
    }

    public void setOnChooseListener(OnChooseListener l)
    {
        listener = l;
    }
}
