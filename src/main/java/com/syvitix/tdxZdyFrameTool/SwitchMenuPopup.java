/*
 * Shows a full-width, horizontally scrolling strip of menu items in a popup at the bottom of a
 * parent view and reports taps to a listener. applyTheme fills the colours, font size and height,
 * so it must run before showMenu or those stay zero. showMenu sorts the items, builds one text
 * view per shown item, highlights the one whose name matches the selected name, and scrolls it
 * into view after layout. A tap moves the highlight, records the new name and calls onSelected,
 * and closing the popup calls onPopupDismissed.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.BreedLabelManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SwitchMenuPopup {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private int mBackColor,selectedTextColor,normalTextColor;
    private float mFontSize;
    private int mHeight;
    private String mszName;
    private ActionTextView selectedView;
    private OnMenuSelectListener listener;
    private int columnCount;
    /**
     * Name compared with each item's name in showMenu to choose the item highlighted on opening;
     * taps overwrite it.
     */
    public void setSelectedName(String mszName) {
        this.mszName = mszName;
    }

    /**
     * Colours are read from the menu's theme domain, while font size and strip height are read
     * from the control's font domain and then scaled.
     */
    public void applyTheme(String menuName, String controlName){
        mBackColor=ThemeManager.getInstance().getColorInDomain(menuName,"BackColor");
        selectedTextColor=ThemeManager.getInstance().getColorInDomain(menuName,"TxtColor_Sel");
        normalTextColor=ThemeManager.getInstance().getColorInDomain(menuName,"TxtColor");
        mFontSize= AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getFontInfoByDomain(controlName,"Font").size);
        mHeight=AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getFontSizeByDomain(controlName,"Height"));
    }
    public void showMenu(View parentView, ArrayList<BreedLabelManager.MenuItem> list) {
        // With a null list or null parent nothing is built and no popup appears.
        if(list!=null&&parentView!=null) {
            // Sorts the caller's own list in place, so the caller sees the new order as well.
            Collections.sort(list, new MenuComparator());

            mContext=parentView.getContext();
            HorizontalScrollView scrollView=new HorizontalScrollView(mContext);
            LinearLayout menuLayout = new LinearLayout(mContext);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            menuLayout.setBackgroundColor(mBackColor);
            scrollView.setFillViewport(true);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(menuLayout);

            // Width 0 lets the weight share out the row; the else branch below swaps in a fixed
            // width instead, and this one params object is shared by every item.
            LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp_item.setMargins(AppManager.getInstance().toScaledPixel(5.0f), AppManager.getInstance().toScaledPixel(5.0f), AppManager.getInstance().toScaledPixel(5.0f), AppManager.getInstance().toScaledPixel(5.0f));
            // The test counts every item, including the showType 1 items skipped below. With fewer
            // items than columns, or no column count set, equal weights stretch them across the width. Otherwise each item
            // gets a fixed width, e.g. 1080 px wide and 4 columns gives 270 px, and the strip
            // scrolls.
            if(columnCount<=0||list.size()<columnCount){
                lp_item.weight=1f;
            }else{
                lp_item.width=AppManager.getInstance().GetWidth()/columnCount;
            }

            for (int i = 0; i < list.size(); i++) {
                // Items with showType 1 are sorted and counted but get no view.
                if (list.get(i).showType == 1)
                    continue;

                ActionTextView static_txt = new ActionTextView(mContext,1);
                static_txt.setText(list.get(i).name);
                static_txt.setPaddings(0, 0, 0, 0);
                static_txt.setBackgroundDisabled(true);
                // TextUtils.equals treats two nulls as equal, so an item with a null name matches
                // when no name was set; if several items match, all are highlighted but
                // selectedView keeps only the last.
                if(TextUtils.equals(mszName, list.get(i).name)){
                    static_txt.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_fenshi_p"));
                    static_txt.setTextColor(selectedTextColor);
                    selectedView =static_txt;
                }
                // The tag carries the MenuItem to the click handler, which reads its name and
                // passes it to the listener.
                static_txt.setTag(list.get(i));
                static_txt.setTextSize(mFontSize);
                static_txt.setGravity(Gravity.CENTER);
                static_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedView is null when no item matched the selected name, so there is
                        // then no previous highlight to clear.
                        if(selectedView != null) {
                            selectedView.setBackgroundDrawable(null);
                            selectedView.setTextColor(normalTextColor);
                        }
                        v.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_fenshi_p"));
                        ((ActionTextView)v).setTextColor(selectedTextColor);
                        // Storing the name means a later showMenu on this object opens with this
                        // item highlighted.
                        mszName=((BreedLabelManager.MenuItem)v.getTag()).name;
                        selectedView =(ActionTextView)v;
                        if(listener!=null){
                            listener.onSelected(((BreedLabelManager.MenuItem)v.getTag()));
                        }
                    }
                });
                menuLayout.addView(static_txt, lp_item);
            }
            // Each call builds a new PopupWindow; being focusable and outside-touchable with a
            // background set lets a touch outside close it and fire the dismiss listener.
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setContentView(scrollView);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(mHeight);
            mPopupWindow.setFocusable(true);
            // Translucent black backdrop behind the strip.
            ColorDrawable dw = new ColorDrawable(0x70000000);
            mPopupWindow.setBackgroundDrawable(dw);
            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            // Reapplies full width and mHeight against the parent after the popup is shown.
            mPopupWindow.update(parentView, LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(listener!=null){
                        listener.onPopupDismissed();
                    }
                }
            });
            // Scroll the selected item into view once the layout is measured
            menuLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(selectedView==null) {
                        return;
                    }
                    // getX is the item's offset inside the strip; only an item starting beyond one
                    // screen width scrolls, to xPos minus half the width, e.g. x 1300 on a 1080 px
                    // screen scrolls to 760.
                    int xPos=(int) selectedView.getX();
                    if(xPos>AppManager.getInstance().GetWidth()) {
                        scrollView.smoothScrollTo(xPos-AppManager.getInstance().GetWidth()/2, 0);
                    }
                }
            });

        }
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }
    /**
     * onSelected fires on every tap, even on the item already selected, and onPopupDismissed fires
     * whenever the popup closes.
     */
    public interface OnMenuSelectListener {
        void onSelected(BreedLabelManager.MenuItem menu);
        void onPopupDismissed();
    }

    // Orders menu items by showType, highest first
    private static class MenuComparator<T extends BreedLabelManager.MenuItem> implements Comparator<T> {
        @Override
        public int compare(T lmenu, T rmenu) {
            // Equal showTypes return 0, and Collections.sort is stable, so such items keep their
            // input order.
            if(lmenu.showType>rmenu.showType){
                return -1;
            }
            else if(lmenu.showType<rmenu.showType)
            {
                return 1;
            }
            return 0;

        }
    }
}
