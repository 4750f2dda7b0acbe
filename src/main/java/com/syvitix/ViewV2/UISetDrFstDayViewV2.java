/*
 * Shows a dialog that lets the user pick a day count of 2, 3, 4 or 5 and stores it as the integer
 * DRNUM in section DRTS of syscfg/drfstcfg.ini under the user data path. ShowDialog builds its
 * content through InitView and CreateXzView, which lay out one button per DayOption in rows. The
 * button whose count matches the stored value is highlighted, with 5 as the default. Clicking a
 * button writes the value, re-highlights and dismisses the dialog. Any dismissal calls the
 * optional close listener and then ExitView. The mbHp flag switches between a narrower,
 * right-docked, full-height dialog with three buttons per row and a full-width bottom dialog with
 * four per row.
 */
package com.syvitix.ViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.menu.MenuConfigManager;

import java.util.ArrayList;

public class UISetDrFstDayViewV2 extends UIViewBase
{
	/**
	 * Section name used for both the ini read and the ini write, so the two must stay equal.
	 */
	private final String APPNAME_DRTS = "DRTS";

	private Dialog mDialog;
	private LinearLayout mShowLayout;
	/**
	 * mListXzBtn holds the buttons built from mListBtnInfo in the same order. It is rebuilt on
	 * each CreateXzView and walked by SetBtnState and ClearBtnState.
	 */
	private ArrayList<DayOption>	mListBtnInfo;		//天数选项
	private ArrayList<Button>			mListXzBtn;

	/**
	 * Chooses the side layout (three per row, 34.5% width, right gravity, full height) over the
	 * bottom layout.
	 */
	private boolean 			mbHp = false;

	//颜色
	private int mBackColor;

	private int mTitleBackColor;
	private int mTitleTextColor;

	private int mBtnTxtColor;
	private int mBtnBackColor;
	private int mBtnFrameColor;

	private int mBtnTxtColor_Sel;
	private int mBtnBackColor_Sel;
	private int mBtnFrameColor_Sel;

	private int mNoteTxtColor;

	/**
	 * Scaled 49 px. Used for the title row height and for the square close area.
	 */
	private int mTitleHeight;

	/**
	 * Pairs a button label with its day count. It is stored as each button's tag so the click
	 * handler and SetBtnState can read the count back.
	 */
	public class DayOption
	{
		public String 		mszName = "";
		public int 					dayCount = 0;

		public DayOption(int nNum, String szName)
		{
			mszName = szName;
			dayCount = nNum;
		}
	}

	/**
	 * Called from the dialog's dismiss handler just before ExitView.
	 */
	public interface OnDialogCloseListener
	{
		void onDialogClose();
	}

	private OnDialogCloseListener mOnDialogCloseListener = null;

	public UISetDrFstDayViewV2( Context context,boolean isHp )
	{
		super(context);
		mbHp = isHp;

		mPhoneTobBarTxt = "选择天数";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;

		mTitleHeight = AppManager.getInstance().toScaledPixel(49);

		if( MenuConfigManager.getInstance() != null )
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById( "GGMore" );

		// Options and colors are set up here in the constructor so they exist before InitView
		// builds the buttons.
		InitCtrl();
		InitColor();
	}

	private void InitCtrl()
	{
		mListBtnInfo = new ArrayList<>(0);
		mListXzBtn = new ArrayList<Button>(0);

		// These four counts are exactly the range 2 to 5 that ProcessDayInfo accepts.
		mListBtnInfo.add( new DayOption(2,"2日") );
		mListBtnInfo.add( new DayOption(3,"3日") );
		mListBtnInfo.add( new DayOption(4,"4日") );
		mListBtnInfo.add( new DayOption(5,"5日") );
	}

	private void InitColor()
	{
		mBackColor = ThemeManager.getInstance().getPzdjszColor("BackColor");
		mTitleBackColor = ThemeManager.getInstance().getPzdjszColor("TitleBackColor");
		mTitleTextColor = ThemeManager.getInstance().getPzdjszColor("TitleTextColor");
		mBtnTxtColor = ThemeManager.getInstance().getPzdjszColor("BtnTxtColor");
		mBtnBackColor = ThemeManager.getInstance().getPzdjszColor("BtnBackColor");
		mBtnFrameColor = ThemeManager.getInstance().getPzdjszColor("BtnFrameColor");

		mBtnTxtColor_Sel = ThemeManager.getInstance().getPzdjszColor("BtnTxtColor_Sel");
		mBtnBackColor_Sel = ThemeManager.getInstance().getPzdjszColor("BtnBackColor_Sel");
		mBtnFrameColor_Sel = ThemeManager.getInstance().getPzdjszColor("BtnFrameColor_Sel");

		mNoteTxtColor = ThemeManager.getInstance().getPzdjszColor("NoteTxtColor");
	}

