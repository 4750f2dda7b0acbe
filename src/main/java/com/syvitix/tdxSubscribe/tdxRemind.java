/*
 * Shows a pull-to-refresh list of stock price and change-rate alerts read from the subscription
 * message store under type "2", with a placeholder view when no alerts exist. InitView builds the
 * list and its adapter and then loads the first page through GetRemindData. Pulling down reloads
 * from the start, and pulling up appends further pages whose offset comes from mLoadTimes and
 * mListNum. GetRemindList turns each stored record's JSON content into a RemindRow, and the
 * adapter renders each row as linked HTML text. A top-bar "clear all" action asks for
 * confirmation, and the confirmation message deletes the records and reloads the list.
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
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxDyzxdatabase.DyzxInfo;
import com.syvitix.tdxUtil.LinkSpan;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen view holding the alert list; the adapter reads mRemindRowList on every call, so replacing
 * that field and calling notifyDataSetChanged is enough to refresh the screen.
 */
public class tdxRemind extends UIViewBase{

    /**
     * Click command ids passed to ClickBtn; SEE_DETAILS is what the stock-name link in each row
     * triggers.
     */
    private final static int SEE_DETAILS = 11;//查看详情点击命令
    private final static int BUY = 12;//买入点击命令
    private final static int SELL = 13;//卖出点击命令
    /**
     * Dialog id given to tdxMessageBox for the clear-all confirmation; onNotify matches it against
     * the dialog id in the reply to run the delete.
     */
    private final static int REMIND_DELETE_DATE = 14;

    private Context mContext = null;
    private LinearLayout mLayout = null;
    private ListView mListView = null;
    private LinearLayout mMoreLayout = null;

    /**
     * Height given to the empty-list placeholder so it fills the area below the top bar.
     */
    private int mListViewHeight = 0;//列表的高度
    /**
     * Base row height that the mfBlArr ratios are applied to when sizing each row.
     */
    private int mRowHeight = 0;//行高
    private int mMoreHeight = 0;//查看更多的高度

    /**
     * Used to build each row's pressed-state background in getView; both are set in InitView, so
     * rows must not be drawn before InitView runs.
     */
    private Drawable mNormalDrawable;//正常画刷
    private Drawable mPressedDrawable;//按下画刷
    private int mDelColor = Color.rgb(0,0,0);//删除按钮颜色
    private int mDelBkgColor = Color.rgb(255,255,255);//删除按钮背景颜色
    private int mTitleColor = Color.rgb(254, 254, 255);//标题文字颜色
    private int mContentColor = Color.rgb(91, 100, 110);//标题摘要颜色

    private LinearLayout.LayoutParams mLP_list = null;

    /**
     * Rows currently shown; replaced wholesale on full reloads and appended to on pull-up.
     */
    private ArrayList<RemindRow> mRemindRowList = null;//标准数据
    private RemindAdapter mRemindAdapter = null;
    private float mfTitleSize = 50.0f;//标题字体大小
    private float mfZySize = 40.0f;//摘要和时间字体大小
    //头整体，标题，摘要和时间占比
    private float[] mfBlArr = { 0.48f, 0.44f, 0.20f };

    private LinkedHashMap<Integer, String> mToastList = null;

    private PullToRefreshListView mPullRefreshListView = null;
    /**
     * Format of the "last updated" label shown while pulling down, e.g. "03-07 14:05".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//下拉刷新时间更新

    /**
     * Number of pull-up pages loaded since the last full reload; it drives the offset of the next
     * page.
     */
    private int mLoadTimes = 0;
    /**
     * Record count saved at the last full reload, used to compute how many records arrived since
     * then.
     */
    private int mListNum = 0;//当前记录数

	/**
	 * Only sets up state that needs no views; the views themselves are built later in InitView.
	 */
	public tdxRemind(Context context) {
		super(context);

        mContext = context;

        mToastList = new LinkedHashMap<Integer, String>();
        mToastList.put(BUY, "买入");
        mToastList.put(SELL, "卖出");
        mToastList.put(SEE_DETAILS, "详情");

        mRemindRowList = new ArrayList<RemindRow>();
	}

