/*
 * Shows a comparison list that pairs each A-share with its H-share: a header row of four sortable
 * titles above a ListView with one row per pair. onNotify drives the data. Message 1 rebuilds the
 * rows and a key map from a JSON pair list. Message 2 writes prices through that map and
 * recomputes each row's premium (yjl) from the stored exchange rate. Message 3 replaces that rate.
 * Header clicks change the StockComparator state, and both header clicks and price updates post a
 * delayed MSG_STARTSORT to mLocalHandler, so requests within 100 ms end in one in-place sort;
 * tapping a row sends every row's codes plus the tapped position to mOemListener.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.zxgListView.ColumnData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIAHBlockView extends UIViewBase {
    /**
     * Arrow glyphs that getArrowFlag appends to the active header title: UPARROW when ascending,
     * DOWNARROW when descending.
     */
    private static final String DOWNARROW = "\u2193";
    private static final String UPARROW = "\u2191";
    /**
     * Message ids handled in onNotify: the pair list, the price data and the exchange rate.
     */
    private static final int JAMSG_SETAHSTKINFO = 1;
    private static final int JAMSG_SETAHSTKDATA = 2;
    private static final int JAMSG_SETHKRate = 3;
    /**
     * MSG_STARTSORT is the only message sent to mLocalHandler. Every sender first removes any
     * pending sort and then posts a new one after mDelayTime (100 ms), so a burst of updates or
     * clicks ends in a single sort.
     */
    private static final int MSG_STARTSORT = 1;
    private static final int mDelayTime = 100;

    /**
     * Caches the seven cells of one inflated row so getView can rebind a recycled row without
     * looking the views up again; SetViewHolderInfo fills axj and azaf from the A side and hxj and
     * hzaf from the H side.
     */
    protected class ViewHolder
    {
        TextView zqmcView;
        TextView zqdmView;
        TextView axjView;
        TextView hxjView;
        TextView azafView;
        TextView hzafView;
        TextView yjlView;
    }

    private LinearLayout.LayoutParams		LP_ListHead = null;
    private LinearLayout		mLayout;
    private ActionTextView      mTxtZqmc;
    private ActionTextView      mTxtXj;
    private ActionTextView      mTxtZdf;
    private ActionTextView      mTxtYjl;

    /**
     * These defaults are replaced in the constructor by LoadXtColorSet and LoadXtFontAndEdgeSet
     * before any view is built.
     */
    private int			mBkgColor = Color.WHITE;
    private float		mEdge_HeadHeight = 45;
    private int         mListViewDividerHeight = 1;
    private float       mEdge_RowHeight = 60;

    private FontScaleManager.FontInfo mFont_HeadTxt;
    private FontScaleManager.FontInfo mFont_ListTxt;
    private FontScaleManager.FontInfo mFont_Zqmc;
    private FontScaleManager.FontInfo mFont_Zqdm;
    private FontScaleManager.FontInfo mFont_Other;

    private int CLR_LISTHEADBKG = Color.rgb(  129,  178,   226) ;
    private int CLR_LISTHEADTXT = Color.WHITE;

    private int      mTxtClr_Zqdm       = Color.rgb(121, 121, 121);
    private int      mTxtClr_Zqmc       = Color.rgb(98, 98, 98);
    private int      mTxtClr_Up        = Color.rgb(255, 61,  61);
    private int      mTxtClr_Down      = Color.rgb(40, 195, 117);
    private int      mTxtClr_Level     = Color.rgb(98, 98, 98);

    /**
     * Rows in display order, reordered in place by each sort. mMapStkinfo maps the key() of every
     * A and H ColumnData to the very object held by a row, so price updates write straight into
     * the rows.
     */
    private List<AhStockInfo> mListStockInfo;
    private HashMap<String, ColumnData> mMapStkinfo;
    private StockComparator mAHStkComp;

    private Handler mLocalHandler;

    /**
     * Rate applied to H prices in CalcYjl. Premiums already computed keep the old rate until their
     * row's next price update.
     */
    private float mHKRate = (float)0.88;
    private ListView mListView;
    /**
     * Both flags are read from config in the constructor: mbSortType picks the side getSortValue
     * reads prices from, mbJumpType the side whose codes a row tap sends.
     */
    private int mbSortType = 0;//0: 按A股排序 1:按H股排序
    private int mbJumpType = 0;//0 : 跳入H股 1:跳入A股
    private ItemMenuAdapter mtheItemMenuAdapter;

    public UIAHBlockView(Context context) {
        super(context);
        mNativeClass = "CUIHqAHBlockView";
        mbSortType = AppManager.getInstance().getHqIntConfig("AHBLOCKSORT", 0);
        mbJumpType = AppManager.getInstance().getHqIntConfig("AHBLOCKJUMP", 0);
        // Colors and fonts load first because the divider height and the minimum row height used
        // just below come from LoadXtFontAndEdgeSet.
        LoadXtColorSet();//设置颜色
        LoadXtFontAndEdgeSet();
        mListStockInfo = Collections.synchronizedList(new ArrayList<AhStockInfo>());
        mMapStkinfo = new HashMap<>();
        mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getZxGridColor("DivideColor")));
        mListView.setDividerHeight(mListViewDividerHeight);
        // A transparent selector, zero cache color hint and zero fading edge keep the themed
        // background showing behind the rows.
        mListView.setSelector(android.R.color.transparent);
        mListView.setCacheColorHint(0);
        mListView.setFadingEdgeLength(0);
        mtheItemMenuAdapter = new ItemMenuAdapter();
        mListView.setAdapter(mtheItemMenuAdapter);
        mListView.setMinimumHeight(AppManager.getInstance().toScaledPixel(mEdge_RowHeight));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击列表项跳转个股
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is sent without a listener. The message carries the codes of every row
                // in current list order, so position indexes into that array; a JSONException
                // drops the whole message.
                if (null != mOemListener) {
                    try {
                        JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                        JSONArray theJsonCodeInfo = new JSONArray();
                        int nStkNum = mListStockInfo.size();
                        for(int i =0;i<nStkNum;i++)
                        {
                            AhStockInfo theZxgInfo = mListStockInfo.get(i);
                            JSONObject theJson = new JSONObject();
                            ColumnData theComperZxgInfo = theZxgInfo.hkInfo;
                            // mbJumpType 0 sends the H-side codes, any other value the A-side
                            // codes.
                            if(mbJumpType !=0){
                                theComperZxgInfo = theZxgInfo.abInfo;
                            }
                            theJson.put("zqdm", theComperZxgInfo.code);
                            theJson.put("ZQNAME", theComperZxgInfo.stockName);
                            theJson.put("setcode", theComperZxgInfo.type);
                            theJson.put("target", 0);
                            theJson.put("BEFROM", "A+H对照");
                            theJsonCodeInfo.put(theJson);
                        }
                        theMsgCallBack.addArrayParam(theJsonCodeInfo);
                        theMsgCallBack.addIntParam(position);
                        mOemListener.handleOemMessage(theMsgCallBack.getJson());
                    } catch (JSONException e) {
                        return;
                    }
                }
            }
        });

        // Without a MenuConfigManager instance the lookup is skipped and mTdxBaseItemInfo is left
        // unchanged.
        if (null != MenuConfigManager.getInstance()) {
            mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("SEC_AHBlock");
        }
        mAHStkComp = new StockComparator();

        // The no-argument Handler is bound to the looper of the thread that runs this constructor,
        // so the delayed sort and its adapter refresh run there.
        mLocalHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    // Sorts mListStockInfo with the comparator's current column and direction,
                    // then redraws the list.
                    case MSG_STARTSORT:
                        try{
                            // compareStocks orders values with Float.compare, so the ordering is
                            // consistent. An IllegalArgumentException from the sort is still
                            // caught below and shown as a toast instead of ending the app.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(mListStockInfo, mAHStkComp);//排序
                            mtheItemMenuAdapter.notifyDataSetChanged();
                        }catch (IllegalArgumentException e) {
                            AppManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /*************************************************************
     * 函数功能：实例化控件，并为成员变量赋初值，显示背景，设置嵌套
     * 参数说明：@param ahandler 刷新主线程用的句柄
     *		   @param context   主窗口
     * 返 回 值：最顶层视图
     **************************************************************/
    @Override
    public View InitView(Handler ahandler, Context context)
    {
        // mListView already exists from the constructor; here it is only attached under mLayout,
        // which becomes the shown view and the return value.
        super.InitView(ahandler, context);

        CreateAHBlockView();

        SetShowView(mLayout);
        return mLayout;
    }

    /*************************************************************
     * 函数功能：加载系统颜色配置
     * 参数说明：无
     * 返 回 值：无
     **************************************************************/
    protected void LoadXtColorSet()
    {
        // Row colors come from the theme's grid settings and the header colors from its separate
        // grid-head set.
        mTxtClr_Zqdm       = ThemeManager.getInstance().getZxGridColor("CodeColor");
        mTxtClr_Zqmc       = ThemeManager.getInstance().getZxGridColor("NameColor");
        mTxtClr_Up        = ThemeManager.getInstance().getZxGridColor("Up");
        mTxtClr_Down      = ThemeManager.getInstance().getZxGridColor("Down");
        mTxtClr_Level     = ThemeManager.getInstance().getZxGridColor("Level");
        CLR_LISTHEADBKG = ThemeManager.getInstance().getZxGridHeadColor("BackColor");
        CLR_LISTHEADTXT = ThemeManager.getInstance().getZxGridHeadColor("TxtColor");
        mBkgColor = ThemeManager.getInstance().getZxGridColor("BackColor");
    }

    /*************************************************************
     * 函数功能：加载字体，边距配置文件中设置的字体大小和边距
     * 参数说明：无
     * 返 回 值：无
     **************************************************************/
    protected void LoadXtFontAndEdgeSet()
    {
        // These heights are unscaled: the header height is scaled by getScaleY in
        // CreateAHBlockView and the row height by toScaledPixel.
        mEdge_HeadHeight = FontScaleManager.getInstance().getAHBlockHeadFontSize("Height");
        mFont_HeadTxt = FontScaleManager.getInstance().getAHBlockHeadFontInfo("Font");
        mFont_ListTxt = FontScaleManager.getInstance().getAHBlockFontInfo("FontPrice");
        mFont_Zqmc = FontScaleManager.getInstance().getAHBlockFontInfo("Font");
        mFont_Zqdm = FontScaleManager.getInstance().getAHBlockFontInfo("FontCode");
        mFont_Other = FontScaleManager.getInstance().getAHBlockFontInfo("FontOther");

        mEdge_RowHeight = FontScaleManager.getInstance().getAHBlockFontSize("Height");
        // The cast truncates, so a vertical scale below 1, such as 0.8, gives a 0-pixel divider.
        mListViewDividerHeight = (int) (1 * AppManager.getInstance().getScaleY());
    }

    /*************************************************************
     * 函数功能：接收各种消息
     * 参数说明：@param nMsgID 消息索引号
     *		   @param param   消息扩展参数
     *		   @param nCtrlPtr 控件指针
     * 返 回 值：消息处理返回值
     **************************************************************/
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
    {
        switch(nMsgID)
        {
            case JAMSG_SETAHSTKINFO:
            {
                // Each element is itself a JSON array string of [aType, aCode, hType, hCode] read
                // by AhStockInfo.parseFrom, and its position i becomes the row's index. Prices
                // arrive later through JAMSG_SETAHSTKDATA.
                String szAHStkInfo = param.getParamByNo(1);
                try
                {
                    JSONArray theJsonArray = new JSONArray(szAHStkInfo);//数据解析
                    int nNum = theJsonArray.length();
                    // Both the list and the key map are cleared, so codes from the previous batch
                    // no longer receive price updates.
                    mListStockInfo.clear();
                    mMapStkinfo.clear();
                    for(int i=0;i<nNum;i++)
                    {
                        String theStrAhStkInfo = theJsonArray.optString(i);
                        JSONArray theAhStkInfoJson = new JSONArray(theStrAhStkInfo) ;
                        AhStockInfo theAhStockInfo = new AhStockInfo();
                        theAhStockInfo.parseFrom(theAhStkInfoJson, i);
                        // Earlier rows are cleared before the loop. A parse error keeps the rows
                        // added before it, and the adapter is notified after parsing.
                        mListStockInfo.add(theAhStockInfo);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                mtheItemMenuAdapter.notifyDataSetChanged();
            }
            break;
            case JAMSG_SETAHSTKDATA:
            {
                // Only codes already in mMapStkinfo are updated; unknown type and code pairs are
                // ignored. A row can be touched twice in one batch, once through its A key and
                // once through its H key, and its premium is recomputed each time.
                String szAHStkData = param.getParamByNo(1);
                try
                {
                    JSONArray theJsonArray = new JSONArray(szAHStkData);
                    int nNum = theJsonArray.length();
                    for(int i=0;i<nNum;i++)
                    {
                        // Each entry is [type, code, stockName, closePrice, changePercent, lastPrice,
                        // flags]. A missing field throws and ends the loop.
                        JSONArray theZxgInfoArray = theJsonArray.getJSONArray(i);
                        ColumnData tmpZxgInfo = new ColumnData();
                        tmpZxgInfo.type = theZxgInfoArray.getInt(0);
                        tmpZxgInfo.code = theZxgInfoArray.getString(1);

                        // tmpZxgInfo only exists to build the lookup key from type and code.
                        ColumnData theZxgInfo = mMapStkinfo.get(tmpZxgInfo.key());
                        if(null != theZxgInfo){
                            theZxgInfo.stockName = theZxgInfoArray.getString(2);//stockName
                            theZxgInfo.closePrice = theZxgInfoArray.getString(3);//closePrice
                            theZxgInfo.changePercent = theZxgInfoArray.getString(4);//changePercent
                            theZxgInfo.lastPrice = theZxgInfoArray.getString(5);//lastPrice
                            theZxgInfo.flags = theZxgInfoArray.getInt(6);//flags
                            int nNo = theZxgInfo.defaultValue;//默认序号
                            // defaultValue is the position the row had within the
                            // JAMSG_SETAHSTKINFO batch that created it. A number outside the
                            // current list is skipped, so no yjl is computed for it. The row is
                            // found by its index, since sorting may have moved it.
                            if(nNo >=0 &&nNo <mListStockInfo.size())
                            {
                                for(int j=0;j<mListStockInfo.size();j++)
                                {
                                    AhStockInfo theAhStockInfo = mListStockInfo.get(j);
                                    if(theAhStockInfo.index == nNo)
                                    {
                                        CalcYjl(theAhStockInfo);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    mtheItemMenuAdapter.notifyDataSetChanged();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                //排序
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
            }
            break;
            case JAMSG_SETHKRate:
            {
                String szHkRate = param.getParamByNo(1);//汇率字符串
                // A null, empty or unparsable string leaves mHKRate as it was; "0.91" sets it to
                // 0.91.
                if(null != szHkRate && !szHkRate.isEmpty() )
                {
                    try{
                        float dHkRate = Float.parseFloat(szHkRate);
                        mHKRate = dHkRate;
                    }catch (Exception e) {
                    }
                }
            }
            break;
        }
        // Every message id, handled here or not, also goes to the base class, whose result is
        // returned.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /*************************************************************
     * 函数功能：创建A+H对照视图
     * 参数说明：无
     * 返 回 值：无
     **************************************************************/
    private void CreateAHBlockView()
    {
        // Vertical stack: a header row of fixed scaled height, then the list filling the rest. The
        // four header cells share LP_HeadCell with weight 1, so each takes a quarter of the width.
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBkgColor);

        // Example: a header height of 45 with a vertical scale of 1.5 gives 67.5, truncated to 67
        // pixels.
        LP_ListHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(mEdge_HeadHeight * AppManager.getInstance().getScaleY()));
        LinearLayout LayoutListHead = new LinearLayout(mContext);		//自定义列表头视图布局对象
        LayoutListHead.setOrientation(LinearLayout.HORIZONTAL);
        LayoutListHead.setBackgroundColor(CLR_LISTHEADBKG);

        LinearLayout.LayoutParams LP_HeadCell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LP_HeadCell.weight = 1;
        mTxtZqmc = new ActionTextView(mContext, 1);
        mTxtZqmc.setText(AppManager.getInstance().convertToTraditional("名称"));
        mTxtZqmc.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_HeadTxt));
        mTxtZqmc.setTextColor(CLR_LISTHEADTXT);
        mTxtZqmc.setBackgroundDisabled(true);
        mTxtZqmc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every header click follows the same steps: clear all arrows, stop if the list is
                // empty, scroll to the top, update the comparator, draw the new arrow, then post a
                // delayed sort. The name column draws no arrow because getArrowFlag returns an
                // empty string for column 0.
                ResetTitle();
                if(mListStockInfo.size() == 0) return;
                mListView.setSelection(0);
                mAHStkComp.setSortColumn(0);
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
            }
        });
        // Twenty units scaled horizontally, applied as right padding on the two right-aligned
        // price and change titles.
        int nLeftPadding = (int)(20 * AppManager.getInstance().getScaleX());
        mTxtXj = new ActionTextView(mContext, 1);
        mTxtXj.setText(AppManager.getInstance().convertToTraditional("现价"));
        mTxtXj.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_HeadTxt));
        mTxtXj.setTextColor(CLR_LISTHEADTXT);
        mTxtXj.setBackgroundDisabled(true);
        mTxtXj.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTxtXj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetTitle();
                if(mListStockInfo.size() == 0) return;
                mListView.setSelection(0);
                // setSortColumn either switches to this column in descending order or advances the
                // cycle on a repeat click. The arrow is read afterwards so it shows the new state,
                // and it is empty once the cycle has returned to column 0.
                mAHStkComp.setSortColumn(1);
                SetTitleTxt(mTxtXj, AppManager.getInstance().convertToTraditional("现价"), mAHStkComp.getArrowFlag());
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
            }
        });
        mTxtXj.setPadding(0, 0, nLeftPadding, 0);

        mTxtZdf = new ActionTextView(mContext, 1);
        mTxtZdf.setText(AppManager.getInstance().convertToTraditional("涨幅"));
        mTxtZdf.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_HeadTxt));
        mTxtZdf.setTextColor(CLR_LISTHEADTXT);
        mTxtZdf.setBackgroundDisabled(true);
        mTxtZdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetTitle();
                if(mListStockInfo.size() == 0) return;
                mListView.setSelection(0);
                mAHStkComp.setSortColumn(2);
                SetTitleTxt(mTxtZdf, AppManager.getInstance().convertToTraditional("涨幅"), mAHStkComp.getArrowFlag());
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
            }
        });
        mTxtZdf.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mTxtZdf.setPadding(0, 0, nLeftPadding, 0);

        mTxtYjl = new ActionTextView(mContext, 1);
        // The premium title starts with DOWNARROW, matching the comparator's initial state of
        // column 3 in descending order.
        SetTitleTxt(mTxtYjl, AppManager.getInstance().convertToTraditional("溢价率"), mAHStkComp.getArrowFlag());
        mTxtYjl.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_HeadTxt));
        mTxtYjl.setTextColor(CLR_LISTHEADTXT);
        mTxtYjl.setBackgroundDisabled(true);
        mTxtYjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetTitle();
                if(mListStockInfo.size() == 0) return;
                mListView.setSelection(0);
                mAHStkComp.setSortColumn(3);
                SetTitleTxt(mTxtYjl, AppManager.getInstance().convertToTraditional("溢价率"), mAHStkComp.getArrowFlag());
                mLocalHandler.removeMessages(MSG_STARTSORT);
                mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
            }
        });
        mTxtYjl.setGravity(Gravity.CENTER);
        LayoutListHead.addView(mTxtZqmc, LP_HeadCell);
        LayoutListHead.addView(mTxtXj,LP_HeadCell);
        LayoutListHead.addView(mTxtZdf,LP_HeadCell);
        LayoutListHead.addView(mTxtYjl, LP_HeadCell);//溢价率放在最后列

        mLayout.addView(LayoutListHead,LP_ListHead);

        LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);		//列表视图布局对象

        mLayout.addView(mListView, LP_List);
    }

    private void ResetTitle()
    {
        // Puts back the four plain titles and so removes any arrow span; each click handler calls
        // this before drawing its own arrow.
        mTxtZqmc.setText(AppManager.getInstance().convertToTraditional("名称"));
        mTxtXj.setText(AppManager.getInstance().convertToTraditional("现价"));
        mTxtZdf.setText(AppManager.getInstance().convertToTraditional("涨幅"));
        mTxtYjl.setText(AppManager.getInstance().convertToTraditional("溢价率"));
    }

    /**************************************************************************
     * 名称：SetTitleTxt
     * 功能：设置title的显示信息，其中包含一个箭头
     * 参数：theTxtView 标题控件 szTitle 标题 szFlag 箭头
     * 返回：void
     *************************************************************************/
    private void SetTitleTxt(ActionTextView theTxtView, String szTitle, String szFlag)
    {
        if(null == theTxtView || null == szTitle || null == szFlag)
        {
            return;
        }
        // The arrow is located with indexOf and colored red. Example: a three-character title plus
        // one arrow gives start 3 and end 4; an empty flag gives an empty span at 0.
        String szCont = szTitle + szFlag;
        int bstart = szCont.indexOf(szFlag);
        int bend = bstart + szFlag.length();
        SpannableStringBuilder style = new SpannableStringBuilder(szCont);
        style.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        theTxtView.setText(style);
    }

    /**************************************************************************
     * 名称：SetViewHolderInfo
     * 功能：给个股填写内容
     * 参数：theViewHolder 承载信息的控件集合 position 索引
     * 返回：void
     *************************************************************************/
    protected void SetViewHolderInfo(ViewHolder theViewHolder, int position) {
        // A null holder or a position outside the current list leaves the row's cells unchanged.
        if (null == theViewHolder || position < 0 || position >= mListStockInfo.size()) {
            return;
        }
        AhStockInfo theAhStockInfo = mListStockInfo.get(position);
        // The name comes from the A side and the code from the H side, while each price and change
        // cell shows its own side.
        theViewHolder.zqmcView.setText(theAhStockInfo.abInfo.stockName);
        theViewHolder.zqdmView.setText(theAhStockInfo.hkInfo.code);
        theViewHolder.axjView.setText(theAhStockInfo.abInfo.lastPrice);
        theViewHolder.hxjView.setText(theAhStockInfo.hkInfo.lastPrice);
        theViewHolder.azafView.setText(theAhStockInfo.abInfo.changePercent);
        theViewHolder.hzafView.setText(theAhStockInfo.hkInfo.changePercent);
        // Prices are colored by comparing lastPrice with closePrice, not by their sign. Values that
        // do not parse get the level color.
        theViewHolder.axjView.setTextColor(GetTdxClr(theAhStockInfo.abInfo.lastPrice, theAhStockInfo.abInfo.closePrice));
        theViewHolder.hxjView.setTextColor(GetTdxClr(theAhStockInfo.hkInfo.lastPrice, theAhStockInfo.hkInfo.closePrice));
        // The change cells use the same price-versus-closePrice test as the price cells, not the
        // sign of changePercent.
        theViewHolder.azafView.setTextColor(GetTdxClr(theAhStockInfo.abInfo.lastPrice, theAhStockInfo.abInfo.closePrice));
        theViewHolder.hzafView.setTextColor(GetTdxClr(theAhStockInfo.hkInfo.lastPrice, theAhStockInfo.hkInfo.closePrice));
        float ftmp = theAhStockInfo.yjl;
        // Example: a yjl of 26.2626 shows as "26.26%" in the up color. Values within 0.0001 of
        // zero use the level color.
        theViewHolder.yjlView.setText(String.format("%.2f%%", ftmp));
        int nColor = mTxtClr_Level;
        if (ftmp > 0.0001) {
            nColor = mTxtClr_Up;
        } else if (ftmp < -0.0001) {
            nColor = mTxtClr_Down;
        }
        theViewHolder.yjlView.setTextColor(nColor);
    }

    private void CalcYjl(AhStockInfo theAhStockInfo)//溢价率的计算
    {
        // Premium of the A price over the H price converted with mHKRate, in percent. Example: A
        // at 10.00, H at 9.00 and a rate of 0.88 give 9.00 × 0.88 = 7.92, then (10.00 − 7.92) /
        // 7.92 × 100 ≈ 26.26.
        float fHkNow = NumberParser.parseFloat(theAhStockInfo.hkInfo.lastPrice);//港股现价
        float ftmp = fHkNow * mHKRate;//港股现价 X 汇率
        // An H price at or below zero falls back to closePrice before the rate is applied. The A
        // side below does the same.
        if(ftmp < 0.0001F) {
            Float fHKClose = NumberParser.parseFloat(theAhStockInfo.hkInfo.closePrice);//港股昨收
            ftmp = fHKClose * mHKRate;//港股现价(港股昨收) X 汇率(默认为0.88)
        }
        float fAbNow = NumberParser.parseFloat(theAhStockInfo.abInfo.lastPrice);//A股现价
        float ftmp2 = fAbNow;
        if(ftmp2 < 0.0001F) {
            Float fAbClose = NumberParser.parseFloat(theAhStockInfo.abInfo.closePrice);
            ftmp2 = fAbClose;
        }
        float ftmp1 = 0;
        // If the converted H value is still not above 0.0001 after the fallback, the premium is
        // stored as 0 instead of dividing by it.
        if(ftmp > 0.0001F) {
            ftmp1 = (ftmp2 - ftmp) / ftmp * 100;//(A股现价/(H股现价x汇率)-1)x100%
        }
        theAhStockInfo.setYjl(ftmp1);
    }

    private int GetTdxClr(String szData, String szData_ref) {
        int i;
        // Compares two numeric strings with a 0.0001 margin. Example: "10.50" against "10.00"
        // gives the up color and "10.00" against "10.00" the level color. A null or non-numeric
        // string on either side also gives the level color.
        try {
            double fData = Double.parseDouble(szData);
            double fDataRef = Double.parseDouble(szData_ref);
            if (fData - fDataRef > 0.0001)
                i = mTxtClr_Up;
            else if (fData - fDataRef < -0.0001)
                i = mTxtClr_Down;
            else
                i = mTxtClr_Level;
        } catch (Exception e) {
            i = mTxtClr_Level;
        }
        return i;

    }

    /**
     * Holds the sort state shared by the header clicks and the delayed sort. sortColumn 0 is the
     * original batch order by index, 1 the last price, 2 the change percent and 3 the premium. The
     * comparator is raw, so compare casts both arguments to AhStockInfo.
     */
    private class StockComparator implements Comparator
    {
        private int sortColumn;//排序的栏目
        private int mSortType;// 排序方式 1为升序，-1为降序
        private static final int PREMIUM_COLUMN = 3;// 溢价率

        /**
         * 构造函数，默认按溢价率降序排序
         */
        private StockComparator() {
            super();
            sortColumn = PREMIUM_COLUMN;
            mSortType = -1;
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareStocks((AhStockInfo) o, (AhStockInfo) o1);
        }

        // 设置排序栏
        public void setSortColumn(int nColNo) {
            // A different column always starts descending. Repeat clicks on the same column go
            // through toggleSortOrder: descending, then ascending, then back to column 0
            // ascending, which is the batch order. A further click on that column counts as a
            // different column again.
            if (sortColumn != nColNo) {
                mSortType = -1;
                sortColumn = nColNo;
            } else {
                toggleSortOrder();
            }
        }

        // 获取排序方式
        public String getArrowFlag() {
            // Column 0 never shows an arrow; any other column shows UPARROW only while ascending.
            if(sortColumn == 0)
            {
                return "";
            }
            if (mSortType == 1) {
                return UPARROW;
            } else {
                return DOWNARROW;
            }
        }

        // 逆向排序
        public void toggleSortOrder() {
            if (mSortType == -1)//将排序的设置为上升升序
                mSortType = 1;
            else {
                sortColumn = 0;
                mSortType = 1;
            }
        }

        public int compareStocks(AhStockInfo lhs,
                                 AhStockInfo rhs) {
            int nRet = 0;

            AhStockInfo AHStkInfo1 = lhs;
            AhStockInfo AHStkInfo2 = rhs;

            // Equal values give 0, and Collections.sort is stable, so equal rows keep their
            // previous relative order. Example with mSortType -1 and premiums 5 and 3:
            // Float.compare is positive, nRet becomes -1, and the row with 5 comes first.
            if (lhs == rhs)// 是同一个对象
                return 0;
            float fValue1 = AHStkInfo1.getSortValue(sortColumn);
            float fValue2 = AHStkInfo2.getSortValue(sortColumn);
            // The result is multiplied by mSortType, so -1 reverses it into a descending order.
            int nCmp = Float.compare(fValue1, fValue2);
            if (nCmp > 0)// 第一个参数大于第二个参数返回1
                nRet = (1 * mSortType);
            else if (nCmp < 0)// 小于第二个参数返回-1
                nRet = (-1 * mSortType);

            return nRet;
        }
    }

    /**
     * One list row pairing an A-side and an H-side ColumnData. The same two objects are registered
     * in mMapStkinfo, so JAMSG_SETAHSTKDATA writes into them directly. index is the row's position
     * in the batch that created it and stays fixed while sorting moves the row.
     */
    protected class AhStockInfo {
        public int index = 0;
        public float yjl = 0;
        public ColumnData hkInfo = new ColumnData();
        public ColumnData abInfo = new ColumnData();

        public void setYjl(float fYjl)
        {
            yjl = fYjl;
        }

        public void parseFrom(JSONArray theJsonInfo, int nNo)throws JSONException {
            // Reads [aType, aCode, hType, hCode]; a missing or mistyped field throws before
            // anything enters the map. A key already put by an earlier row of the batch is
            // overwritten, so only the last row with that key receives its price updates.
            abInfo.type = theJsonInfo.getInt(0);
            abInfo.code = theJsonInfo.getString(1);
            hkInfo.type = theJsonInfo.getInt(2);
            hkInfo.code = theJsonInfo.getString(3);//港股的code
            mMapStkinfo.put(abInfo.key(), abInfo);//A股columndata放入到map中
            mMapStkinfo.put(hkInfo.key(), hkInfo);//港股columndata放入到map中

            abInfo.defaultValue = nNo ;
            hkInfo.defaultValue = nNo ;
            index = nNo ;
        }

        public float getSortValue(int nColNo)
        {
            // Price and change are read from the A side when mbSortType is 0 and from the H side
            // otherwise; the premium and the index do not depend on the side.
            ColumnData theComperZxgInfo = abInfo;
            if(mbSortType!=0){
                theComperZxgInfo = hkInfo;
            }
            float dValue = 0;
            switch (nColNo)
            {
                case 1://现价
                {
                    try {
                        // A null or non-numeric price sorts as 0.
                        dValue = Float.parseFloat(theComperZxgInfo.lastPrice);
                    } catch (Exception e) {
                        dValue = 0;
                    }
                }
                break;
                case 2://涨幅
                {
                    try
                    {
                        // A change string without a percent sign is not parsed and sorts as 0, as
                        // does a null one or one that fails to parse. Example: "-1.25%" becomes
                        // -1.25.
                        if (theComperZxgInfo.changePercent.contains("%"))
                        {
                            String szValueZdf = theComperZxgInfo.changePercent.replace("%", "");
                            dValue = Float.parseFloat(szValueZdf);
                        }
                    }catch (Exception e){
                        dValue = 0;
                    }
                }
                break;
                case 3:
                {
                    return yjl;
                }
                default:
                {
                    // Column 0 and any unknown column sort by index, the original batch position.
                    return index;
                }
            }
            return dValue;
        }
    }

    /**
     * Rows are read straight from mListStockInfo by position. getItem and getItemId carry no data,
     * which is why the click listener works from mListStockInfo itself.
     */
    private class ItemMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListStockInfo.size();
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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder theViewHolder = null;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and its holder is built once.
            if (null != convertView) {
                theViewHolder = (ViewHolder) convertView.getTag();
            }

            if (null == theViewHolder) {
                // Negative margin of two scaled units. It is set as the bottom margin of the name,
                // A price and A change cells and as the top margin of the code, H price and H
                // change cells, pulling each pair together.
                int nMargin = AppManager.getInstance().toScaledPixel(-2);//格子错开位置的高度
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(ResourceIdHelper.getLayoutId(mContext, "ahblockitemview"), null);
                LinearLayout theLayout = (LinearLayout) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "ahitemlayout"));
                // Each new row gets the configured row height in scaled pixels.
                theLayout.getLayoutParams().height = AppManager.getInstance().toScaledPixel(mEdge_RowHeight);

                ImageView theImgA = (ImageView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "imga"));
                // The A and H badge images are fixed 25-unit squares; the negative bottom margin
                // on one and top margin on the other pull them toward each other.
                theImgA.setImageBitmap(AppManager.getInstance().getBitmap("imgA"));
                theImgA.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams theLPParam = (LinearLayout.LayoutParams) theImgA.getLayoutParams();
                theLPParam.leftMargin = AppManager.getInstance().toScaledPixel(8);
                theLPParam.bottomMargin = AppManager.getInstance().toScaledPixel(-13);
                theLPParam.height = theLPParam.width = AppManager.getInstance().toScaledPixel(25);

                ImageView theImgH = (ImageView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "imgh"));
                theImgH.setImageBitmap(AppManager.getInstance().getBitmap("imgH"));
                theImgH.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams theLPParam1 = (LinearLayout.LayoutParams) theImgH.getLayoutParams();
                theLPParam1.leftMargin = AppManager.getInstance().toScaledPixel(8);
                theLPParam1.topMargin = AppManager.getInstance().toScaledPixel(-10);
                theLPParam1.height = theLPParam1.width = AppManager.getInstance().toScaledPixel(25);


                theViewHolder = new ViewHolder();
                convertView.setTag(theViewHolder);

                theViewHolder.zqmcView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zqmc"));
                theViewHolder.zqmcView.setPadding((int) (5 * AppManager.getInstance().getScaleX()), 0, 0, 0);
                // Name and code colors are set once per inflated row; price, change and premium
                // colors are set on every bind in SetViewHolderInfo.
                theViewHolder.zqmcView.setTextColor(mTxtClr_Zqmc);
                theViewHolder.zqmcView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_Zqmc));
                theLPParam = (LinearLayout.LayoutParams) theViewHolder.zqmcView.getLayoutParams();
                theLPParam.bottomMargin = nMargin;

                theViewHolder.zqdmView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "zqdm"));
                theViewHolder.zqdmView.setPadding((int) (5 * AppManager.getInstance().getScaleX()), 0, 0, 0);
                theViewHolder.zqdmView.setTextColor(mTxtClr_Zqdm);
                theViewHolder.zqdmView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_Zqdm));
                theLPParam = (LinearLayout.LayoutParams) theViewHolder.zqdmView.getLayoutParams();
                theLPParam.topMargin = nMargin;

                theViewHolder.axjView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "axj"));
                theViewHolder.axjView.setPadding(0, 0, (int) (6 * AppManager.getInstance().getScaleX()), 0);
                theViewHolder.axjView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_ListTxt));
                theLPParam = (LinearLayout.LayoutParams) theViewHolder.axjView.getLayoutParams();
                theLPParam.bottomMargin = nMargin;

                theViewHolder.hxjView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "hxj"));
                theViewHolder.hxjView.setPadding(0, 0, (int) (6 * AppManager.getInstance().getScaleX()), 0);
                theViewHolder.hxjView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_ListTxt));
                theLPParam = (LinearLayout.LayoutParams) theViewHolder.hxjView.getLayoutParams();
                theLPParam.topMargin = nMargin;

                theViewHolder.azafView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "azaf"));
                theViewHolder.azafView.setPadding(0, 0, (int) (6 * AppManager.getInstance().getScaleX()), 0);
                theViewHolder.azafView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_ListTxt));
                theLPParam = (LinearLayout.LayoutParams) theViewHolder.azafView.getLayoutParams();
                theLPParam.bottomMargin = nMargin;

                theViewHolder.hzafView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "hzaf"));
                theViewHolder.hzafView.setPadding(0, 0, (int) (6 * AppManager.getInstance().getScaleX()), 0);
                theViewHolder.hzafView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_ListTxt));
                theLPParam = (LinearLayout.LayoutParams) theViewHolder.hzafView.getLayoutParams();
                theLPParam.topMargin = nMargin;

                theViewHolder.yjlView = (TextView) convertView.findViewById(ResourceIdHelper.getViewId(mContext, "yjl"));
                theViewHolder.yjlView.setPadding(0, 0, (int) (10 * AppManager.getInstance().getScaleX()), 0);
                theViewHolder.yjlView.setTextSize(AppManager.getInstance().scaleFontSize43Info(mFont_Other));
            }

            // Values are rebound on every call, whether the row is new or recycled.
            SetViewHolderInfo(theViewHolder, position);

            return convertView;
        }
    }
}
