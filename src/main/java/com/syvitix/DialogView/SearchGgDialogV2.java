/*
 * Builds and shows a full-screen stock search dialog: a title bar with a back button, a search
 * field driven by the app's own keyboard, an optional grid of selection-zone buttons from
 * PyxgConfigLoader, a row of market option tabs, and a list. Text changes reach it through
 * onNotify; non-empty text sends an HQREQ_MPFINDSYMBOL request whose market flags come from
 * mOptionMap, and OnHqRec refills mGpxxList, which PyxgListAdapter renders. Empty text shows LCCP
 * entries, a title row, search history from SearchHistory and a clear row. The constructor loads
 * config, sizes and history; showDialog builds the view once through InitView and later only
 * recolors it through ResetColorSet. Tapping a row either opens the stock and records it in
 * history, or, in the "FindFzStk" group mode, adds it to the current group.
 */
package com.syvitix.DialogView;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.speech.EventManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.permission.PermissionCallback;
import com.syvitix.permission.PermissionRequester;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.SearchHistory;
import com.syvitix.tdxUtil.StatusBarTint;
import com.syvitix.tdxUtil.VoiceRecognizer;
import com.syvitix.jylogin.SessionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tdx.com.tdxbdrecord.ui.ChainRecogListener;
import tdx.com.tdxbdrecord.ui.DigitalDialogInput;

import softKeyboard.tdxKeyBoardView;

/**
* 股票搜索对话框
*/
public class SearchGgDialogV2  extends UIViewBase {
	
	/**
	 * Fired from the dialog's dismiss listener right after ExitView, so the owner learns when the
	 * search page has closed, whether by back button, row tap or dismiss().
	 */
	public interface OnSearchDialogDismissListener {
		void onDismiss();
	}
		
	/**
	 * When set, onClickItem calls this instead of sending the GGVIEWEx notify to the root view, so
	 * the caller decides what opening a stock means.
	 */
	public interface OnSearchZqInfoListener {
		void onStockSelected(String stockCode, int marketCode, String stockName);
	}
	
	/**
	 * Name of the private SharedPreferences file that holds one 0/1 flag per option label plus the
	 * "GGSearch_keyboard_style" key.
	 */
	private static final String SEARCHGPCONFIG = "SEARCHGPCONFIG";
	
	/**
	 * View IDs set in InitView so ResetColorSet can find the same views again through
	 * findViewById.
	 */
	private static final int ID_TITLE = 8192;
	private static final int ID_IMG_BACK = 8193;
	private static final int ID_LISTVIEW = 8194;
	private static final int ID_TJXG_TXTTS = 8195;
	
	/**
	 * Container IDs; DIALOG_DM also serves as the anchor for the ALIGN_RIGHT rules that place the
	 * clear and voice buttons inside the search field.
	 */
	private static final int DIALOG_TOP = 4097;
	private static final int DIALOG_VIEW = 4098;
	private static final int DIALOG_DM = 4099;
	private static final int DIALOG_TITLE = 4100;
	private static final int DIALOG_LIST = 4101;
	

	private int         mTitleBarHeight ;        // 顶栏高度
	private int         mTitleBarIconWidth;     // 标题中按钮图标宽度
	private int         mTitleBarIconHeight;   // 标题中按钮图标高度
	private int         mTitleBarEdge;         // 标题中按钮左边距
	private float       mTitleFont;
	
	private int         mRightImgWidth;          //搜索记录列表右边图标宽度
	
	private EventManager asr;
	private String best_result;
	private boolean enableOffline = false;
	
	private boolean     mbAutoJumpFlag;
	
	/**
	 * Passed as the last string parameter of the GGVIEWEx message built in onClickItem.
	 */
	public static final String KEY_MUTEX_FROMJPJL = "mutex_fromjpjl";
	
	private InputEditText mEditDM ;                             //顶部搜索框
	private ImageView   mDelImg   ;                             //搜索框的清除按钮
	private Dialog      mDialog = null;                         //dialog


	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;//请求相关

    /**
     * Raw "label:mask" entries from the SEARCHMARKETTITLE config, split on commas before each is
     * split again on colons into arrayList.
     */
    private String[]    mSplit;
	private int         mEdge_RL ;
	private int         mSearchHeight;//搜索框高度
	private float       mSearchFont;//搜索栏字体大小
	private int         mSearch_HistoryHeight; //搜索历史栏高度
	private float       mSearch_HistoryFont;   //搜索历史栏字体大小
	private int         mSearch_textColor_sel; //搜索选项字体选中颜色
	private int         mSearch_textColor_unsel;//搜索选项字体未选中颜色
	private Drawable    mSelDrawable;              //搜索选项选中背景
	private Drawable    mUnSelDrawable;            //搜索选项未选中背景
	
	private LinearLayout mOptionLayout;  //搜索选项布局
    /**
     * Label to 0/1 map: filled by initSearchConfig, toggled by option tab taps, read by
     * QueryHqGpdm and ResetColorSet, and written back to preferences on dismiss.
     */
    private HashMap<String ,Integer> mOptionMap;   //存储搜索选项的顺序与状态 
    private SharedPreferences mSharedPreference;           //存储于保存搜索设置 
    /**
     * Bit mask from SEARCHMARKET; the default -1 makes initSearchConfig select every option, while
     * a non-negative value is ANDed with each option's mask.
     */
    private final int searchmarket;                           // 从配置中读取查询的市场
    /**
     * Market bits that match the masks in the default SEARCHMARKETTITLE string; QueryHqGpdm tests
     * the combined search code against each to decide which m_bFind keys to send.
     */
    private final int mSHSZCode = 0x01;                       // 沪深代码
    private final int mHKCode = 0x02;                         // 港股代码
    private final int mMGCode = 0x04;                         // 美股代码
    private final int mQHCode = 0x08;                         // 期货代码
    private final int mALLOTHERCode = 0x10;                   // other代码
   
    /**
     * 1/0 market switches from hq config, possibly narrowed by FixSearchParam; QueryHqGpdm uses
     * them only in group mode, where no option tabs are shown.
     */
    private  int mCfgSearchSH ;                          // 沪深行情配置
    private  int mCfgSearchGG ;                          // 港股行情配置
    private  int mCfgSearchMG ;                          // 美股行情配置
    private  int mCfgSearchQH ;                          // 期货行情配置
    private  int mCfgSearchOther ;							//其他行情配置
	
	private float       mGpNameFont;
	private float       mGpCodeFont;
	private float       mGpMarketFont;
	private float       mGpAddedFont;
	private int         mRowHeight ;
    private int         mAddedTxtColor;
    private int         mGpNameColor ;//股票名称字色
    private int         mGpCodeColor ;//股票代码字色
    private int         mGpMarketColor;//股票市场字色
    private int         mBackColor   ;//搜索页背景
    private int         mBackColor_sel ;                        //搜索历史点击时背景色
    private Drawable    mMarkDrawable;                          //港股显示的HK标志
    private int         mNoteTxtColor;                          //备注字体颜色



	private LinearLayout mLayoutTjxgZone;

	private ChainRecogListener mListener;
	
    private DigitalDialogInput input;

    /**
     * True while the search field holds text; it switches the adapter into a results-only list
     * with no LCCP, title or clear rows.
     */
    private boolean     mbSearchResult ; 

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Set by the constructor when the type ID is "FindFzStk"; it switches titles, hides option
	 * tabs, routes row taps to adding into the current group and narrows markets.
	 */
	private boolean      mbFindFzStk;         //是否是添加成分股
	
	/**
	 * One list row: market code, stock code and name, built either from history records or from
	 * server replies.
	 */
	public class StockItem {
		String mStrName;
		public int marketCode;
		String stockCode;
	}
	
	/**
	 * Shared row store: getSearchHistoryRecords, OnHqRec and the dynamic-search branch of onNotify
	 * each clear and refill it, and the adapter reads its positions.
	 */
	private ArrayList<StockItem> mGpxxList;
	private PyxgListAdapter mPyxgListAdapter;
	
	private SearchHistory mSearchGgRecord;			//股票搜索记录
	private PyxgConfigLoader mPyxgConfigLoader;	//股票搜索配置文件
	
	private OnSearchDialogDismissListener mOnSearchDialogDismissListener;
	
	private OnSearchZqInfoListener mOnSearchZqInfoListener;
	
	/**
	 * Each entry is [label, mask] from SEARCHMARKETTITLE; index 0 is treated as the "all" option,
	 * and every entry needs a colon-separated mask because get(1) is read throughout.
	 */
	private final ArrayList<List<String>> arrayList = new ArrayList<List<String>>();
	
	private void stop() {
		asr.send("asr.stop", null, null, 0, 0);
	}
	/**
	 * Selection-zone tap state: the tapped item, whether its button is currently selected, and the
	 * last tapped button so it can be restyled when another is chosen.
	 */
	private PyxgConfigLoader.TjxgItem mCurTjxgInfo;
	private boolean       mbChecked;
	private ActionTextView mPreviousCheckedBtn;
	
	
	/**
	 * Hides the shared app keyboard, if one exists, before the dialog builds its own search field.
	 */
	private void ColoseTdxKeyBoard()
	{
		if (AppManager.getInstance().getKeyBoard() == null) return;
		AppManager.getInstance().getKeyBoard().HideKey();
	}

