/*
 * Shows a pull-to-refresh list of news items, fetched in pages of 20 through the message/news
 * manager, and opens an item's content page when the item is tapped. InitView builds the list and
 * asks for the first page. Pulling down calls GetAllNews, which asks from offset 0. Pulling up
 * calls GetMoreNews, which asks from the current row count. Replies come back in OnRecTqlData,
 * tagged by send mark: a first-page reply clears mNewsRowList before filling it, and a next-page
 * reply appends to it. The adapter reads that same list directly and shows a placeholder view
 * while the list is empty.
 */
package com.syvitix.tdxSubscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mNewsRowList is the shared state of this view: the reply handler fills it, GetMoreNews takes its
 * size as the paging offset, and the adapter renders it.
 */
public class tdxNews extends UIViewBase {
    /**
     * Send mark for a first-page query; a reply carrying this mark replaces the whole list.
     */
    public static final String SM_DJDL_NEWS = "SM_DJDL_NEWS";
    /**
     * Send mark for a next-page query; a reply carrying this mark is appended after the rows
     * already held.
     */
    public static final String SM_DJDL_MORE_NEWS = "SM_DJDL_MORE_NEWS";

    private Context mContext;
    private LinearLayout mLayout;
    private ListView mListView;
    private LinearLayout mMoreLayout;

    /**
     * Set in InitView; noMoreRecordsView uses it as the placeholder's height.
     */
    private int mListViewHeight = 0;
    /**
     * Row height in pixels, from which the title and summary heights are derived; with scaleY 1.0
     * it is 120, giving a 43 px title and a 52 px summary.
     */
    private int mRowHeight = 0;
    private int mMoreHeight = 0;
    private int mDelColor = Color.rgb(0, 0, 0);
    private int mDelBkgColor = Color.rgb(255, 255, 255);
    /**
     * InitView replaces this default with the theme's NameColor, and replaces mContentColor with
     * the theme's CodeColor.
     */
    private int mTitleColor = Color.rgb(254, 254, 255);
    private int mContentColor = Color.rgb(91, 100, 110);
    /**
     * Normal and pressed drawables, combined by MarketUtil.createPressedDrawable into each row's
     * background.
     */
    private Drawable mNormalDrawable;
    private Drawable mPressedDrawable;
    private LinearLayout.LayoutParams mLP_list = null;
    private ArrayList<NewsRowInfo> mNewsRowList = null;
    private NewsListAdapter mNewsAdapter = null;
    private float mfTitleSize = 40;           //行高的主数字(标题)字体大小
    private float mfZySize = 30;              //行高的辅数字(摘要)字体大小
    private float[] mfBlArr = {0.36f, 0.44f, 0.20f};       //标题、摘要、时间高度字体所占比例
    private PullToRefreshListView mPullRefreshListView = null;

    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds the row most recently parsed in OnRecTqlData; each such row is also added to
     * mNewsRowList.
     */
    private NewsRowInfo mtdxNewsItemInfo = null;
    private SharedPreferences sp;

    public tdxNews(Context context) {
        super(context);
        mContext = context;
        // Created here so that getCount and GetMoreNews see an empty list, not null, before the
        // first reply arrives.
        mNewsRowList = new ArrayList<NewsRowInfo>();
        // Mode 0 is Context.MODE_PRIVATE.
        sp = mContext.getSharedPreferences("SHARE_CONTENT", 0);
    }

