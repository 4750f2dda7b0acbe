/*
 * Builds a full-screen stock-lookup dialog with three parts: a title bar with a back button, a
 * search box with an enter button, and a list that shows either recent lookups followed by a clear
 * row, or live symbol matches. Text changes reach onNotify. A non-empty query switches the list
 * into result mode and sends an HQREQ_MPFINDSYMBOL request, and OnHqRec parses the JSON reply into
 * mGpxxList and refreshes the adapter. An empty query reloads history from SearchHistory instead.
 * A chosen row or a typed 5- or 6-digit code is reported to mSelGgListener; a chosen row is also
 * saved to history and the dialog is cancelled 300 ms later. SearchAdapter reads mbSearchResult
 * and mGpxxList together to decide what each position shows.
 */
package com.syvitix.View;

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

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.JyViewV3.JySearchGgBaseView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.SearchHistory;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base view for mContext, mHandler, mSelGgListener, SetShowView and ToastTs; the
 * view tree itself exists only after InitView runs, which showDialog triggers the first time it is
 * called.
 */
public class tdxWebJySearchGgView extends JySearchGgBaseView {
	/**
	 * The pixel and font sizes below stay zero until LoadXtFontAndEdgeSet fills them from the
	 * constructor, so InitView must not run before construction completes.
	 */
	private float mTitleFont = 0;
	private int mTitleBarHeight = 0;
	private int mTitleBarIconWidth = 0;
	private int mTitleBarIconHeight = 0;
	private int mTitleBarEdge = 0;
	private int mRightImgWidth = 0;
	private boolean mbAutoJumpFlag = false;
	private LinearLayout mLayoutTjxgZone;
	private int mEdge_RL = 0;
	private int mSearchHeight = 0;
	private float mSearchFont = 0;

	private int mSearch_HistoryHeight = 0;
	private float mSearch_HistoryFont = 0;

	/**
	 * Theme colors are read once by LoadXtColorSet; the sel/unsel pair is only used to restore the
	 * unselected look in onNotify.
	 */
	private int mSearch_textColor_sel = 0;
	private int mSearch_textColor_unsel = 0;
	private int mBackColor_sel = 0;
	private int mBackColor = 0;
	private int mAddedTxtColor = 0;

	private LinearLayout.LayoutParams mLP_TS = null; 
	private LinearLayout.LayoutParams mLP_DEL = null;
	private LinearLayout.LayoutParams mLP_LSIT = null;

	private int mListHeight = 0;
	private int mRowHeight = 0;
	private int mDELHeight = 0;
	private int mRecordNum = 0;

	private InputEditText mEditDM = null;
	private Dialog mDialog = null;
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

	/**
	 * When non-null, onNotify gives it back the unselected background and text color once the
	 * query becomes empty.
	 */
	private ActionTextView mPreviousCheckedBtn = null;
	private boolean mbChecked = false;
	/**
	 * True while the box holds a non-empty query; the adapter then lists only mGpxxList, otherwise
	 * it lists history rows plus one trailing clear row.
	 */
	private boolean mbSearchResult;
	private static final int DIALOG_TOP = 0x1001;		// 搜索控件
	private static final int DIALOG_VIEW = 0x1002;		// tjxg和调入记录
	private static final int DIALOG_DM = 0x1003;		// 搜索框
	private static final int DIALOG_TITLE = 0x1004;		// 标题栏
	private static final int DIALOG_LIST = 0x1005;		// 列表
	private static final int ID_TITLE = 0x2000;			// 标题

	private SearchAdapter mPyxgListAdapter;

	/**
	 * Shared by history and search results; getSearchHistoryRecords, OnHqRec and onNotify each
	 * clear it before refilling, and row views index straight into it.
	 */
	private ArrayList<SearchItem> mGpxxList;
	private float mGpNameFont;
	private int mGpNameColor;
	private float mGpCodeFont;
	private int mGpCodeColor;
	private float mGpMarketFont;
	private int mGpMarketColor;
	private float mGpAddedFont;

