/*
 * Builds a picker, shown as a dialog, for choosing which security to overlay on the intraday chart
 * or the K-line chart, and saves the choice to a separate ini file for each chart type. The
 * constructor fixes the layout mode and chart type, builds the list of button entries and loads
 * theme colors. ShowDialog then builds the rows of buttons and highlights the current setting by
 * reading the ini file back. A click either writes a fixed security and clears the automatic
 * flags, or sets an automatic flag and clears the security, or opens a custom choice. Dismissing
 * the dialog notifies an optional listener and exits the view.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.SearchGgDialogV2;
import com.syvitix.menu.MenuConfigManager;

import java.util.ArrayList;

public class UISetPzDjViewV2 extends UIViewBase
{
	private static final String APPNAME_DJZQ = "DJZQ";//叠加证券目录
	private static final String APPNAME_ZDDJ = "ZDDJ";//自动叠加目录

	//自动叠加按钮
	private static final String GNID_DYDP = "GNID_DYDP";//对应大盘
	private static final String GNID_DYHY = "GNID_DYHY";//对应行业
	private static final String GNID_ZDY = "GNID_ZDY";//自定义叠加
	private static final String GNID_BDJ = "GNID_BDJ";//不叠加

	/**
	 * Marks entries whose mszCode holds a GNID action id instead of a security code. WriteDjZqInfo
	 * accepts only market 0 or 1, so these entries can never be written as an overlay security.
	 */
	private static final int SPECIAL_FLAG = -12321;

	private static final int TYPE_ZST = 0;
	private static final int TYPE_FXT = 1;

	/**
	 * Describes one button and is attached as that button's tag. mSetCode is the market (1 or 0,
	 * per the check in WriteDjZqInfo) or SPECIAL_FLAG.
	 */
	public class ZqInfo
	{
		public String mszName = "";
		public String mszCode = "";
		public int mSetCode = 0;

		public ZqInfo(int setcode, String code, String name)
		{
			mszName = name;
			mszCode = code;
			mSetCode = setcode;
		}
	}

	private boolean mbHp = false;
	/**
	 * Decided in Init and read by InitCtrl, so Init must run first.
	 */
	private boolean mbHasZdyDj = true;//是否有自定义叠加
	private LinearLayout mShowLayout;

	private Dialog mDialog;
	private int mPzDjType = 0;//0：分时叠加  1：分析叠加
	private ArrayList<ZqInfo> mListBtnInfo;
	/**
	 * Kept in the same order as mListBtnInfo and rebuilt by every CreatePzDjView call; SetBtnState
	 * and ClearDjZqBtnState only style the buttons held here.
	 */
	private ArrayList<Button> mListDjBtn;

	private int mTitleHeight;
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

	private OnDialogCloseListener mOnDialogCloseListener = null;

	public UISetPzDjViewV2(Context context, String sType, boolean bHp)
	{
		super(context);

		mbHp = bHp;
		mPhoneTobBarTxt = "品种叠加";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
		mTitleHeight = AppManager.getInstance().toScaledPixel(49);

		if(MenuConfigManager.getInstance() != null)
		{
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("GGMore");
		}

		// The order matters: InitCtrl reads the flag Init sets, and the colors must be loaded
		// before InitView builds any view.
		Init(sType);
		InitCtrl();
		InitColor();
	}

	private void Init(String sType)
	{
		mbHasZdyDj = true;//默认有自定义
		// In landscape mode outside OEM mode the custom entry is left out, so that layout shows 7
		// buttons instead of 8.
		if(!AppManager.getInstance().isOemMode()&&mbHp)
			mbHasZdyDj = false;

		mPzDjType = TYPE_ZST;//默认叠加类型
		// Any other value, including null, keeps the intraday type.
		if(sType != null && sType.contentEquals("FXT"))
			mPzDjType = TYPE_FXT;
	}

	private void InitCtrl()
	{
		mListBtnInfo = new ArrayList<ZqInfo>(0);
		mListDjBtn = new ArrayList<Button>(0);
		// List order fixes each button's row position and its view id. The four fixed entries come
		// first, then the automatic and custom actions.
		mListBtnInfo.add(new ZqInfo(1,"999999", "上证指数"));
		mListBtnInfo.add(new ZqInfo(0,"399001", "深证指数"));
		mListBtnInfo.add(new ZqInfo(0,"399006", "创业板指"));
		mListBtnInfo.add(new ZqInfo(0,"399005", "中小板指"));
		mListBtnInfo.add(new ZqInfo(SPECIAL_FLAG,GNID_DYDP, "对应大盘"));
		mListBtnInfo.add(new ZqInfo(SPECIAL_FLAG,GNID_DYHY, "对应行业"));
		if(mbHasZdyDj)
			mListBtnInfo.add(new ZqInfo(SPECIAL_FLAG,GNID_ZDY, "自定义"));//自定义
		mListBtnInfo.add(new ZqInfo(SPECIAL_FLAG,GNID_BDJ, "不叠加"));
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


	private View CreateTitleView(String szTitle)
	{
		RelativeLayout titleLayout = new RelativeLayout(mContext);
		titleLayout.removeAllViews();
		titleLayout.setBackgroundColor(mTitleBackColor);

		// The title leaves 65 scaled pixels on the right for the square close area, which is
		// mTitleHeight wide.
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(GetWidth()-AppManager.getInstance().toScaledPixel(65), mTitleHeight);
		lp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView title = new TextView(mContext);
		title.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(42)));
		title.setTextColor(mTitleTextColor);
		title.setText(szTitle);
		title.setPadding(AppManager.getInstance().toScaledPixel(10), 0, 0, 0);
		title.setBackgroundColor(mTitleBackColor);
		title.setGravity(Gravity.CENTER);
		titleLayout.addView(title, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp_close.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(8), AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(8));
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("zb_close"));

		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout layoutClose = new RelativeLayout(mContext);
		layoutClose.addView(closeBtn, lp_close);
		// The listener sits on the whole square container rather than the icon, so the full
		// title-height square closes the dialog.
		layoutClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				CloseDialog();
			}
		});
		titleLayout.addView(layoutClose, lpView);
		return titleLayout;
	}
	
	private View CreatePzDjView(final int nType)
	{
		String szTitle = "分时叠加";
		// listBtn aliases mListDjBtn. Clearing it drops buttons from an earlier build, so later
		// state updates touch only the buttons created here.
		ArrayList<Button> listBtn = mListDjBtn;// 叠加按钮对象
		if(nType == TYPE_FXT )
			szTitle = "K线叠加";

		listBtn.clear();	
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams lp_TitleLy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		layout.addView(CreateTitleView(szTitle), lp_TitleLy);

		LinearLayout autoLayout = new LinearLayout(mContext);
		autoLayout.setOrientation(LinearLayout.HORIZONTAL);
		autoLayout.setBackgroundColor(mBackColor);

		//每行最大按钮数
		int nRowMaxNum = 4;
		//默认按钮高度
		int nRowHeight = AppManager.getInstance().toScaledPixel(65);
		int nMargins =  AppManager.getInstance().toScaledPixel(22);

		if(mbHp)
		{
			nRowMaxNum = 3;
			nRowHeight = AppManager.getInstance().toScaledPixel(58);
			nMargins =  AppManager.getInstance().toScaledPixel(12);
		}

		// Splits the width among nRowMaxNum buttons with nRowMaxNum+1 margins. For example, a
		// width of 1080, a margin of 22 and 4 per row give (1080-5*22)/4 = 242.
		int nWidth = (GetWidth()-((nRowMaxNum+1)*nMargins))/nRowMaxNum;

		LinearLayout.LayoutParams lp_Row = new LinearLayout.LayoutParams(GetWidth(), nRowHeight);
		LinearLayout.LayoutParams lp_ZqBtn = new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		lp_ZqBtn.setMargins(nMargins, AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(0));

		LinearLayout rowLayout = null;
		for(int i = 0; i < mListBtnInfo.size(); i++)
		{
			// Starts a new row every nRowMaxNum buttons. Portrait shows 8 entries as rows of 4 and
			// 4. Landscape shows 7 entries as 3, 3 and 1, or 8 entries (OEM mode) as 3, 3 and 2.
			if(i%nRowMaxNum == 0)
			{
				rowLayout = new LinearLayout(mContext);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setBackgroundColor(mBackColor);
				layout.addView(rowLayout, lp_Row);
			}

			Button infoBtn = new Button(mContext);
			infoBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)));
			infoBtn.setTextColor(mBtnTxtColor);
			// Uses the list index as the view id.
			infoBtn.setId(i);
			infoBtn.setTag(mListBtnInfo.get(i));
			infoBtn.setPadding(0, 0, 0, 0);
			infoBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mBtnFrameColor, AppManager.getInstance().toScaledPixel(1)));
			infoBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reads back the tag set above, so the handler needs no index lookup.
					ProcessDjZqBtn(nType, (ZqInfo)v.getTag());
				}
			});

			infoBtn.setText(mListBtnInfo.get(i).mszName);
			listBtn.add(infoBtn);
			rowLayout.addView(infoBtn, lp_ZqBtn);
		}

		// Highlighting runs only after every button exists, because SetBtnState walks the full
		// button list.
		SetBtnState(nType);
		return layout;
	}	
	
	private View CreateTsView()
	{
		LinearLayout tsLayout = new LinearLayout(mContext);
		tsLayout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams lp_ts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(80));
		
		TextView ts = new TextView(mContext);
		ts.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)));
		ts.setTextColor(mNoteTxtColor);
		ts.setText("暂仅支持沪深品种叠加");
		ts.setPadding(AppManager.getInstance().toScaledPixel(0), 0, 0, 0);
		ts.setBackgroundColor(mBackColor);
		ts.setGravity(Gravity.CENTER);
		tsLayout.addView(ts, lp_ts);
		return tsLayout;
	}

	private String GetFileNameByType(int nType)
	{
		// Each chart type has its own file, so intraday and K-line overlays are stored
		// independently.
		String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";
		if(nType == TYPE_FXT)
			szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
		return szFileName;
	}

	/**
	 * Sets the DPZS and HYZS flags so that at most one is 1, while GNID_BDJ clears both. The
	 * stored security is then cleared, so a fixed security and an automatic flag never persist
	 * together. With all values cleared, SetBtnState highlights the "不叠加" button.
	 */
	private void ProcessAutoBtn(int nType, String szGnID)
	{
		if(szGnID != null)
		{
			String szFileName = GetFileNameByType(nType);
			if(szGnID.contentEquals(GNID_DYDP))
			{
				AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "DPZS", 1,szFileName);
				AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "HYZS", 0,szFileName);
			}
			else if(szGnID.contentEquals(GNID_DYHY))
			{
				AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "DPZS", 0,szFileName);
				AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "HYZS", 1,szFileName);
			}
			else if(szGnID.contentEquals(GNID_BDJ))
			{
				AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "DPZS", 0,szFileName);
				AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "HYZS", 0,szFileName);
			}

			ClearFileDjZq(nType);
			SetBtnState(nType);
			// Every automatic choice closes the dialog right after it is saved.
			CloseDialog();
		}
	}

	private void ClearFileAutoFlag(int nType)
	{
		String szFileName = GetFileNameByType(nType);
		AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "DPZS", 0,szFileName);
		AppManager.getInstance().writeIntIni(APPNAME_ZDDJ, "HYZS", 0,szFileName);
	}

	private void ClearFileDjZq(int nType)
	{
		String szFileName = GetFileNameByType(nType);
		AppManager.getInstance().writeIntIni(APPNAME_DJZQ, "SETCODE", 0,szFileName);
		AppManager.getInstance().writeStringIni(APPNAME_DJZQ, "CODE", "", szFileName);
		AppManager.getInstance().writeStringIni(APPNAME_DJZQ, "NAME", "", szFileName);
	}

	/**
	 * Sends the click to one of three paths: a real market code writes a fixed security, GNID_ZDY
	 * opens a custom choice, and any other special entry is an automatic option.
	 */
	private void ProcessDjZqBtn(final int nType, ZqInfo zqInfo)
	{
		if(zqInfo != null)
		{
			if(zqInfo.mSetCode != SPECIAL_FLAG)
			{
				// The highlight changes only when the write is accepted, but the dialog closes
				// either way.
				if(ProcessDjZqInfo(nType, zqInfo))
					SetBtnState(nType);
				CloseDialog();
			}
			else if(zqInfo.mszCode.contentEquals(GNID_ZDY))
			{
				if(AppManager.getInstance().isOemMode())
					ProcessOemModeZdy(nType);
				else
					ProcessZdy(nType);
			}
			else
				ProcessAutoBtn(nType, zqInfo.mszCode);
		}
	}

	/**
	 * Opens a stock search dialog and writes the chosen stock through WriteDjZqInfo. Closing is
	 * deferred by 315 ms through mHandler and skipped when the write is rejected, so this dialog
	 * stays open behind the toast.
	 */
	private void ProcessZdy(final int nType)
	{
		SearchGgDialogV2 theSearchGgDialogV2 = new SearchGgDialogV2(mContext,"");
		theSearchGgDialogV2.showDialog();
		theSearchGgDialogV2.SetOnSearchZqInfoListener(new SearchGgDialogV2.OnSearchZqInfoListener()
		{
			@Override
			public void onStockSelected(String szCode, int nSetcode, String szName)
			{
				final boolean bCanDj = WriteDjZqInfo(nType, nSetcode, szCode, szName);
				if(bCanDj)
					SetBtnState(nType);
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(bCanDj)
							CloseDialog();
					}
				} , 315);
			}
		});
	}

	/**
	 * In OEM mode nothing is written to the ini file. A message naming the chart type goes to the
	 * root view, and the dialog closes.
	 */
	private void ProcessOemModeZdy(int nType)
	{
		if(nType == TYPE_ZST)
		{
			JsonMessage theCallBackMsg = new JsonMessage("SETZDYFSTDJ");
			AppManager.getInstance().getRootView().SendOemNotify(theCallBackMsg.getJson());
			CloseDialog();
		}
		else if(nType == TYPE_FXT)
		{
			JsonMessage theCallBackMsg = new JsonMessage("SETZDYFXTDJ");
			AppManager.getInstance().getRootView().SendOemNotify(theCallBackMsg.getJson());
			CloseDialog();
		}
	}

	/**
	 * Guards preset entries: an empty code or a special entry returns false without writing or
	 * showing a toast.
	 */
	private boolean ProcessDjZqInfo(int nType, ZqInfo zqInfo)
	{
		if(zqInfo != null && !zqInfo.mszCode.isEmpty() && zqInfo.mSetCode != SPECIAL_FLAG)
			return WriteDjZqInfo(nType, zqInfo.mSetCode, zqInfo.mszCode, zqInfo.mszName);
		return false;
	}

	/**
	 * Checks the market, then the code, then the name. The first failure shows its toast and
	 * returns false. For example, market 2 shows the non-Shanghai/Shenzhen toast before the code
	 * is even checked.
	 */
	private boolean WriteDjZqInfo(int nType, int nSetCode,String szCode,String szName)
	{
		//仅支持沪(1)深(0)市场
		if(nSetCode == 1 || nSetCode == 0)
		{
			if(szCode != null && !szCode.isEmpty())
			{
				if(szName != null && !szName.isEmpty())
				{
					String szFileName = GetFileNameByType(nType);
					AppManager.getInstance().writeIntIni(APPNAME_DJZQ, "SETCODE", nSetCode,szFileName);
					AppManager.getInstance().writeStringIni(APPNAME_DJZQ, "CODE", szCode, szFileName);
					AppManager.getInstance().writeStringIni(APPNAME_DJZQ, "NAME", szName, szFileName);
					//清空自动叠加配置
					ClearFileAutoFlag(nType);
					return true;
				}
				else
				{
					AppManager.getInstance().ToastTs("证券名称不能为空.");
				}
			}
			else
			{
				AppManager.getInstance().ToastTs("证券代码不能为空.");
			}
		}
		else
		{
			AppManager.getInstance().ToastTs("不支持叠加非沪深品种.");
		}
		return false;
	}

	// 按配置文件激活当前叠加按钮：匹配的证券、对应大盘/对应行业、不叠加，都不匹配时激活自定义
	private void SetBtnState(int nType)
	{
		ClearDjZqBtnState(nType);
		ArrayList<Button> listBtn = mListDjBtn;
		String szFileName = GetFileNameByType(nType);
		// Missing keys read as CODE "", SETCODE 0 and both flags 0. This is the "no overlay"
		// state, so a new file highlights "不叠加".
		String szCode = AppManager.getInstance().readStringIni(APPNAME_DJZQ, "CODE", "",szFileName);
		int nSetcode = AppManager.getInstance().readIntIni(APPNAME_DJZQ, "SETCODE", 0 ,szFileName);
		int nDpzs = AppManager.getInstance().readIntIni(APPNAME_ZDDJ, "DPZS", 0 ,szFileName);
		int nHyzs = AppManager.getInstance().readIntIni(APPNAME_ZDDJ, "HYZS", 0 ,szFileName);
		Button zdyBtn = null;
		for(int i = 0; i < listBtn.size(); i++)
		{
			ZqInfo zqInfo = (ZqInfo)listBtn.get(i).getTag();
			if(zqInfo != null)
			{
				//匹配叠加证券
				if(nSetcode == zqInfo.mSetCode && szCode != null && szCode.trim().contentEquals(zqInfo.mszCode))
				{
					SetBtnCurSel(listBtn.get(i));
					return;
				}

				if((nDpzs != 0 && zqInfo.mszCode.contentEquals(GNID_DYDP))|| (nHyzs != 0 && zqInfo.mszCode.contentEquals(GNID_DYHY)))
				{
					SetBtnCurSel(listBtn.get(i));
					return;
				}
				// An empty code and no flags matches only the "不叠加" entry, because the four preset
				// entries all carry non-empty codes.
				if( nDpzs ==0 && nHyzs == 0&& szCode != null && szCode.length() == 0 && zqInfo.mszCode.contentEquals(GNID_BDJ))
				{
					SetBtnCurSel(listBtn.get(i));
					return;
				}
				// Remembered as the fallback. A stored security that is not among the four presets
				// matches nothing, so custom is highlighted. If the custom button is absent, no
				// button is highlighted.
				if( zqInfo.mszCode.contentEquals(GNID_ZDY))
					zdyBtn = listBtn.get(i);
			}
		}

		if(zdyBtn != null)
			SetBtnCurSel(zdyBtn);
	}

	/**
	 * The selected style uses the selected text color and a round-rect drawable built from the
	 * selected frame color. The normal style set by ClearDjZqBtnState is an inset 1-pixel
	 * drawable.
	 */
	private void SetBtnCurSel(Button btn)
	{
		if(btn != null)
		{
			btn.setTextColor(mBtnTxtColor_Sel);
			btn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(mBtnFrameColor_Sel));
		}
	}

	private void ClearDjZqBtnState(int nType)
	{
		ArrayList<Button> listBtn = mListDjBtn;	
		for(int i = 0; i < listBtn.size();++i)
		{
			Button infoBtn = listBtn.get(i);
			infoBtn.setTextColor(mBtnTxtColor);
			infoBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mBtnFrameColor, AppManager.getInstance().toScaledPixel(1)));
		}	
	}
	
	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);	
		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);
		SetShowView(mShowLayout);
		if(mPzDjType == TYPE_ZST)
		{
			mShowLayout.addView(CreatePzDjView(0));
		}
		else
		{
			mShowLayout.addView(CreatePzDjView(1));
		}
		mShowLayout.addView(CreateTsView());

		return mShowLayout;
	}

	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	
	/**
	 * Landscape fills the height. Portrait uses 34% of the screen height, truncated: 1920 gives
	 * 652.
	 */
	private int GetHeight()
	{
		if(mbHp)
			return LinearLayout.LayoutParams.MATCH_PARENT;
		else
			return (int) (AppManager.getInstance().GetHeight() * 0.34f);
	}

	/**
	 * Landscape uses 34.5% of the screen width: 2400 gives 828. The window width and the button
	 * width calculation both use this value, so the rows fit the window.
	 */
	public int GetWidth()
	{
		if(mbHp)
			return (int)((double)AppManager.getInstance().GetWidth()*0.345);
		else
			return AppManager.getInstance().GetWidth();
	}
	
	public void ShowDialog(Context context)
	{
		// The dialog falls back to mContext when no context is given, but the content view is
		// always built with mContext.
		if(context == null)
			context = mContext;

		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(true);

	    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
	    	@Override
	    	public void onDismiss(DialogInterface dialog)
	    	{
	    		// The listener gets "FST" for the intraday type and "FXT" otherwise. It is read at
	    		// dismiss time, so it can be set after ShowDialog.
	    		if(mOnDialogCloseListener != null)
				{
					mOnDialogCloseListener.onDialogClosed(mPzDjType  == TYPE_ZST?"FST":"FXT");
				}
	    		// Runs on every dismissal, whether by the close button, an outside touch or
	    		// CloseDialog after a choice.
	    		ExitView();
	    	}
		});

		Window dialogWindow = mDialog.getWindow();
		// The panel attaches to the right edge in landscape and to the bottom edge in portrait.
		if(mbHp)
			dialogWindow.setGravity(Gravity.RIGHT);
		else
			dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GetWidth();
		lp.height = GetHeight();
		lp.alpha = 1.0f;
		// The size is applied before show, so the window opens at the panel size.
		dialogWindow.setAttributes(lp);

		mDialog.show();
	}
	
	/**
	 * Does nothing if ShowDialog was never called.
	 */
	public void CloseDialog()
	{
		if(mDialog != null)
			mDialog.dismiss();
	}

	public interface OnDialogCloseListener
	{
		public void onDialogClosed(String type);
	}

	public void SetOnDialogCloseListener(OnDialogCloseListener listener)
	{
		mOnDialogCloseListener = listener;
	}
}
