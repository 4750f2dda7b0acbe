/*
 * Shows a paged, pull-to-refresh list of messages for one column, keeping the rows in
 * mListRowList, which the inner MsgListAdapter renders. GetLmListByCurSelNo asks for a first page
 * and GetMsgMoreLmList for the next page, each tagged with a send mark. OnRecTqlData routes the
 * reply to ResolverLmList. ResolverLmList turns each returned line into a row via AddListCont,
 * advances the next-page position and refreshes the list. Row clicks, check toggles, pull gestures
 * and the delete popup are reported through DataChangeListener, and per-reply unread counts
 * through OnListResultListener.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * GetShowView returns a vertical LinearLayout holding the pull-to-refresh list; every row
 * operation below edits mListRowList and then asks the adapter or list to redraw.
 */
public  class  MsgListView extends UIViewBase
{
    private PullToRefreshListView mPullRefreshListView = null;
    private LinearLayout  mLayout;
    private LinearLayout mMoreLayout;
    private ListView mListView;
    private MsgListAdapter mTheAdapter;
    /**
     * Height of the list and of the empty-state placeholder: screen height minus top bar height
     * minus 50 horizontally scaled units, computed once in the constructor.
     */
    private int  mListViewHeight = 0;
    /**
     * Height of each message row's inner layout: 120 vertically scaled units.
     */
    private int  mRowHeight = 0;
    private int  mMoreHeight = 0;
    /**
     * Created on the first ShowPopupWindow call and reused afterwards; only its content view is
     * replaced on later calls.
     */
    private PopupWindow mPopupWindow=null;
    private App  myApp = null;

    private boolean mbLock = false;
    private Drawable mNormalDrawable;
    private Drawable mPressedDrawable;
    private tdxSessionMgrProtocol mTdxSessionMgrProtocol;
    private String mszMoreTs = "加载更多";

    /**
     * Send marks tell a first-page reply from a load-more reply in OnRecTqlData and
     * ResolverLmList; only a first-page reply can clear the existing rows.
     */
    private final static String  SM_MSGZX_LMLIST = "SM_MSGZX_LMLIST";
    private final static String  SM_MSGZX_LMLISTMORE = "SM_MSGZX_LMLISTMORE";
    private LinearLayout.LayoutParams mLP_list = null;
    /**
     * Text colour of the popup's delete entry.
     */
    private int mDelColor = Color.rgb(0, 0, 0);
    private int mDelBkgColor = Color.rgb(255, 255, 255);
    /**
     * Title colour for unread rows; the constructor replaces it with the theme's NameColor.
     */
    private int mTitleColor = Color.rgb(254, 254, 255);
    /**
     * Colour for time, abstract and titles of read rows; the constructor replaces it with the
     * theme's CodeColor.
     */
    private int mContentColor = Color.rgb(0x5b,0x64,0x6e);
    /**
     * Unscaled font sizes passed through scaleFontSize52: the title size is also used by the popup
     * text, the second size by time and abstract.
     */
    private float mfTitleSize = 50;
    private float mfZySize = 40;
    private float[] mfBlArr = {0.36f,0.44f,0.20f};

    private ArrayList<Object> mTempMsgInfoLis = null;
    /**
     * Next-page position sent by load-more. It starts at "0", returns to "0" on each first-page
     * request, and is otherwise updated only from a response's next-page id.
     */
    private  String  mCurPos = "0";
    /**
     * Column id of the last first-page request actually sent through the message manager; passed
     * to OnListResultListener with each non-empty reply.
     */
    private String mCurColid = "";
    /**
     * Set before a first-page request or a pull-down refresh; the next first-page reply clears the
     * old rows and resets it, so a later reply with the same mark appends instead of replacing.
     */
    private  boolean mbIsFresh = false;
    /**
     * Formats the pull-down "last updated" label as month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * True while check buttons are shown; getView reads it so rows bound later get the same
     * visibility as rows already on screen.
     */
    private  boolean mAllCheck = false;

    /**
     * Fixed ids inside a row view, so findViewById can find the title, time, abstract and check
     * button of a recycled row.
     */
    private final static int  TITLE_ID = 1;
    private final static int  TIME_ID = 2;
    private final static int  ABSTRACT_ID = 3;
    private final static int  IMGBTN_ID = 4;
    private final  static  int IMGNOMSG_ID=5;
    /**
     * Tag on the empty-state view; getView builds a fresh row instead of reusing a view with this
     * tag.
     */
    private  final  String NOMORE_RECORDS = "NOMORE_RECORDS"; //无更多数据标记

