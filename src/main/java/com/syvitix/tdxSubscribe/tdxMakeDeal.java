/*
 * Builds a pull-to-refresh list screen of trade notices (buy fills, sell fills, cancelled buys),
 * where each row shows a message with the stock name as a link, a strip of buy/sell/details
 * buttons and a time. InitView builds the list and its container from theme colours and
 * screen-scaled sizes. MakeDealAdapter builds each row from the RowInfo entries in
 * mMakeDealRowList, or a single placeholder view when that list is empty. Button taps and link
 * taps both go through ClickBtn, which packs a JSON message and hands it to mOemListener. Both
 * refresh directions only end the refresh animation after two seconds.
 */
package com.syvitix.tdxSubscribe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.LinkSpan;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxMakeDeal extends UIViewBase
{
	/**
	 * Ids for the three row buttons: getView passes each one to setId, and ClickBtn switches on
	 * the value read back from the clicked view.
	 */
	private static final int SEE_DETAILS = 11;
	private static final int BUY = 12;
	private static final int SELL = 13;
	
	private LinearLayout mLayout;
	private LinearLayout mMoreLayout;
	private ListView mListView;
	/**
	 * Screen height minus the top bar and a 50-unit scaled strip, e.g. 1920 - 150 - 50 = 1720 at
	 * scale 1.0; the empty placeholder takes this height.
	 */
	private int mListViewHeight = 0;
	/**
	 * Base row height (120 scaled units); mfBlArr splits it into the parts of a row.
	 */
	private int mRowHeight = 0;
	private int mMoreHeight = 0;
	private int mDelColor = Color.rgb(0, 0, 0);
	private int mDelBkgColor = Color.rgb(255, 255, 255);
	/**
	 * Defaults only; InitView replaces mTitleColor and mContentColor with theme colours.
	 */
	private int mTitleColor = Color.rgb(254, 254, 255);
	private int mContentColor = Color.rgb(91, 100, 110);
	private LinearLayout.LayoutParams mLP_list = null;
	
	private ArrayList<RowInfo> mMakeDealRowList = null;
	private MakeDealAdapter mMakeDealAdapter = null;
	private float mfTitleSize = (float) 50;
	private float mfZySize = (float) 40;
	/**
	 * Fractions of mRowHeight: the first gives the button strip height, the second the message
	 * height, e.g. 120 px gives (int)57.6 = 57 and (int)52.8 = 52.
	 */
	private float[] mfBlArr = new float[]
			{ (float) 0.48, (float) 0.44, (float) 0.20 };// 行高比例
	private Drawable mNormalDrawable;
	private Drawable mPressedDrawable;
	
	/**
	 * Maps button id to label; a LinkedHashMap keeps insertion order, so getView lays the buttons
	 * out left to right in the order the constructor adds them.
	 */
	private LinkedHashMap<Integer, String> mToastList = null;
	
	private Context mContext;
	private PullToRefreshListView mPullRefreshListView = null;
	/**
	 * Format for the pull-down "last updated" label, e.g. "03-15 09:30".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	public tdxMakeDeal(Context context)
	{
		super(context);
		mContext = context;
		mToastList = new LinkedHashMap<Integer, String>();
		// Buy, sell, details: this insertion order is the on-screen button order.
		mToastList.put(BUY, "买入");
		mToastList.put(SELL, "卖出");
		mToastList.put(SEE_DETAILS, "详情");
		
		mMakeDealRowList = new ArrayList<RowInfo>();
	}
	
	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		// The cast truncates the fractional pixel; the result sizes the placeholder in
		// noMoreRecordsView.
		mListViewHeight = (int) (AppManager.getInstance().GetHeight()
				- AppManager.getInstance().getTopBarHeight() - AppManager.getInstance().getScaleX() * 50);
		mRowHeight = (int) (120 * AppManager.getInstance().getScaleY());
		mMoreHeight = (int) (85 * AppManager.getInstance().getScaleY());
		
		mPullRefreshListView = new PullToRefreshListView(mContext, PullToRefreshBase.Mode.BOTH);
		// A theme value of 0 means no refresh text colour is set, so the grid code colour is used
		// instead.
		int txtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
		mPullRefreshListView.getLoadingLayoutProxy()
				.setTextColor(ColorStateList.valueOf(txtColor == 0 ? ThemeManager.getInstance().getZxGridColor("CodeColor") : txtColor));
		mPullRefreshListView.setShowIndicator(false);
		mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);
		mListView = mPullRefreshListView.getRefreshableView();
		mMakeDealAdapter = new MakeDealAdapter();
		mListView.setAdapter(mMakeDealAdapter);
		mTitleColor =  ThemeManager.getInstance().getZxGridColor("NameColor");
		mContentColor =  ThemeManager.getInstance().getZxGridColor("CodeColor");
		// Neither direction reloads data; each callback only stops the spinner after 2000 ms, and
		// the null check skips that if the view reference has been cleared.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The label is stamped with the current time when the pull starts, not when it
				// ends.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdateTime());
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(mPullRefreshListView != null)
						{
							mPullRefreshListView.onRefreshComplete();
						}
					}
				}, 2000);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(mPullRefreshListView != null)
						{
							mPullRefreshListView.onRefreshComplete();
						}
					}
				}, 2000);
				
			}
			
		});
		mMoreLayout = new LinearLayout(context);
		mMoreLayout.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));
		mListView.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));
		mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
		mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));
		mListView.setSelector(android.R.color.transparent);
		// A transparent cache hint and no fading edge keep the themed list background visible
		// while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		
		LinearLayout.LayoutParams LP_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
			
		mLayout = new LinearLayout(context);
		mLayout.setLayoutParams(LP_scroll);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
		mLP_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mPullRefreshListView, mLP_list);
		
		// getView combines these two drawables into a per-row pressed-state background via
		// MarketUtil.createPressedDrawable.
		mNormalDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor"));
		mPressedDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor_Sel"));
		// The same root layout is handed to the base class and also returned to the caller.
		SetShowView(mLayout);
		return mLayout;
	}
	
	private String getLastUpdateTime(){
		return formatDateTime(System.currentTimeMillis());
	}
	
	/**
	 * A time of 0 yields an empty label; getLastUpdateTime always passes the current clock, so it
	 * gets a formatted value.
	 */
	private String formatDateTime(long time) {  
        if (0 == time) {  
            return "";  
        }  
  
        return mDateFormat.format(new Date(time));  
    }
	
	@Override
	public int onNotify(int uID, tdxParam tdxParam, int nParamLen)
	{
		int nRetCode = 0;
		// One notify id only shows a toast; every other id goes to the base class, whose return
		// value becomes the result.
		switch (uID)
		{
		case 1342181502:
			AppManager.getInstance().ToastTs("暂未实现.");
			break;
		default:
			nRetCode = super.onNotify(uID, tdxParam, nParamLen);
			break;
		}
		return nRetCode;
	}
	
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		// The V2 top bar's clear button is hidden when this screen becomes active.
		if(mUITopBar != null && mUITopBar instanceof UIPhoneTopBarV2)
		{
			((UIPhoneTopBarV2) mUITopBar).SetDyzxClearBtn(View.GONE);
		}
	}
	@Override
	public void tdxReActivity()
	{
		super.tdxReActivity();
	}
	
	/**
	 * Expects "name|code|market", the same form GetRemindData puts in link hrefs; null or empty
	 * input toasts an error, and a missing listener returns silently.
	 */
	private void SendSubscribeHqNotify(String szItemGpDeal)
	{
		if(szItemGpDeal == null || szItemGpDeal.isEmpty())
		{
			AppManager.getInstance().ToastTs("数据异常");
			return;
		}
		if(mOemListener == null) return;
		// Input without "|" leaves this array empty, so the length check fails and the error toast
		// is shown.
		String[] itemGpArray = new String[0];
		if(szItemGpDeal.contains("|"))
		{
			// Limit -1 keeps trailing empty fields, so "A|123|" gives three entries and passes the
			// check with an empty setcode.
			itemGpArray = szItemGpDeal.split("\\|", -1);
		}
		if(itemGpArray != null && itemGpArray.length >=3)
		{
			JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
			// One stock per message, so the loop runs once; e.g. "A|123|1" packs zqdm 123, ZQNAME
			// A, setcode 1.
			int nZxgNum = 1;
			// 打包证券信息
			JSONArray theJsonCodeInfo = new JSONArray(); // json数组
			for (int i = 0; i < nZxgNum; i++)
			{
				JSONObject theJson = new JSONObject();// 数组中的一项
				try
				{
					theJson.put("zqdm", itemGpArray[1]);// 证券代码
					theJson.put("ZQNAME", itemGpArray[0]);// 证券名称
					theJson.put("setcode", itemGpArray[2]);// 交易所代码
					theJson.put("target", 0);// 栏位值
					theJson.put("BEFROM", "个股期权");
					theJsonCodeInfo.put(theJson);// 放入数组
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return;
				}
			}
			// 数组放入json对象
			theMsgCallBack.addArrayParam(theJsonCodeInfo);
			// The trailing int parameter 0 follows the array; the listener receives the whole
			// message as JSON.
			theMsgCallBack.addIntParam(0);
			mOemListener.handleOemMessage(theMsgCallBack.getJson());
			return;
		}
		AppManager.getInstance().ToastTs("数据异常");
	}
	
	/**
	 * Holds the sub-views of one row; getView stores it as the row's tag.
	 */
	class ItemHolder
	{
		private LinearLayout theLayout;
		private LinearLayout bottomRow;
		private LinearLayout buttonsLayout;
		private ActionTextView remindText;
		private ActionTextView timeText;// 右
	}
	
	/**
	 * One trade notice, all fields as strings; dealStatus picks the message template in
	 * GetRemindData.
	 */
	private class RowInfo
	{
		private String stockName;
		private String stockCode;
		private String marketCode;
		private String dealStatus; // 0买入成交,1卖出成交,2买入撤单
		private String dealTime; // 成交时间
		private String dealVolume; // 成交数量
		private String dealPrice; // 成交价格
	}
	
	
	/**
	 * Dispatches on a button id: details sends a GGVIEW packet built like SendSubscribeHqNotify's,
	 * while buy and sell send a CLICKIMGGINFO string parameter that differs only in
	 * IMGGINFOCLICKTYPE. Ids other than the three constants do nothing.
	 */
	private void ClickBtn(int nViewId, RowInfo szRowInfo)
	{

		switch (nViewId)
		{
		// 详情
		case SEE_DETAILS:
		{
			try
			{
				JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
				int nZxgNum = 1;
				// 打包证券信息
				JSONArray theJsonCodeInfo = new JSONArray(); // json数组
				for (int i = 0; i < nZxgNum; i++)
				{
					JSONObject theJson = new JSONObject();// 数组中的一项
					theJson.put("zqdm", szRowInfo.stockCode);// 证券代码
					theJson.put("ZQNAME", szRowInfo.stockName);// 证券名称
					theJson.put("setcode", szRowInfo.marketCode);// 交易所代码
					theJson.put("target", 0);// 栏位值
					theJson.put("BEFROM", "个股期权");
					theJsonCodeInfo.put(theJson);// 放入数组
				}
				// 数组放入json对象
				theMsgCallBack.addArrayParam(theJsonCodeInfo);
				theMsgCallBack.addIntParam(0);
				// A null mOemListener throws here, and the catch of Exception below swallows it.
				mOemListener.handleOemMessage(theMsgCallBack.getJson());
			}
			catch (Exception e)
			{
				
			}
			break;
		}
		// 买入
		case BUY:
		{
			try
			{
				// This packet uses lower-case "zqname", unlike "ZQNAME" in the GGVIEW packet.
				JsonMessage theCallBackMsg = new JsonMessage("CLICKIMGGINFO");
				JSONObject theJson = new JSONObject();
				theJson.put("setcode", szRowInfo.marketCode);
				theJson.put("zqdm", szRowInfo.stockCode);
				theJson.put("zqname", szRowInfo.stockName);
				theJson.put("IMGGINFOCLICKTYPE", "JYWTBUY");
				theCallBackMsg.addStringParam(theJson.toString());
				// Only JSONException is caught in this case, so a null mOemListener would
				// propagate to the click handler.
				mOemListener.handleOemMessage(theCallBackMsg.getJson());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		}
		// 卖出
		case SELL:
		{
			try
			{
				JsonMessage theCallBackMsg = new JsonMessage("CLICKIMGGINFO");
				JSONObject theJson = new JSONObject();
				theJson.put("setcode", szRowInfo.marketCode);
				theJson.put("zqdm", szRowInfo.stockCode);
				theJson.put("zqname", szRowInfo.stockName);
				theJson.put("IMGGINFOCLICKTYPE", "JYWTSELL");
				theCallBackMsg.addStringParam(theJson.toString());
				mOemListener.handleOemMessage(theCallBackMsg.getJson());
			}
			catch (Exception e)
			{
				
			}
		}
		default:
			break;
		}
	}
	
	/**
	 * Builds an HTML message in which the "name(code)" text becomes a link whose href is
	 * "name|code|market". E.g. name A, code 123, market 1, status "0", volume 100, price 9.5 gives
	 * "您买入<a href="A|123|1">A(123)</a> 已成交100股,  成交价格9.5". Statuses other than "0"-"2" return "",
	 * and a null dealStatus throws. The text view is only null-checked.
	 */
	private String GetRemindData(RowInfo szRowInfo, ActionTextView szTextView)
	{
		String retRemindTxt = "";
		if(szRowInfo == null || szTextView == null) return retRemindTxt;
		String szMakeDealGpDeal = szRowInfo.stockName + "(" + szRowInfo.stockCode + ")";
		String szHtmlUrlSpan = szRowInfo.stockName + "|" + szRowInfo.stockCode + "|" + szRowInfo.marketCode;
		if(szRowInfo.dealStatus.equals("0"))// 成交买入
		{
			retRemindTxt = ("您买入" + szMakeDealGpDeal + " 已成交" + szRowInfo.dealVolume + "股," + "  成交价格" + szRowInfo.dealPrice).toString()
					.replace(szMakeDealGpDeal,"<a href=\"" +szHtmlUrlSpan+  "\">" + szMakeDealGpDeal +"</a>");
		}
		else if(szRowInfo.dealStatus.equals("1"))// 成交卖出
		{
			retRemindTxt = ("您持仓" + szMakeDealGpDeal + " 已卖出" + szRowInfo.dealVolume + "股," + "  成交价格" + szRowInfo.dealPrice).toString()
					.replace(szMakeDealGpDeal,"<a href=\"" +szHtmlUrlSpan+  "\">" + szMakeDealGpDeal +"</a>");
		}
		else if(szRowInfo.dealStatus.equals("2"))// 买入撤单
		{
			// The cancel text builds the same "name(code)" piece inline, so the replace still
			// finds and links it.
			retRemindTxt = ("您买入" + szRowInfo.stockName + "(" + szRowInfo.stockCode + ") 已撤单,已撤数量" + szRowInfo.dealVolume + "股")
					.toString().replace(szMakeDealGpDeal,"<a href=\"" +szHtmlUrlSpan+  "\">" + szMakeDealGpDeal +"</a>");
		}
		return retRemindTxt;
	}
	/**
	 * Placeholder row filling the list height: an image set 20% of the screen height from the top,
	 * with a hint text centred below it.
	 */
	private View noMoreRecordsView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		RelativeLayout childLayout = new RelativeLayout(mContext);
		childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mListViewHeight);
	
		RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
				(int) (120 * AppManager.getInstance().getScaleX()),
				(int) (120 * AppManager.getInstance().getScaleY()));
		lp_img.topMargin = (int) (AppManager.getInstance().GetHeight() * 0.2); 
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));
		lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The id is needed so the text's BELOW rule has an anchor; any id unique within
		// childLayout would do.
		imageView.setId(1);
		childLayout.addView(imageView,lp_img);
		
		RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
		lp_txt.setMargins(0, (int) (15 * AppManager.getInstance().getScaleY()), 0, 0);
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.rgb(61, 118, 184));
		textView.setText("这里还没有消息,功能正在开发中...");
		childLayout.addView(textView,lp_txt);
		
		layout.addView(childLayout, Lp);
		
		return layout;
	}
	
	public class MakeDealAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			// A null list gives 0 rows, an empty list gives 1 (the placeholder), otherwise one row
			// per entry; e.g. 0 entries gives 1 and 3 entries give 3.
			return mMakeDealRowList != null ? mMakeDealRowList.size() ==0 ?
					mMakeDealRowList.size() + 1 : mMakeDealRowList.size() : 0;
		}
		
		@Override
		public Object getItem(int arg0)
		{
			return null;
		}
		
		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// With an empty list the single position always shows the placeholder, so
			// get(position) is never reached for it.
			if(mMakeDealRowList != null && mMakeDealRowList.size() == 0)
			{
				return noMoreRecordsView();
			}
			final RowInfo aRowInfo = mMakeDealRowList.get(position);
			
			ItemHolder makedealItemInfo;
			// 每次都重建行视图
			if (true)
			{
				makedealItemInfo = new ItemHolder();
				int nTitleHeight = (int) (mfBlArr[0] * mRowHeight);
				int nZyHeight = (int) (mfBlArr[1] * mRowHeight);
				LinearLayout.LayoutParams LP_zy = null;
				LinearLayout.LayoutParams LP_btmLeftLayout = null;
				LinearLayout.LayoutParams LP_time = null;
				makedealItemInfo.theLayout = new LinearLayout(mContext);
				makedealItemInfo.theLayout.setGravity(Gravity.CENTER);
				makedealItemInfo.theLayout.setOrientation(LinearLayout.VERTICAL);
				// This position tag is replaced by the ItemHolder at the end of the build.
				makedealItemInfo.theLayout.setTag(position);
				
				// 第二行
				makedealItemInfo.bottomRow = new LinearLayout(mContext);
				LP_btmLeftLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						nTitleHeight);// 按钮
				LP_zy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						nZyHeight);// 摘要
				LP_zy.setMargins(0, (int) (10 * AppManager.getInstance().getScaleY()), 0, 0);
				LP_time = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);// 时间
				LP_time.gravity = Gravity.CENTER_VERTICAL;
				// Equal weights make the button strip and the time share the bottom row's width.
				LP_btmLeftLayout.weight = 1;
				LP_time.weight = 1;
				{
					makedealItemInfo.buttonsLayout = new LinearLayout(mContext);
					makedealItemInfo.buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams nChildLayout = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
					
					LinearLayout.LayoutParams nChildTextViewLayout = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					nChildTextViewLayout.setMargins((int) (14 * AppManager.getInstance().getScaleX()), (int) (14 * AppManager.getInstance().getScaleY()),
							(int) (14 * AppManager.getInstance().getScaleX()), (int) (14 * AppManager.getInstance().getScaleY()));
					
					// One button per map entry; its id is the map key, which the click listener
					// passes with this row's RowInfo to ClickBtn.
					Iterator<Map.Entry<Integer, String>> nIterator = mToastList.entrySet().iterator();
					while (nIterator.hasNext())
					{
						Map.Entry entry = (Map.Entry) nIterator.next();
						int key = (Integer) entry.getKey();
						String value = (String) entry.getValue();
						LinearLayout childLayout = new LinearLayout(mContext);
						childLayout.setGravity(Gravity.CENTER);
						childLayout.setOrientation(LinearLayout.VERTICAL);
						childLayout.setLayoutParams(nChildLayout);
						
						ActionTextView nTextViewBtm = new ActionTextView(mContext, 0);
						nTextViewBtm.setBackgroundDisabled(false);
						nTextViewBtm.setGravity(Gravity.CENTER);
						nTextViewBtm.setId(key);
						if (key == BUY)
						{
							nTextViewBtm.setBackgrounds("dyzx_buy", "dyzx_buy_P");
						}
						else if (key== SELL)
						{
							nTextViewBtm.setBackgrounds("dyzx_sell", "dyzx_sell_P");
						}
						else if (key == SEE_DETAILS)
						{
							nTextViewBtm.setBackgrounds("dyzx_detail", "dyzx_detail_P");
						}
						nTextViewBtm.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								ClickBtn(v.getId(), aRowInfo);
							}
						});
						childLayout.addView(nTextViewBtm, nChildTextViewLayout);
						makedealItemInfo.buttonsLayout.addView(childLayout);
					}
					makedealItemInfo.remindText = new ActionTextView(mContext, 0);
					makedealItemInfo.remindText.setBackgroundDisabled(true);
					makedealItemInfo.remindText.setTextColor(mContentColor);
					makedealItemInfo.remindText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					makedealItemInfo.remindText.setTextSize((float) (.9 * AppManager.getInstance().getNormalFontSize()));
					makedealItemInfo.remindText.setTdxTextLines(2);
					String szMakeDealdata = GetRemindData(aRowInfo, makedealItemInfo.remindText);
					// Without LinkMovementMethod the link spans would not receive taps.
					makedealItemInfo.remindText.setMovementMethod(LinkMovementMethod.getInstance());

					// fromHtml turns the anchor into a URLSpan. Each one is swapped for a LinkSpan
					// in a custom colour whose tap opens details for this row and ignores the
					// clicked text. If fromHtml returns a non-Spannable value, the message view
					// gets no text.
					CharSequence text = Html.fromHtml(szMakeDealdata);
					if (text instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) text;
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(text);
						// The URLSpan positions are read from sp, which still has them, before
						// being reapplied to the cleared copy.
						style.clearSpans();// should clear old spans

						for (URLSpan url : urls) {
							LinkSpan tdxUrlSpan = new LinkSpan(url.getURL(), new LinkSpan.OnLinkClickListener() {
								@Override
								public void onLinkClick(String szClickTxt) {
									ClickBtn(SEE_DETAILS, aRowInfo);
								}
							}, Color.rgb(124, 159, 203));
							style.setSpan(tdxUrlSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						makedealItemInfo.remindText.setText(style);
					}
		
					// Time text on the right of the bottom row, sized from mfZySize.
					makedealItemInfo.timeText = new ActionTextView(mContext, 1);
					makedealItemInfo.timeText.setBackgroundDisabled(true);
					makedealItemInfo.timeText.setTextColor(mContentColor);
					makedealItemInfo.timeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					makedealItemInfo.timeText.setTextSize(AppManager.getInstance().scaleFontSize52(mfZySize));
					makedealItemInfo.timeText.setText(aRowInfo.dealTime);

					
					makedealItemInfo.bottomRow.addView(makedealItemInfo.buttonsLayout, LP_btmLeftLayout);
					makedealItemInfo.bottomRow.addView(makedealItemInfo.timeText, LP_time);
				}
				makedealItemInfo.theLayout.addView(makedealItemInfo.remindText, LP_zy);
				makedealItemInfo.theLayout.addView(makedealItemInfo.bottomRow);
				convertView = makedealItemInfo.theLayout;
				convertView.setTag(makedealItemInfo);
			}
			else
			{
				makedealItemInfo = (ItemHolder) convertView.getTag();
				GetRemindData(aRowInfo, makedealItemInfo.remindText);
				makedealItemInfo.timeText.setText(aRowInfo.dealTime);
			}
			
			// The empty click listener and a long-click handler that returns true consume both
			// gestures, so a row only shows the pressed background set below.
			makedealItemInfo.theLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 成交 点击行没效果
				}
			});
			
			makedealItemInfo.theLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View arg0)
				{
					// 成交 无长按效果
					return true;
				}
			});
			// Each row gets its own state drawable built from the shared normal and pressed
			// drawables.
			makedealItemInfo.theLayout
					.setBackgroundDrawable(MarketUtil.createPressedDrawable(mNormalDrawable, mPressedDrawable));
			return convertView;
		}
	}
}
