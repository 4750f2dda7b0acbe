/*
 * Wraps a stock query view in a simple vertical container. The inner view is created and
 * initialised once in the constructor, so it exists before InitView and is reused by every
 * InitView call. The listener hook reads mSelGgListener at call time, so SetSelGgListener can be
 * called before or after construction. InitView stacks a zero-height top strip and a content area;
 * the content area holds a two-pixel divider above the inner view. ReSetCxList and ExitView pass
 * through to the inner view, ExitView only after the base class's own exit.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ImageCache;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyViewV2.V2JyMcCxView;

/**
 * Search dialog wrapping a view built by ViewManager. When that view is a V2JyMcCxView, its
 * selections are forwarded to OnSelStockListener.
 */
public class UIJyMcDmSearchView extends UIViewBase {
	/**
	 * IDs given to the built views via setId, so they can be found by ID within the layout.
	 */
	private static final int DIALOG_TOP = 0x1001;
	private static final int DIALOG_VIEW = 0x1002;
	private static final int DIALOG_DM=0x1003;
	private static final int DIALOG_CLOSE=0x1004;
	private static final int DIALOG_TITLE=0x1005;

	private InputEditText mEditDM = null;

	private LinearLayout mLayoutNormal = null;
	private LinearLayout mLayoutView = null;

	private View mMccxView = null;
	private UIViewBase mMccxViewBase = null;

	private OnSelStockListener mSelGgListener = null;

	public UIJyMcDmSearchView(Context aContext) {
		super(aContext);

		// The view type number is passed to ViewManager as given and also stored on the created
		// view. The inner view is initialised with the handler field as it stands during
		// construction, before InitView supplies one.
		mMccxViewBase = ViewManager.createView(mContext, 1375862784, null);
		mMccxViewBase.mViewType = 1375862784;
		mMccxView = mMccxViewBase.InitView(mHandler, mContext);
		if (mMccxViewBase instanceof V2JyMcCxView) {
			V2JyMcCxView mcCxView = (V2JyMcCxView) mMccxViewBase;
			mcCxView.SetOnSelMcListener(new V2JyMcCxView.OnMcSelectListener() {
				@Override
				public void onMcSelected(String szCode, boolean bRqMc, String szGdInfo) {
					if (mSelGgListener != null)
						mSelGgListener.onSelectStock(szCode, bRqMc);
				}

				@Override
				public void onMcSelectedWithMarket(String szCode, int bZhlb, String szGdInfo) {

				}
			});
		}
	}

	public void SetSelGgListener(OnSelStockListener listener) {
		mSelGgListener = listener;
	}

	@Override
	public View InitView(Handler ahandler, Context context) {

		super.InitView(ahandler, context);

		// Stored after the base call so this instance holds the handler passed in. The inner view
		// keeps the handler it got in the constructor.
		mHandler = ahandler;

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout2);

		mLayoutNormal = new LinearLayout(context);
		mLayoutNormal.setOrientation(LinearLayout.VERTICAL);

		LinearLayout layoutTitle=new LinearLayout(context);
		LinearLayout layoutTop = new LinearLayout(context);
		mLayoutView = new LinearLayout(context);

		LinearLayout.LayoutParams LP_Titile = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)((AppManager.getInstance().getDlgTopHeight()*1.5f)));

		LinearLayout.LayoutParams LP_Top = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				0);
		LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_GG = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(AppManager.getInstance().getDlgTopHeight()*0.9f));

		LinearLayout.LayoutParams LP_LINE = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				2);

		// LP_GG gets side margins of 10 horizontally scaled pixels each.
		LP_GG.setMargins((int)(10*AppManager.getInstance().getScaleX()), 0, (int)(10*AppManager.getInstance().getScaleX()), 0);

		layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
		layoutTitle.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_topbar"));
		layoutTitle.setId(DIALOG_TITLE);
		layoutTitle.setLayoutParams(LP_Titile);
		layoutTitle.setPadding(0, (int)(6 *AppManager.getInstance().getScaleY()), 0,0);
		layoutTop.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_topbar"));
		layoutTop.setId(DIALOG_TOP);
		layoutTop.setLayoutParams(LP_Top);
		// Horizontal padding uses the vertical scale factor, unlike the surrounding margins, which
		// use getScaleX.
		layoutTop.setPadding((int)(2*AppManager.getInstance().getScaleY()), 0, (int)(2*AppManager.getInstance().getScaleY()), 0);

		mLayoutView.setOrientation(LinearLayout.VERTICAL);
		mLayoutView.setId(DIALOG_VIEW);
		mLayoutView.setLayoutParams(LP_View);

		layout2.addView(layoutTop);
		layout2.addView(mLayoutView);

		int width_btn= ImageCache.getInstance().getBitmap("btn_pyxg_yy").getWidth();
		// The title is the screen width minus 65 scaled pixels wide and is pushed right by a left
		// margin of 100 scaled pixels.
		RelativeLayout.LayoutParams LP_DM = new RelativeLayout.LayoutParams(
				AppManager.getInstance().GetWidth()-(int)(65*AppManager.getInstance().getScaleX()),
				RelativeLayout.LayoutParams.MATCH_PARENT
		);//layout布局
		LP_DM.setMargins((int)(100*AppManager.getInstance().getScaleX()), 0, 0,0);//设置layout的位置

		ActionTextView title = new ActionTextView(context,1);
		title.setText("股票查询");
		title.setTextSize((int)(1.7* AppManager.getInstance().getNormalFontSize()));
		title.setTextColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		title.setBackgroundColor(Color.BLUE);
		title.setLayoutParams(LP_DM);
		layoutTitle.addView(title,LP_DM);

		RelativeLayout.LayoutParams LP_Close = new RelativeLayout.LayoutParams(
				(int)(50*AppManager.getInstance().getScaleX()),
				(int)(50*AppManager.getInstance().getScaleX())
		);
		LP_Close.setMargins(0, 0, (int)(10*AppManager.getInstance().getScaleX()), 0);
		final TextButton mCloseBtn=new TextButton(context);
		mCloseBtn.setId(DIALOG_CLOSE);
		mCloseBtn.setImages("btn_close", "btn_close");
		mCloseBtn.setLayoutParams(LP_Close);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layoutTitle.addView(mCloseBtn);

		ActionTextView txtLineB = new ActionTextView(context,1);
		txtLineB.setBackgroundColor(ThemeManager.getInstance().getMiscColor("DivideColor"));
		txtLineB.setLayoutParams(LP_LINE);

		mLayoutNormal.addView(txtLineB);

		// The view built in the constructor is added here. Because that same instance is reused,
		// it must not already have a parent when InitView runs.
		mLayoutNormal.addView(mMccxView);
		mLayoutNormal.setLayoutParams(LP_View);

		mLayoutView.addView(mLayoutNormal);
		layout2.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));
		return layout2;
	}

	public void ReSetCxList() {
		// The call is skipped when the factory returned some other view type.
		if (mMccxViewBase instanceof V2JyMcCxView) {
			((V2JyMcCxView) mMccxViewBase).ReSetCxList();
		}
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}
	@Override
	public void ExitView(){
		// The base class exits first, then the inner view, which skips its call when creation
		// returned null.
		super.ExitView();

		if (mMccxViewBase != null)
			mMccxViewBase.ExitView();
	}


	public interface OnSelStockListener {
		void onSelectStock(String szCode, boolean bRq);
	}

}
