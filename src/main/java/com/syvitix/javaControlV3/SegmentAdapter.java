/*
 * Adapter that produces one button per string item for a segmented selector. The selected index
 * gets the selected text colour, and when there are two or more items each button gets a left,
 * middle or right background chosen by its position and by whether it is selected. getView builds
 * a new layout and button on every call and ignores the recycled view. The selection setter
 * neither clamps the index nor notifies observers, so the host must be refreshed to show a change.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;

public class SegmentAdapter extends BaseAdapter {

    private ArrayList<String> mItems = null;
    private Context mContext;
    private float textSize = 0;
    private int selTextColor;
    private int unselTextColor;
    private int mWidth;
    /**
     * Resource names passed to AppManager.getDrawable, one selected and one unselected name for
     * each segment position.
     */
    private String midSelBg = "bkg_Jy_MidSel";
    private String midUnSelBg = "bkg_Jy_MidUnSel";
    private String rightSelBg = "bkg_Jy_RightSel.9";
    private String rightUnSelBg = "bkg_Jy_RightUnSel.9";
    private String leftSelBg = "bkg_Jy_LeftSel.9";
    private String leftUnSelBg = "bkg_Jy_LeftUnSel.9";

    /**
     * Starts at 0, so the first item is shown as selected until setSelectedNo is called.
     */
    private int mSelectedNo = 0;

    public SegmentAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<String>();
        selTextColor = ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor_Sel");
        unselTextColor = ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor");
        textSize = AppManager.getInstance().scaleFontSize52(40);
        mWidth = AppManager.getInstance().toScaledPixel(65);
    }

    public void setItemWidth(int nWidth) {
        mWidth = nWidth;
    }

    public int getTotalWidth() {
        // Every item has the same width; for example, if toScaledPixel(65) gives 130 px, three
        // items give 390 px.
        return mItems.size() * mWidth;
    }

    /*
     * 重新读取按钮文字颜色
     */
    public void refreshColors() {
        selTextColor = ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor_Sel");
        unselTextColor = ThemeManager.getInstance().getTradeLoginColor("BtnTxtColor");
    }

    public void clearItems() {
        mItems.clear();
    }

    public void addItem(String szItemInfo) {
        // Null strings are skipped, so the indices passed to getView count only the added non-null
        // entries.
        if (szItemInfo != null) {
            mItems.add(szItemInfo);
        }
    }

    public int getSelectedNo() {
        return mSelectedNo;
    }

    public void setSelectedNo(int nSelNo) {
        mSelectedNo = nSelNo;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position; the item text is
        // reachable only through getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int nSize = mItems.size();
        // The index must be within [0, size), or ArrayList.get throws.
        String szLxName = mItems.get(i);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        ActionTextView button = new ActionTextView(mContext, 1);
        button.setText(szLxName);
        button.setTextSize(textSize * 0.8f);
        // A single item gets no segment background, only the coloured text.
        if (mItems.size() > 1) {
            button.setBackgroundDrawable(AppManager.getInstance().getDrawable(getItemBackground(i, nSize)));
        }
        if (mSelectedNo == i) {
            button.setTextColor(selTextColor);
        } else {
            button.setTextColor(unselTextColor);
        }
        button.setPadding(0, 0, 0, 0);
        button.setHeight(AppManager.getInstance().getCtrlHeight());
        // Each button is mWidth wide and fills the row height; setHeight uses the app's standard
        // control height.
        ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(LP_childlayout);

        layout.addView(button);
        // The wrapper's id is the position, so a click handler can read the index back from the
        // view.
        layout.setId(i);
        return layout;
    }

    protected String getItemBackground(int nNo, int nMax) {
        // An index out of range gets an empty resource name.
        if ((nNo < 0) || (nNo >= nMax)) return "";

        // Index 0 is checked before the last index, so with 2 items they are left and right, and
        // with 4 items index 0 is left, 1 and 2 are middle and 3 is right.
        if (nNo == 0) {
            return (nNo == mSelectedNo) ? leftSelBg : leftUnSelBg;
        } else if (nNo == (nMax - 1)) {
            return (nNo == mSelectedNo) ? rightSelBg : rightUnSelBg;
        } else {
            return (nNo == mSelectedNo) ? midSelBg : midUnSelBg;
        }
    }

}
