/*
 * Adapter for a row of type buttons, one per NameKeyPair, each sized to an equal share of the
 * screen width and drawn selected or unselected by comparing with mSelectedNo. notifySelected and
 * selectAndRefresh store the index and, when it is in range, pass that item's key to
 * parentView.onNotify; selectAndRefresh also redraws the buttons.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV3.NameKeyPair;

import java.util.ArrayList;

public class LxTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NameKeyPair> lxItems;
    private int mSelectedNo;
    private UIViewBase parentView;

    public void notifySelected(int nId) {
        mSelectedNo = nId;
        if (null == lxItems)
            return;
        // Out-of-range indices, including -1, still become mSelectedNo but send no notification.
        if (-1 < nId && nId < lxItems.size()) {
            tdxParam Param = new tdxParam();
            // The item's key is sent as text in the third slot of the parameter.
            Param.setTdxParam(0, 0, "" + lxItems.get(nId).key);
            if (parentView != null)
                parentView.onNotify(268484640, Param, 0);
        }
    }

    public void selectAndRefresh(int nNo)
    {
        mSelectedNo = nNo;

        notifySelected(mSelectedNo);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lxItems != null ? lxItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String szLxName = "";
        // Without items, the divisor stays 1 and the name stays empty, so the width math cannot
        // divide by zero.
        int nSize = 1;
        if (lxItems != null) {
            nSize = lxItems.size();
            szLxName = lxItems.get(position).name;
        }

        LinearLayout layout = new LinearLayout(mContext);
        TextButton buttonSc = new TextButton(mContext);
        buttonSc.setText(szLxName);
        buttonSc.setTextColor(ThemeManager.getInstance().getMiscColor("BtnTxtColor"));
        buttonSc.getBackground().setAlpha(0);//设置透明

        if(mSelectedNo == position) {
            buttonSc.setImages("bkg_shzqtop_sel","bkg_shzqtop_sel");
        }
        else {
            buttonSc.setImages("bkg_shzqtop_unsel","bkg_shzqtop_unsel");
        }

        buttonSc.setHeight(AppManager.getInstance().getCtrlHeight());
        // Each button gets an equal share of the screen width: width 1080 with four items gives
        // 270 each, and integer division drops any remainder.
        ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(
                AppManager.getInstance().GetWidth() / nSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonSc.setLayoutParams(LP_childlayout);

        layout.setBackgroundColor((ThemeManager.getInstance().getTopBarColor("BackColor")));
        layout.addView(buttonSc);
        layout.setId(position);

        return layout;
    }

    /**
     * Passes the touch event straight to the given view's onTouchEvent; a null view is ignored.
     */
    public void forwardTouch(MotionEvent mEvent, View view) {
        if (null != view)
            view.onTouchEvent(mEvent);
    }
}
