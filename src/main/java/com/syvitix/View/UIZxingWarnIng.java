/*
 * Builds a warning screen shown before leaving the app for a URL passed in the bundle under
 * ZXING_URL. It stacks a title, the URL in a framed box, a back button that calls
 * MarketUtil.DoBack and a continue button that opens the URL in an external viewer. The URL text
 * is copied into the layout once, inside InitView, so setBundleData must run first for the page to
 * display it. The continue button reads mUrl at click time.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;

public class UIZxingWarnIng extends UIViewBase {
	private Handler mHandler = null;
	private LinearLayout mLayout = null;
	/**
	 * Starts empty and becomes null if the bundle lacks ZXING_URL; openBrowser handles both by
	 * showing the "cannot recognise" toast.
	 */
	private String mUrl = "";

	public UIZxingWarnIng(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler wHandler, Context mContext) {
		super.InitView(wHandler, mContext);
		this.mHandler = wHandler;
		if (mLayout == null) {
			mLayout = new LinearLayout(mContext);
			mLayout.setOrientation(LinearLayout.VERTICAL);
		}
		SetShowView(mLayout);
		
		String title = "您正在访问非";

		LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getTopBarHeight());
		// Same scaled 20-unit margin as szMargin below; for example, getScaleY 2.0 gives 40 px
		// above the title.
		LP_title.topMargin = (int) (20 * AppManager.getInstance().getScaleY());
		ActionTextView mTitle = new ActionTextView(mContext, 0);
		// The title uses 1.1 times the normal font size and the URL box uses 0.7 times, so long
		// links fit on the row.
		mTitle.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 1.1));
		mTitle.setText(AppManager.getInstance().convertToTraditional(title));
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(Color.BLACK);
		mLayout.addView(mTitle, LP_title);

		// Applied on all four sides of the URL box and both buttons, so each sits one margin in
		// from the screen edges and from its neighbours.
		int szMargin = (int) (20 * AppManager.getInstance().getScaleY());

		LinearLayout.LayoutParams LP_ZxingtxtLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppManager.getInstance()
						.getTopBarHeight());

		LP_ZxingtxtLayout.setMargins(szMargin, szMargin, szMargin, szMargin);

		ActionTextView mZxingTxt = new ActionTextView(mContext, 0);
		mZxingTxt.setTextSize((float) (AppManager.getInstance().getNormalFontSize() * 0.7));
		mZxingTxt.setText(AppManager.getInstance().convertToTraditional(mUrl));
		mZxingTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mZxingTxt.setTextColor(Color.BLACK);
		Drawable d = AppManager.getInstance().getDrawable(
				"btn_dialog_full");
		mZxingTxt.setBackgroundDrawable(d);
		mLayout.addView(mZxingTxt, LP_ZxingtxtLayout);

		LinearLayout.LayoutParams LP_BackLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getTopBarHeight());

		LP_BackLayout.setMargins(szMargin, szMargin, szMargin, szMargin);

		ActionTextView mBackView = new ActionTextView(mContext, 0);
		mBackView.setTextSize(AppManager.getInstance().getNormalFontSize());
		mBackView.setText(AppManager.getInstance().convertToTraditional("返回"));
		mBackView.setGravity(Gravity.CENTER);
		mBackView.setTextColor(Color.WHITE);
		mBackView.setBackgroundDisabled(true);
		mBackView.setBackgroundColor(Color.rgb(153, 204, 255));
		mBackView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MarketUtil.DoBack();
			}

		});

		
		mLayout.addView(mBackView, LP_BackLayout);

		LinearLayout.LayoutParams LP_OkLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getTopBarHeight());

		LP_OkLayout.setMargins(szMargin, szMargin, szMargin, szMargin);

		ActionTextView mOkView = new ActionTextView(mContext, 0);
		mOkView.setTextSize(AppManager.getInstance().getNormalFontSize());
		mOkView.setText(AppManager.getInstance().convertToTraditional("继续访问"));
		mOkView.setGravity(Gravity.CENTER);
		mOkView.setTextColor(Color.WHITE);
		mOkView.setBackgroundColor(Color.RED);
		mOkView.setBackgroundDisabled(true);
		mOkView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBrowser(mUrl);
			}

		});
		mLayout.addView(mOkView, LP_OkLayout);

		mLayout.setBackgroundColor(Color.rgb(248, 248, 248));

		return mLayout;
	}

	private void openBrowser(String szUrl) {
		// Accepts any string containing "http", which also covers https links; anything else is
		// refused with a toast and no intent is built.
		if (szUrl != null && szUrl.contains("http")) {
			Uri uri = Uri.parse(szUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Starting the intent can throw, for example ActivityNotFoundException when no app
			// handles the URI. The exception is caught and shown as a toast instead of crashing.
			try {
				AppManager.getInstance().getActivity().startActivity(intent);
			} catch (Exception e) {
				AppManager.getInstance().ToastTs("暂不支持打开此链接.");
			}
		} else {
			AppManager.getInstance().ToastTs("内容无法识别,暂不支持");
		}
	}

	@Override
	public void setBundleData(Bundle data)// 设置附加数据
	{
		super.setBundleData(data);
		if (data != null) {
			// Only updates mUrl when a bundle is given; a null bundle leaves the previous value in
			// place.
			mUrl = data.getString("ZXING_URL");

		}

	}
}
