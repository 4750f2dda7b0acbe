/*
 * Builds a full-height stock search dialog with a title bar and back button, a code input box with
 * an enter button, and a ListView. The list shows either the saved search history or the results
 * of a quote-server symbol lookup. When the input changes, onNotify either reloads history or
 * sends an HQREQ_MPFINDSYMBOL request through the session protocol, and OnHqRec parses the reply
 * into mGpxxList for the adapter to draw. mGpxxList and mbSearchResult are shared by the history
 * and result modes and are switched together. A picked row or the enter button sends the code
 * through CheckGpdmView, which filters it by mode and by mViewFlag (taken from the bundle) before
 * passing it to mSelGgListener.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.SearchHistory;
import com.syvitix.jylogin.SessionHolder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, mHandler, mSelGgListener, ToastTs and SetShowView are not declared in this class, so
 * they are inherited from JySearchGgBaseView.
 */
public class JyUISearchGgView extends JySearchGgBaseView {
	
	/**
	 * The title bar metrics below are filled once by LoadXtFontAndEdgeSet and read when InitView
	 * builds the layout.
	 */
	private float mTitleFont=0;
	private int mTitleBarHeight=0;
	private int mTitleBarIconWidth=0;
	private int mTitleBarIconHeight=0;
	private int mTitleBarEdge=0;

	private int mRightImgWidth=0;
	private boolean mbAutoJumpFlag=false;

	private int mEdge_RL=0;
	private int mSearchHeight=0;
	private float mSearchFont=0;
	
	private int mSearch_HistoryHeight=0;
	private float mSearch_HistoryFont=0;
	private int mSearch_textColor_sel=0;
	private int mSearch_textColor_unsel=0;
	private int mBackColor_sel=0;
	private int mBackColor=0;
	private int mAddedTxtColor=0;
	
	private float mGpNameFont;
	private float mGpCodeFont;
	private float mGpMarketFont;
	private float mGpAddedFont;
	
	private int mGpNameColor;
	private int mGpCodeColor;
	private int mGpMarketColor;
	
	/**
	 * The adapter is created in InitView, so it is null until the view is built; code that
	 * notifies it checks for null first.
	 */
	private SearchListAdapter mPyxgListAdapter;
	/**
	 * The recommendation zone stays visible while the input is empty and is set to GONE while
	 * search results are shown.
	 */
	private LinearLayout mLayoutTjxgZone;
	
	private LinearLayout.LayoutParams mLP_TS=null;
	private LinearLayout.LayoutParams mLP_DEL=null;
	private LinearLayout.LayoutParams mLP_LSIT=null;
	private int mListHeight=0;
	
	private int mRowHeight=0;
	
	private int mDELHeight=0;
	private int mRecordNum=0;
	
	private InputEditText mEditDM = null;
	/**
	 * Created lazily by showDialog and reused on every later call.
	 */
	private Dialog mDialog = null;
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol=null;

	private boolean mbSearchResult; // 是否显示股票查询结果

	private ActionTextView mPreviousCheckedBtn=null;
	
	private boolean mbChecked = false;
	/**
	 * Persistent history store; its record text and record count are read separately by
	 * getSearchHistoryRecords and by the adapter's getCount.
	 */
	private SearchHistory mSearchGgRecord;
	/**
	 * Holds either the history rows or the current search results, never both; every switch
	 * between the two clears it first.
	 */
	private ArrayList<StockInfo> mGpxxList; 
	
	/**
	 * Per-market search switches, rewritten on every QueryHqGpdm call and sent as the m_bFind*
	 * request fields, so their initial value of 1 only matters before the first query.
	 */
	private int mCfgSearchQH = 1;
	private int mCfgSearchMG = 1;
	private int mCfgSearchSH = 1;
	private int mCfgSearchGG = 1;
	private int mCfgSearchOther = 1;

	private String mViewFlag = ""; // 调用此界面的标志

	/**
	 * One list row: market code, stock code and display name, filled from either a history record
	 * or one entry of a server reply.
	 */
	public class StockInfo {
		public int marketCode;
		public String stockCode;
		public String mStrName;
	}

	/**
	 * Fixed view ids given to the title, the layout rows and the input box built in InitView.
	 */
	private static final int ID_TITLE = 0x2000;
	private static final int DIALOG_TOP = 0x1001;
	private static final int DIALOG_VIEW = 0x1002;
	private static final int DIALOG_DM = 0x1003;
	private static final int DIALOG_TITLE = 0x1004;
	private static final int DIALOG_LIST = 0x1005;

