/*
 * Feeds a ListView one row per HostRecord in the given list, and each row shows only the host's
 * name. getView inflates the row layout, found by name through ResourceIdHelper, and looks up its
 * "name" TextView once. It keeps that TextView in a ViewHolder stored as the row's tag, so
 * recycled rows skip both the inflate and the lookup.
 */
package com.example.testactivity;

import com.syvitix.AndroidCore.ResourceIdHelper;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HostListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is held, not copied, so getCount and getView see any later change made to
	 * it.
	 */
	private ArrayList<HostRecord> hosts;

	public HostListAdapter(Context context, ArrayList<HostRecord> hosts) {
		this.mContext = context;
		this.hosts = hosts;
	}

	@Override
	public int getCount() {
		return hosts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		ViewHolder holder;
		
		// LayoutInflater类是代码实现中获得layout里定义视图的一种手段
		LayoutInflater listContainer = LayoutInflater.from(mContext);
    
		// 创建view时先检查可复用的view是否存在　
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(ResourceIdHelper.getLayoutId(mContext,"activity_name"), null);			
			holder.nameView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext,"name"));

			// set view's tag，view作为容器，tag作为容器的容器。
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置view文本域的值
		holder.nameView.setText(hosts.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}

}