    /**
     * Callbacks raised by the list: row tap, pull-down, pull-up with the current row count, delete
     * from the popup, and check toggles with flag 1 for checked and 0 for unchecked.
     */
    public  interface  DataChangeListener
    {
        public void onRowClick(int position,String msgId,String readFlag);
        public void onRefresh();
        public void onLoadMore(int position);
        public void onDeleteMsg(int position,String szMsgId);
        public void onCheckChanged(int position,String msgId,int flag);
    };

    /**
     * colId is the column id of the last first-page request. count is the number of unread rows in
     * one non-empty response.
     */
    public interface OnListResultListener
    {
        public void onListResult(String colId,int count);
    }

    private  DataChangeListener mDataChangeListtener = null;
    /**
     * One message as string cells in the order AddListCont fills them: 0 message id, 1 title, 2
     * time, 3 abstract, 4 read flag, 5 check flag.
     */
    public class ListRow
    {
        public ArrayList<String> cells;
        public ListRow()
        {
            cells = new ArrayList<String>();
        }
    }

    /**
     * Rows behind the adapter; it is public and GetScrollListRow returns it directly, so outside
     * edits show only after the adapter is notified.
     */
    public  ArrayList<ListRow> mListRowList;
    /**
     * Page size sent as count on every request; a reply with at least this many rows also triggers
     * QueryMsgCount on the root view.
     */
    private int mszCount = 20;
    private Context mContext;

    private String getLastUpdateTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * Returns an empty string for 0, otherwise the time formatted with mDateFormat.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    public  MsgListView(Context context)
    {
        super(context);

        mContext = context;
        myApp = (App)context.getApplicationContext();
        mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        // Sizes are fixed at construction from the AppManager screen metrics; later changes to
        // those metrics do not resize this view.
        mListViewHeight = (int)(AppManager.getInstance().GetHeight() - AppManager.getInstance().getTopBarHeight()  - AppManager.getInstance().getScaleX()*50);
        mRowHeight = (int)(120.0F*AppManager.getInstance().getScaleY());
        mMoreHeight = (int)(85.0F*AppManager.getInstance().getScaleY());

        mImageButtons = new ArrayList<>();
        mListRowList = new ArrayList<ListRow>();

        // Mode.BOTH turns on both gestures: pull-down refreshes, pull-up loads more.
        mPullRefreshListView = new PullToRefreshListView( mContext, PullToRefreshBase.Mode.BOTH);
        int txtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
        // A pull-to-refresh text colour of 0 counts as unset, so the grid's CodeColor is used
        // instead.
        mPullRefreshListView.getLoadingLayoutProxy().setTextColor(ColorStateList.valueOf(txtColor == 0 ? ThemeManager.getInstance().getZxGridColor("CodeColor") : txtColor) );

        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);
        mListView = mPullRefreshListView.getRefreshableView();

        mTheAdapter = new MsgListAdapter();
        mListView.setAdapter(mTheAdapter); // 设置填充器