	private View CreateTitleView( String szTitleTxt )
	{
		final RelativeLayout layout = new RelativeLayout(mContext);
		layout.removeAllViews();
		layout.setBackgroundColor( mTitleBackColor );

		// The title leaves 65 scaled px on the right, where the mTitleHeight-wide close area sits.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams( GetWidth() - AppManager.getInstance().toScaledPixel(65),mTitleHeight);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView title = new TextView(mContext);
		title.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(42)));
		title.setTextColor( mTitleTextColor );
		title.setText(szTitleTxt);
		title.setPadding( AppManager.getInstance().toScaledPixel(10),0,0,0 );
		title.setBackgroundColor( mTitleBackColor );
		title.setGravity(Gravity.CENTER);
		layout.addView(title, titleLayoutParams);


		RelativeLayout.LayoutParams bntLayoutParams = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,mTitleHeight);
		bntLayoutParams.setMargins(AppManager.getInstance().toScaledPixel(0),AppManager.getInstance().toScaledPixel(8), AppManager.getInstance().toScaledPixel(20),AppManager.getInstance().toScaledPixel(8));
		bntLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );

		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("zb_close"));

		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams( mTitleHeight, mTitleHeight );
		lpView.addRule( RelativeLayout.ALIGN_PARENT_RIGHT);

		// The whole square close area is clickable, not only the icon, and tapping it dismisses
		// the dialog.
		RelativeLayout layoutClose = new RelativeLayout(mContext);
		layoutClose.addView(closeBtn,bntLayoutParams);
		layoutClose.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0)
			{
				CloseDialog();
			}
		});
		layout.addView( layoutClose,lpView );

		return layout;
	}

	private View CreateXzView()
	{
		final String szTitle="选择天数";
		// Cleared because every ShowDialog rebuilds the view. Without this, old buttons would stay
		// in the list that SetBtnState and ClearBtnState walk.
		mListXzBtn.clear();

		LinearLayout bodyLayout = new LinearLayout(mContext);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundColor( mBackColor );

		LinearLayout.LayoutParams paramTitle = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
		bodyLayout.addView( CreateTitleView(szTitle),paramTitle );

		LinearLayout autoWpbLayout = new LinearLayout(mContext);
		autoWpbLayout.setOrientation(LinearLayout.HORIZONTAL);
		autoWpbLayout.setBackgroundColor( mBackColor );

		int nRowMaxNum = 4;
		int nRowHeight = AppManager.getInstance().toScaledPixel(65);
		int nItemMargins = AppManager.getInstance().toScaledPixel(22);
		if( mbHp )
		{
			nRowMaxNum = 3;
			nRowHeight = AppManager.getInstance().toScaledPixel(58);
			nItemMargins = AppManager.getInstance().toScaledPixel(12);
		}

		// Splits the width among the buttons after one left margin per button plus one more. For
		// example, width 1080 and margin 22 give (1080 - 5*22)/4 = 970/4 = 242 with integer
		// division.
		int nZqBtnWidth = (GetWidth()-(nRowMaxNum+1)*nItemMargins)/nRowMaxNum;

		LinearLayout.LayoutParams paramRow = new  LinearLayout.LayoutParams( GetWidth(),nRowHeight );
		LinearLayout.LayoutParams paramZqBtn = new LinearLayout.LayoutParams( nZqBtnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		paramZqBtn.setMargins(nItemMargins,AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(0),AppManager.getInstance().toScaledPixel(0));

		LinearLayout autoWpbLineLayout = null;
		for(int i = 0; i < mListBtnInfo.size(); i++ )
		{
			// Starts a new row every nRowMaxNum items. With four options the bottom layout has one
			// row of four, and the side layout has rows of three and one.
			if(i%nRowMaxNum == 0 )
			{
				autoWpbLineLayout = new LinearLayout(mContext);
				autoWpbLineLayout.setOrientation(LinearLayout.HORIZONTAL);
				autoWpbLineLayout.setBackgroundColor( mBackColor );

				bodyLayout.addView(autoWpbLineLayout,paramRow);
			}
			//按钮
			final Button infobtn = new Button(mContext);
			infobtn.setTextSize( AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)) );
			infobtn.setTextColor( mBtnTxtColor );
			infobtn.setId( i );
			// The tag, not the id, is what the click handler and SetBtnState read.
			infobtn.setTag(mListBtnInfo.get(i));
			infobtn.setPadding( 0,0,0,0 );
			infobtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mBtnFrameColor,AppManager.getInstance().toScaledPixel(1)));
			infobtn.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					ProcessBtn((DayOption)v.getTag());
				}
			});

			infobtn.setText( mListBtnInfo.get(i).mszName );
			mListXzBtn.add( infobtn );
			autoWpbLineLayout.addView(infobtn,paramZqBtn);
		}
		// Called only after every button is in mListXzBtn, so the highlight reflects the stored
		// value.
		SetBtnState();

		return bodyLayout;
	}

	private String GetFileName()
	{
		return AppManager.getInstance().GetUserDataPath()+"syscfg/drfstcfg.ini";
	}

	/**
	 * A valid pick is written and then re-highlighted. The dialog closes either way, even when the
	 * value is rejected.
	 */
	private void ProcessBtn( DayOption zqinfo )
	{
		if( zqinfo == null )
			return;

		if( ProcessDayInfo( zqinfo ) )
			SetBtnState();

		CloseDialog();
	}

	private boolean ProcessDayInfo( DayOption dayInfo )
	{
		boolean bRetValue = false;
		// Counts outside 2 to 5 are rejected without writing. True is returned only after the
		// write.
		if( dayInfo.dayCount < 2 || 5 < dayInfo.dayCount)
			return bRetValue;

		AppManager.getInstance().writeIntIni( APPNAME_DRTS,"DRNUM",dayInfo.dayCount,GetFileName() );

		bRetValue = true;

		return bRetValue;
	}

	/**
	 * Resets every button to the normal style, reads the stored count (5 if none is stored) and
	 * highlights the first button with an equal count. If none matches, no button is highlighted.
	 */
	private void SetBtnState()
	{
		ClearBtnState();
		ArrayList<Button> listRowBtn = mListXzBtn;
		int nDrNum = AppManager.getInstance().readIntIni(APPNAME_DRTS,"DRNUM", 5, GetFileName());
		for( int i = 0; i < listRowBtn.size(); i++)
		{
			DayOption zqInfo = (DayOption)listRowBtn.get(i).getTag();
			if( zqInfo == null )
				continue;

			if( nDrNum == zqInfo.dayCount )
			{
				SetBtnCurSel(listRowBtn.get(i));
				break;
			}
		}
	}

	/**
	 * The selected style is a filled rounded rectangle, unlike the 1-scaled-px inset outline used
	 * in the normal state.
	 */
	private void SetBtnCurSel(Button btn)
	{
		if( btn != null )
		{
			btn.setTextColor( mBtnTxtColor_Sel );
			btn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(mBtnFrameColor_Sel));
		}
	}

	private void ClearBtnState()
	{
		ArrayList<Button> listRowBtn = mListXzBtn;
		for(int i = 0; i < listRowBtn.size(); i++)
		{
			Button infobtn = listRowBtn.get(i);
			infobtn.setTextColor( mBtnTxtColor );
			infobtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mBtnFrameColor,AppManager.getInstance().toScaledPixel(1)));
		}
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView( handler,context);

		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);
		SetShowView(mShowLayout);

		mShowLayout.addView(CreateXzView());

		return mShowLayout;
	}

	public void setBundleData(Bundle paramInfo)
	{
		super.setBundleData( paramInfo );
	}

	//触发事件处理
	public void tdxActivity()
	{
		super.tdxActivity();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam paramInfo, int nCtrlPtr)
	{
		return super.onNotify( nMsgID,paramInfo,nCtrlPtr );
	}

	private int GetHeight()
	{
		// In the side layout the dialog is full height. Otherwise it is 34% of the app height,
		// e.g. 2000 gives 680.
		return mbHp?(ViewGroup.LayoutParams.MATCH_PARENT):(int)(AppManager.getInstance().GetHeight()*0.34f);
	}

	public int GetWidth()
	{
		// Used both for the dialog window and for button sizing, so the two agree. In the side
		// layout, width 2000 gives 690.
		return mbHp?(int)(AppManager.getInstance().GetWidth()*0.345):AppManager.getInstance().GetWidth();
	}

	/**
	 * A new Dialog and new content are built on every call, always from mContext and mHandler.
	 * mDialog is replaced, so CloseDialog reaches only the latest dialog.
	 */
	public void ShowDialog(Context context)
	{
		if( context == null )
			context = mContext;

		mDialog = new android.app.Dialog( context );

		// Android requires window features to be requested before setContentView, so this call
		// must come first.
		mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);

		mDialog.setContentView( InitView(mHandler,mContext) );
		mDialog.setCanceledOnTouchOutside( true );
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnDialogCloseListener != null) {
					mOnDialogCloseListener.onDialogClose();
				}
				ExitView();
			}
		});

		Window dialogWindow = mDialog.getWindow();
		if( mbHp )
			dialogWindow.setGravity(Gravity.RIGHT);
		else
			dialogWindow.setGravity(Gravity.BOTTOM);

		dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GetWidth();
		lp.height = GetHeight();
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	/**
	 * Does nothing before the first ShowDialog. Dismissing runs the onDismiss handler, which calls
	 * the close listener and ExitView.
	 */
	public void CloseDialog()
	{
		if( mDialog != null)
			mDialog.dismiss();
	}

	/**
	 * Replaces any earlier listener, and null turns the callback off.
	 */
	public void SetOnDialogCloseListener( OnDialogCloseListener onDialogCloseListener )
	{
		mOnDialogCloseListener = onDialogCloseListener;
	}

}
