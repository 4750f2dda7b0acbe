package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;

/**
 * Pages of the combined ranking (UIZhPmView) that the user swipes through. Paging, page data and
 * the page count work as in UIHqScrollView; the page type is the combined ranking view unless the
 * bundle names another.
 */
public class UIZhpmScrollView extends UIHqScrollView {
    private static final int VIEW_ZHPM = 540016640;

    public UIZhpmScrollView(Context context) {
        super(context);
        mPhoneTobBarTxt = "综合排名";
        mScrollViewType = VIEW_ZHPM;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (mScrollViewType == 0) {
            mScrollViewType = VIEW_ZHPM;
        }
    }
}