	/**
	 * Heights are scaled by the Y factor and widths and edges by the X factor, taking the base
	 * sizes from FontScaleManager by key. These values must be loaded before InitView, which is
	 * why the constructor calls this first.
	 */
	protected void LoadXtFontAndEdgeSet() {
		// 查询股票标题栏字体
		mTitleFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font"));
		mTitleBarHeight=(int)(FontScaleManager.getInstance().getTopBarFontSize("Height")*AppManager.getInstance().getScaleY());
		mTitleBarIconWidth=(int)(FontScaleManager.getInstance().getTopBarFontSize("IconX")*AppManager.getInstance().getScaleX());
		mTitleBarIconHeight=(int)(FontScaleManager.getInstance().getTopBarFontSize("IconY")*AppManager.getInstance().getScaleY());
		mTitleBarEdge=(int)(FontScaleManager.getInstance().getTopBarFontSize("Edge")*AppManager.getInstance().getScaleX());
		mSearchHeight=(int)(FontScaleManager.getInstance().getSearchFontSize("Height")*AppManager.getInstance().getScaleY());
		mSearchFont=AppManager.getInstance().scaleDpFontSize52(FontScaleManager.getInstance().getSearchFontSize("Font"));
		mEdge_RL=(int)(FontScaleManager.getInstance().getSearchFontSize("Edge")*AppManager.getInstance().getScaleX());
		mSearch_HistoryHeight=(int)(FontScaleManager.getInstance().getSearchHistoryFontSize("Height1")*AppManager.getInstance().getScaleY());
		mSearch_HistoryFont=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font1"));
		mGpNameFont=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font2"));
		mGpCodeFont=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontCode1"));
		mGpMarketFont=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontType"));
		mGpAddedFont=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontAdded"));

		mRightImgWidth = AppManager.getInstance().toScaledPixel(25.0F);
	}

	/**
	 * Theme colours used for the history and result rows and for the "added" label; the list rows
	 * read them each time they are built.
	 */
	protected void LoadXtColorSet() {
		mSearch_textColor_sel=ThemeManager.getInstance().getSearchColor("QuickTxtColor2");
		mSearch_textColor_unsel=ThemeManager.getInstance().getSearchColor("QuickTxtColor1");
		mBackColor_sel=ThemeManager.getInstance().getSearchHistoryColor("BackColor_Sel");
		mAddedTxtColor=ThemeManager.getInstance().getSearchHistoryColor("AddedTxtColor");
		mGpNameColor=ThemeManager.getInstance().getSearchHistoryColor("TxtColor");
		mGpCodeColor=ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor");
		mGpMarketColor=ThemeManager.getInstance().getSearchHistoryColor("TypeTxtColor");
		mBackColor=ThemeManager.getInstance().getSearchHistoryColor("BackColor");
	}
	
	/**
	 * Order matters: fonts and colours load first, then the history store, session protocol and
	 * list exist before getSearchHistoryRecords fills the list. The adapter is still null here, so
	 * the first history load skips notifying it.
	 */
	public JyUISearchGgView(Context context){
		super(context);
		
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();

		mSearchGgRecord=new SearchHistory(context);
		//获取当前用户的会话管理器
		if( mtdxSessionMgrProtocol==null ) mtdxSessionMgrProtocol=(SessionHolder.instance.getProtocol());
		mGpxxList=new ArrayList<StockInfo>();

		getSearchHistoryRecords();
	}
	
	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		
		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setOrientation(LinearLayout.VERTICAL);
		// The same background colour is reused later for the ListView itself.
		int backColor = ThemeManager.getInstance().getSearchHistoryColor("BackColor");
		theLayout.setBackgroundColor(backColor);
		SetShowView(theLayout);

		// 标题栏
		LinearLayout layoutTitle = new LinearLayout(context);

		// 搜索框
		LinearLayout layoutTop = new LinearLayout(context);

		// 推荐股票查询区域
		mLayoutTjxgZone = new LinearLayout(context);
		
		// 股票列表区域
		LinearLayout LayoutList = new LinearLayout(context);

