package com.syvitix.javaControl;

import com.syvitix.javaControlV2.ObservableHorizontalScrollView.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands one horizontal scroll change on to every listener added, so the rows of a grid scroll
 * together.
 */
public class ScrollObserver {
	private List<OnScrollChangedListener> mList = new ArrayList<OnScrollChangedListener>();

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mList.add(listener);
	}

	public void RemoveOnScrollChangedListener(OnScrollChangedListener listener) {
		mList.remove(listener);
	}

	public void NotifyOnScrollChanged(int l, int t, int oldl, int oldt) {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).onScrollChanged(l, t, oldl, oldt);
		}
	}
}
