/*
 * Builds and drives a stock search dialog: a title bar with a back button, a search input, a
 * history label, a divider line, a native-backed list box and a clear-history row. The constructor
 * reads scaled sizes and the stored record count before InitView builds the views, because
 * InitView sizes everything from those fields. Later, onNotify reacts to text changes by passing
 * the uppercased query to the native root view and resizing the shared layout params. Non-empty
 * text gives the list the full height; empty text restores the history label, list height and
 * clear row. Selections and JSON results close the dialog, and the keyboard type set to 1 in the
 * constructor goes back to 0 in ExitView.
 */
package com.syvitix.DialogView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.ListBoxView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControlV2.LabelItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGgDialog extends UIDialogBase {
	/**
	 * View IDs for the three stacked layouts and the title bar; DIALOG_VIEW also serves as the key
	 * for every NotifyNdkRoot call that passes the current query.
	 */
	private final static int DIALOG_TOP = 4097;
	private final static int DIALOG_VIEW = 4098;
	private final static int DIALOG_DM = 4099;
	private final static int DIALOG_CLOSE = 4100;

	private final static int DIALOG_TITLE = 4101;
	
	private final static int ID_TITLE = 8192;
	private final static int ID_TS = 8193;
	private final static int ID_LINE = 8194;
	private final static int ID_DEL = 8195;
	private final static int ID_LINEB = 8196;

    /**
     * Static but recomputed by each constructor: screen height minus twice the dialog top height
     * minus 8 scaled pixels, e.g. 1920 - 2*150 - 8*1.0 = 1612.
     */
    private static int MAXLIST_HEIGHT;
	private ActionTextView mTxtTs = null;

	private InputEditText mEditDM = null;

	private ListBoxView mCtrlListbox = null;

	private LinearLayout mLayoutScroll = null;

	private LinearLayout.LayoutParams mLP_TS = null;
	private LinearLayout.LayoutParams mLP_DEL = null;
	private LinearLayout.LayoutParams mLP_LSIT = null;

	/**
	 * History list height, one text row per stored record; set to MAXLIST_HEIGHT when there are no
	 * records.
	 */
	private int mListHeight = 0;
	private int mRowHeight = 0;

	/**
	 * Height of the clear-history row; 0 hides it, which is how an empty history is shown.
	 */
	private int mDELHeight = 0;
	private int mRecordNum = 0;

	private int mEdge_RL = 0;
	private int mSearchHeight = 0;
	private float mSearchFont = 0;

	private int mSearch_HistoryHeight = 0;
	private float mSearch_HistoryFont = 0;

	private float mTitleFont = 0;
	private int mTitleBarHeight = 0;
	private int mTitleBarIconWidth = 0;
	private int mTitleBarIconHeight = 0;
	private int mTitleBarEdge = 0;
	/**
	 * Only ever cleared in onNotify in the shown code.
	 */
	private boolean mbAutoJumpFlag = false;
	public SearchGgDialog(Context context) {
		super(context);
		// Paired with SetGuyKeyType(0) in ExitView, so the keyboard type changes only while this
		// dialog exists.
		AppManager.getInstance().getKeyBoard().SetGuyKeyType(1);
		// Must run before InitView, which reads the sizes and fonts loaded here.
		LoadXtFontAndEdgeSet();
        MAXLIST_HEIGHT = (int) (AppManager.getInstance().GetHeight()-AppManager.getInstance().getDlgTopHeight()*2-8*AppManager.getInstance()
				.getScaleX());
		// Sends an empty query under DIALOG_VIEW, the same call the text handler makes with typed
		// text, so the native side starts from no search text.
		AppManager.getInstance().getRootView().NotifyNdkRoot(DIALOG_VIEW, "");
		mRecordNum = mContext.getSharedPreferences("SEARCH_RECORD", Context.MODE_PRIVATE).getInt(
				"RECORD_NUM", 0);
		// A row is twice the measured font height, e.g. a 36 pixel font height gives 72 pixel
		// rows.
		mRowHeight =getFontHeight((int) AppManager.getInstance().getNormalFontSize()) * 2;
		if (mRecordNum==0) {
			mListHeight = MAXLIST_HEIGHT;
			mDELHeight = 0;
		} else {
			// With 3 stored records and 72 pixel rows the list gets 216 pixels, and the clear row
			// gets its configured height.
			mListHeight = mRecordNum * mRowHeight;
			mDELHeight =(int)( FontScaleManager.getInstance().getSearchHistoryFontSize("Height3") * AppManager.getInstance().getScaleY());
		}
	}
	/**
	 * Converts configured sizes to pixels, using scaleY for heights and scaleX for widths and
	 * edges, and converts fonts with the AppManager scaling helpers.
	 */
	protected void LoadXtFontAndEdgeSet(){
		mTitleFont  = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font"));
		mTitleBarHeight = (int)(FontScaleManager.getInstance().getTopBarFontSize("Height")*AppManager.getInstance().getScaleY());
		mTitleBarIconWidth = (int)(FontScaleManager.getInstance().getTopBarFontSize("IconX")*AppManager.getInstance().getScaleX());
		mTitleBarIconHeight = (int)(FontScaleManager.getInstance().getTopBarFontSize("IconY")*AppManager.getInstance().getScaleY());
		mTitleBarEdge = (int)(FontScaleManager.getInstance().getTopBarFontSize("Edge")*AppManager.getInstance().getScaleX());
		
		mSearchHeight =(int)( FontScaleManager.getInstance().getSearchFontSize("Height") * AppManager.getInstance().getScaleY());
		mSearchFont =AppManager.getInstance().scaleDpFontSize52(FontScaleManager.getInstance().getSearchFontSize("Font"));
		mEdge_RL =(int)( FontScaleManager.getInstance().getSearchFontSize("Edge") * AppManager.getInstance().getScaleX());

		mSearch_HistoryHeight =(int)( FontScaleManager.getInstance().getSearchHistoryFontSize("Height1") * AppManager.getInstance().getScaleY());
		mSearch_HistoryFont =AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font1"));
	}
	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;
		
		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.VERTICAL);

		// The root layout is also kept in mLayoutScroll so the click and notify handlers can call
		// requestLayout on it after changing heights.
		SetShowView(layout2);
		mLayoutScroll = layout2;
		LinearLayout layoutTitle = new LinearLayout(context);
		LinearLayout layoutTop = new LinearLayout(context);
		LinearLayout layoutView = new LinearLayout(context);
		
		LinearLayout.LayoutParams LP_Titile = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleBarHeight);

		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (AppManager.getInstance().getDlgTopHeight() * 1.1f));
		LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams LP_GG = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mSearchHeight);

		LinearLayout.LayoutParams LP_LINE = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1 * AppManager.getInstance().getScaleY()));
		// 从SharedPreferences中获得要显示几条数据的
		mLP_LSIT = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mListHeight);

		mLP_TS = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mSearch_HistoryHeight);
		// The clear row is 220 scaled pixels wide; its height is mDELHeight, which is 0 when there
		// is no history.
		mLP_DEL = new LinearLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(220), mDELHeight);
		mLP_DEL.gravity = Gravity.CENTER;
		LP_GG.setMargins(mEdge_RL, 0, mEdge_RL, 0);
		LP_GG.gravity = Gravity.CENTER_VERTICAL;

		layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
		layoutTitle.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		layoutTitle.setId(DIALOG_TITLE);
		layoutTitle.setLayoutParams(LP_Titile);

		
		layoutTop.setBackgroundColor(ThemeManager.getInstance().getSearchColor("BackColor"));
		layoutTop.setId(DIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		// Both side paddings are scaled with scaleY, not scaleX.
		layoutTop.setPadding((int) (1 * AppManager.getInstance().getScaleY()), 0,
				(int) (1 * AppManager.getInstance().getScaleY()), 0);

		layoutView.setOrientation(LinearLayout.VERTICAL);
		layoutView.setId(DIALOG_VIEW);
		layoutView.setLayoutParams(LP_View);

		layout2.addView(layoutTitle);
		layout2.addView(layoutTop);
		layout2.addView(layoutView);
		
		LinearLayout.LayoutParams LP_Back = new LinearLayout.LayoutParams(mTitleBarIconWidth, mTitleBarIconHeight);
		LP_Back.leftMargin = mTitleBarEdge;
		LP_Back.gravity = Gravity.CENTER_VERTICAL;
		//返回按钮，点击关闭对话框
		final BadgeImageButton imgBack = new BadgeImageButton(mContext);
		imgBack.setStateImage("img_back", "img_back");
		imgBack.setPaddings(
				(int)(0*AppManager.getInstance().getScaleX()),(int)(20*AppManager.getInstance().getScaleX()),
				(int)(20*AppManager.getInstance().getScaleX()),(int)(20*AppManager.getInstance().getScaleX()));
		layoutTitle.addView(imgBack, LP_Back);
		imgBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// mDialog may be null before the dialog is shown, so every cancel call in this
				// class checks it first.
				if(mDialog!=null){
					mDialog.cancel();
				}
			}
		});
		
		// The title takes the screen width minus 100 scaled pixels, leaving room for the back
		// button.
		LinearLayout.LayoutParams LP_DM = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth() - (int) (100 * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
		LP_DM.setMargins(mTitleBarEdge, 0, 0, 0);
		ActionTextView title = new ActionTextView(context, 1);
		title.setId(ID_TITLE);
		title.setText(AppManager.getInstance().convertToTraditional("股票查询"));
		title.setTextSize(mTitleFont);
		title.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
		title.setLayoutParams(LP_DM);
		layoutTitle.addView(title, LP_DM);

		mEditDM = new InputEditText(context, this, mHandler);
		mEditDM.setFocusOnShow( false);
		mEditDM.setId(DIALOG_DM);
		mEditDM.setEditType( 1);// 设置输入框类型
		mEditDM.setTextColor(ThemeManager.getInstance().getSearchColor(
				"TxtColor"));

		mEditDM.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
	
		mEditDM.setPadding((int) (60 * AppManager.getInstance().getScaleX()), 0, 0, 0);
		mEditDM.setTextSize(mSearchFont);
		mEditDM.setHint(AppManager.getInstance().convertToTraditional(" 请输入股票代码/首字母"));
		mEditDM.setHintTextColor(ThemeManager.getInstance().getSearchColor(
				"NoteTxtColor"));
		// Input is limited to 11 characters.
		mEditDM.setMaxLength( 11);
		mEditDM.applyInputSettings();
		mEditDM.setInputType(InputType.TYPE_CLASS_TEXT);
		mEditDM.setImeMask( 0);
		mEditDM.setGravity(Gravity.CENTER_VERTICAL);
		mEditDM.setLayoutParams(LP_GG);
		layoutTop.addView(mEditDM);

		// Hides the custom keyboard now, and the system soft input 100 ms later, after this method
		// has returned and the view tree is built.
		AppManager.getInstance().getKeyBoard().HideKey();
		AppManager.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mEditDM.setSoftInputVisible( false);
			}
		}, 100);

		mTxtTs = new ActionTextView(context, 0);
		mTxtTs.setPaddings(AppManager.getInstance().toScaledPixel(15), 0, 0, 0);
		mTxtTs.setId(ID_TS);
		mTxtTs.setText(AppManager.getInstance().convertToTraditional("以下为历史查询记录"));
		mTxtTs.setTextSize(mSearch_HistoryFont);
		mTxtTs.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTxtTs.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("NoteTxtColor"));
		mTxtTs.setLayoutParams(mLP_TS);
		layoutView.addView(mTxtTs);

		ActionTextView txtLine = new ActionTextView(context, 1);
		txtLine.setId(ID_LINE);
		txtLine.setBackgroundColor(ThemeManager.getInstance()
				.getSearchHistoryColor("DivideColor"));
		txtLine.setLayoutParams(LP_LINE);
		layoutView.addView(txtLine);

		mCtrlListbox = new ListBoxView(context);
		// The list box gets control ID mViewType+4; onNotify subtracts mViewType from control IDs
		// to tell controls apart.
		mCtrlListbox.InitControl(mViewType+4, nNativeViewPtr, ahandler, context,
				this);
		mCtrlListbox.setLayoutParams(mLP_LSIT);
		mCtrlListbox.setPenColor(ThemeManager.getInstance().getSearchHistoryColor("DivideColor"));
		mCtrlListbox.setPenStyle(8388608);
		mCtrlListbox.setBrushStyle(1073741824);
		layoutView.addView(mCtrlListbox);

		
		LabelItemView delIndicate = new LabelItemView(mContext);
		delIndicate.setTextColor(ThemeManager.getInstance().getSearchHistoryColor("CtrlTxtColor"));
		delIndicate.setBackColor(0x00000000);
		delIndicate.setText(AppManager.getInstance().convertToTraditional("点击清除历史查询记录"));
		delIndicate.SetTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSearchHistoryFontInfo("Font3")));
		delIndicate.setImageSize(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(0));
		delIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the stored records, then resets the native query and gives the list the
				// full height with the clear row hidden.
				AppManager.getInstance().clearSearchRecord();

				//清空输入框
				AppManager.getInstance().getRootView().NotifyNdkRoot(DIALOG_VIEW, "");

				mRecordNum = 0;
				mDELHeight = 0;
				mListHeight = MAXLIST_HEIGHT;
				mLP_DEL.height =  0;
				mLP_LSIT.height = MAXLIST_HEIGHT;
				// Setting the same params object again makes the label pick up its current height
				// together with the requestLayout call.
				mTxtTs.setLayoutParams(mLP_TS);

				mLayoutScroll.requestLayout();
			}
		});
		layoutView.addView(delIndicate.GetShowView(), mLP_DEL);

		layout2.setBackgroundColor(ThemeManager.getInstance().getSearchHistoryColor("BackColor"));
		return layout2;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 268435459:
			// Control IDs are offset by mViewType, so case 2 matches the control created with ID
			// mViewType+2, not the list box at +4.
			switch (GetControlByHashCode(nCtrlPtr).getCtrlID()- mViewType) {
			case 2:
				if (mDialog != null) {
					mDialog.cancel();
				}
				break;
			}
			break;
		case 268451841:
			// Needs exactly two parameters with the first of type 0; both are parsed as decimal
			// integers, and non-numeric text would throw NumberFormatException. Any other shape
			// returns 0 without reaching super.onNotify.
			if (param.getParamNum()==2&&param.getParamTypeByNo(0)==0){
				int nSelRow = Integer.parseInt(param.getParamByNo(0));// 当前行号
				int nDialogId = Integer.parseInt(param.getParamByNo(1));// 对话框ID
				Log.e("singleSelD", "====nSelRow="+nSelRow+"=nDialogId="+nDialogId);
				//also can notify parent view to select row
				mOwnerView.SendNotify(nMsgID,param,nCtrlPtr);
				if (mDialog != null) {
					mDialog.cancel();
				}
			}else {
				return 0;
			}
			break;
			
		case 268464164:
			// 取消/esc/软件盘的取消按钮
			if (mDialog != null) {
				mDialog.cancel();
			}
			// After closing, the root view is told with the same message ID.
			AppManager.getInstance().getRootView().OnViewNotify(268464164, null);
			break;
		case 268464165:
			// 输入股票代码后 点击证券名称或者历史搜索里边的证券名称 跳转到该对话框 对话框关闭
			if (mDialog != null) {
				mDialog.cancel();
			}
			AppManager.getInstance().getRootView().OnViewNotify(268464165, null);
			break;
		case 1342177295:
		case 1342177296:
			if (mbAutoJumpFlag==true) {
				mbAutoJumpFlag = false;
			}
			// A text change needs two parameters of types 0 and 3, with the second holding the
			// input text.
			if (param.getParamNum()==2&&param.getParamTypeByNo(0)==0&&param.getParamTypeByNo(1)==3){// EditText 内容改变
				// 当输入的为隐形代码时 启动对应的页面
				String szData =param.getParamByNo(1).toUpperCase();
				AppManager.getInstance().getRootView().NotifyNdkRoot(DIALOG_VIEW, szData);
                // A fixed input code starts an activity looked up by reflection, passing the path
                // of a local XML file as the "path" extra with request code 138. It starts only
                // when the context is an Activity, and a missing class just prints a stack trace.
                if (szData.equals("02700000000")) {
                    Intent intent = new Intent();
                    String path = AppManager.getInstance().getRootView().GetLocalFile("taapi.xml","xml");

                    try {
                        intent.putExtra("path", path);
                        Class c = null;
                        c = Class.forName("com.example.testactivity.TaapiMainActivity");
                        intent.setClass(mContext, c);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).startActivityForResult(intent, 138);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // A second fixed code starts another reflectively found activity by class name
                // inside this app's package.
                if (szData.equals("77777777")) {
                    Intent intent = new Intent();
                    try {
                        Class<?> c = Class
                                .forName("com.account.opener.app.PhoneActivity");
                        intent.setClassName(mContext.getApplicationContext().getPackageName(), c.getName());
                        mContext.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

				// Text that is only spaces trims to empty, so "  " shows the history view, not
				// results.
				if (szData.trim().length()!=0) { // 输入框内有内容时
					// Results mode hides the history label and clear row and gives the list the
					// full MAXLIST_HEIGHT.
					mLP_TS.height = 0;
					mLP_DEL.height =  0;
					mLP_LSIT.height =MAXLIST_HEIGHT;
					mTxtTs.setLayoutParams(mLP_TS);
					mLayoutScroll.requestLayout();
				} else { // 输入框内无内容时
					// History mode restores heights from fields that the clear-history click may
					// have zeroed.
					mLP_TS.height = mSearch_HistoryHeight;
					mLP_DEL.height =  mDELHeight;
					// Restores the list to the current history height, and asks the
					// list box to refresh its contents.
					mLP_LSIT.height = mListHeight;
					if (mCtrlListbox!=null) {
						mCtrlListbox.OnCtrlNotify(268488733, null);
					}
					mTxtTs.setLayoutParams(mLP_TS);
					mLayoutScroll.requestLayout();
				}
			}
			break;
		case 1342177409:// aview 传回来的json字符串
			// The result comes from view string info 4131; if it is null or empty, the method
			// returns 1 and skips super.onNotify.
			String strJson = AppManager.getInstance().getRootView()
					.GetViewStringInfo(4131);
			if (strJson == null || strJson.isEmpty()) {
				return 1;
			}
			try {
				// Expects an array of set code, security code and name, e.g. [1,"000001","ABC"],
				// which becomes one object in the outgoing message.
				JSONArray theJsonInfo = new JSONArray(strJson);
				int nSetCode = theJsonInfo.getInt(0);
				String szCode = theJsonInfo.getString(1);
				String szName = theJsonInfo.getString(2);
				JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
				JSONArray theJsonCodeInfo = new JSONArray();
				JSONObject theJson = new JSONObject();
				theJson.put("zqdm", szCode);
				theJson.put("ZQNAME", szName);
				theJson.put("setcode", nSetCode);
				theJson.put("target", 0);
				theJson.put("BEFROM","拼音选股");
				theJsonCodeInfo.put(theJson);
				theMsgCallBack.addArrayParam(theJsonCodeInfo); // 0-证券数据
				theMsgCallBack.addIntParam(0); // 1-查看个股时是否需要显示进入等待

				// The JSON message is sent to the root view first; the dialog closes 300 ms later
				// on mHandler.
				AppManager.getInstance().getRootView().SendNotify(268496899,
						0, theMsgCallBack.toJsonString(), 0);
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (mDialog != null) {
							mDialog.cancel();
						}
					}
				}, 300L);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// Every case that ends with break reaches here, so the base class also sees those
		// messages.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	// 返回字体高度
		public int getFontHeight(int fontSize) {
			// Negative sizes give 0; otherwise the height is ceil(descent - top), e.g. top -28.3
			// and descent 7.4 give ceil(35.7) = 36.
			if(fontSize<0){
				return 0;
			}
			Paint paint = new Paint();
			paint.setTextSize(fontSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			return (int) Math.ceil(fm.descent - fm.top);
		}
	@Override
	public void tdxActivity() {
		super.tdxActivity();
		AppManager.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mEditDM.setSoftInputVisible(false);
			}
		}, 100);
	}
	@Override
	public void ExitView() {
		super.ExitView();
		// Posts a message to the dialog handler after the base exit, then restores the keyboard
		// type set in the constructor.
		mHandler.sendEmptyMessage(1342177396);
		AppManager.getInstance().getKeyBoard().SetGuyKeyType(0);

	}
}