    @Override
    public View InitView(Handler handler, Context context) {

        super.InitView(handler, context);

        // The list area is the screen height minus the top bar and a margin of 50 scaled units.
        mListViewHeight
                = (int) (AppManager.getInstance().GetHeight()-AppManager.getInstance().getTopBarHeight() - AppManager.getInstance().getScaleX() * 50);
        mRowHeight = (int)(120 * AppManager.getInstance().getScaleY());
        mMoreHeight = (int)(85 * AppManager.getInstance().getScaleY());//查看更多的高度

        //实例化PullToRefreshListView对象
        mPullRefreshListView = new PullToRefreshListView(mContext, PullToRefreshBase.Mode.BOTH);
        int txtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
        ILoadingLayout layoutProxy = mPullRefreshListView.getLoadingLayoutProxy();
        // A theme value of 0 is treated as "not configured", so the loading text falls back to the
        // grid code color.
        if(txtColor == 0)
            txtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        layoutProxy.setTextColor(ColorStateList.valueOf(txtColor));
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);
        //得到ListView对象
        mListView = mPullRefreshListView.getRefreshableView();
        // The adapter is attached before any data is loaded; GetRemindData below then fills the
        // list and notifies it.
        mRemindAdapter = new RemindAdapter();
        mListView.setAdapter(mRemindAdapter);

        mTitleColor = ThemeManager.getInstance().getZxGridColor("NameColor");
        mContentColor = ThemeManager.getInstance().getZxGridColor("CodeColor");

        //设置下拉刷新的监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdateTime());//下拉刷新更新
                if(AppManager.getInstance().getDyzxManager() != null){

                    // A full reload replaces the rows with the first page and resets paging, so
                    // the next pull-up starts again from page one.
                    List<DyzxInfo> theDyzxList = AppManager.getInstance().getDyzxManager().queryMsgs("2", 11, 0);
                    mRemindRowList.clear();
                    // The count is taken here so that later pull-ups can tell how many records
                    // were added after this reload.
                    mListNum = AppManager.getInstance().getDyzxManager().queryMsgs("2", 10, 0).size();
                    mLoadTimes = 0;
                    mRemindRowList = GetRemindList(theDyzxList);
                    mRemindAdapter.notifyDataSetChanged();
                }

                // Ends the refresh animation one second later; the null check covers the case
                // where the list view is gone by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载，添加新的数据
                mLoadTimes++;

