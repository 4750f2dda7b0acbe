/*
 * Shows a scrollable list of notices fetched from a server, with pull-to-refresh and load-more
 * paging. InitView builds the list and sends the first query from position 0. Refresh and
 * load-more both send a "NOTICE:QueryNotice" request through the session protocol, each tagged
 * with its own mark so the replies can be told apart. Replies arrive through OnHqRec or
 * OnRecTqlData, and both pass them to ResolverSubColumns, which fills mCollectList, stores the
 * next start position in mPos and notifies NoticeAdapter. The adapter draws one row per notice, or
 * one placeholder row when the list is empty.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.XListView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgNoticeView extends UIViewBase {
    /**
     * Send marks for a refresh query, which replaces the list, and a load-more query, which
     * appends to it; replies carry the mark back so ResolverSubColumns knows whether to clear
     * first.
     */
    private final static String UIYHTNOTICEVIEW_QUERYNOTICE = "UIYHTNOTICEVIEW_QUERYNOTICE";
    private final static String UIYHTNOTICEVIEW_QUERYLOADNOTICE = "UIYHTNOTICEVIEW_QUERYLOADNOTICE";
    /**
     * View ids given to the title, time and abstract text views in each row; getView looks the
     * views up again by these ids when a row is reused.
     */
    private final static int TITLE_ID = 1;
    private final static int TIME_ID = 2;
    private final static int ABSTRACT_ID = 3;
    private final static int IMGBTN_ID = 4;
    private NoticeAdapter mAdapter;
    private XListView mXListView;
    private LinearLayout mLayout = null;
    /**
     * Row height in pixels, set by LoadXtFontAndEdgeSet.
     */
    private int mRowHeight = 0;
    /**
     * Height of the visible content area below the top bar, computed in the constructor and used
     * as the height of the empty-list placeholder.
     */
    private int mListViewHeight = 0;
    /**
     * Number of records in the last reply, read from its header; the parse loop runs this many
     * times.
     */
    private int mCollectionNum = 0;
    private ArrayList<ImageButton> mImageButtons;
    /**
     * Tag put on the placeholder view so getView can tell it apart from a real row, whose tag is
     * an Integer position.
     */
    private final String NOMORE_RECORDS = "NOMORE_RECORDS";

    /**
     * These fields hold the views of the most recently built row; getView only reads their ids
     * from them.
     */
    private ActionTextView mTitleTxt;
    private ActionTextView mTimeTxt;
    private ActionTextView mZyTxt;
    private int mBackColor = 0;
    private int mRowBackColor = 0;
    private int mTitleTxtColor = 0;
    private int mAbstractTxtColor = 0;
    private int mTimeTxtColor = 0;
    private int mDivideColor = 0;
    private int mBackColor_sel = 0;
    private float mTitleFont = 0;
    private float mAbstractFont = 0;
    /**
     * Start position for the next load-more request, taken from the reply header; a negative value
     * means no more records are left.
     */
    private int mPos = 0;
    private int mNumCount = 7;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
    private ArrayList<NoticeInfo> mCollectList;//通告中心信息列表

    public MsgNoticeView(Context context) {
        super(context);

        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "通告中心";
        mPhoneTopbarType = 18;
        ///listview高度
        Rect frame = new Rect();
        // The visible window frame gives the status bar height through its top edge.
        AppManager.getInstance().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top; // 状态栏的高度
        int bottomHeight = frame.bottom;
        int viewContentTop = AppManager.getInstance().getTopBarHeight() + statusBarHeight;
        // Content height is the screen height plus the state title height, minus the top bar and
        // status bar. For example, 1920 + 0 − (150 + 60) gives 1710 pixels.
        mListViewHeight = AppManager.getInstance().GetHeight() + AppManager.getInstance().getStateTitleHeight() - viewContentTop;

        mAdapter = new NoticeAdapter();

        mCollectList = new ArrayList<NoticeInfo>();

        // Colors and fonts are loaded here, before InitView runs, because the adapter and the list
        // divider read these fields.
        LoadXtColorSet();//加载系统颜色
        LoadXtFontAndEdgeSet();

        if (mtdxSessionMgrProtocol == null) {
            // The session protocol carries every notice query; the send methods call it without a
            // null check, so it is obtained here in the constructor.
            mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        }
    }

    protected void LoadXtFontAndEdgeSet() {
        // A base of 110 units scaled by the vertical factor; with a scale of 1.5 each row is 165
        // pixels tall.
        mRowHeight = (int) (110 * AppManager.getInstance().getScaleY());
        mTitleFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSetting2FontInfo("FontFunc"));
        mAbstractFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSettingFontInfo("FontDes"));
    }

    protected void LoadXtColorSet() {
        // Both the page and the row background use the same theme "BackColor"; the row color is
        // paired with mBackColor_sel to build the pressed-state drawable in getView.
        mBackColor = ThemeManager.getInstance().getZxGridColor("BackColor");
        mRowBackColor = ThemeManager.getInstance().getZxGridColor("BackColor");
        mTitleTxtColor = ThemeManager.getInstance().getZxGridColor("NameColor");
        mAbstractTxtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mTimeTxtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mDivideColor = ThemeManager.getInstance().getZxGridColor("DivideColor");
        ///选中颜色
        mBackColor_sel = ThemeManager.getInstance().getZxGridColor("BackColor_Sel");
    }

    /**
     * 获取通告中心数据
     */
    private void GetQueryMyNotice(int nCurSelNo) {
        // Builds a query for mNumCount records starting at nCurSelNo, with every filter field left
        // blank except "stat", which comes from frame config.
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putInt("@POS", nCurSelNo);
            theJsonIXComm.putInt("@COUNT", mNumCount);
            theJsonIXComm.putObject("source", "");
            theJsonIXComm.putObject("title", "");
            theJsonIXComm.putObject("content", "");
            theJsonIXComm.putObject("stime", "");
            theJsonIXComm.putObject("etime", "");
            theJsonIXComm.putObject("stat", AppManager.getInstance().getFrameStringConfig("NOCITESTAT", ""));

            // The reply comes back tagged with UIYHTNOTICEVIEW_QUERYNOTICE, which tells
            // ResolverSubColumns to clear the list before adding the new records.
            mtdxSessionMgrProtocol.SendHqReq(
                    "HQREQ_WEBTQLPROXY",
                    tdxSessionMgrProtocol.CreateHqTqlJsonParam (
                            "NOTICE:QueryNotice",
                            theJsonIXComm.toJsonArrayString(),
                            UIYHTNOTICEVIEW_QUERYNOTICE, ""),
                    MsgNoticeView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到HQ查询
     */
    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String sendMark,
                        Object objRec) {
        // The base class handles the reply first; this view then acts only on web TQL proxy
        // replies.
        super.OnHqRec(nErrFlag, szFuncName, szJsonResult, sendMark, objRec);
        if (szFuncName != null
                && szFuncName.equals("HQREQ_WEBTQLPROXY")) {

            try {
                // The proxy wraps the TQL reply in a JSON object whose "JSCALLBACK" field holds
                // the send mark and whose "tqldata" field holds the payload or an error text.
                JSONObject theJsonReuslt = new JSONObject(szJsonResult);

                String szTqlName = theJsonReuslt.optString("tqlname");
                String szTqlData = theJsonReuslt.optString("tqldata");
                String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
                String szWebID = theJsonReuslt.optString("WEBID");

                if (szJsCallBack.equals(UIYHTNOTICEVIEW_QUERYNOTICE) || szJsCallBack.equals(UIYHTNOTICEVIEW_QUERYLOADNOTICE)) {

                    // On error the payload is shown as a toast, converted to traditional
                    // characters where the app is set to use them. Both list spinners are stopped
                    // so the list does not stay in its loading state.
                    if (nErrFlag != 0) {
                        ToastTs(AppManager.getInstance().convertToTraditional(szTqlData));
                        mXListView.stopLoadMore();
                        mXListView.stopRefresh();
                    } else {
                        ResolverSubColumns(szJsCallBack, szTqlData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载更多通告中心数据
     */
    private void GetQueryLoadMyNotice(int nCurSelNo) {
        // Builds the same request as GetQueryMyNotice, but the reply is tagged so
        // ResolverSubColumns appends the records instead of replacing the list.
        try {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            theJsonIXComm.putInt("@POS", nCurSelNo);
            theJsonIXComm.putInt("@COUNT", mNumCount);
            theJsonIXComm.putObject("source", "");
            theJsonIXComm.putObject("title", "");
            theJsonIXComm.putObject("content", "");
            theJsonIXComm.putObject("stime", "");
            theJsonIXComm.putObject("etime", "");
            theJsonIXComm.putObject("stat", AppManager.getInstance().getFrameStringConfig("NOCITESTAT", ""));

            mtdxSessionMgrProtocol.SendHqReq(
                    "HQREQ_WEBTQLPROXY",
                    tdxSessionMgrProtocol.CreateHqTqlJsonParam (
                            "NOTICE:QueryNotice",
                            theJsonIXComm.toJsonArrayString(),
                            UIYHTNOTICEVIEW_QUERYLOADNOTICE, ""),
                    this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到TQL返回数据
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag,
                             String szResult, String szSendMark, JIXCommon theJIXComm) {
        // This is a second reply path for the same queries; it checks the send mark directly
        // instead of reading it from a wrapper object.
        Log.d("XXF","UIYhtWdscView -- szSendMark : " + szSendMark + "==szResult==" + szResult);

        if (szSendMark.equals(UIYHTNOTICEVIEW_QUERYNOTICE) || szSendMark.equals(UIYHTNOTICEVIEW_QUERYLOADNOTICE)) {

            if (nErrFlag != 0) {
                ToastTs(AppManager.getInstance().convertToTraditional(szResult));
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            } else {
                ResolverSubColumns(szSendMark, szResult);
            }
        }

        // Unlike OnHqRec, the base class is called only after this view has handled the reply.
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
    }

    /**
     * Parses a reply laid out as a JSON array of strings. Element 0 is a header array: its index 2
     * holds the record count and its index 4 holds the next start position. Records start at
     * element 3. With a count of 7, records are read from elements 3 through 9, and each record is
     * an array of seven fields.
     */
    public void ResolverSubColumns(String szSendMark, String szResult) {
        try {
            JSONArray jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);

            // Integer.parseInt throws on a missing or non-numeric field; the catch below then sets
            // mPos to −1, which blocks any further load-more.
            mCollectionNum = Integer.parseInt(jsHeadInfo.optString(2));
            mPos = Integer.parseInt(jsHeadInfo.optString(4));

            // Only a refresh clears the list; a load-more reply appends after the rows already
            // shown.
            if (mCollectList != null && szSendMark.equals(UIYHTNOTICEVIEW_QUERYNOTICE)) {
                mCollectList.clear();
            }

            for (int i = 0; i < mCollectionNum; ++i) {
                // Each record is a JSON array string. Its fields map in order to id, source,
                // title, content, time, status and deadline.
                String szCollectionInfo = jsArray.optString(i + 3);
                JSONArray collection = new JSONArray(szCollectionInfo);

                String NoticeID = collection.optString(0);
                String source = collection.optString(1);
                String title = collection.optString(2);
                String content = collection.optString(3);
                String time = collection.optString(4);
                String status = collection.optString(5);
                String deadLine = collection.optString(6);

                NoticeInfo collectInfo = new NoticeInfo(NoticeID, source, title, content, time, status, deadLine);
                mCollectList.add(collectInfo);
            }

            mXListView.stopLoadMore();
            mXListView.stopRefresh();
            // A negative next position with at least one notice shown means every notice has been
            // loaded, so pull-to-load is turned off and the user is told. Otherwise pull-to-load
            // stays available.
            if (mPos < 0 && mCollectList != null && mCollectList.size() > 0) {
                mXListView.setPullLoadEnable(false);
                ToastTs(AppManager.getInstance().convertToTraditional("通告数据已全部加载完成!"));
            } else {
                mXListView.setPullLoadEnable(true);
            }

            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Forcing −1 makes onLoadMore show "no more" instead of sending another request after
            // a reply that could not be parsed.
            mPos = -1;
            if (mXListView != null) {
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    /**
     * 初始化UI
     */
    @Override
    public View InitView(Handler ahandler, Context context) {
        // The refresh time shown in the list header is the current time formatted as hours,
        // minutes and seconds.
        SimpleDateFormat sDateFormat    =   new SimpleDateFormat("HH:mm:ss");
        String time = sDateFormat.format(new Date());
        mXListView = new XListView(context);
        mXListView.setRefreshTime(time);
        mXListView.setAdapter(mAdapter);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setDivider(new ColorDrawable(mDivideColor));
        // The divider is one unit thick, scaled by the horizontal factor.
        mXListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleX()));
        mXListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mXListView.setCacheColorHint(0);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        mXListView.setMsgXListViewListener(new XListView.OnMsgXListViewListener() {
            @Override
            public void onStartRefresh() {
                // Three seconds after a pull-to-refresh begins, the spinner is forced to stop,
                // whether or not a reply has arrived.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mXListView != null) {
                            mXListView.forceStopRefresh();
                        }
                    }
                }, 3000);
            }
        });

        SetShowView(mLayout);

        LinearLayout.LayoutParams LP_list = new LinearLayout.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT);
        mXListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        //查看内容详情
                        Bundle data = new Bundle();
                        // The Bundle carries the tapped notice's title, source, display time and
                        // content, and is sent to mHandler with fixed what and arg values.
                        data.putBoolean("msgcontentweb_type", false);
                        // The list position is offset by one from the index in mCollectList, so
                        // position − 1 picks the notice that was tapped.
                        data.putString("title", mCollectList.get(position - 1).mTitle);
                        data.putString("source", mCollectList.get(position - 1).mSource);
                        data.putString("time", mCollectList.get(position - 1).mTime);
                        data.putString("content", mCollectList.get(position - 1).mContent);
                        Message msg = new Message();
                        msg.what = 1342177281;
                        msg.arg1 = 1670381568;
                        msg.arg2 = 2;
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                });

        mXListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {

                        // Returning true consumes the long press, so nothing else reacts to it.
                        return true;
                    }
                });

        mXListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from position 0.
                GetQueryMyNotice(0);
            }

            @Override
            public void onLoadMore() {
                // mPos comes from the last reply; a negative value means the server has no more
                // records to give, so no request is sent.
                if (mPos < 0) {
                    ToastTs(AppManager.getInstance().convertToTraditional("没有更多通告数据!"));
                } else {
                    GetQueryLoadMyNotice(mPos);
                }
            }
        });

        mLayout.addView(mXListView, LP_list);
        mLayout.setBackgroundColor(mBackColor);

        if (mXListView != null) {
            // The refresh spinner is shown before the first query is sent from position 0.
            mXListView.startRefresh();
        }

        GetQueryMyNotice(0);
        return mLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the placeholder shown when there are no notices: an image centered about a quarter of
     * the screen height down, with a caption below it.
     */
    private View noMoreRecordsView() {
        LinearLayout layout = new LinearLayout(mContext);
        RelativeLayout childLayout = new RelativeLayout(mContext);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams
                (ListView.LayoutParams.MATCH_PARENT, mListViewHeight);

        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams((int) (120 * AppManager.getInstance().getScaleX()), (int) (120 * AppManager.getInstance().getScaleY()));
        lp_img.topMargin = (int) (AppManager.getInstance().GetHeight() * 0.25);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));
        lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The id lets the caption be placed below the image by the RelativeLayout rule.
        imageView.setId(1);
        childLayout.addView(imageView, lp_img);

        RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
        lp_txt.setMargins(0, (int) (15 * AppManager.getInstance().getScaleY()), 0, 0);
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.rgb(61, 118, 184));
        textView.setText("这里还没有消息");
        childLayout.addView(textView, lp_txt);

        layout.addView(childLayout, Lp);
        layout.setTag(NOMORE_RECORDS);
        // The touch listener returns true, so the placeholder consumes every touch it receives.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return layout;
    }

    public class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // When there are no notices the count is 1, which leaves room for the single
            // placeholder row.
            return mCollectList.size() == 0 ? 1 : mCollectList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The placeholder is built fresh each time and is never reused.
            if (mCollectList.size() == 0) {
                return noMoreRecordsView();
            }
            // A recycled placeholder has no title, time or abstract views, so a full row is built
            // in its place. A recycled notice row is only refilled with the new text.
            if (convertView == null || convertView.getTag().equals(NOMORE_RECORDS)) {
                LinearLayout itemLayout = new LinearLayout(mContext);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setTag(position);
                itemLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                RelativeLayout childLayout = new RelativeLayout(mContext);
                LinearLayout.LayoutParams lp_childLayout = new LinearLayout.LayoutParams
                        (ListView.LayoutParams.MATCH_PARENT, mRowHeight);

                // The title is 320 units wide and sits at the top-left of the row; the time is
                // aligned to the top-right.
                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams((int) (320 * AppManager.getInstance().getScaleX()), RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_title.setMargins(0, (int) (10 * AppManager.getInstance().getScaleX()), 0, 0);
                mTitleTxt = new ActionTextView(mContext, 1);
                mTitleTxt.setBackgroundDisabled(true);
                mTitleTxt.setTag(position);
                mTitleTxt.setId(TITLE_ID);
                mTitleTxt.setGravity(Gravity.CENTER_VERTICAL);
                mTitleTxt.setTextSize(mTitleFont);
                mTitleTxt.setTextColor(mTitleTxtColor);
                childLayout.addView(mTitleTxt, lp_title);

                RelativeLayout.LayoutParams lp_time = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_time.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp_time.setMargins(0, (int) (10 * AppManager.getInstance().getScaleX()), (int) (10 * AppManager.getInstance().getScaleY()), 0);
                mTimeTxt = new ActionTextView(mContext, 1);
                mTimeTxt.setBackgroundDisabled(true);
                mTimeTxt.setTag(position);
                mTimeTxt.setId(TIME_ID);
                mTimeTxt.setTextColor(mTimeTxtColor);
                mTimeTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mTimeTxt.setTextSize(mAbstractFont);
                childLayout.addView(mTimeTxt, lp_time);

                RelativeLayout.LayoutParams lp_abstract = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The abstract sits under the title, is found by TITLE_ID, and is set to at most
                // two lines.
                lp_abstract.addRule(RelativeLayout.BELOW, mTitleTxt.getId());
                lp_abstract.setMargins(0, (int) (10 * AppManager.getInstance().getScaleX()), 0, (int) (10 * AppManager.getInstance().getScaleX()));
                mZyTxt = new ActionTextView(mContext, 0);
                mZyTxt.setBackgroundDisabled(true);
                mZyTxt.setTag(position);
                mZyTxt.setTextColor(mAbstractTxtColor);
                mZyTxt.setGravity(Gravity.LEFT);
                mZyTxt.setId(ABSTRACT_ID);
                mZyTxt.setTextSize(mAbstractFont);
                mZyTxt.setTdxTextLines(2);
                childLayout.addView(mZyTxt, lp_abstract);
               itemLayout.addView(childLayout, lp_childLayout);
                convertView = itemLayout;
            }

            ((TextView) ((LinearLayout) convertView).findViewById(mTitleTxt.getId())).setText(mCollectList.get(position).mTitle);
            ((TextView) ((LinearLayout) convertView).findViewById(mTimeTxt.getId())).setText(mCollectList.get(position).mTime);
            ((TextView) ((LinearLayout) convertView).findViewById(mZyTxt.getId())).setText(mCollectList.get(position).mContent);
            // The row background is built from the row color and the selection color, and is set
            // on every call, whether the row was built or reused.
            convertView.setBackgroundDrawable(MarketUtil.createPressedDrawable(
                    new ColorDrawable(mRowBackColor), new ColorDrawable(
                            mBackColor_sel)));
            return convertView;
        }
    }


    public class NoticeInfo {

        String noticeId = "";//ID
        String mSource = "";//通告来源
        String mTitle = "";//标题
        String mContent = "";//内容
        String mTime = "";// 发布日期
        String status = "";//有效性
        String deadLine = "";//有效期

        public NoticeInfo(String nNoticeId, String nSource, String nTitle, String nContent, String nTime, String nStatus, String nDeadLine) {
            noticeId = nNoticeId;
            mSource = nSource;
            mTitle = nTitle;
            mContent = nContent;
            try {
                // Characters 5 to 15 of the time string are kept. For the pattern "yyyy-MM-dd
                // HH:mm:ss" this leaves "MM-dd HH:mm". A string shorter than 16 characters throws,
                // and is then kept whole.
                mTime = nTime.substring(5, 16);
            } catch (Exception e) {
                mTime = nTime;
            }
            status = nStatus;
            deadLine = nDeadLine;
        }
    }


}