	/**
	 * These market flags start at 1, but QueryHqGpdm resets them before each request so that only
	 * the SH/SZ flag is 1.
	 */
	private int mCfgSearchQH = 1;
	private int mCfgSearchMG = 1;
	private int mCfgSearchSH = 1;
	private int mCfgSearchGG = 1;
	private int mCfgSearchOther = 1;
	/**
	 * Persistent lookup history; its text record is read as ';'-separated fields together with a
	 * separate record count.
	 */
	private SearchHistory mSearchGgRecord;
	/**
	 * JSON object text taken from the bundle key PARAM; when it has keys, they replace the market
	 * flags in each symbol query.
	 */
	private String mParam = "";
	/**
	 * Sizes and colors are loaded first so later layout code can use them; history is read into
	 * mGpxxList here, before the adapter exists.
	 */
	public tdxWebJySearchGgView(Context context) {
		super(context);
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();

		mSearchGgRecord = new SearchHistory(context);
		if (mtdxSessionMgrProtocol == null)
			mtdxSessionMgrProtocol = com.syvitix.jylogin.SessionHolder.instance.getProtocol();
		mGpxxList = new ArrayList<SearchItem>();
		getSearchHistoryRecords();
	}

	// 读取字体和边距
	protected void LoadXtFontAndEdgeSet() {
		mTitleFont = AppManager.getInstance().scaleFontSize52Info(
				FontScaleManager.getInstance().getTopBarFontInfo("Font"));
		// Each size is a configured value times the screen scale factor, truncated by the int
		// cast; for example, a Height of 100 at scale 1.5 gives 150 px.
		mTitleBarHeight = (int) (FontScaleManager.getInstance().getTopBarFontSize(
				"Height")*AppManager.getInstance().getScaleY());
		mTitleBarIconWidth = (int) (FontScaleManager.getInstance().getTopBarFontSize(
				"IconX")*AppManager.getInstance().getScaleX());
		mTitleBarIconHeight = (int) (FontScaleManager.getInstance().getTopBarFontSize(
				"IconY")*AppManager.getInstance().getScaleY());
		mTitleBarEdge = (int) (FontScaleManager.getInstance().getTopBarFontSize(
				"Edge")*AppManager.getInstance().getScaleX());
		
		mSearchHeight = (int) (FontScaleManager.getInstance().getSearchFontSize(
				"Height")*AppManager.getInstance().getScaleY());
		mSearchFont = AppManager.getInstance().scaleDpFontSize52(
				FontScaleManager.getInstance().getSearchFontSize("Font"));
		mEdge_RL = (int) (FontScaleManager.getInstance().getSearchFontSize(
				"Edge")*AppManager.getInstance().getScaleX());
		
		mSearch_HistoryHeight = (int) (FontScaleManager.getInstance().getSearchHistoryFontSize(
				"Height1")*AppManager.getInstance().getScaleY());
		mSearch_HistoryFont = AppManager.getInstance().scaleFontSize52Info(
				FontScaleManager.getInstance().getSearchHistoryFontInfo("Font1"));
		
		mGpNameFont = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font2"));
		mGpCodeFont = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontCode1"));
		mGpMarketFont = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontType"));
		mGpAddedFont = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontAdded"));
		mRightImgWidth = AppManager.getInstance().toScaledPixel(25);
	}

