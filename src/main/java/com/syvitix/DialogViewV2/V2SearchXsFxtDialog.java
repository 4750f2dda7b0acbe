/*
 * Builds a screen with a chart of the current security at the top, a two-handle range bar that
 * sets the chart's visible span, two mode buttons, and a scrolling list of up to ten
 * title-and-chart pairs. The constructor computes the sizes, setBundleData picks the security, and
 * InitView then builds the views. onNotify forwards one message to the info control and sends
 * another, a JSON summary of bar count and start/end, to ProcessXsFxtAreaTime. That handler fills
 * the top header and fires the first mode request once. A click that passes the count and lock
 * checks rebuilds ten empty pairs, and SetShapeData then fills them from a JSON array.
 * mJsShapeInfoArr, the refresh flags and the tapped index are shared across these steps.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.GestureListenerEx;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.TouchGestureDetector;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.FxtControl;
import com.syvitix.javaControl.ParentScrollView;
import com.syvitix.javaControl.RangeSeekBar;
import com.syvitix.javaControlV3.ColumnHeaderView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2SearchXsFxtDialog extends UIViewBase
{
	/**
	 * Upper bound on the result list; the title list, the chart list and the refresh flag array
	 * are all sized to it.
	 */
	private static final int LIST_LEN = 10;
	/**
	 * Index of the first result chart left for the delayed ReqFxtData pass; charts below it are
	 * refreshed at once in SetShapeData.
	 */
	private static final int FIRST_REQNUM = 5;
	private ParentScrollView mScrollayout;			//滚动条视图
	private LinearLayout mShowLayout;				//显示控件层
	private LinearLayout mShapeListLayout;			//形态分析列表视图层
	private ColumnHeaderView mSrcFxtTitle;			//原k线标题栏
	private FxtControl mSrcHqFxt;					//原k线图控件
	private ArrayList<ColumnHeaderView> mShapeFxtTitleList;		//形态Fxt标题
	private ArrayList<FxtControl> mShapeFxtList;			//形态K线fxt列表
	private Button mXsggBtn;						//相似个股按钮
	private Button mXtxgBtn;						//形态选股按钮
	private XsKxInfoControl mV2XsFxtInfo;			//相似Fxt信息层
	private int mCurBtnID;							//当前按钮ID
	private JSONArray mJsShapeInfoArr;				//形态K线个股列表数组信息
	/**
	 * One entry per result slot: 0 means the chart may still be invalidated by RefreshFxt, and 1
	 * means it already was since the last InitRefreshFxtFlag.
	 */
	private int[] mRefreshFxtFlagList;					//K线图刷新标志
	/**
	 * Set from the NUM field in ProcessXsFxtAreaTime; ProcessClickBtn only accepts a click while
	 * it is between 10 and 200 inclusive.
	 */
	private int mSimKNums = 0;						//最接近k线数目
	private int mXsFxtBackColor;					//相似k线的背景色
	private int mFxtTitleHeight;					//标题栏高度
	private int mFxtHeight;							//k线图高度
	private int mBtnHeight;							//按钮栏高度
	private int mBarHeight;							//拖动条高度
	private String mszCurCode = "";					//当前个股代码
	private String mszCurName = "";					//当前个股名称
	private int mCurSetCode = 0;					//当期走势图的setcode
	/**
	 * Written by each result chart's touch listener from the view id, which SetShapeData sets to
	 * the slot index; -1 means no valid tap.
	 */
	private int mSingleTapIndex = -1;				//单击的个股K线信息下标
	/**
	 * Set by an accepted ProcessClickBtn and cleared by a Handler 2000 ms later, so clicks in that
	 * window are ignored.
	 */
	private boolean mbBtnLock = false;				//按钮锁标志 2秒内不能点击
	/**
	 * Cleared by FirstReq before it calls ProcessClickBtn, so the automatic first request runs
	 * once even if the bar count is out of range.
	 */
	private boolean mbFirstShapeReq = true;			//第一次形态分析请求标志

	public V2SearchXsFxtDialog(Context context)
	{
		super(context);
		mPhoneTobBarTxt = "相似K线";
		mbUseZdyTitle = true;
		if( MenuConfigManager.getInstance() != null )
		{
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("GGMORE_XSFXT");
		}
		// Sizes and colours are computed here, before InitView builds any view that reads them.
		InitXsFxt();
	}

	public void InitXsFxt()
	{
		CalcData();
		InitRefreshFxtFlag();
		mCurBtnID = 0;
		mXsFxtBackColor = ThemeManager.getInstance().getXskxK1Color("BackColor");
	}

	// 初始化个股信息
	private void InitZqInfo(String szZqInfo)
	{
		// On invalid JSON the constructor throws and all three fields keep their earlier values;
		// missing keys fall back to empty text or 0.
		if (szZqInfo != null)
		{
			try
			{
				JSONObject jsInfo = new JSONObject(szZqInfo);
				mszCurCode = jsInfo.optString("zqdm", "");
				mszCurName = jsInfo.optString("zqname", "");
				mCurSetCode = jsInfo.optInt("domain", 0);
			}
			catch (Exception e)
			{

			}
		}
	}

	private void InitRefreshFxtFlag()
	{
		// A fresh zeroed array replaces the old one, so every slot can be invalidated once more.
		mRefreshFxtFlagList = new int[LIST_LEN];
		for (int i = 0; i < LIST_LEN; i++)
		{
			mRefreshFxtFlagList[i] = 0;
		}
	}

	// 计算自适应控件
	private void CalcData()
	{
		// The top bar font height is scaled by the Y scale factor to get the top bar's pixel
		// height.
		int nTopHeight = (int) (FontScaleManager.getInstance().getTopBarFontSize("Height") * AppManager.getInstance().getScaleY());
		mFxtTitleHeight = AppManager.getInstance().toScaledPixel(30);		//原k线标题栏高度
		mBtnHeight = AppManager.getInstance().toScaledPixel(32);			//按钮层高度32
		mBarHeight = AppManager.getInstance().toScaledPixel(28);			//拖动条高度28
		// Whatever height is left after the top bar, buttons, range bar and an 8 px gap is split
		// into thirds, and the title height is taken from each third. For example, with height
		// 1280, top bar 96, and 32, 28, 8 and 30 as scaled sizes: (1280-96-32-28-8)/3 - 30 = 372 -
		// 30 = 342.
		mFxtHeight = (AppManager.getInstance().GetHeight() - nTopHeight - mBtnHeight - mBarHeight
				- AppManager.getInstance().toScaledPixel(8)) / 3 - mFxtTitleHeight;		//k线图高度
	}

	//清空形态分析界面
	private void CleanShapeData()
	{
		// Clearing the array makes OpenHqGg and ReqFxtData return without acting until
		// SetShapeData parses a new one.
		mJsShapeInfoArr = null;
		if( mShapeFxtTitleList != null )
			mShapeFxtTitleList.clear();
		if( mShapeFxtList != null )
			mShapeFxtList.clear();
		if (mShapeListLayout != null)
			mShapeListLayout.removeAllViews();
		if (mScrollayout != null)
			mScrollayout.scrollTo(0, 0);
	}

	// 创建形态K线标题及K线图控件
	private void CreateCtrlList()
	{
		// Slot lists are emptied first, so repeated clicks do not add more than LIST_LEN pairs;
		// SetShapeData later reads slots by index from these lists.
		CleanShapeData();
		int nXsdColor = ThemeManager.getInstance().getXskxK1Color("TxtColor");
		for (int i = 0; i < LIST_LEN; i++)
		{
			ColumnHeaderView title = new ColumnHeaderView(mContext);
			title.SetBackColor(mXsFxtBackColor);
			title.setTitle("", "");
			title.setFirstColumnText("相似度:");
			title.setValueText("");
			title.setThirdColumnText("");
			title.setValueTextColor(nXsdColor);
			FxtControl fxt = new FxtControl(mContext);
			// Each result chart shares the native pointer, handler and this view as owner with the
			// top chart; it starts with no security.
			fxt.InitControl(1, nNativeViewPtr, mHandler, mContext, this);		//默认形态K线小图
			fxt.resetData();
			fxt.SetHqCtrlStkInfoEx("", "", 0);
			mShapeFxtTitleList.add(title);
			mShapeFxtList.add(fxt);
		}
	}

	// 创建形态分析滚动条视图
	private View CreateCtrlLayout()
	{
		// The lists start empty and are only filled by CreateCtrlList, which SetShapeData depends
		// on.
		mShapeFxtTitleList = new ArrayList<ColumnHeaderView>(0);
		mShapeFxtList = new ArrayList<FxtControl>(0);
		mShapeListLayout = new LinearLayout(mContext);
		mShapeListLayout.setOrientation(LinearLayout.VERTICAL);
		mShapeListLayout.setBackgroundColor(ThemeManager.getInstance().getXskxK1Color("BackColor"));
		mScrollayout = new ParentScrollView(mContext);
		mScrollayout.setBackgroundColor(ThemeManager.getInstance().getXskxK1Color("BackColor"));
		mScrollayout.addView(mShapeListLayout);
		mScrollayout.setOnScrollListener(new ParentScrollView.OnScrollListener()
		{

			@Override
			public void onScrolled(int distance)
			{
				// Each result row is one title plus one chart tall, so distance / row gives the
				// top row index, and the +2 targets the row below what the screen shows.
				int nHeiht = mFxtTitleHeight + mFxtHeight;
				int nIndex = (distance / nHeiht) + 2;
				int nOffset = distance % nHeiht;
				// The row below is drawn only after the current row has scrolled past its title
				// and half its chart. With title 30 and chart 342 (row 372), distance 1000 gives
				// index 4 and offset 256. The threshold is 30+171=201, so chart 4 is invalidated;
				// distance 900 gives offset 156, so nothing is drawn.
				if( mFxtTitleHeight + mFxtHeight / 2 < nOffset )
				{
					RefreshFxt(nIndex);
				}
				// Near the top, the first two charts are invalidated, since the offset test above
				// never reaches indexes 0 and 1.
				if( distance < mFxtTitleHeight + mFxtHeight / 2 )
				{
					RefreshFxt(0);
					RefreshFxt(1);
				}
			}
		});
		return mScrollayout;
	}

	//刷新K线图
	private void RefreshFxt(int nIndex)
	{
		// The list must hold exactly LIST_LEN charts, which only holds after CreateCtrlList, so
		// calls before then do nothing.
		if( nIndex < 0 || LIST_LEN <= nIndex || mShapeFxtList == null || mShapeFxtList.size() != LIST_LEN )
			return;
		FxtControl fxt = mShapeFxtList.get(nIndex);
		if (fxt != null)
		{
			// The flag limits each chart to one invalidate per flag reset, so repeated scroll
			// events do not redraw it again.
			if (mRefreshFxtFlagList[nIndex] == 0)
			{
				mRefreshFxtFlagList[nIndex] = 1;
				fxt.invalidate();
			}
		}
	}

	//第一次发送行情请求
	private void FirstReq()
	{
		if( mbFirstShapeReq )
		{
			mbFirstShapeReq = false;
			ProcessClickBtn(mCurBtnID);
		}
	}

	private void ProcessSearchXsFxt(String szCode, int nSetcode, String szName)
	{
		if (szCode != null)
		{
			// Old results are dropped before the top header and chart switch to the new security.
			CleanShapeData();
			mszCurCode = szCode;
			mszCurName = szName;
			mCurSetCode = nSetcode;
			if (mSrcFxtTitle != null)
			{
				mSrcFxtTitle.setTitle(mszCurName, mszCurCode);
				mSrcFxtTitle.setCode(mCurSetCode, mszCurCode);
			}
			if (mSrcHqFxt != null)
			{
				mSrcHqFxt.SetHqCtrlStkInfoEx(mszCurCode, mszCurName, mCurSetCode);
				mSrcHqFxt.CtrlRefresh();
			}
		}
	}

	//创建原K线图视图
	private View CreateSrcFxtView()
	{
		int nBarHeight = mBarHeight;
		int nULC1 = ThemeManager.getInstance().getXskxK1Color("UnderlineColor");
		int nULC2 = ThemeManager.getInstance().getXskxK1Color("UnderlineColor2");
		LinearLayout layoutSrc = new LinearLayout(mContext);
		layoutSrc.setOrientation(LinearLayout.VERTICAL);
		layoutSrc.setBackgroundColor(mXsFxtBackColor);
		LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFxtTitleHeight);
		LinearLayout.LayoutParams LP_fxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFxtHeight);
		LinearLayout.LayoutParams LP_fxtBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBarHeight);
		// Both the zero margins and the title inset of one bar height, the chart inset of bar
		// height minus 5 scaled px, line the chart up with the bar's handles.
		LP_fxtBar.setMargins(AppManager.getInstance().toScaledPixel(0), 0, AppManager.getInstance().toScaledPixel(0), 0);
		LP_title.setMargins(nBarHeight, 0, nBarHeight, 0);
		LP_fxt.setMargins(nBarHeight - AppManager.getInstance().toScaledPixel(5), 0, nBarHeight - AppManager.getInstance().toScaledPixel(5), 0);
		mSrcFxtTitle = new ColumnHeaderView(mContext);
		mSrcFxtTitle.SetBackColor(mXsFxtBackColor);
		mSrcFxtTitle.setTitle(mszCurName, mszCurCode);
		mSrcFxtTitle.setFirstColumnText("K线数:");
		mSrcFxtTitle.setValueText("");
		mSrcFxtTitle.setThirdColumnText("");
		mSrcFxtTitle.setCode(mCurSetCode, mszCurCode);
		mSrcHqFxt = new FxtControl(mContext);
		mSrcHqFxt.InitControl(1,nNativeViewPtr, mHandler, mContext, this);
		mSrcHqFxt.resetData();
		// Starts at the same 0.5 to 1.0 span as the range bar below; the bar's listener keeps them
		// in step.
		mSrcHqFxt.setPercent(0.5f, 1.0f);
		mSrcHqFxt.SetHqCtrlStkInfoEx(mszCurCode, mszCurName, mCurSetCode);
		mSrcHqFxt.CtrlRefresh();
		RangeSeekBar fxtBar = new RangeSeekBar(mContext);
		fxtBar.setThumbLeftDrawable(AppManager.getInstance().getDrawable("slide_to_left"));
		fxtBar.setThumbRightDrawable(AppManager.getInstance().getDrawable("slide_to_right"));
		fxtBar.setProgressDrawable(new ColorDrawable(nULC2));
		fxtBar.setProgressBackgroundDrawable(new ColorDrawable(nULC1));
		fxtBar.setProgressBarHeight(AppManager.getInstance().toScaledPixel(3.25f));
		fxtBar.setThumbSize(nBarHeight,nBarHeight);
		fxtBar.setPercents(0.5f, 1.0f);
		fxtBar.setOnSeekBarChangeListener(new RangeSeekBar.OnRangeChangeListener()
		{
			@Override
			public void onRangeChanged(View seekBar, float fPerL, float fPerR)
			{
				if (mSrcHqFxt != null)
					mSrcHqFxt.setPercent(fPerL, fPerR);
			}
		});
		layoutSrc.addView(mSrcFxtTitle, LP_title);
		layoutSrc.addView(mSrcHqFxt, LP_fxt);
		layoutSrc.addView(fxtBar, LP_fxtBar);
		return layoutSrc;
	}

	//创建按钮视图
	private View CreateSearchBtn()
	{
		int nBtnHeight = mBtnHeight;
		int nBtnWidth = AppManager.getInstance().toScaledPixel(88);
		// Splits the free width into three equal gaps, and each button takes one gap as its left
		// margin. For example, width 720 with 88 px buttons gives (720-176)/3 = 181.
		int nOffset = (AppManager.getInstance().GetWidth() - nBtnWidth * 2) / 3;
		int nOffTB = AppManager.getInstance().toScaledPixel(3);
		final int nBtnTxtColor = ThemeManager.getInstance().getXskxK1Color("BtnTxtColor");
		final int nBtnbackColor = ThemeManager.getInstance().getXskxK1Color("BtnbackColor");
		final int nBtnTxtColorSel = ThemeManager.getInstance().getXskxK1Color("BtnTxtColor_Sel");
		final int nBtnbackColorSel = ThemeManager.getInstance().getXskxK1Color("BtnbackColor_Sel");
		LinearLayout layoutBtn = new LinearLayout(mContext);
		layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtn.setBackgroundColor(ThemeManager.getInstance().getXskxK1Color("BackColor"));
		LinearLayout.LayoutParams LP_Btn1 = new LinearLayout.LayoutParams(nBtnWidth, nBtnHeight);
		LinearLayout.LayoutParams LP_Btn2 = new LinearLayout.LayoutParams(nBtnWidth, nBtnHeight);
		LP_Btn1.setMargins(nOffset, nOffTB, 0, nOffTB);
		LP_Btn2.setMargins(nOffset, nOffTB, 0, nOffTB);
		mXsggBtn = new Button(mContext);
		mXsggBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)));
		mXsggBtn.setTextColor(nBtnTxtColorSel);
		mXsggBtn.setText("相似个股");
		mXsggBtn.setPadding(0, 0, 0, 0);
		mXsggBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColorSel));
		mXsggBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( !mbBtnLock )
				{
					ProcessClickBtn(0);
					// The colours change only if ProcessClickBtn accepted this id; a click
					// rejected by the bar count leaves mCurBtnID, and so the highlight, as it was.
					if( mCurBtnID == 0 )
					{
						mXtxgBtn.setTextColor(nBtnTxtColor);
						mXsggBtn.setTextColor(nBtnTxtColorSel);
						mXtxgBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColor));
						mXsggBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColorSel));
					}
				}
			}
		});
		mXtxgBtn = new Button(mContext);
		mXtxgBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)));
		mXtxgBtn.setTextColor(nBtnTxtColor);
		mXtxgBtn.setText("形态选股");
		mXtxgBtn.setPadding(0, 0, 0, 0);
		mXtxgBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColor));
		mXtxgBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( !mbBtnLock )
				{
					ProcessClickBtn(1);
					if( mCurBtnID == 1 )
					{
						mXtxgBtn.setTextColor(nBtnTxtColorSel);
						mXsggBtn.setTextColor(nBtnTxtColor);
						mXtxgBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColorSel));
						mXsggBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColor));
					}
				}
			}
		});
		layoutBtn.addView(mXsggBtn, LP_Btn1);
		layoutBtn.addView(mXtxgBtn, LP_Btn2);
		return layoutBtn;
	}

	//按钮点击处理
	private void ProcessClickBtn(int nId)
	{
		// The bar count from the last summary message must be in 10..200 before any mode is
		// searched; otherwise only a toast is shown.
		if( mSimKNums < 10 )
		{
			AppManager.getInstance().ToastTs("最少选择10根K线.");
		}
		else if( 200 < mSimKNums )
		{
			AppManager.getInstance().ToastTs("最多选择200根K线.");
		}
		else
		{
			if( !mbBtnLock )
			{
				mbBtnLock = true;
				mCurBtnID = nId;
				if (mSrcHqFxt != null)
					mSrcHqFxt.setSelectedId(nId);
				CreateCtrlList();
				// A new Handler here posts on the calling thread's looper; the release runs 2 s
				// later whatever results arrive.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mbBtnLock = false;
					}
				}, 2000 );
			}
		}
	}

	@Override
	public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);
		mV2XsFxtInfo = new XsKxInfoControl(mContext);
		mV2XsFxtInfo.InitControl(2, nNativeViewPtr, mHandler, mContext, this);
		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(ThemeManager.getInstance().getXskxK1Color("BackColor"));
		// Children are added in order top to bottom: source block, buttons, then the scroll list
		// that fills the rest.
		SetShowView(mShowLayout);
		mShowLayout.addView(CreateSrcFxtView());
		mShowLayout.addView(CreateSearchBtn());
		LinearLayout.LayoutParams LP_shape = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mShowLayout.addView(CreateCtrlLayout(), LP_shape);
		return mShowLayout;
	}

	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
		// A ZQINFO JSON string takes precedence; otherwise the three plain keys apply, and a
		// missing or empty key keeps the current value.
		if (data != null && !data.isEmpty())
		{
			String szZqInfo = data.getString("ZQINFO");
			if (szZqInfo != null)
			{
				InitZqInfo(szZqInfo);
			}
			else
			{
				String szCode = data.getString("ZQCODE");
				String szName = data.getString("ZQNAME");
				String szSetCode = data.getString("ZQSETCODE");
				if (szCode != null && !szCode.isEmpty())
					mszCurCode = szCode;
				if (szName != null && !szName.isEmpty())
					mszCurName = szName;
				if (szSetCode != null && !szSetCode.isEmpty())
					mCurSetCode = Integer.parseInt(szSetCode);
			}
		}
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		// Coming back to this view lets each result chart be invalidated by scrolling again.
		InitRefreshFxtFlag();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		switch (nMsgID)
		{
			case 268488792:
				if (mV2XsFxtInfo != null)
					mV2XsFxtInfo.sendParam(param);
				break;
			case 268488793:
				ProcessXsFxtAreaTime(param);
				break;
			default:
				break;
		}
		// Both handled messages also pass to the base class, whose return value is used.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}


	private void ProcessXsFxtAreaTime(tdxParam param)
	{
		if (param != null)
		{
			String szData = param.getParamByNo(1);
			if (szData != null)
			{
				long nStart = 0;
				long nEnd = 0;
				String szCode = "";
				int nSetCode = 0;
				String SZ_ZQ = "周期:";
				try
				{
					JSONObject jsInfo= new JSONObject(szData);
					// The count is stored before the code check, so it gates ProcessClickBtn even
					// when no header matches.
					mSimKNums = jsInfo.optInt("NUM", 0);
					nStart = jsInfo.optLong("START", 0);
					nEnd = jsInfo.optLong("END", 0);
					szCode = jsInfo.optString("CODE", "");
					nSetCode = jsInfo.optInt("SETCODE", 0);
				}
				catch ( Exception e )
				{
					return;
				}
				// Only headers already showing this security code and setcode take the count and
				// period, so a late reply for another security is not shown.
				if( mSrcFxtTitle != null && mSrcFxtTitle.matchesCode(nSetCode, szCode) )
				{
					mSrcFxtTitle.setValueText(""+mSimKNums);
					mSrcFxtTitle.setThirdColumnText(SZ_ZQ + GetDate(nStart) + " ~ " + GetDate(nEnd));
				}
				if( mShapeFxtTitleList != null && mShapeFxtTitleList.size() == LIST_LEN )
				{
					for( int i = 0; i < LIST_LEN; i++ )
					{
						ColumnHeaderView title = mShapeFxtTitleList.get(i);
						if( title != null && title.matchesCode(nSetCode, szCode) )
						{
							title.setThirdColumnText(SZ_ZQ + GetDate(nStart) + " ~ " + GetDate(nEnd));
						}
					}
				}
				// The first summary that arrives starts a search in the current mode without a
				// click.
				if( mbFirstShapeReq )
				{
					FirstReq();
				}
			}
		}
	}

	private String GetDate(long lDate)
	{
		// The value is read as yyyymmdd: digits above four form the year, and month and day are
		// padded to two places. For example, 50102 gives "5-01-02".
		String szN = ""+lDate/10000;
		String szY = String.format("%02d", (lDate/100)%100);
		String szR = String.format("%02d", lDate%100);
		return szN+"-"+szY+"-"+szR;
	}

	public void SetShapeData(tdxParam param)
	{
		// Flags, tap index and parsed array are reset, and the list is emptied before the new
		// results are added.
		InitRefreshFxtFlag();
		mJsShapeInfoArr = null;
		mSingleTapIndex = -1;
		mScrollayout.scrollTo(0, 0);
		mShapeListLayout.removeAllViews();
		if (param != null)
		{
			String szInfo = param.getParamByNo(1);
			if (szInfo != null && szInfo.length() >= 1)
			{
				LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFxtTitleHeight);
				LinearLayout.LayoutParams LP_fxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mFxtHeight);
				LP_title.setMargins(mBarHeight, 0, mBarHeight, 0);
				LP_fxt.setMargins(mBarHeight - AppManager.getInstance().toScaledPixel(5), 0, mBarHeight
						- AppManager.getInstance().toScaledPixel(5), 0);
				try
				{
					mJsShapeInfoArr = new JSONArray(szInfo);
					// At most LIST_LEN entries are shown, and extra array entries are ignored.
					for (int i = 0; i < MarketUtil.MIN(mJsShapeInfoArr.length(), LIST_LEN); i++)
					{
						// Each entry is read through its string form, so any element that parses
						// as a JSON object is accepted.
						JSONObject jsObjShape = new JSONObject(mJsShapeInfoArr.get(i).toString());
						String szMatch = jsObjShape.optString("MATCH", "");
						String szCode = jsObjShape.optString("CODE", "");
						String szName = jsObjShape.optString("NAME", "");
						int nSetCode = jsObjShape.optInt("SETCODE", 0);
						int nShapeKNum = jsObjShape.optInt("NUM", 0);
						// Relies on CreateCtrlList having filled the slot lists; if it has not,
						// get throws and the catch keeps whatever rows were added so far.
						ColumnHeaderView title = mShapeFxtTitleList.get(i);
						if (title != null)
						{
							title.setCode(nSetCode, szCode);
							title.setTitle(szName, szCode);
							title.setValueText(szMatch + "%");
							mShapeListLayout.addView(title, LP_title);
						}
						FxtControl fxt = mShapeFxtList.get(i);
						if (fxt != null)
						{
							// The id links touch events back to this slot for mSingleTapIndex and
							// OpenHqGg.
							fxt.setId(i);
							fxt.setPercent(0.0f, 1.0f);
							fxt.SetDisableState(true);
							fxt.SetHqCtrlStkInfoEx(szCode, "", nSetCode);
							// The first five charts load now; ReqMoreData loads the rest 500 ms
							// later from FIRST_REQNUM.
							if( i < 5 )
							{
								fxt.CtrlRefresh();		//显示k线个股走势图
							}
							// The first argument depends on the mode: 20 for the button with id 0
							// and 0 for id 1, with the entry's own NUM as the second.
							if( mCurBtnID == 0 )
								fxt.setKNum(20, nShapeKNum);
							else
								fxt.setKNum(0, nShapeKNum);
							GestureListenerEx sgListenerEx  = new GestureListenerEx();
							sgListenerEx.setOnSingleTapListener(new GestureListenerEx.SingleTapListener()
							{
								@Override
								public void OnSingleTap(MotionEvent e)
								{
									OpenHqGg();
								}
							});
							sgListenerEx.setOnDownListener(new GestureListenerEx.DownListener()
							{
								@Override
								public void OnDown(MotionEvent e)
								{

									// A new touch resets all refresh flags, so scrolling
									// afterwards can invalidate charts again.
									InitRefreshFxtFlag();
								}
							});
							final TouchGestureDetector gDetector = new TouchGestureDetector(mContext, sgListenerEx);
							fxt.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									gDetector.onTouchEvent(event);
									// The tap index is recorded before returning; false leaves the
									// event unconsumed, so the scroll view still gets it.
									mSingleTapIndex = v.getId();
									return false;
								}
							});
							mShapeListLayout.addView(fxt, LP_fxt);
						}
					}
				}
				catch (Exception e)
				{

				}
				// Runs even if parsing failed part way, since ReqFxtData only walks entries that
				// mJsShapeInfoArr and the chart list hold.
				ReqMoreData();
				mShapeListLayout.requestLayout();
			}
			else
			{
				AppManager.getInstance().ToastTs("没有找到对应的个股.");
			}
		}
	}

	// 延时请求剩余个股的K线数据
	private void ReqMoreData()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Starts at FIRST_REQNUM, so only the charts SetShapeData did not refresh are
				// loaded.
				ReqFxtData(FIRST_REQNUM);
			}
		}, 500);
	}

    //请求个股列表数据
	private void ReqFxtData(int nStart)
	{
		if (nStart >= 0 && mJsShapeInfoArr != null && mShapeFxtList != null )
		{
			// The upper bound matches SetShapeData's loop, so only slots that got a security are
			// refreshed.
			for (int i = nStart; i < MarketUtil.MIN(mJsShapeInfoArr.length(), LIST_LEN); i++)
			{
				FxtControl fxt = mShapeFxtList.get(i);
				if (fxt != null)
				{
					fxt.CtrlRefresh();		//显示k线个股走势图
				}
			}
		}
	}

	//打开行情个股
	private void OpenHqGg()
	{
		// The tap index must fall inside the current array; a cleared array or no tap returns at
		// once.
		if( mJsShapeInfoArr == null || mJsShapeInfoArr.length() == 0 || mSingleTapIndex < 0 || mJsShapeInfoArr.length() <= mSingleTapIndex )
			return;
		try
		{
			JSONObject jsObjShape = new JSONObject(mJsShapeInfoArr.get(mSingleTapIndex).toString());
			String szCode = jsObjShape.optString("CODE", "");
			String szName = jsObjShape.optString("NAME", "");
			int nSetCode = jsObjShape.optInt("SETCODE", 0);
			// The tapped entry's code, name and setcode are passed to ZdyFxtSettings.sendGgView; a
			// parse failure is ignored.
			ZdyFxtSettings.getInstance().sendGgView(szCode, szName, nSetCode, "");
		}
		catch (Exception e)
		{

		}
	}
}