                //计算上拉加载的条数
                if(AppManager.getInstance().getDyzxManager() != null){
                    int num = AppManager.getInstance().getDyzxManager().queryMsgs("2", 10, 0).size();
                    // Shifts the offset by the records that arrived since the last full reload;
                    // e.g. mListNum 25 and num 28 give dif 3, so the first pull-up queries from
                    // offset 1*10+3 = 13.
                    int dif = num - mListNum;//新数据库和旧界面的记录数的差值
                    List<DyzxInfo> theDyzxList = AppManager.getInstance().getDyzxManager().queryMsgs("2", 12, (mLoadTimes * 10) + dif);

                    // An empty page means nothing is left to load; the counter is rolled back so
                    // the next pull asks for the same page again, and the method returns early
                    // after scheduling the refresh end itself.
                    if(theDyzxList != null && theDyzxList.size() < 1){
                        Toast.makeText(mContext, "没有更多记录可供查找", Toast.LENGTH_SHORT).show();
                        mLoadTimes--;

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mPullRefreshListView != null) {
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            }
                        }, 1000);
                        return;
                    }


                    // New rows are appended, not replaced, so earlier pages stay visible above
                    // them.
                    ArrayList<RemindRow> theRemindInfo = GetRemindList(theDyzxList);
                    for(int i = 0; i < theRemindInfo.size(); ++i){
                        mRemindRowList.add(theRemindInfo.get(i));
                    }

                    mRemindAdapter.notifyDataSetChanged();

                }

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }
                }, 1000);

            }
        });

        //没有更多记录布局
        mMoreLayout = new LinearLayout(context);
        // This layout is set up here but never added to the view tree in this class.
        mMoreLayout.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));

        mListView.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
        mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));
        // A transparent selector and cache hint keep the list from drawing its default highlight,
        // since rows draw their own pressed state.
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setFadingEdgeLength(0);

        //背景布局
        LinearLayout.LayoutParams LP_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(LP_scroll);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        mLP_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        //mPullRefreshListView的显示
        mLayout.addView(mPullRefreshListView, mLP_list);

        //修改条目的样式
        mNormalDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor"));
        mPressedDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor_Sel"));

        // Loads the first page now that the adapter and row drawables exist.
        GetRemindData();

        // Registers the root layout with the base view; the same layout is also returned to the
        // caller.
        SetShowView(mLayout);

        return mLayout;
    }

    private String getLastUpdateTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * A time of 0 yields an empty label instead of a formatted epoch date.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Full reload used at start-up, after clear-all, and on reactivation; it does nothing when the
     * message store manager is not available.
     */
    private void GetRemindData(){

        if(AppManager.getInstance().getDyzxManager() != null){
            List<DyzxInfo> theDyzxList = AppManager.getInstance().getDyzxManager().queryMsgs("2", 11, 0);
            mRemindRowList = GetRemindList(theDyzxList);

            mListNum = AppManager.getInstance().getDyzxManager().queryMsgs("2", 10, 0).size();//条数
            mLoadTimes = 0;

            // The null check allows this to be called before the adapter exists.
            if(mRemindAdapter != null){
                mRemindAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Converts stored records into display rows. A record is kept only when its content is valid
     * JSON and it has either both price fields (NOWP and SETP, giving remindFlag 0) or both
     * change-rate fields (NOWR and SETR, giving remindFlag 1). Records with neither complete pair
     * are skipped, and a JSON parse error prints a stack trace and skips that record.
     */
    private ArrayList<RemindRow> GetRemindList(List<DyzxInfo> szDyzxInfoList){
        ArrayList<RemindRow> theRemindInfo = new ArrayList<RemindRow>();

        for (int i = 0; i < szDyzxInfoList.size(); ++i) {
            DyzxInfo theDyzxInfo = szDyzxInfoList.get(i);

            theDyzxInfo.getColumn();
            theDyzxInfo.getTitle();
            theDyzxInfo.getAbstract();
            theDyzxInfo.getSource();
            theDyzxInfo.getSign();
            String szContent = theDyzxInfo.getContent();
            // Today's times are reformatted by getTodayDate and this year's by getThisYearDate;
            // older times keep their stored form.
            String szTime = theDyzxInfo.getLocalTime();
            try {
                JSONObject theObj = new JSONObject(szContent);
                theObj.optString("T", "");
                String szGpmc = theObj.optString("NAME", "");
                String szSetCode = theObj.optString("SETCODE", "");
                String szGpdm = theObj.optString("CODE", "");
                String szRemindNewPrice = theObj.optString("NOWP", "");
                String szRemindWarningPrice = theObj.optString("SETP", "");
                String szRemindNewZf = theObj.optString("NOWR", "");//最新涨幅
                String szRemindWarningZf = theObj.optString("SETR", "");//预警涨幅
                String szRemindType = theObj.optString("FLAG", ""); //提示消息标识(0表示提醒下跌，1表示提醒上涨，2表示同时提醒)
                if(!AppManager.getInstance().getRootView().isToday(szTime)) {
                    if (AppManager.getInstance().getRootView().isThisYera(szTime)) {
                        szTime = AppManager.getInstance().getRootView().getThisYearDate(szTime);
                    }
                }else{
                    szTime = AppManager.getInstance().getRootView().getTodayDate(szTime);
                }

                int nRemindFlag = -1;
                // The price pair takes precedence: when both price fields are present the row is a
                // price alert even if the rate fields are also present.
                if(szRemindNewPrice == null || szRemindNewPrice.isEmpty() || szRemindWarningPrice == null || szRemindWarningPrice.isEmpty()){
                    if(szRemindNewZf == null || szRemindNewZf.isEmpty() || szRemindWarningZf == null || szRemindWarningZf.isEmpty()){
                        continue;
                    }else{
                        nRemindFlag = 1;
                    }
                }else{
                    nRemindFlag = 0;
                }

                // The row id is the record's index in the query result, so ids have gaps where
                // records were skipped; FLAG becomes remindType, which chooses the wording and
                // color.
                RemindRow aRemindRow = new RemindRow("" + i, szRemindType, szTime, szGpmc + "(" + szGpdm + ")", "", "", szRemindNewPrice, szRemindWarningPrice, szGpdm, szGpmc, szSetCode, szRemindNewZf, szRemindWarningZf, nRemindFlag);
                theRemindInfo.add(aRemindRow);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return theRemindInfo;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        int result = 0;
        switch (nMsgID) {
            case 1342177283:
                // The reply carries the dialog id as parameter 0 and the chosen action as
                // parameter 1; only action 1, the confirm button, triggers the delete.
                if(param != null){
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    if(DoFlag == 1){
                        switch (DialogId) {
                            case REMIND_DELETE_DATE:
                                // Removes every stored alert record of type "2" and reloads, which
                                // leaves the list showing the placeholder.
                                AppManager.getInstance().getDyzxManager().deleteByType("2");
                                GetRemindData();
                                break;
                        }
                    }
                }
                break;
            case 1342181502:

                // Parameter 0 is the top-bar button choice: 1 opens the alert settings menu item,
                // and 2 asks to clear everything.
                int nDlgID = Integer.parseInt(param.getParamByNo(0));
                if(nDlgID == 1)//点击编辑
                {
                    MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo("WOREMIND");
                    if(theItemInfo != null)
                    {
                        ItemDispatcher theDispatcher = new ItemDispatcher(mContext);
                        theDispatcher.openItem(theItemInfo);
                    }
                }else if(nDlgID == 2)//点击清空所有
                {
                    // mListNum is the count from the last full reload, so the empty check is based
                    // on that reload's state.
                    if(mListNum == 0){
                        AppManager.getInstance().ToastTs("暂无数据可以清空");
                        return result;
                    }else{
                        tdxMessageBox(REMIND_DELETE_DATE, "提示",  "请确认清空提醒的所有数据?", "确定", "取消");
                    }
                }

                break;
            default:
                break;
        }
        result = super.onNotify(nMsgID, param, nCtrlPtr);
        return result;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

        if(mUITopBar != null && mUITopBar instanceof UIPhoneTopBarV2){
            UIPhoneTopBarV2 theTopBar = (UIPhoneTopBarV2) mUITopBar;
            theTopBar.SetDyzxClearBtn(0);
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();

        GetRemindData();
    }

    /**
     * Renders a row's alert text: the stock name becomes a clickable link that opens the stock
     * detail view, and the trailing latest value is colored green for type "0" or red for any
     * other type.
     */
    private void SetRemindTitleContent(final RemindRow aRowInfo, ActionTextView szTextView) {

        String szRemindData = GetRemindData(aRowInfo, szTextView);

        Spanned html_title = Html.fromHtml(szRemindData);

        // 将html中的超链接替换为自定义的点击span
        if (html_title instanceof Spannable) {
            int end = html_title.length();
            Spannable sp = (Spannable) html_title;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the parsed text, and clearSpans then drops the copied URLSpans,
            // so only the LinkSpan added below responds to clicks.
            SpannableStringBuilder style = new SpannableStringBuilder(html_title);
            style.clearSpans();// should clear old spans

            for (URLSpan url : urls) {
                LinkSpan tdxUrlSpan = new LinkSpan(url.getURL(), new LinkSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String szClickTxt) {
                        ClickBtn(SEE_DETAILS, aRowInfo);
                    }
                }, Color.rgb(124, 159, 203));
                // Each link keeps the start and end positions of the original URLSpan, so the same
                // characters stay clickable.
                style.setSpan(tdxUrlSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan NewPriceSpan = null;
            if(aRowInfo.remindType.equals("0")){
                NewPriceSpan = new ForegroundColorSpan(Color.rgb(34, 159, 66));
            }else{
                NewPriceSpan = new ForegroundColorSpan(Color.RED);
            }

            if(szRemindData != null){
                // For "…预警价: 10.5，最新价: 10.8", splitting on ":" gives three parts, and part 2 is "
                // 10.8"; that many characters at the end of the text are colored as the latest
                // value.
                String[] data = szRemindData.split(":",-1);
                if(data != null && data.length >= 2) {
                    style.setSpan(NewPriceSpan, style.length() - data[2].length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            szTextView.setText(style);
        }
    }

    /**
     * Sends a navigation request for the row's stock through mOemListener: BUY and SELL send a
     * trade request of the matching kind, and SEE_DETAILS opens the stock detail view.
     */
    private void ClickBtn(int nViewId, RemindRow szRowInfo) {

        switch (nViewId) {
            case BUY:
            // 跳转买入界面
            try {
                JsonMessage theCallBackMsg = new JsonMessage(
                        "CLICKIMGGINFO");
                JSONObject theJson = new JSONObject();
                theJson.put("setcode", szRowInfo.setCode);
                theJson.put("zqdm", szRowInfo.stockCode);
                theJson.put("zqname", szRowInfo.stockName);
                theJson.put("IMGGINFOCLICKTYPE", "JYWTBUY");
                theCallBackMsg.addStringParam(theJson.toString());
                mOemListener.handleOemMessage(theCallBackMsg.getJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

            case SELL:
            // 跳转卖出界面
            try {
                JsonMessage theCallBackMsg = new JsonMessage(
                        "CLICKIMGGINFO");
                JSONObject theJson = new JSONObject();
                theJson.put("setcode", szRowInfo.setCode);
                theJson.put("zqdm", szRowInfo.stockCode);
                theJson.put("zqname", szRowInfo.stockName);
                theJson.put("IMGGINFOCLICKTYPE", "JYWTSELL");
                theCallBackMsg.addStringParam(theJson.toString());
                mOemListener.handleOemMessage(theCallBackMsg.getJson());
            } catch (Exception e) {
            }
            break;

            case SEE_DETAILS:
            // 跳转到个股界面
            try {
                // The detail request carries a one-element array describing the stock, followed by
                // an int parameter of 0.
                JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                JSONArray theJsonCodeInfo = new JSONArray();
                int nZxgNum = 1;
                for (int i = 0; i < nZxgNum; i++) {
                    JSONObject theJson = new JSONObject();
                    theJson.put("zqdm", szRowInfo.stockCode);
                    theJson.put("ZQNAME", szRowInfo.stockName);
                    theJson.put("setcode", szRowInfo.setCode);
                    theJson.put("target", 0);
                    theJson.put("BEFROM", "个股期权");
                    theJsonCodeInfo.put(theJson);
                }
                theMsgCallBack.addArrayParam(theJsonCodeInfo);
                theMsgCallBack.addIntParam(0);
                mOemListener.handleOemMessage(theMsgCallBack.getJson());
            } catch (Exception e) {
            }
            break;
            default:
            break;
        }
    }

    /**
     * Builds the alert sentence as HTML; it returns an empty string when either argument is null.
     * remindType picks a falling, rising or generic wording, and remindFlag 0 quotes prices while
     * any other value quotes change rates.
     */
    private String GetRemindData(RemindRow szRowInfo, ActionTextView szTextView){

        String szCurRemindCont = "";
        if(szRowInfo != null && szTextView != null){
            String szRemindDeal = szRowInfo.stockName + "(" + szRowInfo.stockCode + ")";
            // The href packs name, code and market code separated by "|"; the click handler
            // ignores this text and uses the row object instead.
            String szHtmlUrlSpan = "<a href=\"" + szRowInfo.stockName + "|" + szRowInfo.stockCode + "|" + szRowInfo.setCode + "\">";
            int mRemindFlag = szRowInfo.remindFlag;
            //提醒类型(0表示提醒下跌，1表示提醒上涨，2表示同时提醒)
            if(szRowInfo.remindType.equals("0")){


                if(mRemindFlag == 0)
                    szCurRemindCont = "您订阅的股票" + szRemindDeal + "， 下跌突破预警价: " + szRowInfo.warningPrice
                        + "，最新价: " + szRowInfo.newPrice;
                else
                    szCurRemindCont = "您订阅的股票" + szRemindDeal + "， 下跌突破预警跌幅: " + szRowInfo.warningChangeRate
                    + "，最新跌幅: " + szRowInfo.newChangeRate;

                // Wraps the "name(code)" text in the anchor so that Html.fromHtml turns it into a
                // URLSpan for SetRemindTitleContent to replace.
                szCurRemindCont = szCurRemindCont.toString().replace(szRemindDeal, szHtmlUrlSpan + szRemindDeal + "</a>");

            }else if(szRowInfo.remindType.equals("1")){

                if(mRemindFlag == 0)
                    szCurRemindCont = "您订阅的股票" + szRemindDeal + "， 上涨突破预警价: " + szRowInfo.warningPrice
                        + "，最新价: " + szRowInfo.newPrice;
                else
                    szCurRemindCont = "您订阅的股票" + szRemindDeal + "， 上涨突破预警涨幅: " + szRowInfo.warningChangeRate
                        + "，最新涨幅: " + szRowInfo.newChangeRate;

                szCurRemindCont = szCurRemindCont.toString().replace(szRemindDeal, szHtmlUrlSpan + szRemindDeal + "</a>");

            }else{

                if(mRemindFlag == 0)
                    szCurRemindCont = "您订阅的股票" + szRemindDeal + "， 已经突破预警价: " + szRowInfo.warningPrice
                        + "， 最新价: " + szRowInfo.newPrice;
                else
                    szCurRemindCont = "您订阅的股票" + szRemindDeal + "， 已经突破预警涨跌幅: " + szRowInfo.warningChangeRate
                            + "， 最新涨跌幅: " + szRowInfo.newChangeRate;

                szCurRemindCont = szCurRemindCont.toString().replace(szRemindDeal, szHtmlUrlSpan + szRemindDeal + "</a>");

            }
        }
        return szCurRemindCont;
    }

    /**
     * Builds the empty-state view: a centered icon placed 20% of the screen height from the top,
     * with a message below it, in a layout as tall as the list area.
     */
    private View noMoreRecordsView(){

        LinearLayout layout = new LinearLayout(mContext);

        RelativeLayout childLayout = new RelativeLayout(mContext);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams Lp
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListViewHeight);

        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams((int) (AppManager.getInstance().getScaleX() * 120), (int) (AppManager.getInstance().getScaleY() * 120));
        lp_img.topMargin = (int) (AppManager.getInstance().GetHeight() * 0.2);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));
        lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The id lets the message text be anchored BELOW the icon in the RelativeLayout.
        imageView.setId(1);
        childLayout.addView(imageView, lp_img);

        RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
        lp_txt.setMargins(0, (int) (AppManager.getInstance().getScaleY() * 15), 0, 0);
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.rgb(61,118,184));
        textView.setText("这里还没有消息");
        childLayout.addView(textView, lp_txt);

        layout.addView(childLayout, Lp);

        return layout;
    }

    /**
     * Adapter over mRemindRowList; getItem and getItemId are not used for lookups and return fixed
     * values.
     */
    public class RemindAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            int nListNum = 0;
            if(mRemindRowList != null){
                if(mRemindRowList.size() == 0)
                    nListNum = mRemindRowList.size() + 1;//无数据时显示一条空记录视图
                else
                    nListNum = mRemindRowList.size();
            }
            return nListNum;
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
            // With no rows, position 0 is the placeholder, and it is rebuilt on each call instead
            // of reusing convertView.
            if(mRemindRowList != null && mRemindRowList.size() == 0){

                convertView = noMoreRecordsView();

            }else{

                RemindRow aRowInfo = mRemindRowList.get(position);
                RemindItemHolder remindItemInfo = null;
                //每次都重新创建条目视图
                if (true) {
                    //创建数据后要修改样式的
                    remindItemInfo = new RemindItemHolder();

                    LinearLayout.LayoutParams LP_list = null;
                    // With a base height of 120 these give int(0.48*120) = 57 and int(0.44*120) =
                    // 52 pixels, because the cast truncates.
                    int nTitleHeight = (int)(mfBlArr[0] * mRowHeight);
                    int nZyHeight = (int)(mfBlArr[1] * mRowHeight);

                    //根布局
                    remindItemInfo.theLayout = new LinearLayout(mContext);
                    remindItemInfo.theLayout.setGravity(Gravity.CENTER);
                    remindItemInfo.theLayout.setOrientation(LinearLayout.VERTICAL);
                    remindItemInfo.theLayout.setTag(position);//索引

                    remindItemInfo.bottomLayout = new LinearLayout(mContext);

                    LP_list
                            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nTitleHeight);

                    //摘要布局
                    LinearLayout.LayoutParams LP_zy
                            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nZyHeight);
                    LP_zy.setMargins(0,(int)(10 * AppManager.getInstance().getScaleY()),0,0);
                    //时间布局
                    LinearLayout.LayoutParams LP_time = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LP_time.gravity = Gravity.CENTER_VERTICAL;
                    LP_list.weight = 1;
                    LP_time.weight = 1;

                    //提醒内容
                    remindItemInfo.contentText = new ActionTextView(mContext, 0);
                    remindItemInfo.contentText.setBackgroundDisabled(true);
                    remindItemInfo.contentText.setTextColor(mContentColor);
                    remindItemInfo.contentText.setGravity(Gravity.LEFT | Gravity.CENTER);
                    remindItemInfo.contentText.setTextSize((float)(0.9 * AppManager.getInstance().getNormalFontSize()));
                    // Limits the alert text to two lines inside its fixed-height area.
                    remindItemInfo.contentText.setTdxTextLines(2);
                    //具体的点击事件
                    remindItemInfo.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    SetRemindTitleContent(aRowInfo, remindItemInfo.contentText);

                    remindItemInfo.timeText = new ActionTextView(mContext, 1);
                    remindItemInfo.timeText.setBackgroundDisabled(true);
                    remindItemInfo.timeText.setTextColor(mContentColor);
                    remindItemInfo.timeText.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    remindItemInfo.timeText.setTextSize(AppManager.getInstance().scaleFontSize52(mfZySize));
                    remindItemInfo.timeText.setText(aRowInfo.remindTime);

                    remindItemInfo.bottomLayout.addView(remindItemInfo.timeText, LP_time);

                    remindItemInfo.theLayout.addView(remindItemInfo.contentText, LP_zy);
                    remindItemInfo.theLayout.addView(remindItemInfo.bottomLayout);

                    // The holder is stored as the view's tag so the view's parts can be reached
                    // from the view itself.
                    convertView = remindItemInfo.theLayout;
                    convertView.setTag(remindItemInfo);
                }else{

                    //获取缓存的条目
                    remindItemInfo = (RemindItemHolder) convertView.getTag();

                    // 更新数据
                    remindItemInfo.timeText.setText(aRowInfo.remindTime);
                    SetRemindTitleContent(aRowInfo, remindItemInfo.contentText);
                }

                //条目点击事件
                remindItemInfo.theLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                remindItemInfo.theLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });

                // A new state drawable is built from the shared normal and pressed drawables for
                // each row, so rows show pressed feedback.
                remindItemInfo.theLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(mNormalDrawable, mPressedDrawable));

            }
            return convertView;
        }
    }

    /**
     * One parsed alert; the price fields are filled for price alerts and the change-rate fields
     * for rate alerts, and the unused pair may be empty.
     */
    private class RemindRow{
        private String remindExtra = "";
        private String remindId = "";
        private String remindType = "";
        private String remindTime = "";
        private String remindTitle = "";
        private String remindAbstract = "";
        private String remindContent = "";
        private String newPrice = "";
        private String warningPrice = "";
        private String newChangeRate = "";
        private String warningChangeRate = "";
        private String stockCode = "";
        private String stockName = "";
        private String setCode = "";
        /**
         * Set by GetRemindList from which field pair was complete, and read by GetRemindData to
         * choose the wording.
         */
        private int remindFlag = 0;//0表示价格提醒，1表示涨幅提醒

        public RemindRow(String szRemindId, String szRemindType
                , String szRemindTime, String szRemindTitle
                , String szRemindAbstract, String szRemindContent
                , String szRemindNewPrice, String szRemindWarningPrice
                , String szRemindGpdm, String szRemindGpmc, String szRemindSetCode
                , String szRemindNewR, String szRemindWarningR, int szRemindFlag){
            remindId = szRemindId;
            remindType = szRemindType;
            remindTime = szRemindTime;
            remindTitle = szRemindTitle;
            remindAbstract = szRemindAbstract;
            remindContent = szRemindContent;
            newPrice = szRemindNewPrice;
            warningPrice = szRemindWarningPrice;
            stockCode = szRemindGpdm;
            stockName = szRemindGpmc;
            setCode = szRemindSetCode;
            newChangeRate = szRemindNewR;
            warningChangeRate = szRemindWarningR;
            remindFlag = szRemindFlag;
        }
    }

    /**
     * Holds the views of one row so getView can set text on them without looking them up again.
     */
    class RemindItemHolder{

        private LinearLayout theLayout;

        private LinearLayout bottomLayout;

        private ActionTextView contentText;

        private ActionTextView timeText;

    }
}