		//标题拦区域
		LinearLayout.LayoutParams LP_Titile = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTitleBarHeight);

		// 搜索框区域
		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (AppManager.getInstance().getDlgTopHeight() * 1.1f));

		//推荐区域
		LinearLayout.LayoutParams LP_TjxgZone = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 股票列表区域
		LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 搜索框内容
		LinearLayout.LayoutParams LP_GG = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,mSearchHeight);
		// The input box keeps the search-bar edge margin on both sides and is vertically centred
		// in its row.
		LP_GG.setMargins(mEdge_RL, 0, mEdge_RL, 0);
		LP_GG.gravity = Gravity.CENTER_VERTICAL;

		layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
		int titleBackColor=ThemeManager.getInstance().getTradeBarColor("TradeSearchBackColor");// 标题拦背景颜色
		// A trade-bar colour of 0 is treated as not configured, and the top bar background colour
		// is used instead.
		if(titleBackColor==0) titleBackColor=ThemeManager.getInstance().getTopBarColor("BackColor");
		layoutTitle.setBackgroundColor(titleBackColor);
		layoutTitle.setId(DIALOG_TITLE);
		layoutTitle.setLayoutParams(LP_Titile);
		layoutTop.setBackgroundColor(ThemeManager.getInstance().getSearchColor("BackColor"));
		layoutTop.setId(DIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutTop.setPadding((int) (1 * AppManager.getInstance().getScaleY()), 0,
				(int) (1 * AppManager.getInstance().getScaleY()), 0);
		mLayoutTjxgZone.setOrientation(LinearLayout.VERTICAL);
		mLayoutTjxgZone.setId(DIALOG_VIEW);
		mLayoutTjxgZone.setBackgroundColor(mBackColor);
		mLayoutTjxgZone.setLayoutParams(LP_TjxgZone);
		LayoutList.setId(DIALOG_LIST);
		LayoutList.setLayoutParams(LP_List);

		// The order of these addView calls fixes the top-to-bottom order of the four rows.
		theLayout.addView(layoutTitle);
		theLayout.addView(layoutTop);
		theLayout.addView(mLayoutTjxgZone);
		theLayout.addView(LayoutList);
		
		// 返回按钮
		LinearLayout.LayoutParams LP_Back = new LinearLayout.LayoutParams(mTitleBarIconWidth, mTitleBarIconHeight);
		LP_Back.leftMargin = mTitleBarEdge;
		LP_Back.gravity = Gravity.CENTER_VERTICAL;
		BadgeImageButton imgBack=new BadgeImageButton(mContext);
		imgBack.setStateImage("img_back", "img_back");
		imgBack.setPaddings((int)(0 * AppManager.getInstance().getScaleX()),
				(int)(20 * AppManager.getInstance().getScaleX()), (int)(20 * AppManager.getInstance().getScaleX()), (int)(20 * AppManager.getInstance().getScaleX()));
		layoutTitle.addView(imgBack, LP_Back);
		// The back button does not close anything itself; it only reports canSelect to the
		// listener.
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelGgListener!=null) mSelGgListener.canSelect();
			}
		});

		// A RelativeLayout is used so the enter button, aligned to the parent's right edge, sits
		// over the right end of the full-width input box.
		RelativeLayout mDmLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams LP_mDMLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mSearchHeight);
		LP_mDMLayout.setMargins((int) (10 * AppManager.getInstance().getScaleX()),
				(int) (0 * AppManager.getInstance().getScaleX()),
				(int) (10 * AppManager.getInstance().getScaleX()), 0);

		mDmLayout.setLayoutParams(LP_mDMLayout);
		RelativeLayout layoutImageBtn = new RelativeLayout(context);
		RelativeLayout.LayoutParams LP_Imagebtn = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, mSearchHeight);
		LP_Imagebtn.setMargins(0, 0, 0, 0);
		LP_Imagebtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP_Imagebtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutImageBtn.setLayoutParams(LP_Imagebtn);
		layoutImageBtn.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams LP_ImageBtn = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		TextView mImageBtnOkBig=new TextView(mContext);
		// The enter button checks the raw input before any lookup. For all-digit input, a length
		// of 5 or 6 goes straight to CheckGpdmView with market -1 (for example "600000"). Under
		// TM_TGMR other lengths go directly to the listener, and in mode one under TM_GGMR they
		// are zero-padded first, so "700" becomes "00700". Any other case shows an error toast and
		// clears the box. Non-digit text is accepted only in mode one.
		layoutImageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String szInput = mEditDM.getText().toString().trim();
				// 纯数字
				if (MarketUtil.isAllDigits(szInput)) { // 全为数字
					if (mEditDM != null && szInput.length() == 6||szInput.length()==5) {
						CheckGpdmView(-1, mEditDM.getText().toString().trim(), "");
					} else if (mEditDM.getText().toString().length() == 0){
						ToastTs(AppManager.getInstance().convertToTraditional("代码不能为空,请输入代码"));
					} else if(mViewFlag!=null&&mViewFlag.equals("TM_TGMR") && mEditDM != null) {
						if(mSelGgListener!=null) mSelGgListener.onGgSelected(-1, mEditDM.getText().toString().trim(), "");
					} else if(AppManager.getInstance().isModeOne() && mViewFlag.equals("TM_GGMR")) {
						String szGpdm=CoverGgdm(szInput);
						CheckGpdmView(-1, szGpdm, "");
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
						mEditDM.setText("");
					}
				} else { // 非纯数字
					if (mEditDM != null && mEditDM.getText().toString().length() != 0) {
						if(AppManager.getInstance().isModeOne()) {
							CheckGpdmView(-1, mEditDM.getText().toString().trim(), "");
						}
						else {
							ToastTs(AppManager.getInstance().convertToTraditional("只能输入股票代码"));
						}
					} else if (mEditDM.getText().toString().length() == 0){
						ToastTs(AppManager.getInstance().convertToTraditional("代码不能为空,请输入代码"));
					}
				}
			}
		});
		mImageBtnOkBig.setText(AppManager.getInstance().convertToTraditional("进入"));
		mImageBtnOkBig.setTextColor(Color.WHITE);
		mImageBtnOkBig.setGravity(Gravity.CENTER);

		layoutImageBtn.addView(mImageBtnOkBig, LP_ImageBtn);
		// The button's look comes from the gpss_button drawable, and the TextView inside it only
		// supplies the white centred label.
		layoutImageBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("gpss_button"));
		
		// 标题内容 股票查询
		LinearLayout.LayoutParams LP_DM = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth() - (int) (100*AppManager.getInstance().getScaleX()), -1);
		LP_DM.setMargins(mTitleBarEdge, 0, 0, 0);
		ActionTextView title=new ActionTextView(context,1);
		title.setId(ID_TITLE);
		title.setText(AppManager.getInstance().convertToTraditional("股票查询"));
		title.setTextSize(mTitleFont);
		title.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		title.setLayoutParams(LP_DM);
		layoutTitle.addView(title,LP_DM);
		
		// 搜索词条
		mEditDM = new InputEditText(context,this,mHandler);
		// The system soft input is turned off for this box; ShowEditKeyBoard later calls
		// setShowKeyboard(false) on it after a delay.
		mEditDM.setSoftInputEnabled(false);
		mEditDM.setId(DIALOG_DM);
		mEditDM.setInputLimit(1);
		mEditDM.setTextColor(ThemeManager.getInstance().getSearchColor("TxtColor"));
		mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
		// The 60-unit left padding keeps the typed text clear of the left part of the search_edit
		// background.
		mEditDM.setPadding((int) (60 * AppManager.getInstance().getScaleX()), 0, 0, 0);
		mEditDM.setTextSize(mSearchFont);
		mEditDM.setHint(AppManager.getInstance().convertToTraditional(" 请输入股票代码/首字母"));
		mEditDM.setHintTextColor(ThemeManager.getInstance().getSearchColor("NoteTxtColor"));
		mEditDM.setSelectionMode(11);
		mEditDM.applyInputStyle();
		mEditDM.setInputAction(0);
		mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditDM.setGravity(Gravity.CENTER_VERTICAL);
		mEditDM.setLayoutParams(LP_GG);

		mDmLayout.addView(mEditDM);
		mDmLayout.addView(layoutImageBtn);
		layoutTop.addView(mDmLayout);
		
		// 股票查询列表
		ListView theListViwe = new ListView(mContext);
		mPyxgListAdapter = new SearchListAdapter();

		theListViwe.setVerticalFadingEdgeEnabled(false);
		theListViwe.setVerticalScrollBarEnabled(false);
		// An empty ViewStub header is added; ListView subtracts header rows before calling the
		// adapter, so the positions passed to getView still index mGpxxList directly.
		theListViwe.addHeaderView(new ViewStub(mContext));
		theListViwe.setAdapter(mPyxgListAdapter);
		theListViwe.setDivider(new ColorDrawable(ThemeManager.getInstance().getSearchHistoryColor("DivideColor")));
		theListViwe.setDividerHeight(AppManager.getInstance().toScaledPixel(1));
		LinearLayout.LayoutParams LP_Listview = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LayoutList.addView(theListViwe, LP_Listview);
		theListViwe.setBackgroundColor(backColor);
		// setBundleData can store null when the bundle lacks the key, and later code calls
		// mViewFlag.equals, so null is replaced with an empty string here.
		if (mViewFlag == null)
			mViewFlag = "";
		return theLayout;
	}
	
	/**
	 * Only the first call builds the dialog and runs InitView; later calls only show it again if
	 * it is hidden. Dismissing it, including through cancel, runs ExitView.
	 */
	public void showDialog() {	// 查询股票对话框
		if (mDialog == null) {
			String strDialogType="dialog_jylogin";
			mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, strDialogType));
			mDialog.setContentView(InitView(AppManager.getInstance().getHandler(), AppManager.getInstance().getActivity()));
			mDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ExitView();
				}
			});
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// The window height is set to the app's full height, and the width matches the parent,
			// so the dialog covers the screen.
			lp.height = AppManager.getInstance().GetHeight();
			lp.alpha = 1.0f;
			dialogWindow.setAttributes(lp);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName,String szJsonResult,String szSendMark, Object objRec) {
		if( nErrFlag == 0 )
		{
			if( szFuncName.equals("HQREQ_FPPHREQ") || 
					szFuncName.equals("HQREQ_MPFINDSYMBOL") )
			{
				try {
					// The reply is a JSON array whose entries are themselves arrays of [market,
					// code, name]. Each entry is read as a string and parsed again, and index
					// codes are dropped. If parsing fails partway, the rows added so far stay in
					// the list but the adapter is not notified.
					JSONArray jsonArr = new JSONArray(szJsonResult);
					mGpxxList.clear();
					for( int i=0; i<jsonArr.length(); i++ ) {

						JSONArray jsArr = new JSONArray(jsonArr.getString(i) );
						StockInfo gpxx = new StockInfo();
						gpxx.marketCode = jsArr.getInt(0);
						gpxx.stockCode = jsArr.getString(1);
						gpxx.mStrName = jsArr.getString(2);
						if( !MarketUtil.isIndexCode( gpxx.stockCode, gpxx.marketCode)) {
							mGpxxList.add(gpxx);
						}
					}
					mPyxgListAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		super.OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
	}
	
	/**
	 * The stored record text is split on ';', and record i uses fields 3i+1 (market), 3i+2 (code)
	 * and 3i+3 (name), so field 0 is skipped. For example, the second record (i=1) reads fields 4,
	 * 5 and 6. The number of records comes from a separate stored value, not from the split
	 * length.
	 */
	protected void getSearchHistoryRecords() {
		String szRecord = mSearchGgRecord.GetJavaViewInfo(RootView.MSG_SEARCHRECORDTXT);
		String[] recordArr = szRecord.split(";");
		int nRecordNum;
		nRecordNum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(RootView.MSG_SEARCHRECORDNUM));
		mGpxxList.clear();
		for (int i = 0; i < nRecordNum; i++) {
			StockInfo gpxx = new StockInfo();
			gpxx.mStrName = recordArr[i * 3 + 3];
			gpxx.stockCode = recordArr[i * 3 + 2];
			// If the market field is not a number, marketCode keeps its default of 0 and the
			// record is still added.
			try {
				int i1=i * 3 + 1;
				gpxx.marketCode = Integer.parseInt(recordArr[i1]);
			} catch (Exception e) {
				
			}
			mGpxxList.add(gpxx);
		}
		// The adapter is null when this runs from the constructor, before InitView has created it.
		if (mPyxgListAdapter != null) {
			mPyxgListAdapter.notifyDataSetChanged();
		}
	}
	
	protected View CreateTitleView() // 创建title栏
	{
			LinearLayout theLayout = new LinearLayout(mContext);
			theLayout.setBackgroundColor(mBackColor);
		    tdxZdyTextView theTitle = new tdxZdyTextView(mContext);
			theTitle.setText(AppManager.getInstance().convertToTraditional("以下为历史记录"));
			theTitle.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("NoteTxtColor"));
			theTitle.setTextSize(AppManager.getInstance().scaleFontSize43(35));
			theTitle.setTextAlign(257);
		    LinearLayout.LayoutParams LP_Title = new LinearLayout.LayoutParams(
		                                              LayoutParams.MATCH_PARENT,
		                                             AppManager.getInstance().toScaledPixel(45));
		    theLayout.addView(theTitle, LP_Title);
			return theLayout;
	}
	
	// 创建每支个股的layout
	protected View CreateListItemView(View convertView,final int nNo) // 创建搜索列表项
	{
		LinearLayout theLayout = new LinearLayout(mContext);
		
		theLayout.setBackgroundColor(mBackColor);
		theLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Blocking descendant focus lets a tap anywhere on the row reach the row's click listener,
		// except where the add cell handles its own click.
		theLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		theLayout.setOnClickListener(new OnClickListener() {// list响应
			@Override
			public void onClick(View v) {
				onClickItem(nNo);
			}
		});
		int width = AppManager.getInstance().GetWidth();
		LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(
				width / 4, (int)(FontScaleManager.getInstance().getSearchHistoryFontSize("Height2")*AppManager.getInstance().getScaleY()));
		for (int i = 0; i < 4; i++) {
			ActionTextView itemTV=new ActionTextView(mContext,1);
			itemTV.setPaddings(0, 0,0,0);
			final StockInfo gpxx = mGpxxList.get(nNo);
			switch (i) {
			case 0:
				itemTV.setText(gpxx.mStrName);
				itemTV.setGravity(Gravity.LEFT);
				itemTV.setTextSize(mGpNameFont);
				itemTV.setTextColor(mGpNameColor);
				theLayout.addView(itemTV, lp_item);
				break;
			case 1:
				itemTV.setText(gpxx.stockCode);
				itemTV.setTextSize(mGpCodeFont);
				itemTV.setTextColor(mGpCodeColor);
				theLayout.addView(itemTV, lp_item);
				break;
			case 2:
				itemTV.setText(MarketUtil.getMarketName(gpxx.marketCode, gpxx.stockCode));
				itemTV.setTextSize(mGpMarketFont);
				itemTV.setTextColor(mGpMarketColor);		
				theLayout.addView(itemTV, lp_item);
				break;
			case 3:
				LinearLayout layoutAdd=new LinearLayout(mContext);
				LinearLayout.LayoutParams lp_itemtv = new LinearLayout.LayoutParams(
						(int) (60 * AppManager.getInstance().getScaleX()),
						(int) (60 * AppManager.getInstance().getScaleY()));
				lp_itemtv.gravity=Gravity.CENTER_VERTICAL;
				lp_itemtv.leftMargin = (int) (50 * AppManager.getInstance().getScaleX());
				// A stock already in the watchlist shows the "added" text; otherwise the cell
				// shows the add button drawable.
				if(AppManager.getInstance().IsInZxg(gpxx.stockCode,  gpxx.marketCode)) {
					itemTV.setText(AppManager.getInstance().convertToTraditional("已添加"));
					itemTV.setTextColor(mAddedTxtColor);
					itemTV.setTextSize(mGpAddedFont);
				} else {
					itemTV.setBackgroundDrawable(AppManager.getInstance().getDrawable("addbtn_normal"));
				}
				itemTV.setBackgroundDisabled(true);
				itemTV.setFocusable(false);
				// The add action runs only if the stock is not yet in the watchlist, and then
				// changes this cell in place into the "added" label without rebuilding the list.
				itemTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						if(!AppManager.getInstance().IsInZxg(gpxx.stockCode,  gpxx.marketCode)) {
							AppManager.getInstance().AddZxg(gpxx.stockCode, gpxx.marketCode);
							((ActionTextView) v).setText(AppManager.getInstance().convertToTraditional("已添加"));
							((ActionTextView) v).setTextColor(mAddedTxtColor);
							((ActionTextView) v).setTextSize(mGpAddedFont);
							v.setBackgroundDrawable(null);
						}
					}
				});
				layoutAdd.addView(itemTV, lp_itemtv);				
				theLayout.addView(layoutAdd, lp_item);
				break;
			default:
				break;
			}
		}
		return theLayout;
	}
	
	/**
	 * Builds the last row of the history list; tapping it clears the stored records through
	 * AppManager and reloads the list from storage.
	 */
	protected View CreateClearView(){
		RelativeLayout theLayout = new RelativeLayout(mContext);
		theLayout.setBackgroundColor(mBackColor);
		theLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().clearSearchRecord();
				getSearchHistoryRecords();
			}
		});	
		 RelativeLayout.LayoutParams lp_clearTxt = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 lp_clearTxt.height=(int)(FontScaleManager.getInstance().getSearchHistoryFontSize("Height3")*AppManager.getInstance().getScaleY());
		lp_clearTxt.addRule(RelativeLayout.CENTER_IN_PARENT);		
		ActionTextView clearText=new ActionTextView(mContext,1);
		clearText.setText(AppManager.getInstance().convertToTraditional("点击清除历史查询记录"));		
		clearText.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("CtrlTxtColor"));	
		float nTextSize=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font3"));
		clearText.setTextSize(nTextSize);
		theLayout.addView(clearText,lp_clearTxt);
		return theLayout;
	}
	
	// 响应股票列表项
	protected void onClickItem(int pos) { // 响应个股列表项
		if(mGpxxList!=null&&mGpxxList.size()<1) {
			AppManager.getInstance().ToastTs("搜索数据异常");
		} else {
			StockInfo gpxx = mGpxxList.get(pos);
			if( gpxx != null ) {
				CheckGpdmView(gpxx.marketCode, gpxx.stockCode, gpxx.mStrName);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if( mDialog != null )
							mDialog.cancel();
					}
				}, 300);
				// 保存该股票到历史记录
				mSearchGgRecord.addRecord(gpxx.marketCode, gpxx.stockCode, gpxx.mStrName);
			}
		}
	}
	
	private void CheckGpdmView( int nSetCode, String gpdm, String gpmc )
	{
		if(mSelGgListener!=null) {
			if( AppManager.getInstance().isModeOne() ) {
				if( mViewFlag.equals("TM_GGMR")) { // 港股买入
					if(gpdm!=null&&gpdm.length()==5&&MarketUtil.isAllDigits(gpdm)) {
						mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
					} else {						
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易港股"));
					}
				} else if( mViewFlag.equals("TM_BGMR")) {
					if(gpdm!=null&&gpdm.length()==6) {
						if(gpdm.charAt(0) == '9' || gpdm.charAt(0) == '2' ) {
							mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
						} else {
							ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易B股"));
						}
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易B股"));
					}
				} else if( mViewFlag.equals("TM_HGTMR")) {
					if(gpdm!=null&&gpdm.length()==6) {
						if(gpdm.charAt(0) == '6' ) {
							mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
						} else {
							ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易沪股"));
						}
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易沪股"));
					}
				} else if( mViewFlag.equals("TM_SGTMR")) {
					if(gpdm!=null&&gpdm.length()==6) {
						if(gpdm.charAt(0) == '2' || gpdm.charAt(0) == '9' || gpdm.charAt(0) == '6' ) {
							ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易深股"));
						} else {
							mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
						}
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易深股"));
					}
				} else if( mViewFlag.equals("TM_MGMR")) {
					if(gpdm!=null&&gpdm.length()>0) {
						if(CheckMg(gpdm.charAt(0))) {						
							mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
						} else {
							ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易美股"));
						}
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易美股"));
					}
				} else if( mViewFlag.equals("TM_TGMR")) {
					if(nSetCode!=4) {
						ToastTs(AppManager.getInstance().convertToTraditional("代码错误,只能交易台股"));
					} else {
						mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
					}
				} else {
					mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
				}
			} else {
				mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
			}
		}
	}
	
	private boolean CheckMg(char txt) 
	{
		Pattern pattern = Pattern.compile("[a-zA-Z]");   
		Matcher matcher = pattern.matcher(String.valueOf(txt)); 
		return matcher.matches();
	}
	
	public String CoverGgdm(String gpdm)
	{
		if(gpdm.length()==1) {
			if(!gpdm.equals("0")) gpdm="0000"+gpdm;
		} else if(gpdm.length()==2) {
			if(!gpdm.equals("00")) gpdm="000"+gpdm;
		} else if(gpdm.length()==3) {
			if(!gpdm.equals("000")) gpdm="00"+gpdm;
		} else if(gpdm.length()==4) {
			if(!gpdm.equals("0000")) gpdm="0"+gpdm;
		}
		return gpdm;
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
			case 1342177419: // 搜索框内容变化
				if(mEditDM != null) {
					String szDm = mEditDM.getText().toString().trim();
					// The list is cleared and redrawn before either branch, so stale rows never
					// show while the next data loads.
					if( mGpxxList != null )
					{
						mGpxxList.clear();
						if( mPyxgListAdapter != null )
							mPyxgListAdapter.notifyDataSetChanged();
					}
					// Empty input returns to history mode: the zone is shown again, the history is
					// reloaded, and the remembered button returns to its unselected look.
					if( szDm.isEmpty() ) { // 搜索内容为空，显示历史查询记录
						mbSearchResult = false;
						mLayoutTjxgZone.setVisibility(View.VISIBLE);
						mbChecked = false;
						getSearchHistoryRecords();
						if( mPreviousCheckedBtn != null ) {
							mPreviousCheckedBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
							mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
						}
					} else {	// 查询股票
						// Non-empty input switches to result mode at once. The list stays empty
						// until OnHqRec receives the asynchronous reply, and under TM_GGMR the
						// code is zero-padded before it is sent.
						mbSearchResult = true;
						mLayoutTjxgZone.setVisibility(View.GONE);
						String szGpdm = szDm;
						if(mViewFlag.equals("TM_GGMR")) {
							szGpdm = CoverGgdm(szDm);
						}
						QueryHqGpdm(szGpdm);
					}
				}
				break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * Sets the market switches and sends the lookup. It returns the request number, or 0 if the
	 * JSON could not be built. In mode one all switches start at 0 and only those for the flag are
	 * turned on; TM_TGMR leaves every switch off. Mode zero searches SH only, or HK only for
	 * TM_GGTMR, TM_ASGTMR and TM_GHGTMR. Mode two searches QH only, and any other mode turns on
	 * all except "other".
	 */
	public int QueryHqGpdm(String szCode) {
		int nReqNo=0;
		if( AppManager.getInstance().isModeOne() ) {
			mCfgSearchSH = mCfgSearchQH = mCfgSearchGG = mCfgSearchMG = mCfgSearchOther = 0;
			if( mViewFlag.equals("TM_BGMR") || mViewFlag.equals("TM_HGTMR") ||
				mViewFlag.equals("TM_SGTMR") ) {
				mCfgSearchSH = 1;
			} else if( mViewFlag.equals("TM_MGMR") ) {
				mCfgSearchMG = 1;
			} else if( mViewFlag.equals("TM_GGMR") ) {
				mCfgSearchGG = 1;
			} else if( mViewFlag.equals("TM_TGMR") ) {
			} else {
				mCfgSearchSH = 1;
				mCfgSearchGG = 1;
				mCfgSearchMG = 1;
			}
			
		} else if( AppManager.getInstance().isModeZero() ) {
			mCfgSearchSH = 1;
			mCfgSearchQH = mCfgSearchGG = mCfgSearchMG = mCfgSearchOther = 0;
			if (mViewFlag.equals("TM_GGTMR") || mViewFlag.equals("TM_ASGTMR") ||
					    mViewFlag.equals("TM_GHGTMR")) {
				mCfgSearchSH = 0;
				mCfgSearchGG = 1;
				mCfgSearchOther = 0;
			}
		} else if( AppManager.getInstance().isModeTwo() ) {
			mCfgSearchSH = mCfgSearchGG = mCfgSearchMG = mCfgSearchOther = 0;
			mCfgSearchQH = 1;
		} else {
			mCfgSearchSH = mCfgSearchQH = mCfgSearchGG = mCfgSearchMG = 1;
			mCfgSearchOther = 0;
		}
		JSONObject theJson = new JSONObject();
		try {
			// Requests up to 30 matches starting at offset 0; the numeric fields are sent as
			// strings, while the market switches are sent as integers.
			theJson.put("m_szCode", szCode);		
			theJson.put("m_nOffset", "0");
			theJson.put("m_cWantCount", "30");
			theJson.put("m_bRestrict", "0");
			theJson.put("m_bFindByClass", "1");
			theJson.put("m_bFindSHSZ", mCfgSearchSH);
			theJson.put("m_bFindQH", mCfgSearchQH);
			theJson.put("m_bFindHK", mCfgSearchGG); // 港股
			theJson.put("m_bFindMG", mCfgSearchMG); // 美股
			theJson.put("m_bFindALLOTHER", mCfgSearchOther);
			
			// The reply comes back through OnHqRec, because this view is passed as the receiver.
			nReqNo = mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", theJson.toString(), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nReqNo;
	}
	
	@Override
	public void ResetLscxInfo(){		/* 清空代码框 */
		if( mEditDM != null )
			mEditDM.setText("");
		getSearchHistoryRecords(); /* 重新读取历史查询记录 */
	}

	/**
	 * Row counts come from two places: in result mode the size of mGpxxList, in history mode the
	 * stored record count plus one for the clear row. getItem and getItemId return fixed values
	 * because rows carry their own listeners.
	 */
	protected class SearchListAdapter extends BaseAdapter { // 个股listview适配器

		@Override
		public int getCount() {
			int nNum = 0;
			int recordNum=0;

			try{
				// If the stored count is not a number, recordNum stays 0 and history mode shows
				// only the clear row.
				recordNum=Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(RootView.MSG_SEARCHRECORDNUM));
			}catch (Exception e){

			}

			if( mbSearchResult )
				nNum = mGpxxList.size();
			else {
				nNum = recordNum + 1;
			}
			return nNum;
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
			if( mbSearchResult ) { // 查询结果列表
				return CreateListItemView(convertView, position);
			} else { // 搜索历史记录列表
				if( position <= mGpxxList.size()-1 ) { // 查询历史列表
					return CreateListItemView(convertView, position);
				} else {					
					return CreateClearView();
				}
			}
		}

	}

	@Override
	public void ShowEditKeyBoard() {
		if( !AppManager.getInstance().getKeyBoard().IsKeyBoardShow() ) {
			AppManager.getInstance().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mEditDM.setShowKeyboard(false);
				}
			}, 300);
		}
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data); //父节点的bundle
		if( data != null ) {
			mViewFlag = data.getString("RZRQFLAG");
		}
	}
	
}
