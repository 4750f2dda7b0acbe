/*
 * Wraps a horizontal list whose adapter holds up to three tab labels and the selected index, and
 * returns the list as the view to place. A click on an item and a call to selectIndex take the
 * same route: both store the index in the adapter and notify it so the list redraws.
 * getSelectedIndex reads the stored index back from the adapter.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControlV2.HorizontalListView;

/**
 * 页签切换面板
 */
public class TapListPanel
{
    private Context mContext;
    private HorizontalListView mListView;
    private SegmentAdapter mAdapter;

    public TapListPanel(Context context)
    {
        mContext = context;
        mListView = new HorizontalListView(context, AppManager.getInstance().getHandler());
        mAdapter = new SegmentAdapter(context);
        // Every tab is given the same fixed item width of 46 scaled pixels.
        mAdapter.setItemWidth(AppManager.getInstance().toScaledPixel(46));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                onTapSelected(i);
            }
        });
    }

    /**
     * 当前选择的项目
     *
     * @return 返回当前选择的索引
     */
    public int getSelectedIndex()
    {
        return ((mAdapter != null) ? mAdapter.getSelectedNo() : 0);
    }

    public void selectIndex(int nIndex)
    {
        onTapSelected(nIndex);
    }

    /**
     * 返回显示控件指针
     *
     * @return 控件指针
     */
    public View GetShowView()
    {
        return (mListView);
    }

    /**
     * 设置标签项
     *
     * @param szTap0 项目1文本
     * @param szTap1 项目2文本
     * @param szTap2 项目3文本
     */
    public void setTapItems(String szTap0, String szTap1, String szTap2)
    {
        if (mAdapter != null)
        {
            // The old labels are dropped first. Then only the non-null, non-empty ones are added,
            // so the panel can show anywhere from zero to three tabs.
            mAdapter.clearItems();
            if (szTap0 != null && szTap0.length() > 0)
            {
                mAdapter.addItem(szTap0);
            }
            if (szTap1 != null && szTap1.length() > 0)
            {
                mAdapter.addItem(szTap1);
            }
            if (szTap2 != null && szTap2.length() > 0)
            {
                mAdapter.addItem(szTap2);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void onTapSelected(int nNo)
    {
        if (mAdapter != null)
        {
            // nNo is passed on unchecked. It is a position in the adapter's list as filled by
            // setTapItems.
            mAdapter.setSelectedNo(nNo);
            mAdapter.notifyDataSetChanged();
        }
    }
}
