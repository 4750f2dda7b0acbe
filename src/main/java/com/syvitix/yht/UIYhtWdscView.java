/*
 * Shows the signed-in user's saved items in a pull-to-refresh list, loads them a page at a time
 * from a remote service, and lets the user select and delete entries. GetQueryMyCollect and
 * deleteCollect send requests tagged with a mark string, and OnRecTqlData routes each reply by
 * that mark. A query reply is parsed into mCollectList by ResolverSubColumns, and a delete reply
 * triggers a reload of the first page. CollectAdapter renders mCollectList, or a single
 * placeholder row when the list is empty. Edit mode is the bottom popup being shown: entering it
 * reveals the row check buttons, and every dismissal hides them and clears all checks through the
 * popup's dismiss listener.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxframework.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *我的收藏
 */
public class UIYhtWdscView extends UIViewBase {
    private PullToRefreshListView 	mPTRListView;
    /**
     * Entry count read from the reply header; ResolverSubColumns reads exactly this many entries
     * from the reply array.
     */
    private int 					mCollectionNum = 0;
    /**
     * True only while a pull-up load is pending, telling ResolverSubColumns to append to
     * mCollectList instead of clearing it; it is reset to false once a reply is parsed or a
     * request fails to send.
     */
    private boolean 				isGetMore = false;
    private CollectAdapter			mAdapter;
    /**
     * View ids for a row's children; getView finds the matching views in new and recycled rows by
     * these ids.
     */
    private static final int 		TITLE_ID = 1;
    private static final int 		TIME_ID = 2;
    private static final int 		ABSTRACT_ID = 3;
    private static final int 		IMGBTN_ID = 4;
    /**
     * Send marks echoed back with replies; OnRecTqlData compares them to tell query replies from
     * delete replies.
     */
    private static final String 	UIYHTWDSCVIEW_QUERYCOLLECT = "UIYHTWDSCVIEW_QUERYCOLLECT";
    private static final String		UIYHTWDSCVIEW_DELETECOLLECT = "UIYHTWDSCVIEW_DELETECOLLECT";
    /**
     * Scratch list rebuilt from the checked rows on each delete tap.
     */
    private ArrayList<CollectInfo>  mDelCollectList;
    /**
     * Data backing the adapter; adapter positions map one to one onto this list.
     */
    private ArrayList<CollectInfo>  mCollectList;
    private LinearLayout mLayout=null;
    private int mRowHeight=0;
    /**
     * Text views of the most recently built row; getView only uses their ids to find the matching
     * views inside any row.
     */
    private ActionTextView mTitleTxt;
    private ActionTextView mTimeTxt;
    private ActionTextView mZyTxt;
    private PopupWindow mPopupWindow;
    /**
     * Check button of the most recently built row; it is also kept in mImageButtons.
     */
    private ImageButton mImg_check=null;
    private int 					mBackColor;
    private int						mRowBackColor;
    private int 					mTitleTxtColor;
    private int	 					mAbstractTxtColor;
    private int						mTimeTxtColor;
    private int 					mDivideColor;
    private float 					mTitleFont;// 标题的字体
    private float 					mAbstractFont;// 摘要的文字
    /**
     * Page size sent as Count in every query, and so the step by which pull-up paging advances.
     */
    private int 					mNumPerPage = 7;
    /**
     * Height given to the empty-list placeholder, computed in the constructor.
     */
    private int 					mListViewHeight = 0;
    /**
     * Check button of each row the adapter has built, so edit mode can show, hide and recolor them
     * all at once.
     */
    private ArrayList<ImageButton> 	mImageButtons;
    /**
     * Tag on the placeholder view, checked in getView so a recycled placeholder is never reused as
     * a data row.
     */
    private final String 			NOMORE_RECORDS = "NOMORE_RECORDS";
    private static final int 		IMGNOMSG_ID = 5;
    private int						mBackColor_sel;//点击时背景色

