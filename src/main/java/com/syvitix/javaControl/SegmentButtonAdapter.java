/*
 * Adapter for a segmented control: each string item becomes a button of width mWidth, styled by
 * its position and by whether it is the selected index. In edge mode the first, last and middle
 * items get their own drawables and the selected item a selected drawable; otherwise text and
 * background colors alone mark the selection. setSelectedNo only stores the index and redraws,
 * while selectItem also tells the listener.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;

import java.util.ArrayList;

/**
 * 通用分段控件Adapter
 */
public class SegmentButtonAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> items;
    private int mSelectedNo;
    private OnSegmentSelectListener selectListener;

    /**
     * Chooses drawable backgrounds when true and plain background colors when false, in getView.
     */
    private boolean useEdgeBackground;
    private int selectedTextColor;
    private int normalTextColor;
    private int normalBgColor;
    private int selectedBgColor;
    private String selectedBgDrawable;
    private String middleBgDrawable;
    private String firstBgDrawable;
    private String lastBgDrawable;
    private int mWidth;

    public interface OnSegmentSelectListener {
        void onSegmentSelected(int nId);
    }

    /**
     * The new index is stored and the views redrawn before the listener runs, so the listener sees
     * the selection already applied.
     */
    public void selectItem(int nId) {
        setSelectedNo(nId);
        if (selectListener != null)
            selectListener.onSegmentSelected(nId);
    }

    public void setSelectedNo(int nNo) {
        mSelectedNo = nNo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be set before the adapter is attached, since a null list throws here.
        return items.size();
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

        LinearLayout layout = new LinearLayout(mContext);

        TextButton buttonSc = new TextButton(mContext);
        buttonSc.setId(position);
        buttonSc.setText(items.get(position));
        buttonSc.setTextSize(AppManager.getInstance().scaleFontSize52(40));

        if(useEdgeBackground) {
            if (position == 0) {
                buttonSc.setTextColor(normalTextColor);
                buttonSc.setImages(firstBgDrawable, firstBgDrawable);
            }
            else if (items != null && position == items.size() - 1){
                buttonSc.setTextColor(normalTextColor);
                buttonSc.setImages(lastBgDrawable, lastBgDrawable);
            }
            else {
                buttonSc.setTextColor(normalTextColor);
                buttonSc.setImages(middleBgDrawable, middleBgDrawable);
            }

            // The selected look replaces the position look, so a selected first item loses its
            // first-edge drawable.
            if(mSelectedNo == position) {
                buttonSc.setTextColor(selectedTextColor);
                buttonSc.setImages(selectedBgDrawable, selectedBgDrawable);
            }
        }

        else {
            if (mSelectedNo == position) {
                buttonSc.setTextColor(selectedTextColor);
                buttonSc.setBackgroundColor(selectedBgColor);
            } else {
                buttonSc.setTextColor(normalTextColor);
                buttonSc.setBackgroundColor(normalBgColor);
            }
        }

        buttonSc.setHeight(AppManager.getInstance().getCtrlHeight());

        // Every button takes the fixed width mWidth rather than a share of the screen, and its
        // height fills the parent.
        ViewGroup.LayoutParams LP_childlayout = new ViewGroup.LayoutParams(
                mWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        buttonSc.setLayoutParams(LP_childlayout);

        layout.addView(buttonSc);
        // A new container is built on each call; convertView is never reused.
        layout.setId(position);
        layout.setClickable(true);
        return layout;
    }

    /**
     * Passes the touch event to the given view's onTouchEvent; a null view is ignored.
     */
    public void forwardTouch(MotionEvent mEvent, View view) {
        if (null != view)
            view.onTouchEvent(mEvent);
    }

}