    @Override
    public View InitView(Handler theHandler, Context context) {
        super.InitView(theHandler, context);

        // Screen height minus top bar minus 50 scaled units (scaled by scaleX); e.g. 1920 - 150 -
        // 50 = 1720 when the scale is 1.0.
        mListViewHeight = (int) (AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight() -
                (AppManager.getInstance().getScaleX() * 50));
        mRowHeight = (int) (120 * AppManager.getInstance().getScaleY());
        mMoreHeight = (int) (85 * AppManager.getInstance().getScaleY());

        // Mode.BOTH enables both pull-down (reload) and pull-up (next page).
        mPullRefreshListView = new PullToRefreshListView(mContext,
                PullToRefreshBase.Mode.BOTH);

        int txtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy();
        // A theme value of 0 means no pull-to-refresh text colour is defined, so the grid code
        // colour is used instead.
        if (txtColor == 0) {
            txtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        }
        startLabels.setTextColor(ColorStateList.valueOf(txtColor));  //上拉, 下拉时,字体颜色修改
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);   //上拉回弹
        // Adapter, dividers and colours are applied to the ListView inside the pull-to-refresh
        // wrapper.
        mListView = mPullRefreshListView.getRefreshableView();
        mNewsAdapter = new NewsListAdapter();
        mListView.setAdapter(mNewsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mTitleColor = ThemeManager.getInstance().getZxGridColor("NameColor");
        mContentColor = ThemeManager.getInstance().getZxGridColor("CodeColor");

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the time of this pull, not the time a reply was received.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdateTime());
                // The refresh indicator is closed by this 2000 ms timer, not by the reply; the
                // null check covers the case where the view field was cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }
                }, 2000);
                // Offset 0, so the reply clears and refills the list.
                GetAllNews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same 2000 ms timer as for a pull-down; the indicator closes whether or not a
                // page has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }
                }, 2000);
                GetMoreNews();
            }
        });

        mMoreLayout = new LinearLayout(context);
        mMoreLayout.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));

        mListView.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
        mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));
        // A transparent selector leaves the pressed look to each row's own background drawable.
        mListView.setSelector(android.R.color.transparent);
        // A cache colour hint of 0 keeps the list from drawing a solid fill behind rows while it
        // scrolls.
        mListView.setCacheColorHint(0);
        mListView.setFadingEdgeLength(0);

        LinearLayout.LayoutParams LP_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(LP_scroll);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));

        mLP_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // The pull-to-refresh list fills the whole vertical layout.
        mLayout.addView(mPullRefreshListView, mLP_list);

        mNormalDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor"));
        mPressedDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor_Sel"));
        SetShowView(mLayout);
        // Requested last, so the adapter and views already exist when the reply is handled.
        GetAllNews();

        return mLayout;
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int errFlag,
                             String errMsg, String szSendMark, JIXCommon theJIXComm) {
        super.OnRecTqlData(szSessionName, szTqlName, errFlag, errMsg, szSendMark, theJIXComm);

        // Any error flag shows a message box with errMsg after convertToTraditional, whatever the
        // send mark is.
        if (errFlag != 0) {
            tdxMessageBox(AppManager.getInstance().convertToTraditional(errMsg));
        } else if (szSendMark.equals(SM_DJDL_NEWS) || szSendMark.equals(SM_DJDL_MORE_NEWS)) {
            int returnNo = theJIXComm.getReturnNo();
            // A non-zero return code is shown as a toast, and the current list is kept.
            if (returnNo != 0) {
                AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
            } else {
                int nNum = theJIXComm.getTotalReturn();
                theJIXComm.moveToFirst();

                // Only a first-page reply clears the list; a next-page reply appends, so the list
                // size keeps matching the offset of the next request.
                if (szSendMark.equals(SM_DJDL_NEWS)) {
                    if (mNewsRowList != null) {
                        mNewsRowList.clear();
                    } else {
                        mNewsRowList = new ArrayList<NewsRowInfo>();
                    }
                }

                String title = "";
                String zxtime = "";
                String szaAbstract = "";
                String content = "";
                for (int i = 1; i <= nNum; i++) {
                    theJIXComm.moveToLine(i);
                    title = theJIXComm.getItemValue("title");
                    zxtime = theJIXComm.getItemValue("zxtime");
                    szaAbstract = theJIXComm.getItemValue("abstract");
                    content = theJIXComm.getItemValue("content");
                    // A time from today is rewritten by getTodayDate, and one from earlier this
                    // year by getThisYearDate; any older time keeps the raw server string.
                    if (AppManager.getInstance().getRootView().isToday(zxtime)) {
                        zxtime = AppManager.getInstance().getRootView().getTodayDate(zxtime);
                    } else {
                        if (AppManager.getInstance().getRootView().isThisYera(zxtime)) {
                            zxtime = AppManager.getInstance().getRootView().getThisYearDate(zxtime);
                        }
                    }
                    // Id and type are left empty; newsContent keeps the path that is later
                    // appended to the site address.
                    mtdxNewsItemInfo = new NewsRowInfo("", "", zxtime, title, szaAbstract, content);
                    mNewsRowList.add(mtdxNewsItemInfo);
                    // The adapter is notified once per parsed row, inside the loop.
                    if (mNewsAdapter != null) {
                        mNewsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Asks for 20 items from offset 0; nothing is sent without an active service, and exceptions
     * are only printed, so the pull simply ends on its timer.
     */
    public void GetAllNews() {
        try {
            if ((AppManager.getInstance().getMsgZxManager().getActiveService()) != null) {
                AppManager.getInstance().getMsgZxManager().queryPageByPos(SM_DJDL_NEWS, "0", "20", GenServiceSendID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetMoreNews() {
        try {
            if ((AppManager.getInstance().getMsgZxManager().getActiveService()) != null) {
                int pos = 0;
                // The offset is the number of rows already held; e.g. after one full first page it
                // is "20", so the request starts at the 21st item.
                if (mNewsRowList != null) {
                    pos = mNewsRowList.size();
                }
                AppManager.getInstance().getMsgZxManager().queryPageByPos(SM_DJDL_MORE_NEWS, "" + pos,
                        "20", GenServiceSendID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLastUpdateTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * A time of 0 yields an empty label instead of a formatted date.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    @Override
    public int onNotify(int notifyID, tdxParam param, int pCurrentWindow) {
        int result = 0;
        switch (notifyID) {
            // This ID is consumed here with a result of 0 and never reaches the parent; every
            // other ID is delegated.
            case 1342181502:  //消息在此处理掉,不再交给父类
                result = 0;
                break;
            default:
                result = super.onNotify(notifyID, param, pCurrentWindow);
                break;
        }
        return result;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // Hides the top bar's clear button, and only when the bar is a UIPhoneTopBarV2.
        if (mUITopBar != null) {
            if (mUITopBar instanceof UIPhoneTopBarV2) {
                ((UIPhoneTopBarV2) mUITopBar).SetDyzxClearBtn(View.GONE);
            }
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
    }

    /**
     * Views of one row; the holder is stored as the row view's tag.
     */
    class NewsItemHolder {
        private LinearLayout theLayout;
        private LinearLayout titleRow;
        private ActionTextView titleView;
        private ActionTextView timeView;
        private ActionTextView summaryView;
    }

    /**
     * One parsed news item; newsSource keeps its empty default because the constructor never sets
     * it.
     */
    private class NewsRowInfo {
        private String newsSource = "";
        private String newsId = "";
        private String newsType = "";
        private String newsTime = "";
        private String newsTitle = "";
        private String newsAbstract = "";
        private String newsContent = "";

        public NewsRowInfo(String newsId, String newsType, String newsTime, String newsTitle, String newsAbstract, String newsContent) {
            this.newsId = newsId;
            this.newsType = newsType;
            this.newsTime = newsTime;
            this.newsTitle = newsTitle;
            this.newsAbstract = newsAbstract;
            this.newsContent = newsContent;
        }
    }

    /**
     * Builds the empty-state view: an image centred 0.2 of screen height from the top, with a line
     * of text 15 scaled units below it, inside a block as tall as the list area.
     */
    private View noMoreRecordsView() {
        LinearLayout layout = new LinearLayout(mContext);

        RelativeLayout childLayout = new RelativeLayout(mContext);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mListViewHeight);

        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams((int) (AppManager.getInstance().getScaleX() * 120),
                (int) (AppManager.getInstance().getScaleY() * 120));
        lp_img.topMargin = (int) (AppManager.getInstance().GetHeight() * 0.2);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));
        lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Id 1 lets the text's BELOW rule refer to the image.
        imageView.setId(1);
        childLayout.addView(imageView, lp_img);

        RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
        lp_txt.setMargins(0, (int) (15 * AppManager.getInstance().getScaleY()), 0, 0);

        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.rgb(61, 118, 184));
        textView.setText("这里还没有新闻.");

        childLayout.addView(textView, lp_txt);

        layout.addView(childLayout, Lp);
        return layout;
    }

    /**
     * Renders mNewsRowList directly, so the list must only be changed on the UI thread before
     * notifyDataSetChanged.
     */
    public class NewsListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty list reports one row so that the placeholder can show: 0 rows gives 1, 5
            // rows give 5, and a null list gives 0.
            int count = 0;
            if (mNewsRowList != null) {
                if (mNewsRowList.size() == 0) {
                    count = mNewsRowList.size() + 1;
                } else {
                    count = mNewsRowList.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Rows are not looked up through getItem or getItemId; each row's click listener uses
            // the NewsRowInfo captured in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsItemHolder newsItemInfo;
            //点击这条无消息不能进行任何跳转
            if (mNewsRowList != null && mNewsRowList.size() == 0) {
                return noMoreRecordsView();
            }

            // Captured as final so that the click listener uses the item bound at this position.
            final NewsRowInfo aRowInfo = mNewsRowList.get(position);
            boolean nReadFlag = false;
            //每行都重新创建,不复用convertView
            if (true) {
                newsItemInfo = new NewsItemHolder();

                // Title and summary heights are fixed fractions of mRowHeight (0.36 and 0.44); the
                // time view wraps its content.
                int nTitleHeight = (int) (mfBlArr[0] * mRowHeight);
                int nZyHeight = (int) (mfBlArr[1] * mRowHeight);
                //layout
                newsItemInfo.theLayout = new LinearLayout(mContext);
                newsItemInfo.theLayout.setGravity(Gravity.CENTER);
                newsItemInfo.theLayout.setOrientation(LinearLayout.VERTICAL);
                newsItemInfo.theLayout.setTag(position);

                //标题之一行
                newsItemInfo.titleRow = new LinearLayout(mContext);
                LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nTitleHeight);
                LinearLayout.LayoutParams LP_zy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, nZyHeight);
                LinearLayout.LayoutParams LP_time = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Title and time share one horizontal row with weights 1 and 3.
                LP_title.weight = 1;
                LP_time.weight = 3;
                //标题
                newsItemInfo.titleView = new ActionTextView(mContext, 1);
                newsItemInfo.titleView.setBackgroundDisabled(true);
                if (nReadFlag) {
                    newsItemInfo.titleView.setTextColor(mContentColor);
                } else {
                    newsItemInfo.titleView.setTextColor(mTitleColor);
                }
                newsItemInfo.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                newsItemInfo.titleView.setTextSize(AppManager.getInstance().scaleFontSize52(mfTitleSize));
                newsItemInfo.titleView.setText(aRowInfo.newsTitle);
                //摘要
                newsItemInfo.summaryView = new ActionTextView(mContext, 0);
                newsItemInfo.summaryView.setBackgroundDisabled(true);
                newsItemInfo.summaryView.setTextColor(mContentColor);
                newsItemInfo.summaryView.setGravity(Gravity.LEFT);
                newsItemInfo.summaryView.setTextSize(AppManager.getInstance().scaleFontSize52(mfZySize));
                // The summary is capped at two lines by setTdxTextLines.
                newsItemInfo.summaryView.setTdxTextLines(2);
                newsItemInfo.summaryView.setText(aRowInfo.newsAbstract);

                //时间
                newsItemInfo.timeView = new ActionTextView(mContext, 1);
                newsItemInfo.timeView.setBackgroundDisabled(true);
                newsItemInfo.timeView.setTextColor(mContentColor);
                newsItemInfo.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                newsItemInfo.timeView.setTextSize(AppManager.getInstance().scaleFontSize52(mfZySize));
                newsItemInfo.timeView.setText(aRowInfo.newsTime);

                newsItemInfo.titleRow.addView(newsItemInfo.titleView, LP_title);
                newsItemInfo.titleRow.addView(newsItemInfo.timeView, LP_time);
                newsItemInfo.theLayout.addView(newsItemInfo.titleRow);
                newsItemInfo.theLayout.addView(newsItemInfo.summaryView, LP_zy);

                convertView = newsItemInfo.theLayout;
                convertView.setTag(newsItemInfo);
            } else {
                newsItemInfo = (NewsItemHolder) convertView.getTag();
                newsItemInfo.titleView.setText(aRowInfo.newsTitle);
                newsItemInfo.timeView.setText(aRowInfo.newsTime);
                newsItemInfo.summaryView.setText(aRowInfo.newsAbstract);
            }

            // A tap builds the page address from the site base plus newsContent. The web page gets
            // "&color=" and the current skin's web colour appended, while the share URL does not.
            // An empty or null content path only shows a toast.
            newsItemInfo.theLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (aRowInfo == null) {
                        AppManager.getInstance().ToastTs("数据获取错误.");
                    } else {
                        String szUrl = aRowInfo.newsContent;
                        if (szUrl != null && szUrl.length() > 0) {
                            Bundle aData = new Bundle();
                            String szWebcolor = MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor();
                            // e.g. for content "a?id=7" the page opened is site + "a?id=7&color="
                            // + the skin colour, and the shared URL is site + "a?id=7".
                            String mUrl = AppManager.getInstance().getZxHttpsSite() + szUrl;
                            aData.putString("webpage", mUrl + "&color=" + szWebcolor);
                            Message msg = new Message();
                            org.json.JSONObject jsobj = new org.json.JSONObject();
                            try {
                                jsobj.put("share_url", mUrl);
                                jsobj.put("title", aRowInfo.newsTitle);
                                jsobj.put("summary", aRowInfo.newsAbstract);
                                aData.putString("ShareInfo", jsobj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            msg.setData(aData);
                            // The fixed what, arg1 and arg2 values are the message this screen
                            // sends to its handler to open the web page.
                            msg.what = 1342177281;
                            msg.arg1 = 838991872;
                            msg.arg2 = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            AppManager.getInstance().ToastTs("数据获取错误.");
                        }
                    }
                }
            });

            //长按
            newsItemInfo.theLayout.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true consumes the long press, so it causes no further handling.
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Each row gets its own normal/pressed background because the list selector is
            // transparent.
            newsItemInfo.theLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(mNormalDrawable, mPressedDrawable));
            return convertView;
        }
    }
}
