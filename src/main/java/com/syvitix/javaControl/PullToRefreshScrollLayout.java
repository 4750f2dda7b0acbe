/*
 * Vertical pull-to-refresh wrapper around a ParentScrollView. Pulling from the start is allowed
 * only at scroll offset 0, and pulling from the end only once the scroll has reached the bottom of
 * its first child.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshScrollLayout extends PullToRefreshBase {
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    public PullToRefreshScrollLayout(Context context) {
        super(context);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    /**
     * createRefreshableView goes through this method, so a subclass can supply another
     * ParentScrollView.
     */
    protected ParentScrollView createScrollView(Context context, AttributeSet attrs) {
        return new ParentScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return ((ParentScrollView) mRefreshableView).getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = ((ParentScrollView) mRefreshableView).getChildAt(0);
        if (scrollViewChild != null) {
            // Ready when the scroll offset reaches the child height minus this view's height; e.g.
            // a 2000-pixel child in an 800-pixel view allows it from scrollY 1200. Without a child
            // it is never ready.
            return ((ParentScrollView) mRefreshableView).getScrollY() >= scrollViewChild.getHeight() - getHeight();
        }
        return false;
    }
}
