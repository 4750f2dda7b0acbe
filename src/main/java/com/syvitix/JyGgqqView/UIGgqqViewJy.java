/*
 * Shows an option quote list for one underlying and expiry month: each row puts a strike in the
 * middle column, with a price and a volume on each side. Requests go out through OnViewNotify with
 * the REQ codes, and the ANS codes come back in onNotify carrying a JSON string in parameter 1.
 * Without bundle data the view first asks for the month list, whose answer requests the contract
 * codes of the first month. The codes answer rebuilds the rows, and the data answer then fills
 * prices and volumes by matching contract codes. The month picker dialog, refreshList and an
 * external setqqmonth message each re-request the codes.
 */
package com.syvitix.JyGgqqView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIGgqqViewJy extends UIViewBase {
    /**
     * Message IDs: the REQ values are sent with OnViewNotify and the ANS values are handled in
     * onNotify.
     */
    private final static int JAMSG_QQMONTHSANS = 1;
    private final static int JAMSG_QQTXCODEANS = 2;
    private final static int JAMSG_QQTXCODEREQ = 3;
    private final static int JAMSG_QQMONTHSREQ = 4;
    private final static int JAMSG_QQDATAANS = 5;

    private LinearLayout mLayout;
    private int mLeftmargin;

    /**
     * Set by setBundleData only when both the set code and the month parse. When it is true,
     * InitView skips the month list and asks for codes directly.
     */
    private boolean mbHasData = false;
    private int mSetCode = 0;
    private String mstrCode = "";
    private String mstrName = "";
    /**
     * Month code: the last two digits are the month, and the rest is the year minus 2000, as
     * decoded in the month picker.
     */
    private int mLongMonth = 0;
    private String mstrMonthInfo = "";

    /**
     * Month codes kept in the order received, so a dialog row index maps straight back to its
     * code.
     */
    private ArrayList<Integer> mQqMonthInfoList = new ArrayList<>();
    private TPriceAdapter mAdapter;
    /**
     * One entry per strike; setXQPriceData rebuilds the list and setTPriceData updates it in
     * place.
     */
    private ArrayList<TPriceItem> mTPriceList = new ArrayList<>();

    /**
     * Adapter over mTPriceList. Each row is a horizontal layout of five text views, built once and
     * then reused through convertView.
     */
    private class TPriceAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mTPriceList.size();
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if(convertView == null){
                LinearLayout itemLayout = new LinearLayout(mContext);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The four value columns share this one object, so the rightMargin set in the loop
                // applies to all of them. Their equal weights split the width left after the fixed
                // first column evenly.
                LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(-1,(int)(50* AppManager.getInstance().getScaleY()));
                lp_item.weight = 1;
                for(int i =0;i<5;i++){
                    ActionTextView textView = new ActionTextView(mContext,1);
                    textView.setPaddings(0,0,0,0);
                    textView.setTextSize(AppManager.getInstance().scaleFontSize52(35));

                    if(i == 0){
                        LinearLayout.LayoutParams lp_item1 = new LinearLayout.LayoutParams((int)(96* AppManager.getInstance().getScaleY()),(int)(50* AppManager.getInstance().getScaleY()));
                        itemLayout.addView(textView,lp_item1);
                        textView.setGravity(Gravity.CENTER);
                    }else{
                        textView.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
                        lp_item.rightMargin = mLeftmargin;
                        itemLayout.addView(textView,lp_item);
                    }
                }

                convertView = itemLayout;
            }

            // Each side is coloured by its own price through getColor. A missing price on a row
            // that has no data yet falls to the Down colour.
            int gouColor = getColor(mTPriceList.get(position).leftPrice);
            int guColor = getColor(mTPriceList.get(position).rightPrice);

            LinearLayout childlayout = (LinearLayout)convertView;
            // Columns in order: left price, left volume, strike, right volume, right price. The
            // strike is always grey.
            for(int i =0;i<5;i++){
                ActionTextView textView = (ActionTextView) childlayout.getChildAt(i);
                switch (i){
                    case 0:{
                        textView.setText(mTPriceList.get(position).leftPrice);
                        textView.setTextColor(gouColor);
                    }break;
                    case 1:{
                        textView.setText(mTPriceList.get(position).leftVolume);
                        textView.setTextColor(gouColor);
                    }break;
                    case 2:{
                        textView.setText(mTPriceList.get(position).strike);
                        textView.setTextColor(Color.rgb(125,125,125));
                    }break;
                    case 3:{
                        textView.setText(mTPriceList.get(position).rightVolume);
                        textView.setTextColor(guColor);
                    }break;
                    case 4:{
                        textView.setText(mTPriceList.get(position).rightPrice);
                        textView.setTextColor(guColor);
                    }break;
                    default:break;
                }
            }

            return convertView;
        }
    }

    /**
     * One strike row. The two codes identify the contracts for matching in setTPriceData. Volume
     * and price stay null until a data answer fills them.
     */
    public class  TPriceItem{
        private String leftCode;
        public String leftVolume;
        public String leftPrice;
        public String strike;
        private String rightCode;
        public String rightVolume;
        public String rightPrice;
    }

    /**
     * Any parse failure, including a null string, leaves the value at 0.0. Only values above zero
     * get Up, so "0.00" and "-1.5" both get Down.
     */
    private int getColor(String szZde){
        double nZde = 0.0;
        try{
            nZde = Double.parseDouble(szZde);
        }catch (Exception e){
        }
        return nZde > 0.0 ? ThemeManager.getInstance().getDefaultColor("Up") : ThemeManager.getInstance().getDefaultColor("Down") ;
    }

    public UIGgqqViewJy(Context context) {
        super(context);
        mNativeClass = "CUIHqQqView";
        mPhoneTopbarType = 39;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mLayout = new LinearLayout(context);
        SetShowView(mLayout);
        // Must be set before the adapter is attached, because getView reads it when it builds
        // rows.
        mLeftmargin = AppManager.getInstance().getFontWidthB();
        LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(-1,-1);
        ListView mListView = new ListView(mContext);
        mAdapter = new TPriceAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setCacheColorHint(0);
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getRepayFormColor("DivideColor")));
        mListView.setSelector(MarketUtil.createPressedDrawable(new ColorDrawable(ThemeManager.getInstance().getRepayFormColor("BackColor")),new ColorDrawable(ThemeManager.getInstance().getRepayFormColor("ClickColor"))));
        mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));
        mListView.setVerticalScrollBarEnabled(false);
        mLayout.addView(mListView,LP_Child);

        // With no usable bundle data the month list is requested first; its answer in onNotify
        // then sends the codes request.
        if(mbHasData == false){
            OnViewNotify(JAMSG_QQMONTHSREQ,null);
        }else{
            mstrBeFrom = "市场";
            // Codes request parameters: slot 0 is the month code, slot 1 the set code, slot 2 the
            // security code. The month picker and refreshList use the same layout.
            tdxParam theParam = new tdxParam();
            theParam.setTdxParam(0,0,"" + mLongMonth);
            theParam.setTdxParam(1,0,"" + mSetCode);
            theParam.setTdxParam(2,0,"" + mstrCode);
            OnViewNotify(JAMSG_QQTXCODEREQ,theParam);
        }

        return mLayout;
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    @Override
    public int onNotify( int nMsgID,  tdxParam param, int nCtrlPtr){
        switch (nMsgID) {
            case JAMSG_QQMONTHSANS: {
                // The month list is a JSON array whose rows each start with a month code. It is
                // forwarded to mOemListener unparsed, before local parsing.
                String szAnsCont = param.getParamByNo(1);
                if(mOemListener != null){
                    JsonMessage theCallBackMsg = new JsonMessage("qqmonthsinfo");
                    theCallBackMsg.addStringParam(szAnsCont);
                    mOemListener.handleOemMessage(theCallBackMsg.getJson());
                }

                // 发送txcode请求
                try {
                    JSONArray theJsonArray  = new JSONArray(szAnsCont);
                    // The months are kept for the month picker.
                    mQqMonthInfoList.clear();
                    for(int i = 0;i < theJsonArray.length();i++){
                        mQqMonthInfoList.add(theJsonArray.getJSONArray(i).getInt(0));
                    }
                    // An empty month list sends no codes request and leaves the rows as they were.
                    // This request carries only the month in slot 0, unlike the three-slot
                    // requests.
                    if(theJsonArray.length() > 0){
                        int nMonth = theJsonArray.getJSONArray(0).getInt(0);
                        tdxParam theParam = new tdxParam();
                        theParam.setTdxParam(0,0,""+nMonth);
                        OnViewNotify(JAMSG_QQTXCODEREQ,theParam);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case JAMSG_QQTXCODEANS:{
                String szAnsCont = param.getParamByNo(1);

                try {
                    // A parse failure keeps the previous rows and skips the redraw.
                    JSONArray xqjxJsonArr = new JSONArray(szAnsCont);
                    setXQPriceData(xqjxJsonArr);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }break;
            case JAMSG_QQDATAANS:{
                String szAnsCont = param.getParamByNo(1);
                // Prices are merged into existing rows by code, so this answer has effect only
                // after a codes answer has built the rows.
                setTPriceData(szAnsCont);
            }break;
            case 1342181502 :{
                // Acts only when there are exactly two parameters and the first has type 0. That
                // first parameter is parsed as an action type, and only type 11 opens the month
                // picker.
                if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
                    int nType = Integer.parseInt(param.getParamByNo(0));
                    switch (nType){
                        case 11:{
                            JSONArray theJson = new JSONArray();
                            int nNum = mQqMonthInfoList.size();
                            for(int i =0 ;i<nNum;i++){
                                int nLongMonth = mQqMonthInfoList.get(i);
                                // Integer division by 100 gives the year offset from 2000, and the
                                // remainder gives the month, shown with two digits.
                                int nYear = nLongMonth / 100 + 2000;
                                int nMonth = nLongMonth % 100;
                                theJson.put(String.format("%d年%02d月",nYear,nMonth));
                            }
                            tdxListViewDialog(1,"选择期权月份", theJson.toString(), "取消", new UIDialogBase.TdxListViewListener() {
                                        @Override
                                        public void onItemSelected(int nSelectedIndex) {
                                            // The dialog index matches mQqMonthInfoList because
                                            // the labels were built from that list in order.
                                            mLongMonth = mQqMonthInfoList.get(nSelectedIndex);
                                            final tdxParam theParam = new tdxParam();
                                            theParam.setTdxParam(0,0,"" + mLongMonth);
                                            theParam.setTdxParam(1,0,"" + mSetCode);
                                            theParam.setTdxParam(2,0,"" + mstrCode);
                                            OnViewNotify(JAMSG_QQTXCODEREQ,theParam);
                                            int nCurMonth = mLongMonth%100;
                                            if(mUITopBar != null){
                                                mUITopBar.SetZdyBtnText(nCurMonth + "月");
                                            }
                                        }
                                    });
                        }break;
                        default:break;
                    }
                }
            }break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void setBundleData(Bundle data){
        super.setBundleData(data);
        // A null bundle leaves all fields and mbHasData unchanged.
        if(data != null){
            mbHasData = true;
            String szSetCode = data.getString("domain");
            mstrCode = data.getString("zqdm");
            mstrName = data.getString("name");
            String szLongMonth = data.getString("longmonth");
            mstrMonthInfo = data.getString("qqmonthinfo");
            try{
                // If either string is null or not an integer, mbHasData is reset so InitView falls
                // back to the month list. A set code parsed before a failing month stays stored.
                mSetCode = Integer.parseInt(szSetCode);
                mLongMonth = Integer.parseInt(szLongMonth);
            }catch (Exception e){
                mbHasData = false;
            }
        }
    }

    private void setTPriceData(String szTPrice){
        try {
            // For each answer row, element 1 is a contract code, element 3 its volume and element
            // 4 its price. The first list row whose left or right code matches is updated and the
            // search stops there. Codes with no match are ignored.
            JSONArray tPriceArr = new JSONArray(szTPrice);
            for(int i =0 ;i<tPriceArr.length();i++){
                for(int j =0;j<mTPriceList.size();j++){
                    if(tPriceArr.getJSONArray(i).getString(1).equals(mTPriceList.get(j).leftCode)){
                        mTPriceList.get(j).leftVolume = tPriceArr.getJSONArray(i).getString(3);
                        mTPriceList.get(j).leftPrice = tPriceArr.getJSONArray(i).getString(4);
                        break;
                    }else if(tPriceArr.getJSONArray(i).getString(1).equals(mTPriceList.get(j).rightCode)){
                        mTPriceList.get(j).rightVolume = tPriceArr.getJSONArray(i).getString(3);
                        mTPriceList.get(j).rightPrice = tPriceArr.getJSONArray(i).getString(4);
                        break;
                    }
                }

            }

            // Redraws once after all rows are merged. A parse error part-way keeps the earlier
            // merges but skips the redraw.
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setXQPriceData(JSONArray xqjArr){
        // Old rows and their prices are dropped, so each codes answer starts a fresh list.
        mTPriceList.clear();
        int nLen = xqjArr.length();
        for(int i =0;i<nLen;i++){
            TPriceItem tPrice = new TPriceItem();
            try {
                tPrice.leftCode =   xqjArr.getJSONArray(i).getString(2);
                tPrice.rightCode = xqjArr.getJSONArray(i).getString(4);
                tPrice.strike = xqjArr.getJSONArray(i).getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mTPriceList.add(tPrice);
        }
    }

    @Override
    public void tdxActivity(){
        super.tdxActivity();

            // Restores the top bar label, the month code's remainder by 100, when the view becomes
            // active.
            int nCurMonth = mLongMonth%100;
            if(mUITopBar != null){
                mUITopBar.SetZdyBtnText(nCurMonth + "月");
            }

    }

    @Override
    protected int onCallBackMsgNotify(JSONObject jsonMsg){
        int nResult = 0;
        try{
            // PARAM0 is passed straight through as the month in slot 0. No set code or security
            // code is sent, and mLongMonth is not changed.
            if(jsonMsg.getString("MSGTYPE").equalsIgnoreCase("setqqmonth")){
                String szMonth = jsonMsg.getString("PARAM0");
                tdxParam theParam = new tdxParam();
                theParam.setTdxParam(0,0,szMonth);
                OnViewNotify(JAMSG_QQTXCODEREQ,theParam);
            }

            // If reading MSGTYPE or PARAM0 throws, the exception is swallowed, the base class is
            // skipped and 0 is returned.
            nResult = super.onCallBackMsgNotify(jsonMsg);
        }catch (Exception e){

        }
        return nResult;
    }

    public void refreshList(Bundle data) {
        // Unlike setBundleData, a parse failure here is ignored: the previous set code and month
        // stay, mbHasData still becomes true, and a codes request is always sent.
        if(data != null){
            mbHasData = true;
            String szSetCode = data.getString("domain");
            mstrCode = data.getString("zqdm");
            mstrName = data.getString("name");
            String szLongMonth = data.getString("longmonth");
            mstrMonthInfo = data.getString("qqmonthinfo");
            try{
                mSetCode = Integer.parseInt(szSetCode);
                mLongMonth = Integer.parseInt(szLongMonth);
            }catch (Exception e){
            }
        }

        final tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0,0,"" + mLongMonth);
        theParam.setTdxParam(1,0,"" + mSetCode);
        theParam.setTdxParam(2,0,"" + mstrCode);
        OnViewNotify(JAMSG_QQTXCODEREQ,theParam);

    }

    @Override
    public void ExitView(){

        super.ExitView();

    }

}
