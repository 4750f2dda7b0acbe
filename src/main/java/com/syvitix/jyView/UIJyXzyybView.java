/*
 * Shows a modal list of branches for one broker and reports the chosen one. setBundleData supplies
 * the host type and broker id, which InitView, called from showDialog, sends with JAMSG_GETYYBXX.
 * Each branch then arrives in onNotify as JAMSG_SETYYBXX and is appended to mListYybInfo and to
 * the adapter's items at the same index. Tapping a row sends the branch id with JAMSG_RECORDYYB,
 * closes the dialog and passes the id and name to the OnChooseYybListener.
 */
package com.syvitix.jyView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.TextListAdapter;

import java.util.ArrayList;

public class UIJyXzyybView extends UIViewBase {
	/**
	 * Message ids: GETYYBXX and RECORDYYB are sent through OnViewNotify, and SETYYBXX is handled
	 * in onNotify.
	 */
	private static final int JAMSG_GETYYBXX = 1;
	private static final int JAMSG_SETYYBXX = 2;
	private static final int JAMSG_RECORDYYB = 3;
	
	public static final String KEY_HOSTTYPE = "hosttype";
	public static final String KEY_QSID = "qsid";
	
	/**
	 * Both are filled by setBundleData and stay 0 when a key is absent, because Bundle.getInt
	 * without a default returns 0.
	 */
	private int mHostType = 0;
	private int mQsid = 0;
	private Dialog mDialog = null;
	private ListView mListView;
	private TextListAdapter mTdxListAdapter;
	/**
	 * Branch entries in arrival order, paired by index with the adapter items so a tapped position
	 * finds its branch.
	 */
	private ArrayList<YybInfo> mListYybInfo;
	
	private OnChooseYybListener mOnChooseYybListener = null;

	/**
	 * mTitleHeight sizes the title bar and the square close area and is part of the dialog height.
	 */
	private int mTitleHeight, mBottomHeight;
	
	private int mTitleColor = 0;
	private int mBackColor = 0;
	private int mConfirmTxtColor = 0;
	private int mContentColor = 0;
	private int mDivideColor = 0;
	private int mHintColor = 0;
	private float mTitleSize = 0.0f;
	private float mBottomTxtSize = 0.0f;
	private float mContentSize = 0.0f;
	
	public UIJyXzyybView(Context context) {
		super(context);
		mNativeClass = "CUIJyXzyybView";
		mPhoneTobBarTxt = "选择营业部";
		mPhoneTopbarType = 23;
		
		mListYybInfo = new ArrayList<UIJyXzyybView.YybInfo>();

		// Sizes and colours are loaded before any view is built, because InitView, InitTopView and
		// SetDialogHeight read these fields.
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}