    public UIYhtWdscView(Context context) {
        super(context);
        Rect rect = new Rect();
        // The top of the visible frame is taken as the status bar height.
        AppManager.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);// statusBarHeight是系统状态栏的高度
        int statusBarHeight = rect.top;
        int contentViewTop = statusBarHeight + AppManager.getInstance().getTopBarHeight();
        // For example, GetHeight 1000, state title height 50, status bar 40 and top bar 100 give
        // 1000 + 50 - 140 = 910 pixels.
        mListViewHeight = (AppManager.getInstance().GetHeight()+AppManager.getInstance().getStateTitleHeight())-contentViewTop;

        //标题栏
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "\u6211\u7684\u6536\u85cf";
        mPhoneTopbarType = 18;
        // The adapter and lists are created here because InitView attaches mAdapter and the
        // callbacks read the lists.
        mAdapter = new CollectAdapter();
        mImageButtons = new ArrayList<ImageButton>();
        mDelCollectList = new ArrayList<CollectInfo>();
        mCollectList = new ArrayList<CollectInfo>();

        // Colors and fonts are loaded before InitView, which reads mDivideColor and
        // mAbstractTxtColor while building the list.
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
    }

    protected void LoadXtFontAndEdgeSet() {
        // For example, a vertical scale of 1.5 gives 165 pixels per row.
        mRowHeight = (int) (110*AppManager.getInstance().getScaleY());
        mTitleFont = AppManager.getInstance().scaleFontSize43Info( FontScaleManager.getInstance().getSetting2FontInfo("FontFunc") );
        mAbstractFont = AppManager.getInstance().scaleFontSize43Info( FontScaleManager.getInstance().getSettingFontInfo("FontDes") );
    }

    protected void LoadXtColorSet() {
        mBackColor = ThemeManager.getInstance().getZxGridColor("BackColor");
        mRowBackColor = ThemeManager.getInstance().getZxGridColor("BackColor");
        mTitleTxtColor = ThemeManager.getInstance().getZxGridColor("NameColor");
        mAbstractTxtColor = ThemeManager.getInstance().getPullToRefreshColor("TxtColor");
        // A theme value of 0 is treated as unset, and the grid's code color is used instead.
        if (mAbstractTxtColor == 0)
            mAbstractTxtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mTimeTxtColor = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mDivideColor = ThemeManager.getInstance().getZxGridColor("DivideColor");
        mBackColor_sel = ThemeManager.getInstance().getZxGridColor("BackColor_Sel");// 点击时背景色
    }

    /**
     * @param nCurSelNo	(起始位置，首次为0，加载更多时为已加载的条数)
     */
    private void GetQueryMyCollect(int nCurSelNo) {
        // The request is sent only when account info exists; it carries TDXID, the start position
        // and mNumPerPage, and its reply arrives later in OnRecTqlData under the query mark. For
        // example, with 14 rows loaded a pull-up sends Pos 14 and Count 7.
        if (AppManager.getInstance().getMsgZxManager().getZhInfo() != null) {
            try {
                JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();// 内容对象
                theJsonIXComm.putObject("TDXID", AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);// 组织成requst请求信息发送
                theJsonIXComm.putInt("Pos", nCurSelNo); //起始位置
                theJsonIXComm.putInt("Count", mNumPerPage); //数量
                AppManager.getInstance().getMsgZxManager().queryTql(
                        "ZXG.CLOUD_COLLECT_QUERY",
                        theJsonIXComm.toJsonArrayString(),
                        UIYHTWDSCVIEW_QUERYCOLLECT, GenServiceSendID());
            } catch (Exception e1) {
                e1.printStackTrace();
                // Both failure paths reset the paging flag and stop the refresh spinner, since no
                // reply will arrive to do it.
                isGetMore = false;
                mPTRListView.onRefreshComplete();
            }
        } else {
            isGetMore = false;
            mPTRListView.onRefreshComplete();
        }
    }

    /**
     * A query reply is parsed, or on error shown as a toast with the refresh ended. A delete reply
     * of any error flag reloads the first page, which replaces the list. Every reply is then
     * passed on to the base class.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,int nErrFlag, String szResult, String szSendMark,JIXCommon theJIXComm) {
        if (szSendMark.equals(UIYHTWDSCVIEW_QUERYCOLLECT)){
            if (nErrFlag != 0) {
                ToastTs(AppManager.getInstance().convertToTraditional(szResult));
                mPTRListView.onRefreshComplete();
            } else {
                ResolverSubColumns(szResult);
            }
        }
        if (szSendMark.equals(UIYHTWDSCVIEW_DELETECOLLECT)){
            GetQueryMyCollect(0);
        }
        super.OnRecTqlData(szSessionName, szTqlName,nErrFlag, szResult, szSendMark, theJIXComm);
    }

    /**
     * 解析收藏列表应答
     * @param szResult
     */
    public void ResolverSubColumns(String szResult) {
        // Expects a JSON array whose element 0 is itself a JSON array string holding the entry
        // count at index 2, followed by one array string per entry, each giving id, account id,
        // type, target, time, title, abstract and release time in that order.
        JSONArray jsArray;
        try {
            jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0,"");//头信息
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            mCollectionNum = Integer.parseInt(jsHeadInfo.optString(2));// 收藏文章总条数获得
            // A first-page load replaces the list; a pull-up load keeps the existing rows and
            // appends the new page.
            if(!isGetMore){
                mCollectList.clear();
            }
            for (int i = 0; i < mCollectionNum; i++) {//从返回参数的第四个位置开始
                String szCollectionInfo = jsArray.optString( i + 3);
                JSONArray collection = new JSONArray(szCollectionInfo);
                String CollectID = collection.optString(0);
                String TDXID = collection.optString(1);
                String collecttype = collection.optString(2);
                String collect =collection.optString(3);
                String collecttime = collection.optString(4);
                String collecttitle = collection.optString(5);
                String nAbstract=collection.optString(6);
                String releasetime = collection.optString(7);
                CollectInfo collectInfo = new CollectInfo(CollectID,TDXID,collecttype,collect,
                        collecttime,collecttitle,nAbstract,releasetime);
                mCollectList.add(collectInfo);
            }
            isGetMore = false;
            // Leaves edit mode when the refreshed list is empty, since nothing is left to select;
            // the dismiss listener then clears the checks.
            if(mCollectList.size()==0&&mPopupWindow.isShowing()){
                mPopupWindow.dismiss();
            }
            mPTRListView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            isGetMore = false;
            mPTRListView.onRefreshComplete();
        }
    }

    @Override
    public void tdxActivity() {
        // Each activation requests the first page, and the reply replaces the current list.
        GetQueryMyCollect(0);
        super.tdxActivity();
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        // Mode.BOTH enables pull-down to reload and pull-up to load the next page.
        mPTRListView =  new PullToRefreshListView(context,PullToRefreshBase.Mode.BOTH);//可以用来正常刷新
        mPTRListView.setAdapter(mAdapter);
        // The inner ListView is looked up by the standard list id and styled directly; the styling
        // and the long-press handler are skipped if it is not found.
        ListView internalListView = (ListView) mPTRListView.findViewById(android.R.id.list);
        if(internalListView!=null){
            internalListView.setVerticalScrollBarEnabled(false);
            internalListView.setVerticalFadingEdgeEnabled(false);
            internalListView.setDivider(new ColorDrawable(mDivideColor));
            // One scaled pixel high, for example 2 pixels at a horizontal scale of 2.
            internalListView.setDividerHeight((int) (1*AppManager.getInstance().getScaleX()));
            internalListView.setFooterDividersEnabled(true);//分隔线
            // With footer dividers on, this empty footer makes the list draw a divider below the
            // last data row too.
            internalListView.addFooterView(new ViewStub(mContext));//加个空的底部视图
            internalListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    // A long press on any row enters edit mode the same way as the top bar toggle
                    // in onNotify, and the second top bar button is relabeled accordingly.
                    showCheck(View.VISIBLE);
                    mPopupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);

                    if( mUITopBar != null && mUITopBar instanceof UIPhoneTopBarV2){
                        ((UIPhoneTopBarV2)mUITopBar).setZdyBtnTwoText(AppManager.getInstance().convertToTraditional("完成"));
                    }

                    return true;
                }
            });
        }
        // A single empty state set matches every state, so the refresh header's text uses the
        // abstract color whatever its state.
        int[][] states = new int[][] {
                new int[] { }
        };
        int[] colors = new int[] {
                mAbstractTxtColor
        };

        ColorStateList mColorStateList = new ColorStateList(states, colors);
        mPTRListView.getLoadingLayoutProxy().setTextColor(mColorStateList);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // mLayout is both the view handed to the base class and the anchor for the bottom popup.
        SetShowView(mLayout);
        //list
        LinearLayout.LayoutParams LP_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mPTRListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A visible check button means edit mode, so the tap toggles that row's selection
                // instead of opening it. Positions are treated as one past the data index, so
                // position 1 is mCollectList entry 0.
                if (view.findViewById(IMGBTN_ID).isShown()) {
                    if(mCollectList.get(position-1).checked){
                        view.findViewById(IMGBTN_ID).setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
                        mCollectList.get(position-1).checked=false;
                    }
                    else{
                        view.findViewById(IMGBTN_ID).setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
                        mCollectList.get(position-1).checked=true;
                    }
                }else {
                    // Type "2" opens the entry by message id through the handler, type "1" opens
                    // collectUrl as a web page, and any other type only shows an error toast.
                    if (mCollectList.get(position-1).collectType.equals("2")) {
                        Bundle data = new Bundle();
                        data.putString("msgzx_msgid", mCollectList.get(position-1).collectUrl);
                        data.putString("tdxItemInfo", "XXZXContent");
                        Message msg = new Message();
                        msg.what = 1342177281;
                        msg.arg1 = 1670381568;
                        msg.arg2 = 2;
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    } else if (mCollectList.get(position-1).collectType.equals("1")) {
                        // param2 is left blank; a JSONException only skips the remaining puts, and
                        // the message is sent anyway.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("param1", mCollectList.get(position-1).collectTitle);
                            obj.put("param2", "");
                            obj.put("param3", mCollectList.get(position-1).abstractText);
                            obj.put("param4", mCollectList.get(position-1).collectTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Bundle aData = new Bundle();
                        String szWebcolor = MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor();
                        // For example, a url ending in "?id=9" with web color "black" becomes
                        // "?id=9&color=black".
                        String szUrl = mCollectList.get(position-1).collectUrl+"&color="+szWebcolor;
                        aData.putString("webpage", szUrl);
                        aData.putString("param1", obj.toString());
                        aData.putBoolean("FLAG", true);
                        Message msg = new Message();
                        msg.setData(aData);
                        msg.what = 1342177281;
                        msg.arg1 = 838860800;
                        msg.arg2 = 2;
                        mHandler.sendMessage(msg);
                    } else {
                        ToastTs("收藏数据异常!");
                    }
                }
            }
        });
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from position 0; isGetMore stays false, so the reply replaces the list.
                // Pulling also leaves edit mode.
                GetQueryMyCollect(0);
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request so ResolverSubColumns appends; the start position is the
                // number of rows already loaded.
                isGetMore=true;
                GetQueryMyCollect(mCollectList.size());
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mLayout.addView(mPTRListView,LP_list);
        //全选删除布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        LinearLayout bottomLayout = new LinearLayout(mContext);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundColor(AppManager.getInstance().getColorByName("TopBarColor"));
        // 设置子组件布局
        LinearLayout.LayoutParams lp_selectAll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp_selectAll.gravity = Gravity.CENTER_VERTICAL;
        // Equal weights split the bar evenly between select-all and delete.
        lp_selectAll.weight = 1.0f;
        TextView selectAll = new TextView(mContext);
        selectAll.setText("全选");
        selectAll.setTextColor(Color.WHITE);
        selectAll.setGravity(Gravity.CENTER);
        selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllChecked(true);
            }
        });
        bottomLayout.addView(selectAll, lp_selectAll);
        LinearLayout.LayoutParams lp_del = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp_del.gravity = Gravity.CENTER_VERTICAL;
        lp_del.weight = 1.0f;
        TextView delTxt = new TextView(mContext);
        delTxt.setText("删除");
        delTxt.setTextColor(Color.RED);
        delTxt.setGravity(Gravity.CENTER);
        delTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete set is rebuilt from the current checks on every tap, and nothing is
                // sent when it is empty.
                mDelCollectList.clear();
                for(CollectInfo myCollectInfo : mCollectList){
                    if(myCollectInfo.checked){
                        mDelCollectList.add(myCollectInfo);
                    }
                }
                if(mDelCollectList.size() != 0){
                    deleteCollect(mDelCollectList);
                } else {
                    Toast.makeText(mContext, "请选择删除项", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bottomLayout.addView(delTxt,lp_del);
        // The popup holds the select-all and delete bar, full width and 70 scaled pixels high, and
        // is shown at the bottom of mLayout.
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setContentView(bottomLayout);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setAnimationStyle(R.anim.popshow_anim);
        mPopupWindow.setHeight((int)(70*AppManager.getInstance().getScaleY()));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by back key, refresh, the toggle or an empty reload,
                // passes through here, so leaving edit mode hides the check buttons and clears all
                // selections.
                showCheck(View.GONE);
                setAllChecked(false);
                mAdapter.notifyDataSetChanged();
            }
        });
        mLayout.setBackgroundColor(mBackColor);
        return mLayout;
    }

    private void deleteCollect(ArrayList<CollectInfo> collectList){
        // Joins the selected ids with commas, for example ids 11, 12 and 13 become "11,12,13"; no
        // separator follows the last one.
        StringBuilder sbCollectID = new StringBuilder();
        for(int i=0;i<collectList.size();i++){
            sbCollectID.append(collectList.get(i).collectId);//文章唯一凭证
            if(i != collectList.size()-1){
                sbCollectID.append(",");
            }
        }
        // Without account info nothing is sent and no reload follows, so the selection stays until
        // the popup closes.
        if (AppManager.getInstance().getMsgZxManager().getZhInfo() != null) {
            try {
                JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();// 内容对象
                theJsonIXComm.putObject("CollectID", sbCollectID.toString());// 组织成requst请求信息发送
                AppManager.getInstance().getMsgZxManager().queryTql(
                        "ZXG.CLOUD_COLLECT_DELETE", //服务编号
                        theJsonIXComm.toJsonArrayString(),
                        UIYHTWDSCVIEW_DELETECOLLECT, GenServiceSendID());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /* 适配器 */
    public class CollectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports one row for an empty list so the placeholder from noMoreRecordsView can be
            // shown.
            return mCollectList.size() == 0 ? 1 : mCollectList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //无收藏时显示空视图
            if (mCollectList.size() == 0) {
                // For an empty list a new placeholder is built on every call rather than recycled.
                return noMoreRecordsView();
            }
            // Builds a new row when there is nothing to recycle or the recycled view is the
            // placeholder; data rows are tagged with an Integer position, so only the placeholder
            // matches the tag string.
            if(convertView==null||convertView.getTag().equals(NOMORE_RECORDS)){
                LinearLayout itemLayout = new LinearLayout(mContext);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setTag(position);
                // Keeps child views from taking focus, so taps reach the list's item click
                // listener.
                itemLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                RelativeLayout childLayout = new RelativeLayout(mContext);
                //checkbox
                LinearLayout.LayoutParams lp_radiobtn = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_radiobtn.gravity = Gravity.CENTER_VERTICAL;
                lp_radiobtn.setMargins(
                        (int)(10*AppManager.getInstance().getScaleX()),0,(int) (10*AppManager.getInstance().getScaleX()) ,0);
                // 设置子组件布局
                LinearLayout.LayoutParams lp_childLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,mRowHeight);
                mImg_check = new ImageButton(mContext);
                mImg_check.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
                // New rows start with the check button hidden, as outside edit mode.
                mImg_check.setVisibility(View.GONE);
                mImg_check.setId(IMGBTN_ID);
                mImg_check.setFocusable(false);
                itemLayout.addView(mImg_check, lp_radiobtn);

                //title
                RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                        (int)(320*AppManager.getInstance().getScaleX()), RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_title.setMargins(mImg_check.getWidth(), (int)(10*AppManager.getInstance().getScaleX()), 0, 0);
                mTitleTxt = new ActionTextView(UIYhtWdscView.this.mContext,1);
                mTitleTxt.setBackgroundDisabled(true);
                mTitleTxt.setTag(position);
                mTitleTxt.setId(TITLE_ID);
                mTitleTxt.setGravity(Gravity.CENTER_VERTICAL);
                mTitleTxt.setTextSize(mTitleFont);
                mTitleTxt.setTextColor(mTitleTxtColor);
                childLayout.addView(mTitleTxt, lp_title);
                //time
                RelativeLayout.LayoutParams lp_time = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_time.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp_time.setMargins(0, (int)(10*AppManager.getInstance().getScaleX()),
                        (int)(10*AppManager.getInstance().getScaleY()), 0);
                mTimeTxt = new ActionTextView(UIYhtWdscView.this.mContext,1);
                mTimeTxt.setBackgroundDisabled(true);
                mTimeTxt.setTag(position);
                mTimeTxt.setId(TIME_ID);
                mTimeTxt.setTextColor(mTimeTxtColor);
                mTimeTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                mTimeTxt.setTextSize(mAbstractFont);
                childLayout.addView(mTimeTxt, lp_time);
                //abstract
                RelativeLayout.LayoutParams lp_abstract = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The abstract sits under the title, and the whole text block follows the check
                // button in the outer horizontal row.
                lp_abstract.addRule(RelativeLayout.BELOW, mTitleTxt.getId());
                lp_abstract.addRule(RelativeLayout.RIGHT_OF, mImg_check.getId());
                lp_abstract.setMargins(mImg_check.getWidth(), (int)(10*AppManager.getInstance().getScaleX()),0, (int)(10*AppManager.getInstance().getScaleX()));
                mZyTxt = new ActionTextView(UIYhtWdscView.this.mContext,0);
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
                // Child 0 is the check button added first, so each built row registers its button
                // once.
                mImageButtons.add((ImageButton) itemLayout.getChildAt(0));
            }
            // From here the code runs for new and recycled rows alike, rebinding the row to this
            // position.
            ImageButton imageButton = (ImageButton) convertView.findViewById(IMGBTN_ID);
            imageButton.setTag(position);
            // A fresh listener is set on each bind, so a recycled button toggles the entry for its
            // current position, not the one it was built for.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCollectList.get(position).checked) {
                        v.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
                        mCollectList.get(position).checked = false;
                    } else {
                        v.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
                        mCollectList.get(position).checked = true;
                    }
                }
            });
            // The drawable follows the stored flag, so selections survive scrolling and view
            // recycling.
            if(mCollectList.get(position).checked){
                imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
            }else {
                imageButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
            }
            ((TextView) convertView.findViewById(mTitleTxt.getId()))
                    .setText(mCollectList.get(position).collectTitle);// 标题
            ((TextView) convertView.findViewById(mTimeTxt.getId()))
                    .setText(mCollectList.get(position).collectTime);// 时间
            ((TextView) convertView.findViewById(mZyTxt.getId()))
                    .setText(mCollectList.get(position).abstractText);// 摘要
            // The pressed state shows mBackColor_sel, and other states show the row color.
            convertView.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(mRowBackColor),new ColorDrawable(mBackColor_sel)));
            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in edit mode closes the popup and consumes the key. Back outside edit mode returns
        // false without calling the base class, and every other key goes to the base class.
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                tdxActivity(true);
                ret = true;
            }
        }
        else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * One saved item parsed from a query reply, plus the checked flag used in edit mode; fields
     * default to empty strings.
     */
    public static class CollectInfo {
        public String collectId = "";
        public String tdxId = "";
        public String collectType="";
        public String collectUrl="";
        public String collectTime="";
        public String collectTitle="";
        public String abstractText="";
        public String releaseTime="";
        /**
         * New entries start unchecked, and the dismiss listener clears this flag on all entries.
         */
        public boolean checked = false;
        public  CollectInfo(String nId ,String nTdxid ,String nCollecttype,String nCollect,
                            String nCollecttime,String nCollecttitle,String nAbstract,String nReleasetime){
            collectId = nId;
            tdxId = nTdxid;
            collectType=nCollecttype;
            collectUrl = nCollect;
            // Only characters 5 to 9 are kept, so a time shaped like "YYYY-MM-DD hh:mm" becomes
            // "MM-DD". Input shorter than 10 characters is kept as it is.
            collectTime = nCollecttime.length() >= 10 ? nCollecttime.substring(5,10) : nCollecttime;
            collectTitle = nCollecttitle;
            abstractText = nAbstract;
            releaseTime = nReleasetime;
        }
    }
    /**
     * 编辑
     * @param visibility
     */
    private void showCheck(int visibility) {
        // Affects only rows already built, each tracked once in mImageButtons.
        for (ImageButton imageButton : mImageButtons) {
            imageButton.setVisibility(visibility);
        }
    }
    /**
     * 全选/全不选
     * @param isChecked
     */
    private void setAllChecked(boolean isChecked) {
        // Updates both the built buttons and the data flags, so rows bound later by getView show
        // the same state.
        if (isChecked) {
            for (int i = 0;i<mImageButtons.size();i++) {
                mImageButtons.get(i).setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));
            }
            for (CollectInfo collectInfo : mCollectList) {
                collectInfo.checked = true;
            }
        } else {
            for (int i = 0;i<mImageButtons.size();i++) {
                mImageButtons.get(i).setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
            }
            for (CollectInfo collectInfo : mCollectList) {
                collectInfo.checked = false;
            }
        }
    }

    /**
     * 无记录时的View
     * @return
     */
    private View noMoreRecordsView() {
        // The placeholder fills mListViewHeight, with its image placed a quarter of the screen
        // height down, for example 250 pixels on a 1000-pixel screen.
        LinearLayout layout = new LinearLayout(mContext);
        RelativeLayout childLayout = new RelativeLayout(mContext);
        childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, mListViewHeight);
        RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams((int)(120*AppManager.getInstance().getScaleX()),
                (int)(120*AppManager.getInstance().getScaleY()));
        lp_img.topMargin = (int) (AppManager.getInstance().GetHeight()*0.25);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(AppManager.getInstance().getDrawable("yht_nomessage"));
        lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setId(IMGNOMSG_ID);
        childLayout.addView(imageView,lp_img);
        RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The text is placed below the image, which is why the image gets the IMGNOMSG_ID id
        // first.
        lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
        lp_txt.setMargins(0, (int)(15*AppManager.getInstance().getScaleY()), 0, 0);
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.rgb(61, 118, 184));
        textView.setText("这里还没有消息");
        childLayout.addView(textView,lp_txt);
        layout.addView(childLayout, Lp);
        // The tag lets getView tell this view apart when it comes back as convertView.
        layout.setTag(NOMORE_RECORDS);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming all touches keeps the placeholder from acting as a clickable row.
                return true;
            }
        });
        return layout;
    }

    @Override
    public int onNotify(int nMsgID, tdxParam pNewVal, int nCtrlPtr) {
        // This message id is the edit toggle. With entries present, it leaves edit mode if the
        // popup is showing or enters it otherwise, relabeling the top bar button each way; with an
        // empty list nothing changes. The message always continues to the base class.
        switch (nMsgID) {
            case 1342181502:
                if (mCollectList.size() > 0) {
                    if(mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();

                        if( mUITopBar != null && mUITopBar instanceof UIPhoneTopBarV2){
                            ((UIPhoneTopBarV2)mUITopBar).setZdyBtnTwoText(AppManager.getInstance().convertToTraditional("编辑"));
                        }
                        // Skips the entering branch once edit mode has been closed.
                        break;
                    }
                    showCheck(View.VISIBLE);
                    mPopupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);

                    if( mUITopBar != null && mUITopBar instanceof UIPhoneTopBarV2){
                        ((UIPhoneTopBarV2)mUITopBar).setZdyBtnTwoText(AppManager.getInstance().convertToTraditional("完成"));
                    }
                }
                break;
            default:
                break;
        }
        return super.onNotify(nMsgID, pNewVal, nCtrlPtr);
    }


}
