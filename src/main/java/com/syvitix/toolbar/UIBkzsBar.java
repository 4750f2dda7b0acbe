/*
 * Shows a horizontal strip holding a tab list whose rows come from a board category adapter, and
 * reacts to a selection message from a dialog. InitView builds the layout and binds the list to
 * the adapter. onNotify later changes that adapter's selected category and binds it again, so
 * InitView must run first for the update to reach the list.
 */
package com.syvitix.toolbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.javaControl.BoardCategoryAdapter;
import com.syvitix.javaControl.ScTabListView;
import com.syvitix.javaControl.TextButton;

public class UIBkzsBar extends UITopBar {
	private static final int BTN_SZ = 2;

	protected LinearLayout mLayout = null;
	private BoardCategoryAdapter mBkzsAdapter = null;
	private ScTabListView mListview = null;

	private Dialog mDialog = null;

	public UIBkzsBar(Context context, Handler aHandler) {
		super(context, aHandler);
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_defualt"));
		SetShowView(mLayout);

		mBkzsAdapter = new BoardCategoryAdapter(context);

		int nQhWidth = (int) (80 * AppManager.getInstance().getScaleX());
		int nWidth = 0;

		// Width is the screen width minus nWidth; with nWidth at 0 the list spans the whole
		// screen, e.g. 1080 px on a 1080 px screen.
		LinearLayout.LayoutParams LP_scList = new LinearLayout.LayoutParams(
				AppManager.getInstance().GetWidth() - nWidth, LinearLayout.LayoutParams.MATCH_PARENT);

		mListview = new ScTabListView(context, ahandler);
		mListview.setAdapter(mBkzsAdapter);
		mLayout.addView(mListview, LP_scList);

		LinearLayout.LayoutParams LP_Sz = new LinearLayout.LayoutParams(nWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LP_Sz.setMargins(0, 1, 0, 1);

		TextButton mImageSz = new TextButton(context);
		mImageSz.setId(BTN_SZ);
		mImageSz.setText(AppManager.getInstance().convertToTraditional("市场"));
		mImageSz.getBackground().setAlpha(0);
		mImageSz.setImages("btn_xz", "textbutton_p");
		mImageSz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nYPos = AppManager.getInstance().getTopBarHeight() * 2;
				int nXPos = AppManager.getInstance().GetWidth() / 11;
				int nWidth = AppManager.getInstance().GetWidth() - nXPos * 2;
				int nHeight = AppManager.getInstance().GetHeight() - nYPos - AppManager.getInstance().getBottomBarHeight() * 2;

			}
		});

		return mLayout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 268451841:
			// Only a message carrying exactly two parameters, the first of type 0, is handled
			// here; any other shape with this id returns 0 and never reaches UITopBar.
			if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0){
				// Both parameters arrive as strings; a non-numeric one makes parseInt throw
				// NumberFormatException out of onNotify.
				int nSelRow = Integer.parseInt(param.getParamByNo(0));
				int nDialogId = Integer.parseInt(param.getParamByNo(1));
				if (UIDialogBase.DIALOG_TYPE_BKZS == nDialogId){
					if (mBkzsAdapter != null){
						// The category index runs one ahead of the row, so row 0 selects category
						// 1.
						mBkzsAdapter.selectCategory(nSelRow + 1);
					}
					// The adapter is set again so the list picks up the new selection.
					if (mListview != null){mListview.setAdapter(mBkzsAdapter);}
					if (mDialog != null){mDialog.cancel();}
				}
				// A handled message still goes on to UITopBar.onNotify after the switch.
				break;
			}
			return 0;
		default:
			break;
		}

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

}