        mTitleColor = ThemeManager.getInstance().getZxGridColor("NameColor");
        mContentColor =  ThemeManager.getInstance().getZxGridColor("CodeColor");

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the label with the current time before the refresh starts.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdateTime());
                if (mDataChangeListtener!=null)
                {
                    // Marks the next first-page reply to replace the rows; this happens only when
                    // a listener exists to send the request.
                    mbIsFresh = true;
                    mDataChangeListtener.onRefresh();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes the current row count as the position, e.g. 20 after one full page.
                mDataChangeListtener.onLoadMore( mListRowList.size());
            }
        });
        mMoreLayout = new LinearLayout(context);
        // 初始化中间listview
        mMoreLayout.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));

        mListView.setBackgroundColor(ThemeManager.getInstance().getZxGridColor("BackColor"));
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
        mListView.setDividerHeight((int) (1*AppManager.getInstance().getScaleY()));
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(0);
        mListView.setFadingEdgeLength( 0 );

        LinearLayout.LayoutParams LP_scroll = new LinearLayout.LayoutParams(-1, -1);

        mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(LP_scroll);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getGgkColor("BackColor"));
        // The list gets a fixed height, mListViewHeight, rather than filling its parent.
        mLP_list = new LinearLayout.LayoutParams(-1, mListViewHeight);

        mLayout.addView( mPullRefreshListView, mLP_list );

        mTempMsgInfoLis = new ArrayList<>();

        // Normal and pressed backgrounds combined by MarketUtil for every row view.
        mNormalDrawable = new ColorDrawable(ThemeManager.getInstance().getZxGridColor("BackColor"));
        mPressedDrawable = new ColorDrawable( ThemeManager.getInstance().getZxGridColor("BackColor_Sel") );
    }

    /**
     * Sends a first-page request for szColId unless the column is "N", or is "3" while a message
     * service is active but not logged in. With the YHT setting off it only shows a toast. With no
     * active service it sends nothing.
     */
    public void GetLmListByCurSelNo( String szColId )
    {

        if (!(szColId.equals("3") && AppManager.getInstance().getMsgZxManager().getActiveService()!=null &&
             !AppManager.getInstance().getMsgZxManager().isLoggedIn()) && !szColId.equals("N") )
        {
            // Set even when no request goes out, so the next first-page reply that does arrive
            // clears the rows.
            mbIsFresh = true;
            if (AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1)
            {
                if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
                    try {
                        mCurColid = szColId;
                        // A first page always restarts load-more from position "0".
                        mCurPos = "0";
                        // Arguments in order: page size, position "0", read filter "-1", column,
                        // and a fresh send id.
                        AppManager.getInstance().getMsgZxManager().queryMessages(SM_MSGZX_LMLIST,
                                "" + mszCount, "0", "-1", szColId, GenServiceSendID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else
            {
                AppManager.getInstance().ToastTs("一户通未开启,消息中心协议无法发送");
            }
        }
    }

    /**
     * After the base handling, an error flag shows the converted message and ends the spinner;
     * otherwise only replies carrying this view's two send marks are parsed.
     */
    @Override
    public   void OnRecTqlData( String szSessionName,String szTqlName, int nErrFlag,String szResult, String szSendMark,JIXCommon theJIXComm)
    {
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark,theJIXComm );

        if (nErrFlag != 0)
        {
            ToastTs(AppManager.getInstance().convertToTraditional(szResult));
            ExpStopRefresh();
        }else if (szSendMark.equals(SM_MSGZX_LMLIST)|| szSendMark.equals(SM_MSGZX_LMLISTMORE))
        {
            ResolverLmList(szSendMark,theJIXComm);
        }
    }

    /**
     * Requests the page at mCurPos for szColId, through the message manager when the YHT setting
     * is on, otherwise as a CMS.1022 JSON request over the session protocol.
     */
    public void GetMsgMoreLmList( String szColId )
    {
        if (AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1) {
            if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
                try {
                    AppManager.getInstance().getMsgZxManager().queryMessages(SM_MSGZX_LMLISTMORE,
                            "" + mszCount, mCurPos, "-1", szColId, GenServiceSendID());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else
        {
            // Same fields as the message-manager call: count, category, pos and read filter "-1",
            // sent with this view as handler and the load-more mark.
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                theJsonIXComm.putObject("count", "" + mszCount);
                theJsonIXComm.putObject("category", szColId);
                theJsonIXComm.putObject("pos", mCurPos);
                theJsonIXComm.putObject("read", "-1");

                int nRet = mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                        tdxSessionMgrProtocol.CreateHqTqlJsonParam("CMS.1022",
                                theJsonIXComm.toJsonArrayString(), SM_MSGZX_LMLISTMORE, ""), this);
                if (nRet != 1) {//发送数据失败
                    AppManager.getInstance().ToastTs("发送数据失败");
                 }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Parses a reply: a nonzero return number shows its error and ends the spinner; otherwise it
     * may clear the rows, appends each returned line, reports the unread count and redraws. Any
     * exception is printed and the list is left as far as it got.
     */
    public void ResolverLmList( String  szSendMark,JIXCommon theJIXComm)
    {
        try
        {
            int nReturnNo = theJIXComm.getReturnNo();
            String szPos = theJIXComm.getNextPageId();
            if ( nReturnNo != 0 )
            {
                AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
                ExpStopRefresh();
            }else {
                // Only a first-page reply after a fresh request clears the list, so load-more
                // replies append to what is shown.
                if (szSendMark.equals(SM_MSGZX_LMLIST) && mListRowList != null && mbIsFresh) {
                    mbIsFresh = false;
                    mListRowList.clear();
                }

                int nNum = theJIXComm.getTotalReturn();

                theJIXComm.moveToFirst();
                // An empty reply still redraws and ends the spinner; after a cleared first page
                // this shows the empty-state view.
                if (nNum == 0) {
                    NotifyDataChanged(0);
                } else {
                    String szMsgId;
                    int nNReadNum = 0;
                    // Result lines are numbered from 1, so the loop runs 1..nNum inclusive.
                    for (int i = 1; i <=nNum; i++  ) {
                        theJIXComm.moveToLine(i);

                        szMsgId = theJIXComm.getItemValue("msg_id");
                        String szTitle = theJIXComm.getItemValue("title");
                        String szAbstract = theJIXComm.getItemValue("abstract");
                        String szTimestamp = theJIXComm.getItemValue("timestamp");
                        String szReadFlag = theJIXComm.getItemValue("read_flag");

                        // A read_flag of "0" means unread; rows with any other flag still get
                        // added.
                        if ("0".equals(szReadFlag))
                        {
                            nNReadNum++;
                        }
                        AddListCont(szMsgId, szTitle, szAbstract, szTimestamp, szReadFlag);
                    }
                    // Counts this reply only: a reply of 20 rows with 5 flags "0" reports 5, not a
                    // total for the list.
                    if (mOnResultListRowListener != null)
                    {
                        mOnResultListRowListener.onListResult(mCurColid,nNReadNum);
                    }

                    // A reply as large as the page size, e.g. 20 of 20, triggers a fresh message
                    // count query.
                    if (nNum >= mszCount)
                    {
                        AppManager.getInstance().getRootView().QueryMsgCount();
                    }

                    NotifyDataChanged(0);

                    // A next-page id containing "P" has every "P" removed, e.g. "P40" becomes "40"
                    // for the next load-more; other ids leave mCurPos unchanged.
                    if (szPos != null && szPos.contains("P")) {
                        szPos = szPos.replace("P", "");
                        mCurPos = szPos;
                    }
                }
            }
        }catch ( Exception e)
        {
            e.printStackTrace();
        }
    }

    public  void GetOnFresh()
    {

    }

    public  void SetMoreTs( String  szMoreTs )
    {
        mszMoreTs = szMoreTs;
    }

    @Override
    public View GetShowView()
    {
        return mLayout;
    }

    /**
     * Empties the rows and redraws; CleanListData does the same.
     */
    public void ClearList()
    {
        mListRowList.clear();
        mTheAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a row from one message and appends it without redrawing; callers follow with
     * NotifyDataChanged. A null id, title, abstract or time drops the message, while a null read
     * flag is stored as is.
     */
    public void AddListCont(String szMsgID,String szTitle,String szZy,String szTime,String szReadFlag)
    {
        if (  szMsgID == null ||  szTitle== null || szZy==null || szTime==null )
        {
            return;
        }

        // Removes escaped and real line breaks and escaped quotes so the abstract reads as one
        // line in the two-line abstract view.
        szZy = szZy.replace("\\r\\n","");
        szZy = szZy.replace("\r\n","");
        szZy = szZy.replace("\\n","");
        szZy = szZy.replace("\n","");
        szZy = szZy.replace("\\\"", "");

        // Removes the current year followed by "-", then today's month-day, anywhere in the
        // timestamp, so today's messages show only a time and older ones keep their month-day.
        Date date = new Date();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-");
        String year = sdFormat.format(date);
        szTime = szTime.replace(year,"");
        SimpleDateFormat sdFormat1 = new SimpleDateFormat("MM-dd");
        String monthDay = sdFormat1.format(date);
        szTime = szTime.replace(monthDay,"");
        // Drops the last three characters, e.g. a time 14:05:33 becomes 14:05; strings of three
        // characters or fewer are kept whole.
        if (szTime.length()>3)
            szTime = szTime.substring(0,szTime.length()-3);

        final ListRow aListRow = new ListRow();
        aListRow.cells.add( szMsgID );
        aListRow.cells.add(szTitle);
        aListRow.cells.add(szTime);
        aListRow.cells.add(szZy);
        aListRow.cells.add(szReadFlag);
        aListRow.cells.add("0");      //选中标记：0未选中、1选中
        mListRowList.add(aListRow);
    }

    /**
     * Removes the row at item when it is below the row count, and redraws either way.
     */
    public void removeCurListItemData(final int item) {
        if (mListRowList != null) {
            if (item < mListRowList.size()) {
                mListRowList.remove(item);
            }
            mTheAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns "" for a row past the end; nCol is not range checked, valid values are 0 to 5.
     */
    public String GetCellCont(int nRow, int nCol)
    {
        if (nRow >= mListRowList.size())
        {
            return "";
        }
        return mListRowList.get(nRow).cells.get( nCol);
    }

    public void CleanListData()
    {
        mListRowList.clear();
        mTheAdapter.notifyDataSetChanged();
    }

    public int GetListRowSize()
    {
        return mListRowList == null ? 0 :mListRowList.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ListRow> GetScrollListRow()
    {
        return mListRowList;
    }

    /**
     * Returns a new list holding the same row objects whose check flag is "1".
     */
    public ArrayList<ListRow> GetSxReadScrollListRow()
    {
        ArrayList<ListRow>  nChooseListRow = new ArrayList<ListRow>();
        for (int i = 0; i < mListRowList.size(); i++) {
            ListRow nListRow = mListRowList.get(i);

            if (nListRow.cells.get(5).equals("1"))
            {
                nChooseListRow.add(nListRow);
            }
        }

        return    nChooseListRow;
    }

    /**
     * Check button of each row view getView has created, used by showCheck and setAllChecked to
     * update every created row at once.
     */
    private ArrayList<ImageButton> mImageButtons;

    /**
     * nSelection is not used; this redraws the rows and ends any pull-to-refresh spinner.
     */
    public void NotifyDataChanged( int    nSelection )
    {
        if (mListView!=null )
        {
            mTheAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Stores the visibility for rows bound later and applies it to every created check button.
     */
    public void showCheck(int visibility)
    {

        if (visibility == View.VISIBLE)
        {
            mAllCheck = true;
        }else
        {
            mAllCheck = false;
        }
        for(ImageButton imageButton : mImageButtons)
        {
            imageButton.setVisibility(visibility);
        }
    }

    /**
     * Sets every created button's drawable and every row's check flag to match isChecked, without
     * notifying the adapter; rows bound later read the flag.
     */
    public  void  setAllChecked( boolean isChecked )
    {
        if (isChecked) {
            for (int i = 0; i < mImageButtons.size(); i++) {
                ImageButton imageButton = mImageButtons.get(i);
                imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
            }

            for (int i = 0; i < mListRowList.size(); i++) {
                ListRow szRowInfo = mListRowList.get(i);
                if (szRowInfo != null) {
                    szRowInfo.cells.set(5, "1");
                }
            }
        }else{
            for (int i = 0; i < mImageButtons.size(); i++) {
                ImageButton imageButton = mImageButtons.get(i);
                imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
            }

            for (int i = 0; i < mListRowList.size(); i++) {
                ListRow szRowInfo = mListRowList.get(i);
                if (szRowInfo != null) {
                    szRowInfo.cells.set(5, "0");
                }
            }
        }
    }

    /**
     * Same redraw and spinner stop as NotifyDataChanged, called on error paths so the spinner does
     * not stay on.
     */
    public void ExpStopRefresh()
    {
        if (mListView!=null )
        {
            mTheAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Stores the listener; until one is set, pull-down, row tap and check callbacks are not
     * reported.
     */
    public  void SetDataChangeListener( DataChangeListener   l )
    {
        mLayout.requestLayout();
        mDataChangeListtener = l;
    }

    /**
     * Marks the row at position read; position must be a valid index, since get throws otherwise.
     */
    public  void SetCurMsgReadFlag( int position )
    {
        MsgListView.ListRow aRowInfo = mListRowList.get(position);

        if (aRowInfo != null)
        {
            aRowInfo.cells.set(4,"1");
            updatePartly(position);
        }
    }

    /**
     * invalidateViews makes the visible rows rebind, so the changed read flag updates the title
     * colour.
     */
    private void updatePartly(int position) {
        if (mTheAdapter!=null )
            mTheAdapter.getItem( position );

        if (mListView != null) {
            mListView.invalidateViews();
        }
    }

    /**
     * Marks every row read and redraws.
     */
    public  void  SetAllMsgReadFlag(  )
    {
        for (int i = 0; i < mListRowList.size(); i++) {
            MsgListView.ListRow  aRowInfo = mListRowList.get(i);

            if (aRowInfo != null)
            {
                aRowInfo.cells.set(4, "1");
            }
        }

        mTheAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a popup with one "delete current message" entry; tapping it passes nNo and szMsgID to
     * onDeleteMsg and closes the popup.
     */
    public void ShowPopupWindow(View view,final int nNo,final String szMsgID,int nTop) {
        final int nPos = nNo;
        final String szDelMsgID = szMsgID;

        int pupWidth = 400;
        int pupHeight = 200;

        LinearLayout linearlayout = new LinearLayout( mContext );
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearlayout.setLayoutParams(Params);

        linearlayout.setBackgroundResource(ResourceIdHelper.getDrawableId(mContext, "robot_tilte_popupwindow"));
        LinearLayout childLinearlayout = new LinearLayout( mContext );
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)((175)/2.4*AppManager.getInstance().getScaleX()));
        childParams.topMargin = (int)((25.0)/2.4*AppManager.getInstance().getScaleX());
        childLinearlayout.setLayoutParams(childParams);

        LinearLayout.LayoutParams   LP_ts = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout  tsLayout = new LinearLayout(mContext);
        final ActionTextView tsTxt = new ActionTextView(mContext,1);
        tsTxt.setBackgroundDisabled(true);
        tsTxt.setTag(0);
        tsTxt.setTextColor( mDelColor );
        tsTxt.setGravity(Gravity.CENTER);
        tsTxt.setTextSize(AppManager.getInstance().scaleFontSize52( mfTitleSize) );
        tsTxt.setText(AppManager.getInstance().convertToTraditional("删除当前信息"));

        tsLayout.addView(tsTxt, LP_ts);
        tsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mDataChangeListtener!=null )
                {
                    mDataChangeListtener.onDeleteMsg(nPos,szDelMsgID);
                }
                mPopupWindow.dismiss();
            }
        });

        childLinearlayout.addView(tsLayout, LP_ts);

        linearlayout.addView(childLinearlayout);

        int i = (int)(mfBlArr[0]*mRowHeight+ mfBlArr[1]*mRowHeight);

        if(null==mPopupWindow){
            // Size is 400 by 200 units divided by 2.4 and scaled, width by the vertical scale and
            // height by the horizontal scale.
            mPopupWindow = new PopupWindow((int)(pupWidth/2.4*AppManager.getInstance().getScaleY()),(int)(pupHeight/2.4*AppManager.getInstance().getScaleX()));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        mPopupWindow.setContentView(linearlayout);

        // Anchored below view, shifted right by half the screen width.
        mPopupWindow.showAsDropDown(view, (AppManager.getInstance().GetWidth()/2), 0);
    }

    /**
     * Renders mListRowList, or one empty-state row when the list is empty.
     */
    public class MsgListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Null rows give 0 items; an empty list gives 1 item for the placeholder; otherwise
            // one item per row, e.g. 20 rows give 20.
            return mListRowList ==null?0: mListRowList.size()==0?mListRowList.size()+1: mListRowList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a newly built row view for position instead of the row data.
            return  getView(position, null, mListView);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        /**
         * Views of the row built most recently; only their constant ids are used later, to find
         * the same parts in any row.
         */
        private ActionTextView mTitleTxt;
        private ActionTextView mTimeTxt;
        private ActionTextView mZyTxt;
        private ImageButton mImg_check = null;
        @Override
        final public View getView(final int position, View convertView, ViewGroup parent) {

            // An empty list always shows the placeholder, whatever position is asked for.
            if (mListRowList == null || mListRowList.size() == 0) {
                return noMoreRecordsView();
            }

            final ListRow aRowInfo = mListRowList.get(position);

           // A missing or non-numeric read flag leaves 0, so the row is drawn as unread.
           int nReadFlag = 0;
            try {
                nReadFlag = Integer.parseInt(aRowInfo.cells.get(4));
            }catch (Exception E)
            {

            }

            // A placeholder view has a different layout, so it is never reused as a message row
            // and a new row is built instead.
            if (convertView == null || convertView.getTag().equals(NOMORE_RECORDS)) {
                LinearLayout itemLayout = new LinearLayout(mContext);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setTag(position);
                // Blocking descendant focus keeps the row itself receiving the clicks handled
                // below.
                itemLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                RelativeLayout childLayout = new RelativeLayout(mContext);

                LinearLayout.LayoutParams  lp_radiobtn = new LinearLayout.LayoutParams(-2,-2);
                lp_radiobtn.gravity = Gravity.CENTER_VERTICAL;
                lp_radiobtn.setMargins((int)(10.0F*AppManager.getInstance().getScaleX()), 0, (int)(10.0F*AppManager.getInstance().getScaleX()), 0);
                LinearLayout.LayoutParams lp_childLayout = new LinearLayout.LayoutParams( -1 ,mRowHeight);
                mImg_check = new ImageButton(mContext);
                mImg_check.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
                mImg_check.setVisibility(View.GONE);
                mImg_check.setId(IMGBTN_ID);
                mImg_check.setTag(Integer.valueOf(position));
                mImg_check.setFocusable(false);
                itemLayout.addView(mImg_check, lp_radiobtn);

                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams((int)(320.0F*AppManager.getInstance().getScaleX()),-2);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_title.setMargins(mImg_check.getWidth(), (int)(10.0F*AppManager.getInstance().getScaleX()),0,0);
                mTitleTxt = new ActionTextView(mContext,1);
                mTitleTxt.setBackgroundDisabled(true);
                mTitleTxt.setTag(Integer.valueOf(position));
                mTitleTxt.setId(TITLE_ID);
                mTitleTxt.setGravity(Gravity.CENTER_VERTICAL);
                mTitleTxt.setTextSize( AppManager.getInstance().scaleFontSize52(mfTitleSize ));
                if (nReadFlag == 0) {
                    mTitleTxt.setTextColor( mTitleColor );
                }else
                {
                    mTitleTxt.setTextColor( mContentColor );
                }

                childLayout.addView(mTitleTxt, lp_title);

                RelativeLayout.LayoutParams lp_time = new RelativeLayout.LayoutParams(
                        -2, -2);
                lp_time.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp_time.setMargins(0, (int)(10.0F*AppManager.getInstance().getScaleX() ),(int)(10.0F*AppManager.getInstance().getScaleY()),0);
                mTimeTxt = new ActionTextView(mContext,1);
                mTimeTxt.setBackgroundDisabled(true);
                mTimeTxt.setTag(Integer.valueOf(position));
                mTimeTxt.setId(TIME_ID);
                mTimeTxt.setTextColor( mContentColor );
                mTimeTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mTimeTxt.setTextSize( AppManager.getInstance().scaleFontSize52(mfZySize) );
                childLayout.addView(mTimeTxt, lp_time);

                RelativeLayout.LayoutParams lp_abstract = new RelativeLayout.LayoutParams(-2, -2);
                // The abstract sits under the title and after the check button.
                lp_abstract.addRule(RelativeLayout.BELOW, mTitleTxt.getId());
                lp_abstract.addRule(RelativeLayout.RIGHT_OF, mImg_check.getId());
                lp_abstract.setMargins(mImg_check.getWidth(),  (int) (10.0F*AppManager.getInstance().getScaleX()), 0, (int) (10.0F*AppManager.getInstance().getScaleX()));
                mZyTxt = new ActionTextView(mContext,0);
                mZyTxt.setBackgroundDisabled(true);
                mZyTxt.setTag(Integer.valueOf(position));
                mZyTxt.setTextColor(mContentColor);
                mZyTxt.setGravity(Gravity.LEFT);
                mZyTxt.setId(ABSTRACT_ID);
                mZyTxt.setTextSize( AppManager.getInstance().scaleFontSize52(mfZySize));
                // The abstract is limited to two lines.
                mZyTxt.setTdxTextLines( 2 );
                childLayout.addView(mZyTxt, lp_abstract);

                itemLayout.addView(childLayout, lp_childLayout);
                convertView = itemLayout;
                // The first child of the row is the check button, registered for showCheck and
                // setAllChecked.
                mImageButtons.add( (ImageButton) itemLayout.getChildAt(0));
            }

           // From here the view, new or recycled, is bound to the row at position.
           final ImageButton imageButton = (ImageButton) convertView.findViewById(IMGBTN_ID);

            if(mAllCheck){
                imageButton.setVisibility(View.VISIBLE);;
            }else{
                imageButton.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind and capture this row and position, so a
            // recycled view acts on the row it now shows.
            imageButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer tag = (Integer)v.getTag();

                    if(aRowInfo.cells.get( 5).equals("1") ){
                        v.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
                        aRowInfo.cells.set(5, "0");

                        if (mDataChangeListtener != null) {
                            mDataChangeListtener.onCheckChanged(position, aRowInfo.cells.get( 0), 0);
                        }
                    }else{
                        v.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
                        aRowInfo.cells.set(5, "1");
                        if (mDataChangeListtener != null) {
                            mDataChangeListtener.onCheckChanged(position, aRowInfo.cells.get( 0), 1);
                        }
                    }
                }
            });
            // The button drawable follows the row's check flag, not whatever the recycled view
            // showed before.
            if(aRowInfo.cells.get( 5).equals("1") ) {
                imageButton.setBackgroundDrawable( AppManager.getInstance().getDrawable("radiobtn_check"));
            }else{
                imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
            }


            // Read rows get the content colour, unread rows the title colour.
            TextView nTextView = (TextView) convertView.findViewById(mTitleTxt.getId());
            if (nReadFlag == 0) {
                nTextView.setTextColor( mTitleColor );
            }else
            {
                nTextView.setTextColor( mContentColor );
            }
            nTextView.setText( aRowInfo.cells.get(1) );
            ( (TextView)convertView.findViewById(mTimeTxt.getId())).setText( aRowInfo.cells.get(2)  );
            ( (TextView)convertView.findViewById(mZyTxt.getId())).setText( aRowInfo.cells.get(3) );

            // A tap on the row toggles the check when the check button is visible, otherwise
            // reports a row click with the message id and read flag.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Integer tag = (Integer)v.getTag();
                    ImageButton imageButton = (ImageButton)v.findViewById(IMGBTN_ID);

                    // isShown is true only while the button and its ancestors are visible, i.e.
                    // while showCheck has made check mode visible.
                    if(imageButton!=null && imageButton.isShown()) {
                        if(aRowInfo.cells.get( 5).equals("1") ){
                            imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
                            aRowInfo.cells.set(5, "0");

                            if (mDataChangeListtener != null) {
                                mDataChangeListtener.onCheckChanged(position, aRowInfo.cells.get( 0), 0);
                            }
                        }else{
                            imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
                            aRowInfo.cells.set(5, "1");
                            if (mDataChangeListtener != null) {
                                mDataChangeListtener.onCheckChanged(position, aRowInfo.cells.get( 0), 1);
                            }
                        }
                    }else {
                        if (mDataChangeListtener != null) {
                            mDataChangeListtener.onRowClick( position, aRowInfo.cells.get(0),aRowInfo.cells.get( 4) );
                        }
                    }
                }
            });
            // Each bind gets a new pressed-state background built from the two shared drawables.
            convertView.setBackgroundDrawable( MarketUtil.createPressedDrawable( mNormalDrawable,mPressedDrawable));
            return convertView;
        }
    }
    private OnListResultListener mOnResultListRowListener = null;
    /**
     * A null listener turns off unread-count reporting.
     */
    public void SetOnResultListRowListener(OnListResultListener nListener)
    {
        mOnResultListRowListener = nListener;
    }
    /**
     * Builds the empty-state row: a centred image 20% of the screen height from the top and a text
     * line under it, with the same height as the list.
     */
    private View noMoreRecordsView() {

        LinearLayout layout = new LinearLayout(mContext);
        RelativeLayout childLayout = new RelativeLayout(mContext);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(-1, mListViewHeight);

        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams((int)(120.0F*AppManager.getInstance().getScaleX()), (int)(120.0F*AppManager.getInstance().getScaleY()));
        lp_img.topMargin = (int) (AppManager.getInstance().GetHeight()*0.2);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));

        lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Id 1 is needed so the text can be placed below the image.
        imageView.setId(1);
        childLayout.addView(imageView, lp_img);

        RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
        lp_txt.setMargins(0, (int)(15.0F*AppManager.getInstance().getScaleY()),0,0);

        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.rgb(0x3d, 0x76, 0xb8));

        textView.setText("这里还没有消息");
        childLayout.addView(textView,lp_txt);
        layout.addView(childLayout, Lp);
        // The tag lets getView tell this placeholder from a message row when it is handed back for
        // reuse.
        layout.setTag(NOMORE_RECORDS);
        return layout;
    }

}
