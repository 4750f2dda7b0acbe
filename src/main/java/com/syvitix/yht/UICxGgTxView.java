/*
 * Shows the user's stock subscription reminders in a pull-to-refresh list. The constructor works
 * out the list and row heights from AppManager screen metrics and font settings. InitView builds
 * the list and creates a StockSubscribeManager, then requests the subscriptions; its listener
 * copies the delivered items into mGgInfoList and refreshes the adapter. A pull-down or a
 * tdxReActivity call repeats that request. GgTxAdapter draws a single placeholder row when the
 * list is empty, and otherwise one MenuItemView row per item, whose click posts that item's
 * details to mHandler.
 */
package com.syvitix.yht;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.MessageSource;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControlV2.MenuItemView;
import com.syvitix.tdxMsgZx.MsgItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UICxGgTxView extends UIViewBase {
	public static final String SM_UISETGGTXVIEW_CMSGETSSVR5102 = "SM_UISETGGTXVIEW_CMSGETSSVR5102";
	public static final String SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES = "SM_UISETGGTXVIEW_CMSGETSTOCKSUBSCRIBES";

	/**
	 * Created in InitView and null before it, so tdxReActivity and the refresh listener check it
	 * before requesting.
	 */
	private StockSubscribeManager mUicxGgTxViewController;

	private LinearLayout mLayout = null;
	private ListView mListView = null;
	private GgTxAdapter mTheAdapter = null;
	/**
	 * Shared by the subscription listener and the adapter. It is created empty in the constructor
	 * so getCount works before any data arrives, and is later cleared and refilled in place rather
	 * than reassigned.
	 */
	private ArrayList<MsgItem> mGgInfoList = null;
	/**
	 * Row height in pixels: the font setting "Height" times scaleY, e.g. 50 * 1.5 = 75.
	 */
	private int mRowHeight = 0;
	private final String NOMORE_RECORDS = "NOMORE_RECORDS";
	/**
	 * Height given to the empty-state placeholder.
	 */
	private int mListViewHeight = 0;
	private PullToRefreshListView mPullRefreshListView = null;
	public static final int CHECKBOX_XW   = 1;
	public static final int CHECKBOX_GG   = 2;

	@Override
	public void setBundleData(Bundle bundleData){
		super.setBundleData(bundleData);
	}

	public UICxGgTxView(Context context) {
		super(context);
		mbUseZdyTitle = true;
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "个股提醒";
		mPhoneTopbarType = 42;

		Rect frame = new Rect();
		AppManager.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		int statusBarHeight = frame.top;
		int titleBarHeight = AppManager.getInstance().getTopBarHeight() + statusBarHeight;
		// Example: GetHeight 1920, getStateTitleHeight 0, top bar 120 and status bar (frame.top)
		// 60 give 1920 + 0 - 180 = 1740.
		mListViewHeight = AppManager.getInstance().GetHeight() +
				AppManager.getInstance().getStateTitleHeight()  - titleBarHeight ;
		mGgInfoList = new ArrayList<MsgItem>(0);
		mRowHeight = (int) (FontScaleManager.getInstance().getSetting2FontSize("Height") * AppManager.getInstance().getScaleY());
	}
	@Override
	public void tdxReActivity() {
		// If the view is reactivated before InitView has run, no request is sent.
		if(mUicxGgTxViewController != null){
			mUicxGgTxViewController.requestSubscribes();
		}

		super.tdxReActivity();
	}
	@Override
	public View InitView(Handler aHandler, Context aContext) {
		super.InitView(aHandler, aContext);
		AppManager.getInstance().getNormalFontSize();
		// Fixed height of the pull-to-refresh container: screen height minus the top bar.
		int nListViewHeight = AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight();

		this.mLayout = new LinearLayout(aContext);
		this.mLayout.setOrientation(1);
		this.SetShowView(this.mLayout);

		LinearLayout layout = new LinearLayout(aContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nListViewHeight);
		LP_layout.setMargins(AppManager.getInstance().toScaledPixel(0),
				(int) (AppManager.getInstance().getScaleY() * 2),
				AppManager.getInstance().toScaledPixel(0),
				(int)(AppManager.getInstance().getScaleY()*2));

		mPullRefreshListView = new PullToRefreshListView(mContext);
		int txtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
		// A theme text colour of 0 is treated as unset, and the grid "CodeColor" is used instead.
		mPullRefreshListView.getLoadingLayoutProxy().setTextColor(ColorStateList.valueOf(
				txtColor==0?ThemeManager.getInstance().getZxGridColor("CodeColor") : txtColor));
		mListView = mPullRefreshListView.getRefreshableView();
		this.mTheAdapter = new GgTxAdapter();
		mListView.setAdapter(mTheAdapter);
		// Declared final so the refresh listener below can reuse the same formatter for its
		// last-updated label.
		final SimpleDateFormat sDateFormat    =   new SimpleDateFormat("HH:mm:ss");
		final String time   =   sDateFormat.format(new Date());
		mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
		mListView.setDividerHeight((int)(1*AppManager.getInstance().getScaleY()));
		mListView.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		mListView.setSelector(android.R.color.transparent);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Stamps the pull with the current time before requesting; onRefreshComplete is
				// only called once the listener receives messages.
				pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(sDateFormat.format(new Date()));
				if(mUicxGgTxViewController != null){
					mUicxGgTxViewController.requestSubscribes();
				}
			}
		});
		mLayout.addView(mPullRefreshListView, LP_layout);
		mUicxGgTxViewController = new StockSubscribeManager(aContext);
		mUicxGgTxViewController.setListener(new MessageSource.OnMessagesListener() {
			@Override
			public void onMessages(ArrayList<MsgItem> ggInfoList) {
				// Clearing and copying keeps the adapter pointed at the same list object. The
				// listener assumes ggInfoList is not null.
				mGgInfoList.clear();
				for(int i=0; i< ggInfoList.size(); i++){
					mGgInfoList.add(ggInfoList.get(i));
				}
				NotifyDataChanged(0);
				if(mPullRefreshListView != null){
					// Stops the pull animation. It also runs after the initial request, when no
					// pull is in progress.
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
		// The first load starts at once, and the adapter shows the placeholder row until the reply
		// arrives.
		mUicxGgTxViewController.requestSubscribes();
		return this.mLayout;
	}

	/**
	 * Redraws the list from mGgInfoList. The null guard covers calls made before InitView has
	 * created the adapter.
	 */
	public void NotifyDataChanged(int nSelection){
		if (mTheAdapter!= null) {
			mTheAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void ExitView() {
		super.ExitView();
	}
	/**
	 * Builds the empty-state row at mListViewHeight, with the image centred a quarter of the
	 * screen height down and the text 15 scaled pixels below it.
	 */
	private View noMoreRecordsView() {
		LinearLayout layout = new LinearLayout(mContext);
		RelativeLayout childLayout = new RelativeLayout(mContext);
		childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mListViewHeight);
		RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
				(int)(120*AppManager.getInstance().getScaleX()),
				(int)(120*AppManager.getInstance().getScaleY()));
		lp_img.topMargin = (int)(AppManager.getInstance().GetHeight()*0.25);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));
		lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The id lets the text's BELOW rule anchor to the image; it only needs to be unique inside
		// childLayout.
		imageView.setId(1);
		childLayout.addView(imageView, lp_img);

		RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
		lp_txt.setMargins(0, (int)(15 * AppManager.getInstance().getScaleY()), 0, 0);
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.rgb(61, 118, 184));
		textView.setText("还未设置个股提醒");
		childLayout.addView(textView, lp_txt);

		layout.addView(childLayout, Lp);
		// Tags the placeholder so it can be told apart from normal rows.
		layout.setTag(NOMORE_RECORDS);
		// Returning true consumes every touch on the placeholder, so it neither highlights nor
		// reacts.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return layout;
	}
	/**
	 * Holder that getView attaches to each row as a tag.
	 */
	class ItemHolder {
		private LinearLayout theLayout;
		private MenuItemView itemView;
	}

	public class GgTxAdapter extends BaseAdapter {

		public GgTxAdapter(){
		}

		@Override
		public int getCount() {
			// An empty list reports one row so the placeholder can be shown; e.g. 0 items give 1
			// row and 3 items give 3.
			return mGgInfoList.size()==0?mGgInfoList.size()+1 : mGgInfoList.size();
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
			// With no items, the single position reported by getCount becomes the placeholder.
			if (mGgInfoList.size() == 0) {
				return noMoreRecordsView();
			} else {
				ItemHolder theCxggItemInfo = null;
				// position is within range here because getCount matched mGgInfoList.size() when
				// the list was not empty.
				MsgItem aGgInfo = mGgInfoList.get(position);
				// rows are always built anew; convertView is not reused
				if(true){
					theCxggItemInfo = new ItemHolder();
					theCxggItemInfo.theLayout = new LinearLayout(mContext);
					theCxggItemInfo.theLayout.setGravity(Gravity.CENTER);
					theCxggItemInfo.theLayout.setOrientation(LinearLayout.VERTICAL);
					theCxggItemInfo.theLayout.setTag(position);
					LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, mRowHeight);
					theCxggItemInfo.itemView = new MenuItemView(mContext, UICxGgTxView.this);
					theCxggItemInfo.itemView.setTag(position);
					// Both the holder view and its shown view carry the position, as does the
					// outer layout.
					theCxggItemInfo.itemView.GetShowView().setTag(position);

					theCxggItemInfo.itemView.setTitle(aGgInfo.mName);
					theCxggItemInfo.itemView.setSubTitle(aGgInfo.code);
					theCxggItemInfo.itemView.setNote("已设置提醒");

					theCxggItemInfo.itemView.GetShowView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// position is captured when the row is built, and the list may have
							// been refilled since, so bounds are rechecked before reading;
							// out-of-range clicks only show a toast.
							if(position > mGgInfoList.size() - 1){
								ToastTs("个股提醒数据异常");
							}else{
								MsgItem ggInfo = mGgInfoList.get(position);
								Bundle data = new Bundle();
								// The bundle carries the stock code, market domain, subscription
								// flag and name, marked with the "DYHTX_SET" item info, for
								// whatever handles the message.
								data.putString("zqdm",ggInfo.code);
								data.putInt("domain", ggInfo.mSetCode);
								data.putInt("ggdyflag", ggInfo.mFlag);
								data.putString("name",ggInfo.mName);
								data.putString("tdxItemInfo","DYHTX_SET");
								data.putBoolean("DJDLFORM", true);

								// The bundle is posted through mHandler with fixed what, arg1 and
								// arg2 codes that its receiver uses to route the request.
								Message msg = new Message();
								msg.what = 1342177281;
								msg.arg1 = 1661992960;
								msg.arg2 = 2;
								msg.setData(data);
								mHandler.sendMessage(msg);
							}
						}
					});
					theCxggItemInfo.theLayout.addView(theCxggItemInfo.itemView.GetShowView(), LP_Layout);
					theCxggItemInfo.theLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
					// A new layout replaces convertView, so its previous tag is never read.
					convertView = theCxggItemInfo.theLayout;
					convertView.setTag(theCxggItemInfo);
				}else{
					theCxggItemInfo.itemView.setTitle(aGgInfo.mName);
					theCxggItemInfo.itemView.setSubTitle(aGgInfo.code);
				}
			}
			return convertView;
		}
	}
}