	//加载系统字体信息和窗口边间隔
	private void LoadXtFontAndEdgeSet(){
		//布局用的高度和字体大小
		mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
		mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
		// The title height is multiplied by the vertical scale factor and truncated to whole
		// pixels.
		mTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY());
		mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight") * AppManager.getInstance().getScaleY());
		mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
	}
	
	//加载系统色彩信息
	private void LoadXtColorSet(){
		mTitleColor = 	ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
		mBackColor = 	ThemeManager.getInstance().getMsgBoxColor("BackColor");
		mConfirmTxtColor =	ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
		mContentColor = 	ThemeManager.getInstance().getMsgBoxColor("TxtColor");
		mDivideColor = 	ThemeManager.getInstance().getMsgBoxColor("DivideColor");
		mHintColor = 	ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
	}
	
	/**
	 * Title bar: a title 200 scaled pixels wide centred in the bar, and a square container of side
	 * mTitleHeight at the right holding the close image 20 scaled pixels from its edge.
	 */
	private View InitTopView(){
		int nWidth = AppManager.getInstance().toScaledPixel(200);

		//创建标题栏
		RelativeLayout topLayout = new RelativeLayout(mContext);
		
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				nWidth, mTitleHeight);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		tdxZdyTextView textView= new tdxZdyTextView(mContext);
		textView.setTextAlign(4352);
		textView.setSkipClickStyle(true);
		textView.setText("选择营业部");
		textView.setTextSize(mTitleSize);
		textView.setTextColor(mTitleColor);
		textView.setBackgroundColor(mBackColor);
		topLayout.addView(textView, lp_title);
		
		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp_close.rightMargin = AppManager.getInstance().toScaledPixel(20);
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));

		RelativeLayout layoutClose = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight,mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutClose.addView(closeBtn,lp_close);
		// The listener sits on the container, so a tap anywhere in the square closes the dialog,
		// not just on the image.
		layoutClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CloseDialog();
			}
		});
		topLayout.addView(layoutClose, lpView);
	
		return topLayout;
	}
	
	//分割线
	public View GetBorderView(){
		//创建分割线LAYOUT
		RelativeLayout layout = new RelativeLayout(mContext);
		// One scaled pixel high in the divider colour, placed between the title bar and the list.
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(1));

		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		layout.addView(border, lp_border);

		return layout;
	}
	
	//分割空隙
	public View GetSpaceView(int nSpace){
		//创建空隙LAYOUT
		RelativeLayout layout = new RelativeLayout(mContext);
		// Height is nSpace scaled pixels filled with the background colour.
		LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(nSpace));
		layout.setLayoutParams(lp_space);
		layout.setBackgroundColor(mBackColor);
		
		return layout;
	}

	/**
	 * Stacks title bar, divider and list, then sends the branch request last, so entries added by
	 * onNotify land in the adapter created here.
	 */
	@Override
	public View InitView(Handler ahandler, Context context) {
		//调用父类
		super.InitView(ahandler, context);
		
		mHandler = ahandler;
		
		//创建对话框布局
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout);
		
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		//初始化Adapter
		mTdxListAdapter = new TextListAdapter(context);
		mTdxListAdapter.SetBackColor(mBackColor);		// 设置背景颜色
		mTdxListAdapter.setTextColor(mContentColor);	    // 设置字体颜色
		mTdxListAdapter.SetTextSize(mContentSize);
		mTdxListAdapter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Row height is computed here instead of stored; SetDialogHeight repeats
		// toScaledPixel(50), so the two must change together.
		mTdxListAdapter.setCellHeight(AppManager.getInstance().toScaledPixel(50));
		mTdxListAdapter.setPadding(AppManager.getInstance().toScaledPixel(22));
		// Records the branch with JAMSG_RECORDYYB, its id as text in slot 0, then closes the
		// dialog, which runs ExitView through the dismiss listener, and only after that calls the
		// listener; the entry is still read from mListYybInfo after closing.
		mTdxListAdapter.SetTdxListViewListener(new UIDialogBase.TdxListViewListener() {
			@Override
			public void onItemSelected(int position) {
				tdxParam aParam = new tdxParam();
				aParam.setTdxParam(0, 0, mListYybInfo.get(position).yybId + "");
				OnViewNotify(JAMSG_RECORDYYB, aParam);
				
				CloseDialog();
				if(mOnChooseYybListener != null){
					mOnChooseYybListener.onChooseYyb(mListYybInfo.get(position).yybId, mListYybInfo.get(position).yybName);
				}
			}
		});
		
		
		//初始化ListView
		mListView = new ListView(context);
		mListView.setAdapter(mTdxListAdapter);
		mListView.setLayoutParams(LP_View);
		mListView.setFadingEdgeLength(0);    //去除拉动阴影
		mListView.setDivider(new ColorDrawable(mDivideColor)); // 分割线颜色和高度
		mListView.setDividerHeight(1);
		
		//添加标题栏、分割线和列表
		layout.addView(InitTopView());
		layout.addView(GetBorderView());
		layout.addView(mListView);
		
		layout.setBackgroundColor(mBackColor);
		
		//加载营业部信息
		LoadYybxx();
		
		return layout;
		
	}
	
	/**
	 * Slot 0 carries the host type and slot 1 the broker id, both as text: host type 1 and broker
	 * 25 go out as "1" and "25".
	 */
	private void LoadYybxx(){
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0,mHostType + "");
		param.setTdxParam(1, 0,mQsid + "");
	    OnViewNotify(JAMSG_GETYYBXX, param);
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// Only SETYYBXX is handled; every message then goes on to the base class.
		switch(nMsgID){
			case JAMSG_SETYYBXX:
				// Slot 0 is the branch id as decimal text and slot 1 its name; a non-numeric id
				// makes Integer.parseInt throw before either list changes.
				int nYybid = Integer.parseInt(param.getParamByNo(0));
				String szYybmc = param.getParamByNo(1);
				mListYybInfo.add(new YybInfo(nYybid, szYybmc));
				mTdxListAdapter.items.add(szYybmc);
				break;
		}
		
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * Must run before showDialog, since InitView sends mHostType and mQsid with the branch
	 * request.
	 */
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);

		if (data != null) {
			mHostType = data.getInt(KEY_HOSTTYPE);
			mQsid = data.getInt(KEY_QSID);
		}
	}
	
	/**
	 * Builds the content through InitView, which also sends the branch request, blocks cancelling
	 * by an outside tap, and runs ExitView on every dismissal.
	 */
	public void showDialog(){
		//创建自定义对话框
		mDialog = new Dialog(mContext,ResourceIdHelper.getStyleId(mContext, "dialog_notice"));
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ExitView();
			}
		});
		SetDialogHeight();
		mDialog.show();
       
	}
	
	/**
	 * Height is toScaledPixel(3) plus the title bar plus ten rows of toScaledPixel(50): with a
	 * title of 90 and rows of 100 it is toScaledPixel(3) + 1090. Width is 85% of the AppManager
	 * width, truncated. Does nothing before showDialog has created mDialog.
	 */
	public void SetDialogHeight(){
		if(mDialog != null){
			Window dialogWindow = mDialog.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	        lp.width = (int) (AppManager.getInstance().GetWidth() * 0.85);
	        lp.height = AppManager.getInstance().toScaledPixel(3) + mTitleHeight + AppManager.getInstance().toScaledPixel(50) * 10;
	        lp.alpha = 1f;
	        dialogWindow.setAttributes(lp);
		}
	}
	
	/**
	 * mDialog is only assigned in showDialog, so this must not run before it.
	 */
	public void CloseDialog(){
		mDialog.dismiss();
	}
	
	/**
	 * Needs to be set before a row is tapped; otherwise the tap still records the branch and
	 * closes the dialog but reports nothing.
	 */
	public void SetOnChooseYybListener(OnChooseYybListener listener){
		mOnChooseYybListener = listener;
	}
	
	public interface OnChooseYybListener{
		void onChooseYyb(int yybId, String yybName);
	}
	
	/**
	 * Id and name of one branch from a SETYYBXX message; as a non-static inner class each instance
	 * keeps a reference to the enclosing view.
	 */
	public class YybInfo{
		public int yybId = 0;
		public String yybName = "";
		
		public YybInfo(int nYybId, String szYybmc){
			yybId = nYybId;
			yybName = szYybmc;
		}
	}
	
}
