/*
 * Shows a bar of up to four market index slots above a minute chart, an index info panel and a
 * bottom strip of rise and fall counts with proportional colored bars. A host sets the index list
 * through a ZDYZSBAR message, either directly or via SetZsTapArr. The view then stores the list,
 * resizes the slots and sends JAMSG_ZDYZSARR and JAMSG_REFRESH requests; answers come back through
 * onNotify to fill the slots, the panel and the strip. Tapping a slot selects it, highlights it
 * and reloads the chart for that index, with mCurZbIndex and the current code, name and setcode
 * shared across these steps. InitView must run before list or data messages arrive, since it
 * creates the layout params and the chart they use; OEM mode drops the info panel and reports the
 * selection through OEM notifications instead.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.GestureListenerEx;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.TouchGestureDetector;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.ZstControl;
import com.syvitix.javaControlV3.StackedTextItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIZsToolV3 extends UIViewBase {
    /**
     * Message ids: JAMSG_SETZSINFO and JAMSG_SETHQDATA arrive in onNotify as answers, while
     * JAMSG_ZDYZSARR and JAMSG_REFRESH go out through OnViewNotify as requests.
     */
    public static final int JAMSG_SETZSINFO = 1;
    public static final int JAMSG_REFRESH = 2;
    public static final int JAMSG_ZDYZSARR = 3;
    public static final int JAMSG_SETHQDATA = 4;

    protected RelativeLayout mLayout = null;

    private LinearLayout mZsBarLayout;
    private LinearLayout mFstAreaLayout;
    private LinearLayout mZDayout;

    /**
     * Rise and fall counts from the last JAMSG_SETHQDATA answer; they drive both the strip labels
     * and the bar weights.
     */
    private int mSZNum = 0;
    private int mXDNum = 0;
    /**
     * Heights in scaled pixels: the whole top bar, including its divider, the bottom strip, and
     * the divider line drawn above the slots.
     */
    private int mZsBarHeight = 0;
    private int mZdHeight = 0;
    private int mTopFgxHeight = 0;

    private ZstControl mHqfst;
    private ZsInfoPanel mZsInfoView;
    /**
     * The four slots live in mZsCtrlList in display order, so an answer entry at position i always
     * fills the slot at index i.
     */
    private StackedTextItem mZsCtrl1, mZsCtrl2, mZsCtrl3, mZsCtrl4;
    private ArrayList<StackedTextItem> mZsCtrlList;
    private TextView mTextZ1, mTextZ2, mTextD1, mTextD2;

    /**
     * Index list set by the host; each entry is matched by code and setcode to supply the short
     * and full names shown in the slots.
     */
    private JSONArray mJsZdyZsArr;
    /**
     * Index of the selected slot, from 0 to 3; it stays 0 when a clicked index cannot be matched.
     */
    private int mCurZbIndex = 0;

    // 控制参数瞬态
    private boolean mbOemMode = false;
    /**
     * True while the selected index is marked as shown; in OEM mode it gates whether info answers
     * are forwarded as ZSBARHQUPDATE messages.
     */
    private boolean mbInShow = false;
    /**
     * Identity of the selected index, used for chart requests and for opening its detail view;
     * SetCurZsInfo turns null values into empty strings.
     */
    private String mszCode;
    private String mszZqmc;
    private int mSetcode;

    private int mZsBarBackColor;
    private int mZsBarTxtColor;
    private int mGGKBackColor;

    private int mColorLevel;
    private int mColorUp;
    private int mColorDown;

    // 间距
    private int mMargins;

    // 布局
    private LinearLayout.LayoutParams mLP_LA;
    private LinearLayout.LayoutParams mLP_LR;
    /**
     * mLP_Z2 and mLP_D2 size the two colored bars, and SetAnsHqData rewrites their weights in
     * place.
     */
    private LinearLayout.LayoutParams mLP_Z2;
    private LinearLayout.LayoutParams mLP_D2;
    private LinearLayout.LayoutParams mLP_RB;


    public UIZsToolV3(Context context) {
        super(context);
        mContext = context;
        mNativeClass = "UMobileZsCtrlZdyV2";

        // The bar height adds the divider height to the slot row height, so the slot row keeps its
        // full height below the divider.
        mTopFgxHeight = AppManager.getInstance().toScaledPixel(4);
        mZsBarHeight = AppManager.getInstance().toScaledPixel(55)+ mTopFgxHeight;
        mZdHeight = AppManager.getInstance().toScaledPixel(18);
        mMargins = AppManager.getInstance().toScaledPixel(0);
        mbOemMode = AppManager.getInstance().isOemMode();
        mLayout = new RelativeLayout(context);
        mZsCtrl1 = new StackedTextItem(context);
        mZsCtrl2 = new StackedTextItem(context);
        mZsCtrl3 = new StackedTextItem(context);
        mZsCtrl4 = new StackedTextItem(context);

        // The list order matches the order the slots are added to the bar in CreateZsBarView.
        mZsCtrlList = new ArrayList<StackedTextItem>(0);
        mZsCtrlList.add(mZsCtrl1);
        mZsCtrlList.add(mZsCtrl2);
        mZsCtrlList.add(mZsCtrl3);
        mZsCtrlList.add(mZsCtrl4);

        mJsZdyZsArr = new JSONArray();

        // The panel is built here rather than in InitView so that CreateFstAreaView can place its
        // view and the click wiring can attach to it.
        mZsInfoView = new ZsInfoPanel(mHandler,mContext);
        InitColor();
    }

    /**
     * Loads colors from the theme once; views built later read these fields, so the constructor
     * runs this before any Create method.
     */
    private void InitColor() {
        mZsBarBackColor = ThemeManager.getInstance().getGgBottomTabColor("TitleBackColor");
        mZsBarTxtColor = ThemeManager.getInstance().getGgBottomTabColor("NameColor");

        mGGKBackColor = ThemeManager.getInstance().getGgBottomTabColor("BackColor");
        mColorLevel = ThemeManager.getInstance().getGgBottomTabColor("Level");
        mColorUp = ThemeManager.getInstance().getGgBottomTabColor("Up");
        mColorDown = ThemeManager.getInstance().getGgBottomTabColor("Down");
    }

    /**
     * Needs both the chart and the panel, so InitView calls it after CreateFstAreaView. A single
     * tap on the chart and a click on the panel both open the detail view of the selected index.
     */
    private void ProcessClickMsg() {
        if ((mHqfst != null)&&(mZsInfoView != null)) {

            GestureListenerEx sgListenerEx = new GestureListenerEx();
            sgListenerEx.setOnSingleTapListener(new GestureListenerEx.SingleTapListener() {
                @Override
                public void OnSingleTap(MotionEvent e) {
                    OpenHqGg();
                }
            });
            final TouchGestureDetector gDetector = new TouchGestureDetector(mContext, sgListenerEx);
            // The listener returns false, so the chart still handles every touch itself and the
            // detector only watches for single taps.
            mHqfst.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gDetector.onTouchEvent(event);
                    return false;
                }
            });

            mZsInfoView.GetShowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHqGg();
                }
            });
        }
    }

    /**
     * Stores the selected index; null code or name become empty strings, so later reads and
     * OpenHqGg never meet null from this path.
     */
    private void SetCurZsInfo(int setcode,String code,String name){
        mSetcode = setcode;
        if (code == null ) {
            code = "";
        }
        mszCode = code;
        if (name == null ) {
            name = "";
        }
        mszZqmc = name;
    }

    /**
     * Does nothing until an index with a non-empty code has been selected, for example before the
     * first info answer.
     */
    private void OpenHqGg() {
        if (mszCode != null && !mszCode.isEmpty())
            ZdyFxtSettings.getInstance().sendGgView(mszCode, mszZqmc, mSetcode, "");
    }

    public void SetZbAcCode(int nAssit,String szAcCode) {
        if (mHqfst != null)
            mHqfst.SetZbAcCode(nAssit,szAcCode);
    }

    /**
     * Pushes the current code, name and setcode into the chart and then refreshes it; does nothing
     * before CreateFstAreaView has built the chart.
     */
    public void ReqFstData() {
        if (mHqfst != null) {
            mHqfst.SetHqCtrlStkInfoEx(mszCode,mszZqmc,mSetcode);
            mHqfst.CtrlRefresh();
        }
    }

    /**
     * Relies on InitView having created mLP_LA and mLP_RB. With three or fewer entries, each of
     * the first three slots takes a third of the width and the fourth gets width 0. With more than
     * three, each of the four slots takes a quarter. On a 1080 px width with zero margins that is
     * 360 px each for three slots and 270 px each for four.
     */
    private void SetZdyZsArr(JSONArray jsZdyZs) {
        mJsZdyZsArr = new JSONArray();
        if (jsZdyZs != null) {
            mJsZdyZsArr = jsZdyZs;

            int nWidth = (AppManager.getInstance().GetWidth() - mMargins * 3) / 3;
            mLP_LA.width = nWidth;
            mLP_RB.width = 0;

            if (3 < mJsZdyZsArr.length()) {
                nWidth = (AppManager.getInstance().GetWidth() - mMargins * 4) / 4;
                mLP_LA.width = nWidth;
                mLP_RB.width = nWidth;
            }

            //请求指数信息
            tdxParam param = new tdxParam();
            param.setTdxParam(0, JAMSG_ZDYZSARR, mJsZdyZsArr.toString());
            OnViewNotify(JAMSG_ZDYZSARR, param);
            OnViewNotify(JAMSG_REFRESH, param);
        }
    }

    /**
     * Linear search of the configured list for the entry whose setcode and code both match,
     * returning its szKey value. It returns an empty string on null inputs, no match, a missing
     * key, or the first entry that cannot be read as an object.
     */
    private String GetStrByKey(String szKey,String szCode,int setcode) {
        if ((mJsZdyZsArr != null)
            && (szCode != null)
            && (szKey != null)) {
            JSONObject obj;
            String szDm;
            int nSc;
            for (int i=0;i<mJsZdyZsArr.length();i++) {
                obj = null;
                try {
                    obj = mJsZdyZsArr.getJSONObject(i);
                } catch (Exception e) {
                    return "";
                }
                if (obj != null) {
                    szDm = obj.optString("code","");
                    nSc = obj.optInt("setcode",-1);
                    if ((nSc == setcode) && szDm.contentEquals(szCode))
                        return obj.optString(szKey,"");
                }
            }
        }
        return "";
    }

    public void SetID(int nId) {
        if (mLayout != null) {
            mLayout.setId(nId);
        }
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    /**
     * Rebuilds the root layout from the three sections; the Create methods return already-built
     * sections, so a repeated InitView reuses the same children.
     */
    @Override
    public View InitView(Handler ahandler, Context context){
        super.InitView(ahandler,context);
        mLayout.removeAllViews();

        //创建布局
        CreateZsBarView();
        CreateFstAreaView();
        CreateZdView();
        //设置id
        mZsBarLayout.setId(1);
        mFstAreaLayout.setId(2);
        mZDayout.setId(3);
        RelativeLayout.LayoutParams LP_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mZsBarHeight);
        LP_top.setMargins(AppManager.getInstance().toScaledPixel(0), 0, AppManager.getInstance().toScaledPixel(0), 0);
        RelativeLayout.LayoutParams LP_mid = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_mid.setMargins(AppManager.getInstance().toScaledPixel(0), 0, AppManager.getInstance().toScaledPixel(0), 0);
        RelativeLayout.LayoutParams LP_bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mZdHeight);
        LP_bottom.setMargins(0, 0, AppManager.getInstance().toScaledPixel(0), 0);

        LP_top.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        LP_mid.addRule(RelativeLayout.BELOW, mZsBarLayout.getId());
        LP_mid.addRule(RelativeLayout.ABOVE, mZDayout.getId());
        LP_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);


        mLayout.addView(mZsBarLayout, LP_top);
        mLayout.addView(mFstAreaLayout, LP_mid);
        mLayout.addView(mZDayout, LP_bottom);

        ProcessClickMsg();
        return mLayout;
    }

    /**
     * Builds the divider above a horizontal row of the four slots. The widths start at a quarter
     * of the screen each until SetZdyZsArr sets them from the list length.
     */
    public View CreateZsBarView() {
        if (mZsBarLayout != null)
            return mZsBarLayout;

        mZsBarLayout = new LinearLayout(mContext);
        mZsBarLayout.removeAllViews();
        mZsBarLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout fgxLayout = new LinearLayout(mContext);
        fgxLayout.setOrientation(LinearLayout.VERTICAL);
        fgxLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("gg_zs_topfgx"));

        LinearLayout ctrlLayout = new LinearLayout(mContext);
        ctrlLayout.setOrientation(LinearLayout.HORIZONTAL);
        ctrlLayout.setBackgroundColor(mZsBarBackColor);

        int nWidth = (AppManager.getInstance().GetWidth() - mMargins * 4) / 4;
        mLP_LA = new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP_LA.setMargins(mMargins, 0, 0, 0);
        mLP_RB = new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP_RB.setMargins(mMargins, 0, 0, 0);

        mZsCtrl1.setBackColor(Color.TRANSPARENT);
        mZsCtrl2.setBackColor(Color.TRANSPARENT);
        mZsCtrl3.setBackColor(Color.TRANSPARENT);
        mZsCtrl4.setBackColor(Color.TRANSPARENT);

        mZsCtrl1.setTopTextColor(mZsBarTxtColor);
        mZsCtrl2.setTopTextColor(mZsBarTxtColor);
        mZsCtrl3.setTopTextColor(mZsBarTxtColor);
        mZsCtrl4.setTopTextColor(mZsBarTxtColor);

        ctrlLayout.addView(mZsCtrl1.GetShowView(), mLP_LA);
        ctrlLayout.addView(mZsCtrl2.GetShowView(), mLP_LA);
        ctrlLayout.addView(mZsCtrl3.GetShowView(), mLP_LA);
        ctrlLayout.addView(mZsCtrl4.GetShowView(), mLP_RB);

        LinearLayout.LayoutParams lp_t = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopFgxHeight);
        LinearLayout.LayoutParams lp_b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mZsBarLayout.addView(fgxLayout, lp_t);
        mZsBarLayout.addView(ctrlLayout, lp_b);

        return mZsBarLayout;
    }

    /**
     * Outside OEM mode the chart takes 64.5% of the screen width and the info panel fills the
     * rest, so 1080 px gives a 696 px chart. In OEM mode the chart fills the whole area and the
     * panel is not added.
     */
    public View CreateFstAreaView() {
        if (mFstAreaLayout != null)
            return mFstAreaLayout;

        mFstAreaLayout = new LinearLayout(mContext);
        mFstAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
        mFstAreaLayout.setBackgroundColor(mGGKBackColor);

        LinearLayout.LayoutParams LP_fst = new LinearLayout.LayoutParams((int) (0.645 * AppManager.getInstance().GetWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mHqfst = new ZstControl(mContext);
        mHqfst.InitControl(1, nNativeViewPtr, mHandler, mContext,this);
        mHqfst.reloadAll();

        if (mbOemMode == false) {
            LP_fill.setMargins(0, 2, 0, 0);
            mFstAreaLayout.addView(mHqfst, LP_fst);
            mFstAreaLayout.addView(mZsInfoView.GetShowView(), LP_fill);
        } else {
            LP_fill.setMargins(0, 0, 0, 0);
            mFstAreaLayout.addView(mHqfst, LP_fill);
        }

        return mFstAreaLayout;
    }

    /**
     * Lays out four cells in a row: the rise label, the rise bar, the fall bar and the fall label.
     * Each starts with weight 0.25. The bars are thin strips centered vertically by a top margin
     * of (strip height - bar height) / 2, for example (18 - 3) / 2 = 7 at scale 1.
     */
    private View CreateZdView() {
        if (mZDayout != null)
            return mZDayout;

        mZDayout = new LinearLayout(mContext);
        mZDayout.setOrientation(LinearLayout.HORIZONTAL);
        mZDayout.setBackgroundColor(mGGKBackColor);

        mTextZ1 = new TextView(mContext);
        mTextZ1.setTextColor(mColorUp);
        mTextZ1.setText("沪深上涨");
        mTextZ1.setGravity(Gravity.CENTER);
        mTextZ1.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(25)));

        mTextZ2 = new TextView(mContext);
        mTextZ2.setBackgroundColor(mColorUp);
        mTextZ2.setTextColor(mColorUp);
        mTextZ2.setText("");
        mTextZ2.setGravity(Gravity.CENTER);
        mTextZ2.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(25)));

        mTextD2 = new TextView(mContext);
        mTextD2.setBackgroundColor(mColorDown);
        mTextD2.setTextColor(mColorDown);
        mTextD2.setText("");
        mTextD2.setGravity(Gravity.CENTER);
        mTextD2.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(25)));

        mTextD1 = new TextView(mContext);
        mTextD1.setTextColor(mColorDown);
        mTextD1.setText("沪深下跌");
        mTextD1.setGravity(Gravity.CENTER);
        mTextD1.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(25)));

        int nZdBarHeight = AppManager.getInstance().toScaledPixel(3);
        //布局
        mLP_LR = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP_Z2 = new LinearLayout.LayoutParams(0, nZdBarHeight);
        mLP_D2 = new LinearLayout.LayoutParams(0, nZdBarHeight);
        mLP_Z2.setMargins(0, (mZdHeight - nZdBarHeight) / 2, 0, 0);
        mLP_D2.setMargins(0, (mZdHeight - nZdBarHeight) / 2, 0, 0);
        mLP_LR.weight = 0.25f;
        mLP_Z2.weight = 0.25f;
        mLP_D2.weight = 0.25f;

        // 创建布局
        mZDayout.addView(mTextZ1, mLP_LR);
        mZDayout.addView(mTextZ2, mLP_Z2);
        mZDayout.addView(mTextD2, mLP_D2);
        mZDayout.addView(mTextD1, mLP_LR);

        return mZDayout;
    }

    /**
     * Clears the shown state, tells the show listener and removes every slot highlight.
     */
    public void HideZsToolView() {
        ProcessShowHide(false);
        ResetZzCtrlSelect(false);
    }

    /**
     * Records the shown state and reports it to the OnZsBtnClickListener, if one is set.
     */
    private void ProcessShowHide(boolean bShow){
        mbInShow = bShow;
        if (mOnZsBtnClickListener != null) {
            mOnZsBtnClickListener.onShowChanged(bShow);
        }
    }

    /**
     * Slot 1 of the param holds a JSON array of index quotes; text that does not parse is dropped
     * without changing the slots.
     */
    private void SetAnsZsInfo(tdxParam param) {
        if (param != null) {
            String szInfo = param.getParamByNo(1);
            if (szInfo != null) {
                try {
                    JSONArray jsArr = new JSONArray(szInfo);
                    ProcessAnsZsInfo(jsArr);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Key N feeds the rise count and key A the fall count. If the JSON does not parse, the
     * previous counts are kept, but the labels and weights are still rebuilt.
     */
    private void SetAnsHqData(tdxParam param) {
        if (param != null) {
            String hqInfo = param.getParamByNo(1);
            if (hqInfo != null) {
                try {
                    JSONObject obj = new JSONObject(hqInfo);
                    mSZNum = obj.optInt("N",0);
                    mXDNum = obj.optInt("A",0);
                } catch (Exception e) {}

                if (mTextZ1 != null)
                    mTextZ1.setText("沪深上涨  "+mSZNum+"只");

                if (mTextD1 != null)
                    mTextD1.setText(mXDNum+ "只  沪深下跌");

                // The two bars share a total weight of 0.5 in proportion to the counts, next to
                // the two 0.25 labels. For example, 3000 rises and 1000 falls give weights of
                // 0.375 and 0.125.
                if (mLP_Z2 != null)
                    mLP_Z2.weight = mSZNum/(float)(mSZNum+mXDNum)*0.5f;

                if (mLP_D2 != null)
                    mLP_D2.weight = mXDNum/(float)(mSZNum+mXDNum)*0.5f;

                // With no counts, 0/0 yields NaN weights, so both bars are reset to equal
                // quarters.
                if ((mSZNum <= 0)&&(mXDNum <= 0)) {
                    mLP_D2.weight = 0.25f;
                    mLP_Z2.weight = 0.25f;
                }
            }
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case JAMSG_SETZSINFO:
                SetAnsZsInfo(param);
                break;
            case JAMSG_SETHQDATA:
                SetAnsHqData(param);
                break;
            default:
                break;
        }

        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * Fills slot i from answer entry i. Where the configured list has a short or full name shorter
     * than 32 characters for that index, the entry is overwritten with it. The entry is then
     * stored on the slot, so a later click receives these names.
     */
    private void ProcessAnsZsInfo(JSONArray jsArr) {
        if ((jsArr != null)&&(jsArr.length() != 0)) {
            JSONObject zsInfo;
            StackedTextItem zsCtrl;
            int nSetcode;
            String szCode;
            double dNow;
            double dclose;
            String szZdf;
            String szJc;
            String szName;
            boolean bFixFontSize;
            int nDel;
            for (int i=0;i<jsArr.length();i++) {
                zsInfo = jsArr.optJSONObject(i);
                zsCtrl = mZsCtrlList.get(i);
                if (zsCtrl != null) {
                    nSetcode = zsInfo.optInt("setcode", 0);
                    szCode = zsInfo.optString("code", "");
                    dNow = zsInfo.optDouble("now", 0.0);
                    dclose = zsInfo.optDouble("close",0.0);
                    szZdf = zsInfo.optString("zdf", "");
                    szJc = GetStrByKey("jc", szCode, nSetcode);
                    szName = GetStrByKey("name", szCode, nSetcode);
                    try {
                        if (szJc != null) {
                            if (szJc.length() < 32)
                                zsInfo.put("jc",szJc);
                        }
                        if (szName != null) {
                            if (szName.length() < 32)
                                zsInfo.put("name",szName);
                        }
                    } catch (Exception e) {}
                    // In OEM mode the selected slot shows its full name with the change percentage
                    // and uses a fixed font when more than three indexes are configured; the other
                    // slots show only the short name.
                    if (mbOemMode) {
                        if (i == mCurZbIndex) {
                            bFixFontSize = false;
                            if ((mJsZdyZsArr != null) && (3 < mJsZdyZsArr.length())) {
                                bFixFontSize = true;
                            }
                            zsCtrl.setTextsFixSize(szName+ "", szZdf, GetColor(dNow,dclose), bFixFontSize);
                        } else
                            zsCtrl.setTextsFixSize(szJc,"",GetColor(dNow,dclose),false);
                    } else {
                        // Outside OEM mode the font size drops from 33 to 28 when the short name
                        // is longer than three characters.
                        nDel = 0;
                        if ((szJc != null)&&(3 < szJc.length()))
                            nDel = 5;
                        zsCtrl.setTextsSized(szJc+" ", szZdf,GetColor(dNow,dclose),33-nDel);
                        zsCtrl.setTopPadding(0,AppManager.getInstance().toScaledPixel(6),0,0);
                    }
                    zsCtrl.setBottomText(zsInfo.optString("now", ""));
                    zsCtrl.setBottomTextColor(GetColor(dNow,dclose));
                    zsCtrl.SetID(i);
                    zsCtrl.setZsInfo(zsInfo);
                    zsCtrl.setClickListener(new StackedTextItem.OnRowClickListener() {
                        @Override
                        public void onRowClick(int nIndex, JSONObject jsObj) {
                            ProcessZsClick(nIndex, jsObj);
                            SendOemCurChooseInfo(jsObj);
                        }
                    });
                    
                    // The selected slot also updates the current identity and the info panel. Its
                    // data then goes to the refresh listener outside OEM mode, or as an OEM
                    // message only while shown.
                    if (i == mCurZbIndex) {
                        SetCurZsInfo(nSetcode,szCode,szName);
                        if (mZsInfoView != null)
                            mZsInfoView.SetZsInfo(zsInfo);

                        if (!mbOemMode) {
                            if (mOnDataRefreshListener != null) {
                                mOnDataRefreshListener.onDataRefresh(zsInfo);
                            }
                        } else if (mbInShow) {
                            //更新当前选中指数信息
                            SendOemCurChooseInfo(zsInfo);
                        }
                    }
                }
            }

        }
    }

    /**
     * Highlights only the selected slot with the selection picture, and only when bShowSel is
     * true; every other slot gets a transparent background.
     */
    private void ResetZzCtrlSelect(boolean bShowSel) {
        if (mZsCtrlList != null) {
            StackedTextItem zsCtrl;
            for (int i=0;i<mZsCtrlList.size();i++) {
                zsCtrl = mZsCtrlList.get(i);
                if (zsCtrl != null) {
                    if ((i == mCurZbIndex)&&(bShowSel)) {
                        zsCtrl.setBackPic("gg_zs_sel");
                    } else
                        zsCtrl.setBackColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Finds which slot currently holds an index with the same code and setcode as the given info.
     * It falls back to 0 when the code is empty or no slot matches.
     */
    private int GetIndexByJsInfo(JSONObject jsObjZsInfo) {
        int i;
        int nSetcode;
        int nSc;
        String szCode;
        String szDm;
        StackedTextItem zsCtrl;
        JSONObject obj;
        if ((mZsCtrlList != null)&&(jsObjZsInfo != null)) {
            nSetcode = jsObjZsInfo.optInt("setcode", -1);
            szCode = jsObjZsInfo.optString("code", "");
            if (szCode.length() < 1)
                return 0;

            for (i=0;i<mZsCtrlList.size();i++) {
                zsCtrl = mZsCtrlList.get(i);
                if (zsCtrl != null) {
                    obj = zsCtrl.getZsInfo();
                    if (obj != null) {
                        nSc = obj.optInt("setcode", 0);
                        szDm = obj.optString("code", "");
                        if (szDm.contentEquals(szCode)&&(nSc == nSetcode))
                            return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The selection is found by matching the info against the stored slot data. The slot is
     * highlighted and marked as shown, and the panel, current identity and chart are updated. A
     * refresh request then follows.
     */
    public void ProcessZsClick(int nIndex, JSONObject jsObjZsInfo) {
        mCurZbIndex = GetIndexByJsInfo(jsObjZsInfo);
        ResetZzCtrlSelect(true);

        ProcessShowHide(true);

        if (jsObjZsInfo != null) {
            String szCode, szName;
            int nSetcode;

            if (mZsInfoView != null)
                mZsInfoView.SetZsInfo(jsObjZsInfo);
            nSetcode = jsObjZsInfo.optInt("setcode", 0);
            szCode = jsObjZsInfo.optString("code", "");
            szName = jsObjZsInfo.optString("name", "");
            SetCurZsInfo(nSetcode, szCode, szName);

            //拿指数切换的股票行情详情页面数据
            ReqFstData();
            //联动更新指数信息
            OnViewNotify(UIZsToolV3.JAMSG_REFRESH, null);
        }
    }

    /**
     * ShowFlag 0 closes the selection and any other value opens it; opening also reloads the chart
     * and requests a refresh.
     */
    private void ProcessOmeClick(JSONObject jsObj) {
        if (jsObj != null) {
            // 0，关闭  1，打开
            mbInShow = jsObj.optInt("ShowFlag", 0) != 0;
            ResetZzCtrlSelect(mbInShow);
            if (mbInShow) {
                //拿指数切换的股票行情详情页面数据
                ReqFstData();
                //联动更新指数信息
                OnViewNotify(UIZsToolV3.JAMSG_REFRESH, null);
            }
        }
    }

    /**
     * Only in OEM mode, wraps the index info in a ZSBARHQUPDATE message and sends it through
     * SendOemNotify.
     */
    private void SendOemCurChooseInfo(JSONObject jsObjZsInfo) {
        if (mbOemMode) {
            JsonMessage theMsg = new JsonMessage("ZSBARHQUPDATE");
            theMsg.addObjectParam(jsObjZsInfo);
            SendOemNotify(theMsg.getJson());
        }
    }

    /**
     * Packs the list and the selected index into a ZDYZSBAR message and feeds it through
     * onCallBackMsgNotify, so the host call and the callback take the same path.
     */
    public void SetZsTapArr(JSONArray jsZsArr,int nCurIndex) {
        if (jsZsArr != null) {
            try {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("MSGTYPE", "ZDYZSBAR");
                jsonMsg.put("PARAM0",jsZsArr);
                jsonMsg.put("PARAM1",nCurIndex);
                onCallBackMsgNotify(jsonMsg);
            } catch (Exception e) {}
        }
    }

    /**
     * PARAM0 is read as text and parsed back into an array, which works whether it was stored as
     * an array or as a string. An out-of-range index such as 5 with four entries falls back to 0.
     * SetZdyZsArr runs even for an empty array.
     */
    private void ProcessMsgZdyZsBar(JSONObject jsonMsg) {
        if (jsonMsg != null) {
            try {
                String strZsArr = jsonMsg.optString("PARAM0", "");
                int nCurIndex = jsonMsg.optInt("PARAM1", -1);
                JSONArray jsZsArr = new JSONArray(strZsArr);
                if ((jsZsArr != null) && (jsZsArr.length() > 0)) {
                    if ((nCurIndex < 0) || (nCurIndex >= jsZsArr.length()))
                        nCurIndex = 0;

                    JSONObject curObj = jsZsArr.getJSONObject(nCurIndex);
                    if (curObj == null)
                        return;

                    int nSetcode = curObj.optInt("setcode", 0);
                    String szCode = curObj.optString("code", "");
                    String szName = curObj.optString("name", "");

                    mCurZbIndex = nCurIndex;
                    SetCurZsInfo(nSetcode, szCode, szName);
                }
                //设置指数联动条上指数
                SetZdyZsArr(jsZsArr);
            } catch (Exception e) {}
        }
    }

    /**
     * PARAM0 carries JSON object text with the ShowFlag; text that does not parse is ignored.
     */
    private void ProcessMsgZsBarClick(JSONObject jsonMsg) {
        if (jsonMsg != null) {
            try {
                String strMsg = jsonMsg.optString("PARAM0", "");
                JSONObject objMsg = new JSONObject(strMsg);
                ProcessOmeClick(objMsg);
            } catch (Exception e) {}
        }
    }

    /**
     * Calls the boolean overload with false, then applies the OEM activation steps.
     */
    @Override
    public void tdxActivity(){
        tdxActivity(false);
        OemActivity();
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        OemUnActivity();
    }

    /**
     * In OEM mode, becoming active marks the selection as shown, highlights it, reloads the chart
     * and requests a refresh.
     */
    private void OemActivity() {
        if (mbOemMode) {
            mbInShow = true;
            ResetZzCtrlSelect(mbInShow);

            if(mbInShow){
                //拿指数切换的股票行情详情页面数据
                ReqFstData();
                //联动更新指数信息
                OnViewNotify(UIZsToolV3.JAMSG_REFRESH, null);
            }
        }
    }

    /**
     * In OEM mode, becoming inactive clears the shown state and every highlight.
     */
    private void OemUnActivity() {
        if (mbOemMode) {
            mbInShow = false;
            ResetZzCtrlSelect(mbInShow);
        }
    }

    @Override
    protected int onCallBackMsgNotify(JSONObject jsonMsg){
        if (jsonMsg != null) {

            String szMsgType = jsonMsg.optString("MSGTYPE", "");
            if (szMsgType.equalsIgnoreCase("ZDYZSBAR"))
                ProcessMsgZdyZsBar(jsonMsg);
            else if (szMsgType.equalsIgnoreCase("ZSBARCLICK"))
                ProcessMsgZsBarClick(jsonMsg);
        }

        return 0;
    }

    /**
     * A price below 0.0001 counts as no price and gets the level color. Otherwise a price above
     * the previous close is up and one below it is down, so 3050 against a close of 3040 gets the
     * up color, and an equal price keeps the level color.
     */
    private int GetColor(double dPrice, double dclose) {
        int nColor = mColorLevel;
        if (dPrice < 0.0001)
            nColor = mColorLevel;
        else if (dclose < dPrice)
            nColor = mColorUp;
        else if (dPrice < dclose)
            nColor = mColorDown;

        return nColor;
    }

    /**
     * 指数条点击监听器
     */
    public interface OnZsBtnClickListener {
        /**
         * Receives true when a slot is clicked and false from HideZsToolView.
         */
        void onShowChanged(boolean state);
    }

    private OnZsBtnClickListener mOnZsBtnClickListener;

    public void SetOnZsBtnClickListener(OnZsBtnClickListener listener) {
        mOnZsBtnClickListener = listener;
    }

    /**
     * 数据更新监听器
     */
    public interface OnDataRefreshListener {
        /**
         * Called with the selected index's info on each info answer, only outside OEM mode.
         */
        void onDataRefresh(JSONObject jsZsInfo);
    }

    private OnDataRefreshListener mOnDataRefreshListener;

    public void SetOnDataRefreshListener(OnDataRefreshListener listener) {
        mOnDataRefreshListener = listener;
    }

}