	// 读取颜色风格
	protected void LoadXtColorSet() {

		mSearch_textColor_sel = ThemeManager.getInstance().getSearchColor(
				"QuickTxtColor2");
		mSearch_textColor_unsel = ThemeManager.getInstance().getSearchColor(
				"QuickTxtColor1");
		mBackColor_sel = ThemeManager.getInstance().getSearchHistoryColor(
				"BackColor_Sel");
		mAddedTxtColor = ThemeManager.getInstance().getSearchHistoryColor("AddedTxtColor");
		mGpNameColor = ThemeManager.getInstance().getSearchHistoryColor("TxtColor");
		mGpCodeColor = ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor");
		mGpMarketColor = ThemeManager.getInstance().getSearchHistoryColor("TypeTxtColor");
		mBackColor = ThemeManager.getInstance().getSearchHistoryColor("BackColor");		
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		LinearLayout theLayout = new LinearLayout(mContext);
		// 设置竖向模式
		theLayout.setOrientation(LinearLayout.VERTICAL);
		int backColor = ThemeManager.getInstance().getSearchHistoryColor(
				"BackColor");
		theLayout.setBackgroundColor(backColor);
		SetShowView(theLayout);
		
		LinearLayout layoutTitle = new LinearLayout(context);
		LinearLayout layoutTop = new LinearLayout(context);
		mLayoutTjxgZone = new LinearLayout(context);
		LinearLayout LayoutList = new LinearLayout(context); // 列表布局
		LinearLayout.LayoutParams LP_Titile = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mTitleBarHeight); // 标题布局
		// The search strip is 1.1 times the AppManager dialog-top height, so a 100 px top height
		// gives a 110 px strip.
		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance()
						.getDlgTopHeight()*1.1f)); // 顶部布局
		LinearLayout.LayoutParams LP_TjxgZone = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 推荐布局
		LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // 列表布局
		LinearLayout.LayoutParams LP_GG = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mSearchHeight); // 搜索框
		LP_GG.setMargins(mEdge_RL, 0, mEdge_RL, 0);
		LP_GG.gravity = Gravity.CENTER_VERTICAL;
		// 标题栏布局
		layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
		layoutTitle.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		layoutTitle.setId(DIALOG_TITLE);
		layoutTitle.setLayoutParams(LP_Titile); 
		// 搜索布局
		layoutTop.setBackgroundColor(ThemeManager.getInstance().getSearchColor("BackColor"));
		layoutTop.setId(DIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutTop.setPadding(((int) (1 * AppManager.getInstance().getScaleY())), 0, ((int) (1 * AppManager.getInstance().getScaleY())), 0);
		// 股票推荐布局
		mLayoutTjxgZone.setOrientation(LinearLayout.VERTICAL); 
		mLayoutTjxgZone.setId(DIALOG_VIEW);
		mLayoutTjxgZone.setBackgroundColor(mBackColor);
		mLayoutTjxgZone.setLayoutParams(LP_TjxgZone); 
		// 搜索列表布局
		LayoutList.setId(DIALOG_LIST); 
		LayoutList.setLayoutParams(LP_List);
		// Children stack top to bottom as title, search strip, recommendation zone and list; the
		// list's MATCH_PARENT height lets it take the remaining space.
		theLayout.addView(layoutTitle);
		theLayout.addView(layoutTop);
		theLayout.addView(mLayoutTjxgZone);
		theLayout.addView(LayoutList);
		
		LinearLayout.LayoutParams LP_Back = new LinearLayout.LayoutParams(
				mTitleBarIconWidth, mTitleBarIconHeight);
		LP_Back.leftMargin = mTitleBarEdge;
		LP_Back.gravity = Gravity.CENTER_VERTICAL;
		BadgeImageButton imgBack = new BadgeImageButton(mContext);
		imgBack.setStateImage("img_back", "img_back");
		imgBack.setPaddings((int) (0 * AppManager.getInstance().getScaleX()), (int) (20 * AppManager.getInstance().getScaleX()),
				(int) (20 * AppManager.getInstance().getScaleX()), (int) (20 * AppManager.getInstance().getScaleX()));
		layoutTitle.addView(imgBack, LP_Back);
		// The back button only notifies the listener through canSelect; it does not dismiss the
		// dialog itself.
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSelGgListener != null){
					mSelGgListener.canSelect();
				}
			}
		});

		RelativeLayout mDmLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams LP_mDMLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSearchHeight);
		LP_mDMLayout.setMargins((int) (10 * AppManager.getInstance().getScaleX()), (int) (0 * AppManager.getInstance().getScaleX()),
				(int) (10 * AppManager.getInstance().getScaleX()), 0);
		mDmLayout.setLayoutParams(LP_mDMLayout);
		//查询按钮
		RelativeLayout layoutImageBtn = new RelativeLayout(context);
		RelativeLayout.LayoutParams LP_Imagebtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mSearchHeight);
		LP_Imagebtn.setMargins(0, 0, 0, 0);
		LP_Imagebtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP_Imagebtn.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutImageBtn.setLayoutParams(LP_Imagebtn);
		layoutImageBtn.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams LP_ImageBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView mImageBtnOkBig = new TextView(mContext);
		// Input is trimmed before checking. Any non-digit input shows a toast and keeps the text.
		// A 5- or 6-digit code such as 60051 is passed on with market -1 and an empty name. Other
		// lengths, such as 6005, show a toast and clear the box. This path neither saves history
		// nor closes the dialog.
		layoutImageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String szInput = mEditDM.getText().toString().trim();
                if(!MarketUtil.isAllDigits(szInput)) {
                    ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
                    return;
                } else {
					if(mEditDM != null && szInput.length()==6 || szInput.length()==5) {
						CheckGpdmView(-1,mEditDM.getText().toString().trim(), "");
					} else {
						ToastTs(AppManager.getInstance().convertToTraditional("代码有误，请重新输入"));
						mEditDM.setText("");
					}
                }
			}
		});
		mImageBtnOkBig.setText(AppManager.getInstance().convertToTraditional("进入"));
		mImageBtnOkBig.setTextColor(Color.WHITE);
		mImageBtnOkBig.setGravity(Gravity.CENTER);
		layoutImageBtn.addView(mImageBtnOkBig, LP_ImageBtn);
		layoutImageBtn.setBackgroundDrawable(AppManager.getInstance().
				getDrawable("gpss_button"));

		// 标题
		LinearLayout.LayoutParams LP_DM = new LinearLayout.LayoutParams(AppManager.getInstance().
				GetWidth() - (int)(100 * AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
		LP_DM.setMargins(mTitleBarEdge, 0, 0, 0);
		ActionTextView title = new ActionTextView(context, 1);
		title.setId(ID_TITLE);
		title.setText(AppManager.getInstance().convertToTraditional("股票查询")); // 标题内容
		title.setTextSize(mTitleFont);
		title.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		title.setLayoutParams(LP_DM);
		layoutTitle.addView(title, LP_DM);
		// 搜索框
		mEditDM = new InputEditText(context, this, mHandler);
		mEditDM.setEditEnabled(false);
		mEditDM.setId(DIALOG_DM);
		mEditDM.setInputMode(1);
		mEditDM.setTextColor(ThemeManager.getInstance().getSearchColor("TxtColor"));
		mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit")); 
		mEditDM.setPadding(((int) (60 * AppManager.getInstance().getScaleX())), 0, 0, 0);
		mEditDM.setTextSize(mSearchFont);
		mEditDM.setHint(AppManager.getInstance().convertToTraditional(" 请输入股票代码/首字母"));
		mEditDM.setHintTextColor(ThemeManager.getInstance().getSearchColor("NoteTxtColor"));
		mEditDM.setImeAction(11);
		mEditDM.setupEditor();
		mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditDM.setCursorMode(0);
		mEditDM.setGravity(Gravity.CENTER_VERTICAL);
		mEditDM.setLayoutParams(LP_GG);
		
		// Inside the RelativeLayout, the edit box spans the full width and the enter button is
		// pinned to the right edge, so the button sits over the box's right end.
		mDmLayout.addView(mEditDM);
		mDmLayout.addView(layoutImageBtn);
		layoutTop.addView(mDmLayout);
		ListView theListViwe = new ListView(mContext);
		mPyxgListAdapter = new SearchAdapter();
		theListViwe.setVerticalFadingEdgeEnabled(false); // 不使用渐隐边缘
		theListViwe.setVerticalScrollBarEnabled(false);
		// An empty ViewStub header is added before setAdapter; ListView wraps the adapter, so the
		// positions passed to getView still start at 0.
		theListViwe.addHeaderView(new ViewStub(mContext));
		theListViwe.setAdapter(mPyxgListAdapter);
		theListViwe.setDivider(new ColorDrawable(ThemeManager.getInstance().getSearchHistoryColor("DivideColor")));
		theListViwe.setDividerHeight(AppManager.getInstance().toScaledPixel(1));
		LinearLayout.LayoutParams LP_Listview = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // 列表布局																	
		LayoutList.addView(theListViwe, LP_Listview);
		theListViwe.setBackgroundColor(backColor);
		return theLayout;
	}
	
	/**
	 * The dialog is built only on the first call and reused afterwards, so later calls just show
	 * it again if it is hidden.
	 */
	public void showDialog() {
		if (mDialog == null) {
			String strDialogType = "dialog_jylogin";
			mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, strDialogType));
			// Calling InitView here builds the view tree once per dialog; dismissing the dialog,
			// including through cancel in onClickItem, runs ExitView.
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
			// The window height is the full AppManager screen height and the width matches the
			// parent, so the dialog covers the whole screen.
			lp.height = AppManager.getInstance().GetHeight();
			lp.alpha = 1.0f;
			dialogWindow.setAttributes(lp);
		}
		
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult,
			String szSendMark, Object objRec) {
		// Only successful replies to the two symbol-lookup functions are parsed here; every reply,
		// including errors, is still forwarded to super.OnHqRec.
		if (nErrFlag == 0) {
			if(szFuncName.equals("HQREQ_FPPHREQ")
					|| szFuncName.equals("HQREQ_MPFINDSYMBOL")) {
				try {
					// The reply is an array of strings, each holding an inner array of market,
					// code and name; for example, the element [1,"000001","Name"] gives market 1
					// and code 000001. If parsing fails partway, the items already added stay in
					// the list and the adapter is not notified.
					JSONArray jsonArr = new JSONArray(szJsonResult);
					mGpxxList.clear();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONArray jsArr = new JSONArray(jsonArr.getString(i));
						SearchItem gpxx = new SearchItem();
						gpxx.market = jsArr.getInt(0);
						gpxx.code = jsArr.getString(1);
						gpxx.mStrName = jsArr.getString(2);
						mGpxxList.add(gpxx);
					}
					mPyxgListAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		super.OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
	}

	// 获取最近调入记录
	protected void getSearchHistoryRecords() {
		// Record i is read from fields 3i+1 (market), 3i+2 (code) and 3i+3 (name), so field 0 is
		// skipped; with a count of 2, fields 1 to 6 are read.
		String[] recordArr = mSearchGgRecord.GetJavaViewInfo(
				RootView.MSG_SEARCHRECORDTXT).split(";");
		// The count is parsed without a fallback, so a non-numeric count throws
		// NumberFormatException here, while SearchAdapter.getCount treats the same case as 0.
		int nRecordNum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(
				RootView.MSG_SEARCHRECORDNUM));
		mGpxxList.clear();
		for (int i = 0; i < nRecordNum; i++){
			SearchItem gpxx = new SearchItem();
			gpxx.mStrName = recordArr[i*3+3];
			gpxx.code = recordArr[i*3+2];
			try {
				// A market field that cannot be parsed leaves market at the int default of 0.
				gpxx.market = Integer.parseInt(recordArr[i*3+1]);
			} catch (Exception e) {
			}
			mGpxxList.add(gpxx);
		}
		// The adapter is still null when the constructor calls this method, because it is created
		// later in InitView.
		if (mPyxgListAdapter != null) {
			mPyxgListAdapter.notifyDataSetChanged();
		}
	}

	// 调入记录
	protected View CreateTitleView() {
		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setBackgroundColor(mBackColor);
		tdxZdyTextView theTitle = new tdxZdyTextView(mContext);
		theTitle.setText(AppManager.getInstance().convertToTraditional("以下为历史记录"));
		theTitle.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("NoteTxtColor"));
		theTitle.setTextSize(AppManager.getInstance().scaleFontSize43(35));
		theTitle.setTextAlign(257);
		LinearLayout.LayoutParams LP_Title =new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(45));
		theLayout.addView(theTitle, LP_Title);
		return theLayout;
	}

	/**
	 * Builds a new row on every call, ignoring convertView. The row has four columns, each a
	 * quarter of the screen wide: name, code, market name and an add control. A tap anywhere on
	 * the row except the add control calls onClickItem with nNo, which must be a valid index into
	 * mGpxxList.
	 */
	protected View CreateListItemView(View convertView, final int nNo) {
		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setBackgroundColor(mBackColor);
		theLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The children cannot take focus, so taps on the row
		// reach the row's own click listener.
		theLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		theLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickItem(nNo);
			}
		});
		
		int width = AppManager.getInstance().GetWidth();
		
		LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(
				width/4, (int)(FontScaleManager.getInstance().getSearchHistoryFontSize("Height2")*
						AppManager.getInstance().getScaleY()));
		for(int i=0; i<4; i++) {
			ActionTextView itemTV = new ActionTextView(mContext, 1);
			itemTV.setPaddings(0,0,0,0);
			final SearchItem gpxx = mGpxxList.get(nNo);
			switch (i) {
			case 0://m_strName
				itemTV.setText(gpxx.mStrName); 
				itemTV.setGravity(Gravity.LEFT); 
				itemTV.setTextSize(mGpNameFont);
				itemTV.setTextColor(mGpNameColor);
				theLayout.addView(itemTV, lp_item);
				break;
			case 1://code
				itemTV.setText(gpxx.code); 
				itemTV.setTextSize(mGpCodeFont);
				itemTV.setTextColor(mGpCodeColor);
				theLayout.addView(itemTV, lp_item);
				break;
			case 2://market
				// MarketUtil derives the displayed market name from both the market number and the
				// code.
				itemTV.setText(MarketUtil.getMarketName(gpxx.market, gpxx.code)); 
				itemTV.setTextSize(mGpMarketFont);
				itemTV.setTextColor(mGpMarketColor);
				theLayout.addView(itemTV, lp_item);
				break;
			case 3://add to zxg
				LinearLayout layoutAdd = new LinearLayout(mContext);
				LinearLayout.LayoutParams lp_itemtv = new LinearLayout.LayoutParams(
						(int)(60*AppManager.getInstance().getScaleX()), (int)(60*AppManager.getInstance().getScaleY()));
				lp_itemtv.gravity = Gravity.CENTER_VERTICAL;
				lp_itemtv.leftMargin = (int)(50*AppManager.getInstance().getScaleX());
				// A stock already in the watch list shows the added text; otherwise the cell shows
				// the add button image.
				if(AppManager.getInstance().IsInZxg(gpxx.code, gpxx.market)){
					itemTV.setText(AppManager.getInstance().convertToTraditional("已添加"));
					itemTV.setTextColor(mAddedTxtColor);
					itemTV.setTextSize(mGpAddedFont);
				}else{
					itemTV.setBackgroundDrawable(AppManager.getInstance().getDrawable("addbtn_normal"));
				}
				itemTV.setBackgroundDisabled(true);
				itemTV.setFocusable(false);
				// Because this cell has its own listener, a tap on it is handled here and does not
				// open the stock. The first tap adds the stock and switches the cell to the added
				// look in place, without rebuilding the row; later taps do nothing, since the
				// stock is then found in the list.
				itemTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!AppManager.getInstance().IsInZxg(gpxx.code, gpxx.market)){
							AppManager.getInstance().AddZxg(gpxx.code, gpxx.market);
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
	 * The clear row wipes the AppManager search record store, then calls getSearchHistoryRecords,
	 * which reloads mGpxxList and notifies the adapter.
	 */
	protected View CreateClearView() {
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
				LayoutParams.WRAP_CONTENT, (int)(FontScaleManager.getInstance().
						getSearchHistoryFontSize("Height3")*AppManager.getInstance().getScaleY()));
		lp_clearTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
		ActionTextView clearText = new ActionTextView(mContext, 1);
		clearText.setText(AppManager.getInstance().convertToTraditional("点击清除历史查询记录"));
		clearText.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("CtrlTxtColor"));
		clearText.setTextSize(AppManager.getInstance().scaleFontSize52Info(
				FontScaleManager.getInstance().getSearchHistoryFontInfo("Font3")));
		theLayout.addView(clearText, lp_clearTxt);
		return theLayout;
	}


	/**
	 * An empty list shows a toast and returns. Otherwise the item is reported to the listener, a
	 * cancel is posted on mHandler to run 300 ms later, and the record is saved right away, before
	 * the dialog closes.
	 */
	protected void onClickItem(int pos) {
		if(mGpxxList != null && mGpxxList.size() < 1){
			AppManager.getInstance().ToastTs("搜索数据异常");
			return;
		}
		final SearchItem gpxx = mGpxxList.get(pos);
		if(gpxx == null) return;
		CheckGpdmView(gpxx.market, gpxx.code, gpxx.mStrName);
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run(){
				if (mDialog != null) {
					mDialog.cancel();
				}
			}
		}, 300);
		mSearchGgRecord.addRecord(gpxx.market, gpxx.code, gpxx.mStrName);
	}

	/**
	 * nSetCode is -1 when the code came from the enter button, because typed input carries no
	 * market.
	 */
	private void CheckGpdmView(int nSetCode, String gpdm, String gpmc) {
		if(mSelGgListener != null){
			mSelGgListener.onGgSelected(nSetCode, gpdm, gpmc);
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 1342177419://字符通知
			if(mEditDM != null) {
				String szDm = mEditDM.getText().toString().trim();
				if (mGpxxList != null) {
					mGpxxList.clear();
					if (mPyxgListAdapter != null) {
						mPyxgListAdapter.notifyDataSetChanged();
					}
				}
				if (!szDm.isEmpty()) {
					mbSearchResult = true;
					mLayoutTjxgZone.setVisibility(View.GONE);
					QueryHqGpdm(szDm);
				} else {
					mbSearchResult = false;
					mLayoutTjxgZone.setVisibility(View.VISIBLE);
					mbChecked = false;
					getSearchHistoryRecords();
					if (mPreviousCheckedBtn != null) {
						mPreviousCheckedBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
						mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
					}
				}
			}
			break;
		default:
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * Requests up to 30 matches from offset 0, with numeric options sent as strings. If mParam
	 * holds keys, they are copied in and replace the market flags; for example, {"m_bFindHK":"1"}
	 * sends m_bFindHK "1" and no m_bFindSHSZ. The flags are used when mParam is null, empty or
	 * "{}". Invalid mParam text throws JSONException, which is caught, so nothing is sent and 0 is
	 * returned; otherwise the result of SendHqReq is returned.
	 */
	public int QueryHqGpdm(String szCode) {
		mCfgSearchSH = 1;
		mCfgSearchQH=mCfgSearchGG=mCfgSearchMG=mCfgSearchOther=0;
		int nRet = 0;
		JSONObject theJson = new JSONObject();
		try {
			theJson.put("m_szCode", szCode);
			theJson.put("m_nOffset", "0");
			theJson.put("m_cWantCount", "30");
			theJson.put("m_bRestrict", "0");
			theJson.put("m_bFindByClass", "1");
			if (mParam != null && !mParam.isEmpty()) {
				JSONObject obj = new JSONObject(mParam);
				if (obj != null && obj.length() > 0) {
					for (Iterator<?> it = obj.keys(); it.hasNext();) {
						String key = it.next().toString();
						theJson.put(key, obj.optString(key));
					}
				} else {
					theJson.put("m_bFindSHSZ", mCfgSearchSH);
					theJson.put("m_bFindQH", mCfgSearchQH);
					theJson.put("m_bFindHK", mCfgSearchGG);
					theJson.put("m_bFindMG", mCfgSearchMG);
					theJson.put("m_bFindALLOTHER", mCfgSearchOther);
				}
			} else {
				theJson.put("m_bFindSHSZ", mCfgSearchSH);
				theJson.put("m_bFindQH", mCfgSearchQH);
				theJson.put("m_bFindHK", mCfgSearchGG);
				theJson.put("m_bFindMG", mCfgSearchMG);
				theJson.put("m_bFindALLOTHER", mCfgSearchOther);
			}
			nRet = mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", theJson.toString(), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return nRet;
	}
	
	@Override
	public void ResetLscxInfo() {
	}
	
	@Override
	public void ShowEditKeyBoard() {
		if(mEditDM != null) {
			mEditDM.setText("");
		}
    	if(!AppManager.getInstance().getKeyBoard().IsKeyBoardShow()) {
    		AppManager.getInstance().getHandler().postDelayed(new Runnable(){
    			@Override
    			public void run(){
    				mEditDM.setFocusRequest(false);
    			}
    		}, 300);
    	}
	}
	
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if(data != null) {
			mParam = data.getString("PARAM");
		}
	}
	
	/**
	 * getCount rereads the stored record count on every call. In result mode it returns the list
	 * size; otherwise it returns the count plus one for the clear row. If the count cannot be
	 * parsed it is treated as 0, so only the clear row is shown. getItem and getItemId return
	 * fixed values; rows handle their own clicks.
	 */
	protected class SearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int recordNum = 0;
			try {
				recordNum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(
						RootView.MSG_SEARCHRECORDNUM));
			} catch (Exception e) {
			}
			
			return mbSearchResult ? mGpxxList.size() : (recordNum + 1);
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			return mbSearchResult ? CreateListItemView(view, i) : 
				(i <= (mGpxxList.size()-1) ? CreateListItemView(view, i) : CreateClearView());
		}
	}
	
	/**
	 * A plain holder filled from history or from search replies; market is the numeric market code
	 * passed to MarketUtil, IsInZxg and AddZxg.
	 */
	public class SearchItem{
		public int market;
		public String code;
		public String mStrName;
	}
}
