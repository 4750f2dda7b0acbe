/*
 * Builds a row with a caption on the left and a switch-styled CheckBox on the right, inside a
 * RelativeLayout that callers show through GetShowView. A tap on the switch restyles it to match
 * its new state and then passes the switch view to the registered OnCheckListener. The tag set on
 * this item is copied to the switch, so the listener can tell rows apart through that view.
 * Background calls are mirrored onto the layout, and setChecked changes the state without calling
 * the listener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

/**
 * 文字+选中框的 View封装
 */
public class TextCheckItem extends View
{
    private Context mContext = null;		        //程序上下文对象
    private UIViewBase mOwnerView = null;			//所有者窗口对应的类指针
    private RelativeLayout mLayout = null;
    private TextView mTextView = null;
    private CheckBox mCheckbox = null;
    /**
     * Optional; when it is null, taps still restyle the switch but nothing is notified.
     */
    private OnCheckListener listener = null;

    public TextCheckItem(Context context, UIViewBase aView)
    {
        super(context);

        mContext = context;
        mOwnerView = aView;

        mLayout = new RelativeLayout(mContext);

        // Scaled edge spacing is both the caption's left margin and the switch's right margin.
        final int nEdge = (int) (FontScaleManager.getInstance().getSettingLeft2FontSize("Edge") * AppManager.getInstance().getScaleY());
        final float nFontFunc = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingFontSize("FontFunc"));

        RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_textlayout.setMargins(nEdge, (int) (0 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()), (int) (0 * AppManager.getInstance().getScaleY()));

        RelativeLayout.LayoutParams LP_Bntlayout = new RelativeLayout.LayoutParams
                ((int) (74 * AppManager.getInstance().getScaleY()),
                        (int) (53 * AppManager.getInstance().getScaleY()));
        LP_Bntlayout.setMargins((int) (0 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()),
                nEdge,
                (int) (0 * AppManager.getInstance().getScaleY()));

        mTextView = new TextView(context);
        mTextView.setId(1);
        mTextView.setGravity(Gravity.LEFT);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        mTextView.setTextSize(GetTextSize(nFontFunc));
        mTextView.setText("");

        mCheckbox = new CheckBox(mContext);
        mCheckbox.setId(2);
        mCheckbox.setChecked(false);
        // A transparent button drawable hides the stock check mark, so only the switch_on or
        // switch_off background shows the state.
        mCheckbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));

        // CheckBox has already flipped its state when this runs, so the background is chosen from
        // the new value before the listener gets the switch itself as its argument.
        mCheckbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if(mCheckbox.isChecked() == false)
                    mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
                else
                    mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));

                if(listener != null)
                    listener.onCheck(arg0);
            }
        });
        LP_Bntlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);		//贴近父窗口右边
        LP_Bntlayout.addRule(RelativeLayout.CENTER_VERTICAL);		//贴父窗口垂直居中

        // The caption spans from its left margin up to the switch, which is why the switch gets id
        // 2 before this rule reads it.
        LP_textlayout.addRule(RelativeLayout.LEFT_OF,mCheckbox.getId());

        mLayout.addView(mCheckbox,LP_Bntlayout);
        mLayout.addView(mTextView,LP_textlayout);

        // An empty listener makes the layout clickable, so taps on the caption or background are
        // consumed and do not toggle the switch.
        mLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

            }
        });

        mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
    }

    /**
     * Mirrored because the layout, not this view, carries the visible row.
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
     * Copies the tag to the switch, the view handed to onCheck, so a listener can read the row's
     * tag from its argument.
     */
    @Override
    public void setTag(Object tag)
    {
        super.setTag(tag);

        mCheckbox.setTag(tag);
    }

    /**
     * Gives the same result as isChecked but has no null check, so it relies on the constructor
     * having created the switch.
     */
    public boolean isCheckBoxChecked()
    {
        return mCheckbox.isChecked();
    }

    /**
     * Pixel to scaled-pixel conversion; 30 at scaledDensity 2 gives 15.
     */
    public float GetTextSize(float size)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        return size / value * 1;
    }

    public void setText(String szTxt)
    {
        if(mTextView != null)
        {
            mTextView.setText(szTxt);
        }
    }

    public void setTextColor(int color)
    {
        if(mTextView != null)
        {
            mTextView.setTextColor(color);
        }
    }

    /**
     * Keeps the checked flag and the background in step without calling the listener.
     */
    public void setChecked(boolean bCheck)
    {
        if(mCheckbox != null)
        {
            if(bCheck == false)
            {
                mCheckbox.setChecked(false);
                mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
            }
            else
            {
                mCheckbox.setChecked(true);
                mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));
            }
        }
    }

    public boolean isChecked()
    {
        if(mCheckbox != null)
            return mCheckbox.isChecked();
        else
            return false;
    }

    public View GetShowView()
    {
        return mLayout;
    }

    /**
     * Called after each tap on the switch, with the switch view; its isChecked and tag carry the
     * details.
     */
    public static interface OnCheckListener
    {
        public void onCheck(View arg0);
    }

    public void setOnCheckListener(OnCheckListener l)
    {
        listener = l;
    }
}