	/**
	 * In group mode the current group ID fixes one market switch to 1 and the rest to 0; for an ID
	 * not listed here the values read in loadCfg stay as they are.
	 */
	private void FixSearchParam()
	{
		if (mbFindFzStk)
		{
			String szGroupId = ZdyFxtSettings.GroupState.currentGroupId;
			if (szGroupId.contentEquals("ZXG_HS"))
			{
				mCfgSearchQH = 0;
				mCfgSearchMG = 0;
				mCfgSearchSH = 1;
				mCfgSearchGG = 0;
				mCfgSearchOther = 0;
			}
			else if (szGroupId.contentEquals("ZXG_HK"))
			{
				mCfgSearchQH = 0;
				mCfgSearchMG = 0;
				mCfgSearchSH = 0;
				mCfgSearchGG = 1;
				mCfgSearchOther = 0;
			}
			else if (szGroupId.contentEquals("ZXG_QH"))
			{
				mCfgSearchQH = 1;
				mCfgSearchMG = 0;
				mCfgSearchSH = 0;
				mCfgSearchGG = 0;
				mCfgSearchOther = 0;
			}
			else if (szGroupId.contentEquals("ZXG_MG"))
			{
				mCfgSearchQH = 0;
				mCfgSearchMG = 1;
				mCfgSearchSH = 0;
				mCfgSearchGG = 0;
				mCfgSearchOther = 0;
			}
			else if (szGroupId.contentEquals("ZXG_OTHER"))
			{
				mCfgSearchQH = 0;
				mCfgSearchMG = 0;
				mCfgSearchSH = 0;
				mCfgSearchGG = 0;
				mCfgSearchOther = 1;
			}
		}
	}
	
	//读取搜索栏目的配置文件
	private void initSearchConfig(){
		// Worked example with the default titles and searchmarket 3: "全部" has mask -1 so mFlag
		// stays 0 and it gets 0; 沪深 3&1=1 and 港股 3&2=2 get 1; 美股, 期货 and 其他 AND to 0 and get 0.
		// With searchmarket -1 every pass reaches setAllFlag(1), so all labels become 1.
		int mFlag = 0;
		for (int i = 0; i < arrayList.size(); i++) {
			if (Integer.parseInt(arrayList.get(i).get(1)) >= 0&&searchmarket!=-1) {
				mFlag = searchmarket & Integer.parseInt(arrayList.get(i).get(1));
			} 
			// These two checks together put 1 for any entry whose ANDed flag is non-zero, whatever
			// its index.
			if(mFlag != 0&&i != 0){
				mOptionMap.put(arrayList.get(i).get(0), 1);
				continue;
			}
			if(i==0&&mFlag != 0){
				mOptionMap.put(arrayList.get(i).get(0), 1);
				continue;
			}
			if(searchmarket<0){//searchmarket为负数时全部选中
				setAllFlag(1);		
				continue;		
			}else{
				mOptionMap.put(arrayList.get(i).get(0), 0);
				continue;
			}
		}
		// Saved choices from earlier dismissals override the configured defaults, matched by label
		// text, so renaming a label in config drops its saved state.
		for (int i = 0; i < arrayList.size(); i++) {
			String label = arrayList.get(i).get(0);
			if (mSharedPreference.contains(label)) mOptionMap.put(label, mSharedPreference.getInt(label, 0));
		}
	}

	/**
	 * Each market switch defaults to 1 when the hq config has no value; FixSearchParam must run
	 * after these reads so group mode can override them.
	 */
	private void loadCfg()
	{
		mCfgSearchSH = AppManager.getInstance().getHqIntConfig("SEARCHSH",1);//1-沪深,0-不沪深
		mCfgSearchGG = AppManager.getInstance().getHqIntConfig("SEARCHGG", 1);//1-港股,0-不港股
		mCfgSearchMG = AppManager.getInstance().getHqIntConfig("SEARCHMG", 1);//1-美股,0-不美股
		mCfgSearchQH = AppManager.getInstance().getHqIntConfig("SEARCHQH", 1);//1-期货,0-不期货	
		mCfgSearchOther = AppManager.getInstance().getHqIntConfig("SEARCHOTHER", 1);//其他市场,0-不其他
		FixSearchParam();
	}
	
