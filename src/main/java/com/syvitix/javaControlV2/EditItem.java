/*
 * Builds a settings row laid out right to left in a RelativeLayout: a switch-styled CheckBox
 * pinned to the right edge, a short suffix label left of it, an input field left of that, and a
 * caption filling the rest. Callers add the layout from GetShowView to their screen and fill it
 * through setText, setEditText, setFlagText and setMaxLength. Toggling the switch restyles it and
 * notifies the owner view with the layout's id and 1 for on or 0 for off. Switching off also
 * empties the field and clears its error.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.syvitix.javaControl.InputEditText;

/**
 * 组合View
 * TextView + InputEditText + TextView + CheckBox
 */

public class EditItem extends View
{
    private Context mContext = null;		        //程序上下文对象
    private UIViewBase mOwnerView = null;			//所有者窗口对应的类指针

    private RelativeLayout mLayout = null;

    private TextView mTextView = null;
    private InputEditText editView = null;
    private TextView flagView = null;
    private CheckBox mCheckbox = null;

    /**
     * The field id comes from the caller because the caption's placement rule refers to it, so it
     * must differ from the fixed ids 1, 3 and 4 used by the other children.
     */
    public EditItem(Handler handler,Context context, UIViewBase aView,int EditViewId)
    {
        super(context);
        init(handler,context,aView,EditViewId);
    }
    public void init(Handler handler,Context context, UIViewBase aView,int EditViewId)
    {
        mContext = context;
        mOwnerView = aView;

        mLayout = new RelativeLayout(mContext);

        // Scaled edge spacing is both the caption's left margin and the switch's right margin, so
        // the row is inset equally on both sides.
        final int nEdge = (int) (FontScaleManager.getInstance().getSettingLeft2FontSize("Edge") * AppManager.getInstance().getScaleY());
        final float nFontFunc = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingFontSize("FontFunc"));

        RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_textlayout.setMargins(nEdge, (int) (0 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()), (int) (0 * AppManager.getInstance().getScaleY()));

        // The field is 170 scaled units wide and full height less 11 scaled units above and below;
        // every size here scales by getScaleY.
        RelativeLayout.LayoutParams LP_editlayout = new RelativeLayout.LayoutParams
                ((int) (170 * AppManager.getInstance().getScaleY()), RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_editlayout.setMargins((int) (0 * AppManager.getInstance().getScaleY()),
                (int) (11 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()),
                (int) (11 * AppManager.getInstance().getScaleY()));

        RelativeLayout.LayoutParams LP_flaglayout = new RelativeLayout.LayoutParams
                ((int) (50 * AppManager.getInstance().getScaleY()), RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_flaglayout.setMargins((int) (8 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()),
                (int) (0 * AppManager.getInstance().getScaleY()));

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
        // Params are attached up front because these views are later added with the one-argument
        // addView, which keeps the params already set.
        mTextView.setLayoutParams(LP_textlayout);

        editView = new InputEditText(context, aView, handler);
        editView.setId(EditViewId);
        editView.setTextSize(nFontFunc);
        editView.setGravity(Gravity.CENTER);
        editView.setHint("");
        editView.setText("");
        editView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        editView.setHintTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        editView.setEditMode(5);
        editView.applyEditMode();
        editView.setBackgroundDrawable(AppManager.getInstance().getDrawable("subscribe_editview"));
        editView.setLayoutParams(LP_editlayout);

        flagView = new TextView(context);
        flagView.setId(3);
        flagView.setGravity(Gravity.RIGHT);
        flagView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        flagView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        flagView.setTextSize(GetTextSize(nFontFunc));
        flagView.setText("");
        flagView.setLayoutParams(LP_flaglayout);

        mCheckbox = new CheckBox(mContext);
        mCheckbox.setId(4);
        mCheckbox.setChecked(false);
        // A transparent button drawable hides the stock check mark, so the state shows only
        // through the switch_on or switch_off background that each path keeps in step with
        // isChecked.
        mCheckbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
        // CheckBox flips its own state before calling this listener, so isChecked already gives
        // the new value and false means the user just turned it off.
        mCheckbox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // 通知所有者窗口开关状态变化
                if(mCheckbox.isChecked() == false) {
                    mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_off"));
                    // Notifies the owner with the layout's id, so each row needs its own id set on
                    // the view from GetShowView to be told apart; the third argument is 0 here and
                    // 1 when switched on.
                    mOwnerView.SendNotify(1342177422, mLayout.getId(), 0, 0);
                    if (editView != null) {
                        // Switching off also clears the entered value and, through
                        // showError(null), the field's error mark.
                        editView.setText("");
                    }
                    showError(null);
                } else {
                    mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("switch_on"));
                    mOwnerView.SendNotify(1342177422, mLayout.getId(), 1, 0);
                }
            }
        });

        LP_Bntlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);		//贴近父窗口右边
        LP_Bntlayout.addRule(RelativeLayout.CENTER_VERTICAL);		//贴父窗口垂直居中

        // The rules chain leftward from the switch: flag left of switch, field left of flag,
        // caption left of field. The switch's own params pin it right and centre it vertically.
        LP_flaglayout.addRule(RelativeLayout.LEFT_OF,mCheckbox.getId());
        LP_editlayout.addRule(RelativeLayout.LEFT_OF,flagView.getId());
        LP_textlayout.addRule(RelativeLayout.LEFT_OF,editView.getId());

        mLayout.addView(mCheckbox,LP_Bntlayout);
        mLayout.addView(flagView);
        mLayout.addView(editView);
        mLayout.addView(mTextView);

        // An empty listener still makes the layout clickable, so taps on the row background are
        // consumed here.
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
     * Converts a pixel size to scaled pixels; 30 at scaledDensity 2 gives 15, drawn as 30 pixels.
     */
    public float GetTextSize(float size)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        return size/value*1;
    }

    public void setFlagText(String szFlag)
    {
        if(flagView != null)
        {
            flagView.setText(szFlag);
        }
    }

    /**
     * Forwards the number to the field's setDecimalPlaces.
     */
    public void setMaxLength(int num)
    {
        if(editView != null)
        {
            editView.setDecimalPlaces(num);
        }
    }

    public void setFlagTextColor(int color)
    {
        if(flagView != null)
        {
            flagView.setTextColor(color);
        }
    }

    public void setText(String szTxt)
    {
        if(mTextView != null)
        {
            mTextView.setText(szTxt);
        }
    }

    public View GetShowView()
    {
        return mLayout;
    }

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

    public void setEditText(String szTxt)
    {
        if(editView != null)
        {
            editView.setText(szTxt);
        }
    }

    /**
     * The switch-off path calls this with null to clear the mark.
     */
    public void showError(String szErrorTxt)
    {
        if(editView != null)
        {
            editView.setErrorColor(Color.RED);
            editView.setError(szErrorTxt);
        }
    }

    /**
     * Like showError, but uses grey (142,142,142) and the two-argument setError with a null icon.
     */
    public void showNeutralError(String szErrorTxt)
    {
        if(editView != null)
        {
            editView.setErrorColor(Color.rgb(142,142,142));
            editView.setError(szErrorTxt,null);//中性提示
        }
    }

    /**
     * Returns the field text trimmed of leading and trailing blanks; "0" is returned only when no
     * field exists.
     */
    public String getEditText()
    {
        if(editView != null)
        {
            return editView.getText().toString().trim();
        }
        return "0";
    }

    /**
     * Reports the switch state, or false if there is no switch.
     */
    public boolean isChecked()
    {
        if(mCheckbox != null)
        {
            return mCheckbox.isChecked();
        }
        else
        {
            return false;
        }
    }


}