	/**
	 * Converts design sizes from FontScaleManager into pixels with the app's X/Y scale factors;
	 * InitView and the row builders depend on these, so the constructor runs this before any view
	 * exists.
	 */
	protected void LoadXtFontAndEdgeSet()//得到字体和边距
	{
		mTitleFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font"));// 顶栏字体
		mTitleBarHeight = (int) (FontScaleManager.getInstance().getTopBarFontSize("Height")  * AppManager.getInstance().getScaleY());
		mTitleBarIconWidth = (int) (FontScaleManager.getInstance().getTopBarFontSize("IconX")  * AppManager.getInstance().getScaleX());
		mTitleBarIconHeight = (int) (FontScaleManager.getInstance().getTopBarFontSize("IconY")  * AppManager.getInstance().getScaleY());							//顶栏按钮图标高度
		mTitleBarEdge = (int) (FontScaleManager.getInstance().getTopBarFontSize("Edge") * AppManager.getInstance().getScaleX());
		mSearchHeight = (int) (FontScaleManager.getInstance().getSearchFontSize("Height") * AppManager.getInstance().getScaleY());
		mSearchFont = AppManager.getInstance().scaleDpFontSize52(FontScaleManager.getInstance().getSearchFontSize("Font"));
		mEdge_RL = (int) (FontScaleManager.getInstance().getSearchFontSize("Edge") * AppManager.getInstance().getScaleX());
		mSearch_HistoryHeight = (int) (FontScaleManager.getInstance().getSearchHistoryFontSize("Height1") * AppManager.getInstance().getScaleY());
		mSearch_HistoryFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font1"));
		mGpNameFont =   AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font2"));
		mGpCodeFont =   AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontCode1"));
		mGpMarketFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontType"));
		mGpAddedFont =  AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("FontAdded"));
		mRowHeight = (int) (FontScaleManager.getInstance().getSearchHistoryFontSize("Height2") * AppManager.getInstance().getScaleY());
		mRightImgWidth = AppManager.getInstance().toScaledPixel(25);
	}
	
	/**
	 * Runs at the start of every showDialog, so theme changes are picked up both for the first
	 * build and for the ResetColorSet path.
	 */
	protected void LoadXtColorSet()
	{
		mSelDrawable = AppManager.getInstance().getDrawable("search_sel");
        mUnSelDrawable = AppManager.getInstance().getDrawable("search_unsel");
		mSearch_textColor_sel = ThemeManager.getInstance().getSearchColor("QuickTxtColor2");//搜索历史选中颜色
        
        mSearch_textColor_unsel = ThemeManager.getInstance().getSearchColor("QuickTxtColor1");//搜索历史未选中颜色
		
		mBackColor_sel = ThemeManager.getInstance().getSearchHistoryColor("BackColor_Sel");//搜索历史点击时背景色
		mAddedTxtColor=ThemeManager.getInstance().getSearchHistoryColor("AddedTxtColor");//已添加字体颜色
		mGpNameColor = ThemeManager.getInstance().getSearchHistoryColor("TxtColor");//股票名称字色
		mGpCodeColor = ThemeManager.getInstance().getSearchHistoryColor("SubTxtColor");
		mGpMarketColor = ThemeManager.getInstance().getSearchHistoryColor("TypeTxtColor");
		mBackColor  =   ThemeManager.getInstance().getSearchHistoryColor("BackColor");//搜索页背景
		mNoteTxtColor = ThemeManager.getInstance().getSearchHistoryColor("NoteTxtColor");//备注
	}
	
	/**
	 * Order matters: arrayList is parsed before initSearchConfig, mOptionMap and mSharedPreference
	 * exist before it reads them, and mSearchGgRecord exists before history is loaded; the adapter
	 * is still null here, so loading history only fills mGpxxList.
	 */
	public SearchGgDialogV2(Context context, String szTypeID) {
		super(context);
		mPhoneTobBarTxt="股票查询";
		if (szTypeID != null && szTypeID.contentEquals("FindFzStk"))
		{
			mbFindFzStk = true;
			mPhoneTobBarTxt = ZdyFxtSettings.GroupState.groupName + " 添加成分股";
		}

		// -1 when SEARCHMARKET is not configured, which selects every option in initSearchConfig.
		searchmarket =AppManager.getInstance().getFrameIntConfig("SEARCHMARKET",-1);

		String mSearchHistoryConfig = AppManager.getInstance().getFrameStringConfig("SEARCHMARKETTITLE",
				"全部:-1,沪深:1,港股:2,美股:4,期货:8,其他:16");
		if (mSearchHistoryConfig != null && !mSearchHistoryConfig.isEmpty()) {
			mSplit = mSearchHistoryConfig.split(",");
			for (int i = 0; i < mSplit.length; i++) {
				List<String> list = new ArrayList<String>();
				String[] split = mSplit[i].split(":");
				for (int j = 0; j < split.length; j++) {
					list.add(split[j]);
				}
				arrayList.add(list);
			}
		}

		ColoseTdxKeyBoard();
		LoadXtFontAndEdgeSet();
		loadCfg();
		// The second argument is true except in group mode.
		mPyxgConfigLoader = new PyxgConfigLoader(context, mbFindFzStk?false:true);
		
		mSearchGgRecord = new SearchHistory(context);
		// History keeps at most 30 records, which bounds the history part of the list.
		mSearchGgRecord.setMaxRecordCount(30);
		if(mtdxSessionMgrProtocol==null){
			mtdxSessionMgrProtocol =SessionHolder.instance.getProtocol();
		}
		
		mGpxxList = new ArrayList<StockItem>();
		mOptionMap = new HashMap<String, Integer>();
		
		mSharedPreference = mContext.getSharedPreferences(SEARCHGPCONFIG, Context.MODE_PRIVATE);
		
		initSearchConfig();
			
		getSearchHistoryRecords();
		
		mMarkDrawable = AppManager.getInstance().getDrawable("mkthk");
		
	}

	/**
	 * Stacks, top to bottom: a fake status bar view on API 19+ (showDialog makes the real one
	 * translucent), title bar, search bar, selection zone, option tabs (not in group mode) and the
	 * list.
	 */
	@Override
	public View InitView(Handler ahandler, Context context) 
	{
		super.InitView(ahandler, context);

		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setOrientation(LinearLayout.VERTICAL);
		if (Build.VERSION.SDK_INT >= 19) {
			View fakeStatusView = new View(context);
			fakeStatusView.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
			LinearLayout.LayoutParams lp_status = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,StatusBarTint.getStatusBarHeight(mContext));
			theLayout.addView(fakeStatusView,lp_status);
		}
		int backColor=ThemeManager.getInstance().getSearchHistoryColor("BackColor");
		theLayout.setBackgroundColor(backColor);
		SetShowView(theLayout);

		// Row column weights 4 : 2 : 2.5 : 1.8 sum to 10.3, which is why setGpNameTextSize takes
		// the name column as screen width / 10.3 * 4.
		mLp_name = new LinearLayout.LayoutParams(0, mRowHeight);
		mLp_code = new LinearLayout.LayoutParams(0, mRowHeight);
		mLp_market = new LinearLayout.LayoutParams(0, mRowHeight);
		mLp_icon = new LinearLayout.LayoutParams(0,mRowHeight);
		mLp_name.weight = 4;
		mLp_code.weight = 2;
		mLp_market.weight = 2.5f;
		mLp_icon.weight = 1.8f;
		
		LinearLayout layoutTitle = new LinearLayout(context);//标题布局、搜索框布局
		RelativeLayout layoutTop = new RelativeLayout(context);
		mLayoutTjxgZone = new LinearLayout(context);
		LinearLayout LayoutList = new LinearLayout(context);//搜索历史布局
		
		LinearLayout.LayoutParams LP_Titile = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTitleBarHeight);
	
		// Search bar is 1.1 times the app's dialog top height, and the search field is centered
		// vertically inside it.
		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getDlgTopHeight() * 1.1f));
		LinearLayout.LayoutParams LP_TjxgZone = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_GG = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSearchHeight);
		LP_GG.setMargins(mEdge_RL, 0, mEdge_RL, 0);
		LP_GG.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutTitle.setOrientation(LinearLayout.HORIZONTAL);//水平线性
		layoutTitle.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		layoutTitle.setId(DIALOG_TITLE);
		layoutTitle.setLayoutParams(LP_Titile);
		layoutTop.setBackgroundColor(ThemeManager.getInstance().getSearchColor("BackColor"));
		layoutTop.setId(DIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		layoutTop.setPadding((int)(1*AppManager.getInstance().getScaleY()), 0, (int)(1*AppManager.getInstance().getScaleY()), 0);

		mLayoutTjxgZone.setOrientation(LinearLayout.VERTICAL);

		mLayoutTjxgZone.setId(DIALOG_VIEW);
		mLayoutTjxgZone.setBackgroundColor(mBackColor);
		mLayoutTjxgZone.setLayoutParams(LP_TjxgZone);
		

		LayoutList.setId(DIALOG_LIST);
		LayoutList.setLayoutParams(LP_List);
		
		theLayout.addView(layoutTitle);
		theLayout.addView(layoutTop);
		theLayout.addView(mLayoutTjxgZone);
		
		
		if (!mbFindFzStk) theLayout.addView(CreateSearchOptionView());//股票搜索市场选项布局
		
		theLayout.addView(LayoutList);

		LinearLayout.LayoutParams LP_Back = new LinearLayout.LayoutParams(mTitleBarIconWidth, mTitleBarIconHeight);
		LP_Back.leftMargin = mTitleBarEdge;
		LP_Back.gravity = Gravity.CENTER_VERTICAL;
		BadgeImageButton imgBack = new BadgeImageButton(mContext);
		imgBack.setId(ID_IMG_BACK);
		imgBack.setStateImage("img_back", "img_back");
		imgBack.setPaddings((int)(0*AppManager.getInstance().getScaleX()),(int) (15*AppManager.getInstance().getScaleX()), (int) (15*AppManager.getInstance().getScaleX()), (int) (15*AppManager.getInstance().getScaleX()));
		layoutTitle.addView(imgBack, LP_Back);
		imgBack.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// cancel() triggers the OnDismissListener set in showDialog, which does all
				// cleanup.
				if (mDialog != null) 
				{				
					mDialog.cancel();					
				}				

			}
		});
		// Title width is the screen width minus 100 scaled pixels, leaving room for the back
		// button.
		LinearLayout.LayoutParams LP_DM = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth() - (int)(100*AppManager.getInstance().getScaleX()), LayoutParams.MATCH_PARENT);
		LP_DM.setMargins(mTitleBarEdge, 0, 0, 0);
		ActionTextView title = new ActionTextView(context, 1);
		title.setId(ID_TITLE);
		title.setText(AppManager.getInstance().convertToTraditional(mPhoneTobBarTxt));
		title.setTextSize(mTitleFont);
		title.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		title.setLayoutParams(LP_DM);
		layoutTitle.addView(title,LP_DM);

		// The system keyboard is off; input comes from the app keyboard bound below with
		// SetKeyBoardEdit.
		mEditDM = new InputEditText(context, this, mHandler);
		mEditDM.setKeyboardEnabled(false);
		mEditDM.setId(DIALOG_DM);

		// Style defaults to 8; onNotify writes 8 for KEYVALUE_CHG123 and 7 for KEYVALUE_CHGABC,
		// and only 7 also changes the keyboard's switch key type here.
		int style = mSharedPreference.getInt("GGSearch_keyboard_style", 8);
		if(style==7){
			AppManager.getInstance().getKeyBoard().setSwitchKeyType(7);
		}
		mEditDM.setKeyType(style);
		mEditDM.setTextColor(ThemeManager.getInstance().getSearchColor("TxtColor"));
		mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
		mEditDM.setPadding((int)(60*AppManager.getInstance().getScaleX()), 0, 0, 0);//首字母输入 带放大镜
		mEditDM.setTextSize(mSearchFont);
		mEditDM.setHint(AppManager.getInstance().convertToTraditional(" 请输入股票代码/首字母/名称"));
		mEditDM.setHintTextColor(ThemeManager.getInstance().getSearchColor("NoteTxtColor"));//设置提示文字颜色
		// Search text is capped at 11 characters.
		mEditDM.setMaxLength(11);
		mEditDM.resetKeyboard();
		mEditDM.setCursorPosition(0);
		mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditDM.setGravity(Gravity.CENTER_VERTICAL);

		mEditDM.setLayoutParams(LP_GG);
		
		AppManager.getInstance().getKeyBoard().SetKeyBoardEdit(mEditDM, theLayout);
		

		layoutTop.addView(mEditDM);
		//清除按钮
		RelativeLayout.LayoutParams LP_Del = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(20),
				AppManager.getInstance().toScaledPixel(20));
		LP_Del.addRule(RelativeLayout.ALIGN_RIGHT, DIALOG_DM);
		LP_Del.addRule(RelativeLayout.CENTER_VERTICAL);
		mDelImg = new ImageView(mContext);
		mDelImg.setVisibility(View.GONE);
		mDelImg.setImageDrawable(AppManager.getInstance().getDrawable("img_gpsearch_clear"));
		mDelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mEditDM.setText("");
			}
		});
		// The voice button sits at the same right edge as the clear button, so when it is shown
		// the clear button's right margin grows to six edges instead of two.
		if (AppManager.getInstance().getHqIntConfig("HQ_GPYYSEARCH", 0) == 1) {
			RelativeLayout.LayoutParams LP_YY = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(30),
					AppManager.getInstance().toScaledPixel(30));
			LP_YY.addRule(RelativeLayout.ALIGN_RIGHT, DIALOG_DM);
			LP_YY.addRule(RelativeLayout.CENTER_VERTICAL);
			LP_YY.setMargins(0, AppManager.getInstance().toScaledPixel(5), mEdge_RL, AppManager.getInstance().toScaledPixel(5));
			//语音按钮
			PressStateImageView imageView = new PressStateImageView(context);
			imageView.setImageResources("img_gpsearchyy", "img_gpsearchyy");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String szPermissionLabel = "麦克风";
					String szPermission = Manifest.permission.RECORD_AUDIO;
					PermissionRequester tdxPerMissionFunction = new PermissionRequester(AppManager.getInstance().getActivity());
					tdxPerMissionFunction.requestPermission(szPermission,new PermissionCallback()
					{
						@Override
						public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults)
						{
							if(granted)
							{
								// AUDIOMODE non-zero (default 1) uses VoiceRecognizer; 0 opens the
								// RecognizerDialog in startRecord. Error -2 is only announced
								// while this dialog is still showing.
								if (AppManager.getInstance().getFrameIntConfig("AUDIOMODE", 1) != 0) {
									VoiceRecognizer.getInstance().startRecognition(mContext, new VoiceRecognizer.ResultCallback() {
										@Override
										public void onError(int errcode, String text) {
											if (errcode== -2 && mDialog != null && mDialog.isShowing()) {
												AppManager.getInstance().ToastTs("百度语音识别已开启一个新任务，本次识别取消");
											}
										}
									});
								} else {
									startRecord();
								}
							}
							else
							{
								// Without the microphone permission no recognizer starts and only
								// a toast is shown.
								AppManager.getInstance().ToastTs("请开启麦克风权限");
							}
						}
					},szPermissionLabel);


				}
			});
			imageView.setLayoutParams(LP_YY);
			layoutTop.addView(imageView);
			LP_Del.setMargins(0, AppManager.getInstance().toScaledPixel(5), mEdge_RL*6, AppManager.getInstance().toScaledPixel(5));
		}else{
			LP_Del.setMargins(0, AppManager.getInstance().toScaledPixel(5), mEdge_RL*2, AppManager.getInstance().toScaledPixel(5));
		}
		
		layoutTop.addView(mDelImg, LP_Del);

		// The selection zone is built only when the config loader has at least one item; otherwise
		// mLayoutTjxgZone stays empty.
		int nTjxgInfoNum= mPyxgConfigLoader.getTjxgCount();

		if (nTjxgInfoNum > 0)
		{
			LinearLayout.LayoutParams LP_TjxgTs = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(35));
			ActionTextView theTxtTs = new ActionTextView(context, 0);
			theTxtTs.setId(ID_TJXG_TXTTS);
			theTxtTs.setPaddings(AppManager.getInstance().toScaledPixel(15), 0, 0, 0);
			theTxtTs.setText(AppManager.getInstance().convertToTraditional("选股分区"));
			theTxtTs.setTextSize(mSearchFont);
			theTxtTs.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			theTxtTs.setTextColor(mNoteTxtColor);
			mLayoutTjxgZone.addView(theTxtTs,LP_TjxgTs);

			// Buttons per row; a new row starts whenever the slot index is a multiple of this.
			int nColNum =mPyxgConfigLoader.getShowCount();
			LinearLayout theTjxgInfoLayout = null;

			LinearLayout.LayoutParams LP_BtnTjxg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int nHMargin = AppManager.getInstance().toScaledPixel(5);
			int nVMargin = AppManager.getInstance().toScaledPixel(3);
			LP_BtnTjxg.setMargins(nHMargin, nVMargin, nHMargin, nVMargin);
			LP_BtnTjxg.weight=1;

			// Example: 5 items become 8 slots; slots for which getTjxgItem returns null get an
			// empty placeholder so each row keeps equal-width cells.
			nTjxgInfoNum = ((nTjxgInfoNum + 3) / 4) * 4;//补齐为4的倍数，空位用空布局占位
			for (int i = 0; i < nTjxgInfoNum; ++i)
			{
				// Slot 0 always starts a row, so theTjxgInfoLayout is set before any button or
				// placeholder is added.
				if (i % nColNum == 0) {
					theTjxgInfoLayout = new LinearLayout(mContext);
					theTjxgInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams LP_TjxgInfo = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(50));
					LP_TjxgInfo.rightMargin = nHMargin;
					LP_TjxgInfo.leftMargin = nHMargin;
					theTjxgInfoLayout.setLayoutParams(LP_TjxgInfo);
					mLayoutTjxgZone.addView(theTjxgInfoLayout);
				}

				PyxgConfigLoader.TjxgItem theTjxgInfo = mPyxgConfigLoader.getTjxgItem(i);
				if (theTjxgInfo == null) {
					LinearLayout theNullLayout = new LinearLayout(mContext);
					theTjxgInfoLayout.addView(theNullLayout, LP_BtnTjxg);
				} else {
					ActionTextView theBtn = new ActionTextView(mContext, 1);
					theBtn.setTag(theTjxgInfo);
					theBtn.setTextSize(mSearchFont);
					theBtn.setBackgroundDisabled(true);
					theBtn.setTextColor(mSearch_textColor_unsel);
					theBtn.setPaddings(0, 0, 0, 0);
					theBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
					theBtn.setText(theTjxgInfo.mszName);
					theBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Tapping the selected button again unselects it and reloads history;
							// tapping it while unselected requests it again. Tapping another
							// button unstyles the previous one, sends the request, and selects the
							// new one.
							mCurTjxgInfo = (PyxgConfigLoader.TjxgItem) view.getTag();
							if (mPreviousCheckedBtn == view) {
								if (mbChecked) {
									view.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
									((ActionTextView) view).setTextColor(mSearch_textColor_unsel);
									mbChecked = false;
									getSearchHistoryRecords();
								} else {
									GetTjxgInfo(mCurTjxgInfo);
									view.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_sel"));
									((ActionTextView) view).setTextColor(mSearch_textColor_sel);
									mbChecked = true;
								}
							}
							else
							{
								if (mPreviousCheckedBtn != null) {
									mPreviousCheckedBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
									mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
								}
								GetTjxgInfo(mCurTjxgInfo);
								view.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_sel"));
								((ActionTextView) view).setTextColor(mSearch_textColor_sel);
								mbChecked = true;
							}
							mPreviousCheckedBtn = (ActionTextView) view;
						}
					});
					if (theTjxgInfoLayout != null) theTjxgInfoLayout.addView(theBtn, LP_BtnTjxg);
				}
			}
		}
					
		// Rows attach their own click listeners rather than using onItemClick, so the ViewStub
		// header added below does not shift the positions used in getView.
		ListView theListViwe=new ListView(mContext);
		theListViwe.setId(ID_LISTVIEW);
		mPyxgListAdapter=new PyxgListAdapter();
		theListViwe.setVerticalFadingEdgeEnabled(false);
		
		theListViwe.setVerticalScrollBarEnabled(false); //设置垂直滚动条是否有效
		ViewStub viewStubMarketData=new ViewStub(mContext);
		theListViwe.addHeaderView(viewStubMarketData);
		theListViwe.setAdapter(mPyxgListAdapter);
		theListViwe.setDivider(new ColorDrawable(ThemeManager.getInstance().getSearchHistoryColor("DivideColor")));
		theListViwe.setDividerHeight(AppManager.getInstance().toScaledPixel(1));
		LinearLayout.LayoutParams LP_Listview = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutList.addView(theListViwe,LP_Listview);
		theListViwe.setBackgroundColor(backColor);
		theListViwe.setOnScrollListener(new AbsListView.OnScrollListener() {


			// While the app keyboard is visible, starting a touch scroll or fling hides it so the
			// list can be read.
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

				if (!AppManager.getInstance().getKeyBoard().IsKeyBoardShow()){
					return;
				}
				//SCROLL_STATE_TOUCH_SCROLL==1和AbsListView.OnScrollListener.SCROLL_STATE_FLING==2
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

					AppManager.getInstance().getKeyBoard().HideKeyBoard(mEditDM);

				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		return theLayout;
	}

	
	// 弹出搜索对话框
	
	public void showDialog()
	{
		
		// Builds the dialog and view only on the first call; later calls just reapply colors, then
		// show if hidden.
		LoadXtColorSet();
		if (mDialog == null)
		{

			String strDialogType = "dialog_jylogin";
			// The dialog style is looked up by resource name.
			mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, strDialogType));
			final View contentView = InitView(AppManager.getInstance().getHandler(), AppManager.getInstance().getActivity());	
			mDialog.setContentView(contentView);
			tdxActivity(false);
			
			// Dismiss cleanup order: ExitView, the external listener, saving option flags (not in
			// group mode), releasing the keyboard from the field, then tdxUnActivity.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface dialog)
				{
					ExitView();
					if(mOnSearchDialogDismissListener!=null)mOnSearchDialogDismissListener.onDismiss();
					if(!mbFindFzStk){
						saveSearchConfig();
					}
					mEditDM.releaseKeyboard();
					tdxUnActivity();
				}
			});
			
			
			
			/*
			 * 全屏显示，无顶部bar,设置windows的属性
			 */
			Window dialogWindow=mDialog.getWindow();
			WindowManager.LayoutParams lp =dialogWindow.getAttributes();
			// Whenever the content height differs from the display height it is forced to it; the
			// follow-up layout sees equal heights, so the loop settles after one pass.
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					WindowManager manager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
					Display mDisplay = manager.getDefaultDisplay();
					if(contentView.getHeight()!=mDisplay.getHeight()){
						ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
						layoutParams.height = mDisplay.getHeight();
						contentView.requestLayout();
					}
				}
			});
			// The system soft keyboard stays hidden because the app keyboard handles input.
			dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// On Lollipop and later the status bar is drawn transparent over the content, so the
			// fake status view in InitView supplies its color; KitKat only gets the translucent
			// flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				dialogWindow.setStatusBarColor(Color.TRANSPARENT);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			lp.width=LayoutParams.MATCH_PARENT;//布满
			lp.height=LayoutParams.MATCH_PARENT;
			lp.alpha=1.0f;//不透明
			dialogWindow.setAttributes(lp);		
						
		}
		else
		{
			ResetColorSet();
		}
		
		if (!mDialog.isShowing())
		{
			mDialog.show();
		}
		
		// 200 ms after showing, the field's input focus is set with false unless the app keyboard
		// is already visible.
		AppManager.getInstance().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!AppManager.getInstance().getKeyBoard().IsKeyBoardShow()){
					mEditDM.setInputFocus(false);
				}
			}
		}, 200);
		
	}
	
	
	/**
	 * Reapplies theme colors to views built by InitView; every zone button is restyled as
	 * unselected, and option tabs follow mOptionMap.
	 */
	@Override
	public void ResetColorSet()
	{

      GetShowView().setBackgroundColor(mBackColor);

      GetShowView().findViewById(DIALOG_TITLE).setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));

      GetShowView().findViewById(DIALOG_TOP).setBackgroundColor(ThemeManager.getInstance().getSearchColor("BackColor"));

      GetShowView().findViewById(DIALOG_VIEW).setBackgroundColor(mBackColor);

      ((ActionTextView) GetShowView().findViewById(ID_TITLE)).setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));

      ((BadgeImageButton) GetShowView().findViewById(ID_IMG_BACK)).setStateImage("img_back", "img_back");

      mEditDM.setTextColor(ThemeManager.getInstance().getSearchColor("TxtColor"));

      mEditDM.setHintTextColor(ThemeManager.getInstance().getSearchColor("NoteTxtColor"));

      mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
      
        ListView listView=(ListView) GetShowView().findViewById(ID_LISTVIEW);
		
		listView.setBackgroundColor(mBackColor);
		
		listView.setDivider(new ColorDrawable(ThemeManager.getInstance().getSearchHistoryColor("DivideColor")));
		listView.setDividerHeight(1);
		
		mLayoutTjxgZone.setBackgroundColor(mBackColor);
		
		View v = mLayoutTjxgZone.findViewById(ID_TJXG_TXTTS);
		
		if (v!=null)
		{
			((ActionTextView)v).setTextColor(mNoteTxtColor);
		}
		
		for(int i = 0; i < mPyxgConfigLoader.getTjxgCount(); ++i)
		{
			PyxgConfigLoader.TjxgItem theTjxgInfo = mPyxgConfigLoader.getTjxgItem(i);
			View v1 = mLayoutTjxgZone.findViewWithTag(theTjxgInfo);			
			if (v1!=null)
			{
		        ((ActionTextView)v1).setTextColor(mSearch_textColor_unsel);
		        v1.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
			}
		}
		
		// If the "all" flag is 1, only the first tab is highlighted even though every market flag
		// is 1; otherwise each tab follows its own flag.
		if(mOptionLayout!=null){
			int allFlag = mOptionMap.get(arrayList.get(0).get(0));
            for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
                ActionTextView optionLable =(ActionTextView) mOptionLayout.getChildAt(i);
                if(allFlag==1){
                	if(i==0){
                        optionLable.setTextColor(mSearch_textColor_sel);
                        optionLable.setBackgroundDrawable(mSelDrawable);
                	}else{
                        optionLable.setTextColor(mSearch_textColor_unsel);
                        optionLable.setBackgroundDrawable(mUnSelDrawable);
                	}
                }else{
                    setLableColor(optionLable, mOptionMap.get(arrayList.get(i).get(0)));
                }
            }
		}

		
	}

	/**
	 * Builds the ranking request from the item's fields starting at index 0; the reply arrives in
	 * OnHqRec under HQREQ_FPPHREQ. If building the JSON fails, nothing is sent.
	 */
	protected void GetTjxgInfo(PyxgConfigLoader.TjxgItem theTjxgInfo)
	{
		JSONObject theJson = new JSONObject();
		try
		{
			theJson.put("setDomain",theTjxgInfo.domain);
			theJson.put("subcode","");
			theJson.put("coltype",theTjxgInfo.sortColId);
			theJson.put("startxh",0);
			theJson.put("wantnum",theTjxgInfo.showNum);
			theJson.put("sorttype",theTjxgInfo.sortType);
			theJson.put("mask1",theTjxgInfo.mask);
			theJson.put( "HostType" ,theTjxgInfo.hostType);
			theJson.put( "tdx_attach" ,"");
		}
		catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if(mtdxSessionMgrProtocol!=null){
			mtdxSessionMgrProtocol.SendHqReq("HQREQ_FPPHREQ", theJson.toString(), this);
		}
	}
	
	
	/**
	 * Both request types reply with an array of [market, code, name] arrays, which replaces
	 * mGpxxList; a parse error stops the loop before notifyDataSetChanged, leaving rows parsed so
	 * far. Replies with a non-zero error flag leave the list as is, and every reply still goes to
	 * super.
	 */
	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) 
	{
		if (nErrFlag == 0)
		{
			if(szFuncName.equals("HQREQ_FPPHREQ") || szFuncName.equals("HQREQ_MPFINDSYMBOL"))
			{
				try {
					JSONArray jsonArr= new JSONArray(szJsonResult);
					JSONArray jsArr;
					
					mGpxxList.clear();
					
					for (int i = 0; i < jsonArr.length(); i++) 
					{
						jsArr = new JSONArray(jsonArr.getString(i));
						
						StockItem gpxx = new StockItem();
						gpxx.marketCode = jsArr.getInt(0);
						gpxx.stockCode = jsArr.getString(1);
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

	/**
	 * Records are ';'-separated with three fields each starting at index 1: record i uses market
	 * at 3i+1, code at 3i+2, name at 3i+3, so record 0 reads 1, 2, 3 and record 1 reads 4, 5, 6.
	 * The loop stops at the first record whose name index is past the array.
	 */
	private void getSearchHistoryRecords()
	{
		String szRecord =mSearchGgRecord.GetJavaViewInfo(RootView.MSG_SEARCHRECORDTXT);
		
		String[] recordArr = szRecord.split(";");
		
		int nRecordNum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(RootView.MSG_SEARCHRECORDNUM));	
		
		mGpxxList.clear();

		for (int i = 0; i < nRecordNum; i++) 
		{			
			if ((i * 3 + 3) < recordArr.length) 
			{
				StockItem gpxx = new StockItem();
				gpxx.mStrName = recordArr[i * 3 + 3];
				gpxx.stockCode = recordArr[i * 3 + 2];

				int nSetCodeIdx = i * 3 + 1;
				try {
					// A market field that does not parse leaves marketCode at 0 and the record is
					// still kept.
					gpxx.marketCode = Integer.parseInt(recordArr[nSetCodeIdx]);

				} catch (Exception e) {

				}
				
				if (!mbFindFzStk)
				{
					mGpxxList.add(gpxx);
				}
				else
				{
					// In group mode, special groups accept only records whose market passes
					// isCodeInGroup; other groups accept every record.
					if (!ZdyFxtSettings.isSpecialGroup(ZdyFxtSettings.GroupState.currentGroupId))
					{
						mGpxxList.add(gpxx);
					}
					else
					{
						if (ZdyFxtSettings.isCodeInGroup(gpxx.marketCode,ZdyFxtSettings.GroupState.currentGroupId))
							mGpxxList.add(gpxx);
					}
				}
			} 
			else 
			{
				break;
			}
		}
	
		// Null only while the constructor runs, before InitView creates the adapter.
		if (mPyxgListAdapter != null) mPyxgListAdapter.notifyDataSetChanged();
	}
	
	protected class PyxgListAdapter extends BaseAdapter
	{

		/**
		 * Row count for history mode is LCCP rows + title + records + clear row, e.g. 2 LCCP and 5
		 * records give 9; with no records the clear row is dropped, giving 3.
		 */
		public int getCount()
		{
			int recordNum = 0;
			try
			{
				if (!mbFindFzStk)
				{
					// Outside group mode the count comes from the history store, not from
					// mGpxxList; positions past the list fall into getView's last branch and
					// render as clear rows.
					recordNum = Integer.parseInt(mSearchGgRecord.GetJavaViewInfo(RootView.MSG_SEARCHRECORDNUM));
				}
				else
				{
					recordNum = mGpxxList.size();
				}

			} catch (Exception e) {
				// Any failure reading the count is treated as no records.
				recordNum = 0;
			}
			int nNum = recordNum + 1 + 1 + mPyxgConfigLoader.getLccpCount();
			if (recordNum==0)nNum=nNum-1;
			// With a zone button selected the list holds its results and the clear row is omitted.
			if (mbChecked) nNum=mGpxxList.size()+1+mPyxgConfigLoader.getLccpCount();
			
			// Search mode shows result rows only, overriding the counts above.
			if(mbSearchResult) nNum=mGpxxList.size();
			
			return nNum;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Example with 2 LCCP items: positions 0 and 1 are LCCP rows, 2 is the title, 3 onward map
		 * to list index position - 3, and anything after the list is a clear row. Views are built
		 * fresh each time, so convertView is never reused.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			
			if (mbSearchResult) {
				return CreateListItemView(position);
			} else if (position < mPyxgConfigLoader.getLccpCount()) {
				return CreateLccpView(position);
			} else if (position == mPyxgConfigLoader.getLccpCount()) {
				return CreateTitleView();
			} else if (position > mPyxgConfigLoader.getLccpCount() && position < (mPyxgConfigLoader.getLccpCount() + mGpxxList.size() + 1)) {
				return CreateListItemView(position - mPyxgConfigLoader.getLccpCount() - 1);
			} else {
				return CreateClearView();
			}
		}
		
	}
	
	/**
	 * Out-of-range or null items yield an empty row. A tap sends the item's webpage, name and date
	 * to mHandler and cancels the dialog 300 ms later; the first and last rows get 20-pixel outer
	 * margins.
	 */
	protected View CreateLccpView(int nNo)
	{
		View out =null;
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(mBackColor);
		out = layout;
		
		if  (nNo<0 || nNo>=mPyxgConfigLoader.getLccpCount()) {
			return out;
		}
			
		PyxgConfigLoader.LccpItem theLccpInfo = mPyxgConfigLoader.getLccpItem(nNo);
			
		if(theLccpInfo == null)
		{
			return out;
		}	

		layout.setTag(theLccpInfo);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item travels on the view's tag so the shared listener knows which row was
				// tapped.
				PyxgConfigLoader.LccpItem theLccpInfo = (PyxgConfigLoader.LccpItem) (view.getTag());
				Bundle aData = new Bundle();
				aData.putString("webpage", theLccpInfo.mszUrl);
				aData.putString("name", theLccpInfo.mszName);
				aData.putString("ShareInfo", theLccpInfo.date);
				Message message = new Message();
				message.setData(aData);
				message.what = 1342177281;
				message.arg1 = 838991872;
				message.arg2 = 2;
				mHandler.sendMessage(message);

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mDialog != null) {
							mDialog.cancel();
						}
					}
				},300);
			}
		});


		tdxZdyTextView theLccpName = new tdxZdyTextView(mContext);

		theLccpName.setText(theLccpInfo.mszName);//name
		theLccpName.setTextColor(mGpNameColor);
		theLccpName.setTextSize(AppManager.getInstance().scaleFontSize43(40));//字体大小
		theLccpName.setTextAlign(0x101);
		theLccpName.setId(1);


		tdxZdyTextView theLccpDate = new tdxZdyTextView(mContext);
		theLccpDate.setText(theLccpInfo.date);
		theLccpDate.setId(2);
		theLccpDate.setTextColor(mGpCodeColor);
		theLccpDate.setTextSize(AppManager.getInstance().scaleFontSize43(35));//字体大小
		theLccpDate.setTextAlign(0x110);


		PressStateImageView theRightImgView = new PressStateImageView(mContext);
		theRightImgView.setId(3);
		theRightImgView.setImageBitmap(AppManager.getInstance().getBitmap("img_hb"));
		RelativeLayout.LayoutParams LP_LccpName = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,AppManager.getInstance().toScaledPixel(60));
		theLccpName.setLayoutParams(LP_LccpName);
		LP_LccpName.leftMargin = AppManager.getInstance().toScaledPixel(10);//间距

		RelativeLayout.LayoutParams LP_LccpDate = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(120),AppManager.getInstance().toScaledPixel(60));
		theLccpDate.setLayoutParams(LP_LccpDate);

		RelativeLayout.LayoutParams LP_Img = new RelativeLayout.LayoutParams(mRightImgWidth,mRightImgWidth);
		theRightImgView.setLayoutParams(LP_Img);
		LP_Img.rightMargin=AppManager.getInstance().toScaledPixel(10);

		LP_LccpName.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		LP_LccpName.addRule(RelativeLayout.RIGHT_OF,theLccpDate.getId());

		LP_LccpDate.addRule(RelativeLayout.LEFT_OF,theRightImgView.getId());
		LP_Img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		LP_Img.addRule(RelativeLayout.CENTER_VERTICAL,-1);

		layout.addView(theLccpName);
		layout.addView(theLccpDate);
		layout.addView(theRightImgView);



			// A single-item list is both first and last, so it gets both margins.
			if (nNo==0 || nNo==mPyxgConfigLoader.getLccpCount()-1)
			{
				LinearLayout theOutLayout = new LinearLayout(mContext);					
				LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				if (nNo == 0) 
					LP_Layout.topMargin = AppManager.getInstance().toScaledPixel(20);
				if (nNo == mPyxgConfigLoader.getLccpCount()-1) 
					LP_Layout.bottomMargin = AppManager.getInstance().toScaledPixel(20);
				theOutLayout.addView(out,LP_Layout);
				out = theOutLayout;
			}
				
		return out;
	}
	
	/**
	 * Shows the selected zone item's name while one is checked, otherwise the history header text.
	 */
	protected View CreateTitleView()
	{
		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setBackgroundColor(mBackColor);
		tdxZdyTextView theTitle = new tdxZdyTextView(mContext);
		if (mbChecked&&mCurTjxgInfo!=null){
			theTitle.setText(AppManager.getInstance().convertToTraditional(mCurTjxgInfo.mszName));
		}else{
			theTitle.setText(AppManager.getInstance().convertToTraditional("以下为历史记录"));
		}
		theTitle.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("NoteTxtColor"));
		theTitle.setTextSize(AppManager.getInstance().scaleFontSize43(35));
		theTitle.setTextAlign(0x101);
		LinearLayout.LayoutParams LP_Title = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AppManager.getInstance().toScaledPixel(45));
		theLayout.addView(theTitle,LP_Title);
		return theLayout;
	}


	/**
	 * Builds four columns for list index nNo: name, code, market name and an add cell. A row tap
	 * adds to the group in group mode and opens the stock otherwise; the add cell's own listener
	 * handles adding separately.
	 */
	protected View CreateListItemView(final int nNo)
	{
		LinearLayout theLayout = new LinearLayout(mContext);
		theLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(mBackColor),new ColorDrawable(mBackColor_sel)));
		theLayout.setOrientation(LinearLayout.HORIZONTAL);
		theLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


		theLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mbFindFzStk) {
					ProcessFzStkClick(nNo);
				} else {
					onClickItem(nNo);
				}
			}
		});
		
		for (int i = 0; i < 4; i++) 
		{			
			final ActionTextView itemTV = new ActionTextView(mContext, 1);
			itemTV.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);


			// The same item is fetched on every pass of the column loop.
			final StockItem gpxx = mGpxxList.get(nNo);
			switch (i) 
			{
			 case 0:			
					itemTV.setText(gpxx.mStrName);
                    setGpNameTextSize(itemTV,gpxx.mStrName);
					itemTV.setTextColor(mGpNameColor);
					// matches() needs the whole code to be five digits: "00700" gets the HK mark,
					// "600000" does not.
					if(Pattern.compile("[0-9]{5}").matcher(gpxx.stockCode).matches()){
						mMarkDrawable.setBounds(0,0,AppManager.getInstance().toScaledPixel(20),AppManager.getInstance().toScaledPixel(12));
						itemTV.setCompoundDrawables(null,null,mMarkDrawable,null);
					}
					theLayout.addView(itemTV, mLp_name);
					break;
			 case 1:
					itemTV.setText(gpxx.stockCode);
					itemTV.setTextSize(mGpCodeFont);
					itemTV.setTextColor(mGpCodeColor);
					theLayout.addView(itemTV, mLp_code);
				 	break;
			 case 2:
					itemTV.setText(MarketUtil.getMarketName(gpxx.marketCode, gpxx.stockCode));
					itemTV.setTextSize(mGpMarketFont);
					itemTV.setPadding(AppManager.getInstance().toScaledPixel(5), 0, 0, 0);
					itemTV.setTextColor(mGpMarketColor);
					theLayout.addView(itemTV, mLp_market);
					break;
			 case 3:

					LinearLayout layoutAdd = new LinearLayout(mContext);

					LinearLayout.LayoutParams lp_itemtv = new LinearLayout.LayoutParams( (int) (60 * AppManager.getInstance().getScaleX()), (int) (60 * AppManager.getInstance().getScaleY()));
					lp_itemtv.gravity = Gravity.CENTER_VERTICAL;
					lp_itemtv.leftMargin = (int) (20 * AppManager.getInstance().getScaleX());
					itemTV.setGravity(Gravity.CENTER);
					itemTV.setPaddings(0, 0, 0, 0);

					// Already present shows the "已添加" text; otherwise the add button image.
					// Tapping the cell adds only if still absent, then restyles just this cell.
					if (IsInZxg(gpxx.stockCode, gpxx.marketCode)) {
						itemTV.setText(AppManager.getInstance().convertToTraditional("已添加"));
						itemTV.setTextColor(mAddedTxtColor);
						itemTV.setTextSize(mGpAddedFont);
					}else{
						itemTV.setBackgroundDrawable(AppManager.getInstance().getDrawable("addbtn_normal"));
					}
					
					itemTV.setBackgroundDisabled(true);				
					itemTV.setFocusable(false);
				
					itemTV.setOnClickListener(new View.OnClickListener() { 
						 public void onClick(View v) 
						 { 
							if (!IsInZxg(gpxx.stockCode, gpxx.marketCode)) {
								AddZxg(gpxx.stockCode, gpxx.marketCode);
								((ActionTextView)v).setText(AppManager.getInstance().convertToTraditional("已添加"));
								((ActionTextView)v).setTextColor(mAddedTxtColor);
								((ActionTextView)v).setTextSize(mGpAddedFont);
								v.setBackgroundDrawable(null);
							} 
						 }
						});
					layoutAdd.addView(itemTV, lp_itemtv);
					theLayout.addView(layoutAdd, mLp_icon);
					break;

			 default:
				 break;
			}		
			
		}
		return theLayout;
	}
	
	/**
	 * Group mode adds to the normalized current group; otherwise to the default watchlist. Both
	 * refresh the stock statistics afterwards.
	 */
	private void AddZxg(String szCode, int nSetCode)
	{
		if (mbFindFzStk)
		{
			AppManager.getInstance().addToGroup(ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId), szCode, nSetCode);
			AppManager.getInstance().refreshZxgStat();
		}
		else
		{
			AppManager.getInstance().AddZxg(szCode, nSetCode);
			AppManager.getInstance().refreshZxgStat();
		}		
	}
	
	/**
	 * Uses the same split as AddZxg, so the add column reflects the group in group mode and the
	 * watchlist otherwise.
	 */
	public boolean IsInZxg(String szCode, int nSetCode)
	{
		if (mbFindFzStk)
		{
			return AppManager.getInstance().isInGroup(ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId), szCode, nSetCode);
		}
		else
		{
			return AppManager.getInstance().IsInZxg(szCode, nSetCode);
		}		
	}
	
	/**
	 * Adds only when absent; notifying the adapter rebuilds every row so the add column shows
	 * "已添加".
	 */
	private void ProcessFzStkClick(final int pos)
	{
		StockItem gpxx = mGpxxList.get(pos);
		
		if (mbFindFzStk)
		{
			if(!IsInZxg(gpxx.stockCode, gpxx.marketCode))
			{
				AddZxg(gpxx.stockCode, gpxx.marketCode);
				if(mPyxgListAdapter != null)mPyxgListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * A tap empties the shown list and asks AppManager to clear stored search records.
	 */
	private View CreateClearView()
	{
		RelativeLayout theLayout = new RelativeLayout(mContext);
		theLayout.setBackgroundColor(mBackColor);
		theLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGpxxList.clear();
				mPyxgListAdapter.notifyDataSetChanged();
				AppManager.getInstance().clearSearchRecord();
			}
		});
		RelativeLayout.LayoutParams lp_clearTxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				(int)(FontScaleManager.getInstance().getSearchHistoryFontSize("Height3")*AppManager.getInstance().getScaleY()));
		lp_clearTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
		ActionTextView clearText = new ActionTextView(mContext, 1);
		clearText.setText(AppManager.getInstance().convertToTraditional("点击清除历史查询记录"));
		clearText.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("CtrlTxtColor"));
		clearText.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font3")));
		theLayout.addView(clearText,lp_clearTxt);
		return theLayout; 
	}
	
	/**
	 * Ignores positions past the list. Builds the GGVIEWEx payload, hands the stock to the
	 * listener if set or to the root view otherwise, cancels the dialog after 300 ms, and stores
	 * the stock in search history.
	 */
	private void onClickItem(final int pos) 
	{
		if (mGpxxList.size() > pos) 
		{
			JsonMessage theMsgCallBack = new JsonMessage("GGVIEWEx");
			JSONArray theJsonCodeInfo = new JSONArray();
			JSONObject theJson = new JSONObject();

			StockItem gpxx = mGpxxList.get(pos);

			try
			{
				theJson.put("zqdm", gpxx.stockCode);
				theJson.put("ZQNAME", gpxx.mStrName);
				theJson.put("setcode", (gpxx.marketCode));
				theJson.put("target", 0);
				// Origin tag sent with the stock-open request.
				theJson.put("BEFROM", "拼音选股");
				theJsonCodeInfo.put(theJson);
				theMsgCallBack.addArrayParam(theJsonCodeInfo);
				theMsgCallBack.addIntParam(0);//dataType
				theMsgCallBack.addStringParam(KEY_MUTEX_FROMJPJL);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			if(mOnSearchZqInfoListener!=null){
				mOnSearchZqInfoListener.onStockSelected(gpxx.stockCode, gpxx.marketCode, gpxx.mStrName);
			}else{
				AppManager.getInstance().getRootView().SendNotify(268496899, 0, theMsgCallBack.toJsonString(), 0);
			}

			
			mHandler.postDelayed(new Runnable() 
			{
				public void run() {
					if (mDialog != null) {
						mDialog.cancel();
					}
				}
			}, 300);

			mSearchGgRecord.addRecord(gpxx.marketCode, gpxx.stockCode, gpxx.mStrName);
		}
	}
	
	private LinearLayout.LayoutParams mLp_name;
	private LinearLayout.LayoutParams mLp_code;
	private LinearLayout.LayoutParams mLp_market;
	private LinearLayout.LayoutParams mLp_icon;


	/**
	 * allFlag starts at the entry count and drops by one per selected non-first option, so with 6
	 * entries and all 5 markets on it reaches 1 and only the "all" tab is highlighted. The layout
	 * is hidden here and shown by onNotify once there is search text.
	 */
	private View CreateSearchOptionView() {
		mOptionLayout = new LinearLayout(mContext);

		ViewGroup.LayoutParams lp_opLayout = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, mRowHeight);

		mOptionLayout.setLayoutParams(lp_opLayout);
		mOptionLayout.setOrientation(LinearLayout.HORIZONTAL);

		int nHMargin = AppManager.getInstance().toScaledPixel(5);
		int nVMargin = AppManager.getInstance().toScaledPixel(15);

		mOptionLayout.setPadding(nHMargin, 0, nHMargin, 0);

		final LinearLayout.LayoutParams lp_option = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		lp_option.weight = 1;
		lp_option.setMargins(nHMargin, nVMargin, nHMargin, nVMargin);

		int allFlag = arrayList.size();
		for (int i = 0; i < arrayList.size(); i++) {
			if (i != 0 && mOptionMap.get(arrayList.get(i).get(0)) == 1) {
				allFlag--;
			}
		}
		for (int i = 0; i < arrayList.size(); i++) {
			ActionTextView optionLable = new ActionTextView(mContext, 1);
			optionLable.setBackgroundDisabled(true);
			optionLable.setTag(arrayList.get(i).get(0));
			optionLable.setTextSize(mSearchFont);
			if (allFlag == 1) {
				if (i == 0) {
					optionLable.setTextColor(mSearch_textColor_sel);
					optionLable.setBackgroundDrawable(mSelDrawable);
				} else {
					optionLable.setTextColor(mSearch_textColor_unsel);
					optionLable.setBackgroundDrawable(mUnSelDrawable);
				}
			} else if (i == 0 && Integer.parseInt(arrayList.get(i).get(1)) < 0) {
				optionLable.setTextColor(mSearch_textColor_unsel);
				optionLable.setBackgroundDrawable(mUnSelDrawable);
			} else {
				int mFlag = mOptionMap.get(arrayList.get(i).get(0));
				if (mFlag != 0) {
					optionLable.setTextColor(mSearch_textColor_sel);
					optionLable.setBackgroundDrawable(mSelDrawable);
				} else {
					optionLable.setTextColor(mSearch_textColor_unsel);
					optionLable.setBackgroundDrawable(mUnSelDrawable);
				}
			}
			optionLable.setText(arrayList.get(i).get(0));

			// Three cases: tapping "all" (mask -1) when off sets every flag to 1 but highlights
			// only "all"; tapping a market while "all" is on clears everything and selects just
			// that market; otherwise the tapped market toggles, except that turning off the last
			// one selected falls back to "all".
			optionLable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String labelStr = (String) v.getTag();
					int flag = mOptionMap.get(labelStr);

					if (labelStr.equals(arrayList.get(0).get(0))
							&& Integer.parseInt(arrayList.get(0).get(1)) == -1) {
						if (flag == 1)
							return;
						setLableColor((ActionTextView) v, 1);
						setOtherOptionLableColor(1);
						mOptionMap.put(labelStr, 1);
					} else if (mOptionMap.get(arrayList.get(0).get(0)) == 1
							&& Integer.parseInt(arrayList.get(0).get(1)) == -1) {
						setLableColor((ActionTextView) v, flag);
						setLableColor(
								(ActionTextView) mOptionLayout.getChildAt(0), 0);
						setAllFlag(0);
						// flag was 1 here, so after setAllFlag(0) the XOR leaves only this label
						// at 1; e.g. with "all" on, tapping 港股 leaves only 港股 set.
						mOptionMap.put(labelStr, mOptionMap.get(labelStr) ^ 1);
					} else {
						setLableColor((ActionTextView) v, flag ^ 1);
						// The sum covers every label including "all", so it is 1 only when this
						// tapped market is the sole flag on.
						if (isOnlyOneSelected()
								&& flag == 1
								&& Integer.parseInt(arrayList.get(0).get(1)) == -1) {
							setAllFlag(1);
							setLableColor(
									(ActionTextView) mOptionLayout.getChildAt(0),
									1);
						} else {
							mOptionMap.put(labelStr,
									mOptionMap.get(labelStr) ^ 1);
						}
					}
					// Reruns the search with the current text so the results match the new market
					// set.
					QueryHqGpdm(mEditDM.getText().toString().trim());

				}
			});

			mOptionLayout.addView(optionLable, lp_option);
			mOptionLayout.setVisibility(View.GONE);
		}

		return mOptionLayout;
	}

	private void setLableColor(ActionTextView textView, int flag) {
		if (flag == 0) {
			textView.setTextColor(mSearch_textColor_unsel);
			textView.setBackgroundDrawable(mUnSelDrawable);
		} else {
			textView.setTextColor(mSearch_textColor_sel);
			textView.setBackgroundDrawable(mSelDrawable);
		}
	}

	/**
	 * Adds up every label's flag, including the first entry's.
	 */
	private boolean isOnlyOneSelected() {
		int sum = 0;
		for (int i = 0; i < arrayList.size(); i++) {
			sum += mOptionMap.get(arrayList.get(i).get(0));
		}
		if (sum == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes the same flag for every label, including the first entry.
	 */
	private void setAllFlag(int flag) {
		for (int i = 0; i < arrayList.size(); i++) {
			mOptionMap.put(arrayList.get(i).get(0), flag);
		}
	}

	/**
	 * Starts at child 1 so the "all" tab is left alone; every other tab is drawn unselected while
	 * its map flag is set to the given value.
	 */
	private void setOtherOptionLableColor(int flag) {
		if (mOptionLayout != null) {
			int nNum = mOptionLayout.getChildCount();
			for (int i = 1; i < nNum; i++) {
				ActionTextView textView = (ActionTextView) mOptionLayout.getChildAt(i);
				textView.setBackgroundDrawable(mUnSelDrawable);
				textView.setTextColor(mSearch_textColor_unsel);
				mOptionMap.put((String) textView.getTag(), flag);
			}
		}
	}

	/**
	 * Dispatches app notifications: one ID cancels the dialog after 100 ms, one saves the keyboard
	 * style, one forwards typed text to the root view, one opens the first row, and the
	 * dynamic-search ID reacts to text changes. Every message is still passed to super.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) 
	{	

	if (nMsgID == 268464155)
	{
		if(mDialog != null)
		{
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					if (mDialog != null)
					{
						mDialog.cancel();
					}
				}
			}, 100);

		}
	}
		else if (nMsgID == 1342177316)
		{
			// Expects exactly two parameters with a numeric key code first; other key codes still
			// commit an unchanged editor.
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0)
			{
				int nKeyCode = Integer.parseInt(param.getParamByNo(0));
				SharedPreferences.Editor editor = mSharedPreference.edit();
				if(nKeyCode==tdxKeyBoardView.KEYVALUE_CHG123){
					editor.putInt("GGSearch_keyboard_style", 8);
					mEditDM.setKeyType(8);
				}else if(nKeyCode==tdxKeyBoardView.KEYVALUE_CHGABC){
					editor.putInt("GGSearch_keyboard_style", 7);
					mEditDM.setKeyType(7);
				}
				editor.commit();
			}
		}
		else if(nMsgID == 1342177295 || nMsgID == 1342177296)
		{
			if (mbAutoJumpFlag)
			{
				mbAutoJumpFlag = false;
			}

			// Only a two-parameter message whose second parameter is text is handled; that text is
			// uppercased before being forwarded with code 4098.
			if (param.getParamNum() == 2
					&& param.getParamTypeByNo(0) == 0
					&& param.getParamTypeByNo(1) == 3)
			{
				String szData = param.getParamByNo(1).toUpperCase();
				AppManager.getInstance().getRootView().NotifyNdkRoot(4098, szData);
				// One fixed digit string starts an activity loaded by class name with the local
				// taapi.xml path under request code 138; if the class is absent the exception is
				// only printed.
				if(szData.equals("05550123456")){
					Intent intent = new Intent();
                    String path=AppManager.getInstance().getRootView().GetLocalFile("taapi.xml", "xml");
					try {
						intent.putExtra("path", path);
						Class<?> activityClass =Class.forName("com.example.testactivity.TaapiMainActivity");
						intent.setClass(AppManager.getInstance().getActivity(), activityClass);
						AppManager.getInstance().getActivity().startActivityForResult(intent, 138);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
                }else if(szData.equalsIgnoreCase("testjavabug")){
							int results= Integer.parseInt("crash");
							Log.e("testJavaCrash", results+"");
						}else if(szData.equalsIgnoreCase("testjnibug")){
							AppManager.getInstance().getRootView().OnViewNotify(RootView.MSG_TESTJNICRASH,null);
				}

			}


		} 
		else if(nMsgID == 1342177409)
        {
        	// Opens the first row when the list holds any rows.
        	if(!mGpxxList.isEmpty())
        	{
        		onClickItem(0);
        	}
        }
        else if(nMsgID == 1342177419)//实现动态搜索
        {
        	// Clears the list first so stale rows vanish before the new state. Non-empty text
        	// enters result mode, hides the zone, shows option tabs (not in group mode) and
        	// queries; empty text returns to history mode, unselects the zone button and reloads
        	// history.
        	if (mEditDM != null)
        	{
	        	String szDm = mEditDM.getText().toString().trim();
	        		    	
	        	if(mGpxxList != null)
	        	{
	        		mGpxxList.clear();
	        		if(mPyxgListAdapter != null)	mPyxgListAdapter.notifyDataSetChanged();
	        	}
	        	
	        	{
	        		if (!szDm.isEmpty())
	        		{
	        			mbSearchResult = true;
	        			mLayoutTjxgZone.setVisibility(View.GONE);
						if (!mbFindFzStk) mOptionLayout.setVisibility(View.VISIBLE);
	        			QueryHqGpdm(szDm);
	        		}
	        		else
	        		{
	        			mbSearchResult=false;
	        			mLayoutTjxgZone.setVisibility(View.VISIBLE);
                        mbChecked = false;
	        			getSearchHistoryRecords();
                        if (mPreviousCheckedBtn!=null){
                            mPreviousCheckedBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_unsel"));
                            mPreviousCheckedBtn.setTextColor(mSearch_textColor_unsel);
                        }
                    }

					if (!mbSearchResult){
						if (mOptionLayout!=null) mOptionLayout.setVisibility(View.GONE);
					}

	    			// The clear button is visible exactly when the trimmed text is non-empty.
	    			if (mDelImg!=null)
	    			{
	    				if(TextUtils.isEmpty(szDm)) mDelImg.setVisibility(View.GONE);
	    				else               mDelImg.setVisibility(View.VISIBLE);
	    			}
	        	}
        	}

        } 

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * Requests up to 30 matches from offset 0. searchCode ORs the masks of selected non-"all"
	 * options, e.g. 沪深 and 美股 give 1|4=5; with "all" on every flag is 1, giving 31. If no flag is
	 * on, no m_bFind key is added. Returns SendHqReq's result, or 0 if the JSON fails.
	 */
	public int QueryHqGpdm(String szCode) {
		int nRetCode = 0;
		
		JSONObject theJson = new JSONObject();
		
		try {
			theJson.put("m_szCode", szCode);
			theJson.put("m_nOffset", "0");
			theJson.put("m_cWantCount", "30");
			theJson.put("m_bRestrict", "0");
			theJson.put("m_bFindByClass", "1");
			int searchCode=0;
			for (int i = 0; i < arrayList.size(); i++) {
				if(Integer.parseInt(arrayList.get(i).get(1))==-1) continue;
				if(mOptionMap.get(arrayList.get(i).get(0))==1){
					searchCode=searchCode|Integer.parseInt(arrayList.get(i).get(1));
				}
	        }
			// In add-constituent mode the group's market settings decide the markets instead.
			if (mbFindFzStk) {
				// Example: group ZXG_HK leaves only the Hong Kong switch on, so searchCode becomes
				// 2.
				searchCode = (mCfgSearchSH != 0 ? mSHSZCode : 0) | (mCfgSearchGG != 0 ? mHKCode : 0)
						| (mCfgSearchMG != 0 ? mMGCode : 0) | (mCfgSearchQH != 0 ? mQHCode : 0)
						| (mCfgSearchOther != 0 ? mALLOTHERCode : 0);
			}
			
			if((searchCode&mSHSZCode)==mSHSZCode)
				theJson.put("m_bFindSHSZ", 1 );
			
			if((searchCode&mHKCode)==mHKCode)
				theJson.put("m_bFindHK", 1 );

			if((searchCode&mMGCode)==mMGCode)
				theJson.put("m_bFindMG", 1 );

			if((searchCode&mQHCode)==mQHCode)
				theJson.put("m_bFindQH", 1 );

			if((searchCode&mALLOTHERCode)==mALLOTHERCode)
				theJson.put("m_bFindALLOTHER", 1);

            // The reply is handled by OnHqRec under HQREQ_MPFINDSYMBOL, which replaces mGpxxList.
            nRetCode = mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPFINDSYMBOL", theJson.toString(), this);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nRetCode;
	}
	
	/**
	 * Shrinks the name font by 4 until the text fits the name column or the size drops below 25;
	 * the check runs after shrinking, so a start of 28 stops at 24.
	 */
	private void setGpNameTextSize(ActionTextView itemTv,String szGpName) {
		float fSize = mGpNameFont;
		itemTv.setTextSize(fSize);

		float twidth = itemTv.getPaint().measureText(szGpName);
		int padding = itemTv.getPaddingLeft() + itemTv.getPaddingRight();
		
		float itemWidth = AppManager.getInstance().GetWidth()/10.3f*4 - AppManager.getInstance().toScaledPixel(20);
		while(twidth > itemWidth-padding) {
			fSize = fSize-4;
			itemTv.setTextSize(fSize);
			twidth = itemTv.getPaint().measureText(szGpName);
			if(fSize < 25) {
				break;
			}
		}
		
	}
	
	/**
	 * Called only from the dismiss listener outside group mode; each label's current flag is
	 * stored under the label text for initSearchConfig to read next time.
	 */
	private void saveSearchConfig(){
		mSharedPreference = mContext.getSharedPreferences(SEARCHGPCONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=mSharedPreference.edit();
    	for(int i=0;i<arrayList.size();i++){
    		editor.putInt(arrayList.get(i).get(0), mOptionMap.get(arrayList.get(i).get(0)));
    	}
    	editor.commit();
	}
	
	/**
	 * Concatenates the first candidate "w" of each "cw" list in the "ws" array; on any exception
	 * the text gathered so far, possibly empty, is returned.
	 */
	private String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			
			JSONArray words = joResult.getJSONArray("ws");
			for(int i=0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	/**
	 * Opens the iFlytek dictation dialog configured for Mandarin Chinese; each non-empty parsed
	 * result replaces the search field text.
	 */
	private void startRecord() {
		RecognizerDialog mRecDialog = new RecognizerDialog(AppManager.getInstance().getActivity(),new InitListener() {
			@Override
			public void onInit(int code) {

			}
		});


		// 设置听写参数
		mRecDialog.setParameter("language","zh_cn");
		mRecDialog.setParameter("accent", "mandarin");
		mRecDialog.setParameter("asr_ptt", "0");
		mRecDialog.setParameter("vad_bos", "4000");
		mRecDialog.setParameter("vad_eos", "1000");

		mRecDialog.setListener(new RecognizerDialogListener() {
			@Override
			public void onResult(RecognizerResult recognizerResult, boolean isLast) {
				String text = parseIatResult(recognizerResult.getResultString());
				if(!text.isEmpty()){
					mEditDM.setText(text);
				}
			}

			@Override
			public void onError(SpeechError speechError) {
				speechError.getErrorDescription();
			}
		});

		mRecDialog.show();
		Toast.makeText(mContext, AppManager.getInstance().convertToTraditional("开始说话"), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Stored listener is called from the dismiss listener in showDialog.
	 */
	public void setOnSearchDialogDismissListener(OnSearchDialogDismissListener l){
		mOnSearchDialogDismissListener = l;
	}
	
	/**
	 * When set, onClickItem hands the tapped stock here instead of sending the root-view notify.
	 */
	public void SetOnSearchZqInfoListener(OnSearchZqInfoListener l){
		mOnSearchZqInfoListener = l;
	}
	
	/**
	 * Request 15 carries voice results: the first string in "results" fills the search field only
	 * when the result is OK and the dialog is showing, recognition is stopped either way, and 0 is
	 * returned; other request codes go to super.
	 */
	@Override
	public int onActivityResult(int requestCode, int resultCode, Intent data)//录音回调
	{
		if (requestCode == 15) {
			if (resultCode == Activity.RESULT_OK && mDialog != null && mDialog.isShowing()) {
				ArrayList<String> results = data.getStringArrayListExtra("results");
				if (results != null && results.size() > 0) {
					String szResult = results.get(0);
					mEditDM.setText(szResult);
				}
			}
			VoiceRecognizer.getInstance().stopRecognition();
		} else {
			return super.onActivityResult(requestCode, resultCode, data);
		}
		return 0;
	}



	/**
	 * Dismisses only a showing dialog; the dismiss listener then runs the same cleanup as cancel.
	 */
	public void dismiss()
	{
		if(mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
	}
	
}
