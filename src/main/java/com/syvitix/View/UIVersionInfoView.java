/*
 * Builds a vertical info screen: a logo with a version caption, four tappable rows separated by
 * dividers, an image block with a two-line caption, and a footer text line. The constructor reads
 * theme colors and scaled sizes into fields through LoadXtColorAndSizeSet, and every builder
 * method depends on them, so that call must come before InitView. InitView sets mszVersionTxt
 * first, then assembles the screen with getItem, getImgTextLayout and divider. It then wires three
 * rows to actions: posting a Message through mHandler, opening a share popup, and sending a
 * request to a framework module.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.PressStateImageView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControlV2.ShareHelper;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UIVersionInfoView extends UIViewBase{
	/**
	 * Sizes taken from font-scale settings: the two fonts go through scaleFontSize43Info, mIconX
	 * is multiplied by getScaleX, and the other two are converted with toScaledPixel.
	 */
	private float mFontFunc;
	private float mFontDes;
	private int mItemHeight;
	private int mIconX;
	private int mLRmargin;

	private int mTextColor;		//文字色
	private int mPressColor;	//选中背景色
	private int mDivideColor;
	private int mSuffixTxtColor; //尾随文字颜色
	private int mListItemBackColor; //Item背景色

	/**
	 * Label of the version row, after conversion; getItem compares every label with it, so it must
	 * be assigned before the first getItem call.
	 */
	private String mszVersionTxt;

	/**
	 * Ids used only as RelativeLayout anchors: BELOW for the caption in getImgTextLayout and
	 * ALIGN_RIGHT for the dot in getItem.
	 */
	private static final int ID_IMG = 2;
	private static final int ID_LABLE = 3;
	private void LoadXtColorAndSizeSet()
	{
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mSuffixTxtColor = ThemeManager.getInstance().getSettingColor("NoteTxtColor");
		mListItemBackColor = ThemeManager.getInstance().getSettingColor("BackColor1");
		mPressColor = ThemeManager.getInstance().getSettingColor("BackColor1_sel");
		mDivideColor = ThemeManager.getInstance().getSettingColor("DivideColor");

		mFontFunc = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSettingFontInfo("FontFunc"));
		mFontDes = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSettingFontInfo("FontDes"));
		mItemHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSettingFontSize("Height"));
		mIconX = (int) (FontScaleManager.getInstance().getSettingFontSize("Icon2X") * AppManager.getInstance().getScaleX());
		mLRmargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSettingFontSize("Edge"));
	}

	public UIVersionInfoView(Context context){
		super(context);
		LoadXtColorAndSizeSet();
	}

	@Override
	public View InitView(Handler handler, Context context) {
		LinearLayout mainView = new LinearLayout(context);
		mainView.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mainView);

		// Version string read from the root view by a numeric key; it is reused in the logo
		// caption and as the text suffix of the version row.
		String versionNum = AppManager.getInstance().getRootView().GetViewStringInfo(4128);
		mszVersionTxt = AppManager.getInstance().convertToTraditional("版本更新");
		mainView.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));

		// -1 means MATCH_PARENT, so rows fill the width at mItemHeight and dividers are one pixel
		// tall.
		LinearLayout.LayoutParams item = new LinearLayout.LayoutParams(-1, mItemHeight);
		LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(-1, 1);

		// Logo block is 150 scaled units tall: an 80x80 image, centred horizontally with a 20-unit
		// top margin, and a 200x40 caption placed under it.
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(150.0f));
		RelativeLayout.LayoutParams logoImgParams = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(80.0f), AppManager.getInstance().toScaledPixel(80.0f));
		logoImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoImgParams.topMargin = AppManager.getInstance().toScaledPixel(20.0f);
		RelativeLayout.LayoutParams logoTxtParams = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(200.0f), AppManager.getInstance().toScaledPixel(40.0f));
		View logoLayout = getImgTextLayout(AppManager.getInstance().convertToTraditional("远航星 " + versionNum),"icon", logoImgParams, logoTxtParams);

		// Image block is 240 units tall: a 150x150 image with a 30-unit top margin and a caption
		// 200 wide whose height is -1 (MATCH_PARENT).
		LinearLayout.LayoutParams imgTxtLineParams = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(240.0f));
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(150.0f), AppManager.getInstance().toScaledPixel(150.0f));
		imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgParams.topMargin = AppManager.getInstance().toScaledPixel(30.0f);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(200.0f), -1);
		String strTxt = AppManager.getInstance().convertToTraditional("扫一扫上面的二维码, 下载远航星APP");
		View downloadLayout = getImgTextLayout(strTxt,"img_twod_code", imgParams, textParams);

		// With flag true the suffix is a drawable name shown as an icon; the version row passes
		// false, so versionNum is shown as text.
		View func = getItem(AppManager.getInstance().convertToTraditional("功能介绍"), "img_hb", true);
		View recomm = getItem(AppManager.getInstance().convertToTraditional("推荐给好友"), "img_hb", true);
		View newVersion = getItem(mszVersionTxt, versionNum, false);
		// The addView order sets the vertical order: logo, release time, function, recommend,
		// version row, image block, footer. Dividers sit only between the four rows.
		mainView.addView(logoLayout, logoParams);
		mainView.addView(getItem(AppManager.getInstance().convertToTraditional("发布时间"),AppManager.getInstance().getRootView().GetViewStringInfo(4129), false), item);
		mainView.addView(divider(), divider);
		mainView.addView(func, item);
		mainView.addView(divider(), divider);
		mainView.addView(recomm, item);
		mainView.addView(divider(), divider);
		mainView.addView(newVersion, item);
		mainView.addView(downloadLayout, imgTxtLineParams);

		LinearLayout.LayoutParams txtParms = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(60.0f));
		txtParms.gravity = Gravity.CENTER;
		txtParms.topMargin = AppManager.getInstance().toScaledPixel(40.0f);
		ActionTextView txtView = new ActionTextView(mContext, 1);
		txtView.setText(AppManager.getInstance().convertToTraditional("示例科技（远航星）开发"));
		txtView.setTextSize(mFontDes);
		txtView.setTextColor(mSuffixTxtColor);
		mainView.addView(txtView, txtParms);


		func.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.runParams != null && mTdxBaseItemInfo.runParams.length != 0){
					if (mTdxBaseItemInfo.runParams[0].startsWith("http") == true) {
						bundle.putString("webpage", mTdxBaseItemInfo.runParams[0]);
					} else {
						String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mTdxBaseItemInfo.runParams[0];
						bundle.putString("webpage",url );
					}
				}
				bundle.putString("tdxItemInfo", "Deafult");
				bundle.putString("name", "功能介绍");

				// The what, arg1 and arg2 codes, together with the bundle, are handled by whatever
				// receives messages on mHandler.
				Message msgMess = new Message();
				msgMess.what = 0x50000001;
				msgMess.arg1 = 0x32020000;
				msgMess.arg2 = 2;
				msgMess.setData(bundle);
				mHandler.sendMessage(msgMess);
			}
		});

		recomm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The popup is shown before the share JSON is loaded. Shareurl is added only when
				// runParams has a second entry. A JSONException is only printed, and the fields
				// already put are still passed on.
				ShareHelper sfShare = new ShareHelper(mContext);
				sfShare.showSharePopup("WebMore");

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("Title", "远航星Android客户端");
					if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.runParams != null && mTdxBaseItemInfo.runParams.length > 1) {
						jsonObject.put("Shareurl", mTdxBaseItemInfo.runParams[1]);
					}
					jsonObject.put("Substract", "远航星专业的证券app");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sfShare.loadShareInfoJson(jsonObject.toString());
			}
		});
		newVersion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the version row sends a request to the framework module with empty
				// parameters and a null final argument.
				AppManager.getInstance().requestFromModule("tdxFrameworkModule", "TdxCheckVersion", "",null);
			}
		});
		return mainView;
	}

	/**
	 * Places the image with id ID_IMG and a label centred below it. The rules are added to the
	 * caller's textParams object, so that object is changed. The label wraps to at most two lines
	 * with 4 scaled units of extra line spacing.
	 */
	private View getImgTextLayout(String szText, String resName, RelativeLayout.LayoutParams imgParam, RelativeLayout.LayoutParams textParams){
		RelativeLayout imgTextLayout = new RelativeLayout(mContext);
		PressStateImageView img = new PressStateImageView(mContext);
		img.setId(ID_IMG);
		img.setImageResources(resName, resName);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.BELOW, img.getId());
		ActionTextView label = new ActionTextView(mContext, 1);
		label.setBackgroundDisabled(true);
		label.setTextSize(mFontDes);
		label.setSingleLine(false);
		label.setMaxLines(2);
		label.setLineSpacing(AppManager.getInstance().toScaledPixel(4.0f), 1.0f);
		label.setTextColor(mTextColor);
		label.setText(szText);
		imgTextLayout.addView(img, imgParam);
		imgTextLayout.addView(label, textParams);
		return imgTextLayout;
	}
	/**
	 * Plain view filled with the divider color; its height comes from the params the caller passes
	 * to addView.
	 */
	private View divider() {
		ActionTextView divider = new ActionTextView(mContext, 1);
		divider.setBackgroundColor(mDivideColor);
		return divider;
	}

	/**
	 * Builds one row with a pressed-state background made from the item color and the press color.
	 * The label is 150 units wide at the left edge, and the suffix is 200 units wide at the right
	 * edge, both inset by mLRmargin.
	 */
	private View getItem(String szLabel, String szSuffix, boolean flag) {

		RelativeLayout item = new RelativeLayout(mContext);
		Drawable press = MarketUtil.createPressedDrawable(new ColorDrawable(mListItemBackColor),new ColorDrawable(mPressColor));
		item.setBackgroundDrawable(press);

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(150.0f), -1);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelParams.leftMargin = mLRmargin;

		RelativeLayout.LayoutParams suffixParams = new RelativeLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(200.0f), -1);
		suffixParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		suffixParams.addRule(RelativeLayout.CENTER_VERTICAL);
		suffixParams.rightMargin = mLRmargin;

		ActionTextView label = new ActionTextView(mContext, 1);
		label.setBackgroundDisabled(true);
		label.setText(szLabel);
		label.setId(ID_LABLE);
		label.setTextColor(mTextColor);
		label.setPaddings(0, 0, 0, 0);
		label.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		label.setTextSize(mFontFunc);
		item.addView(label, labelParams);
		/******************左侧消息圆点************************************/
		if (mszVersionTxt.equals(szLabel)) {
			RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
					AppManager.getInstance().toScaledPixel(8.0f), AppManager.getInstance().toScaledPixel(8.0f));
			playParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			playParams.addRule(RelativeLayout.ALIGN_RIGHT, label.getId());
			playParams.topMargin = AppManager.getInstance().toScaledPixel(20.0f);
			playParams.rightMargin = AppManager.getInstance().toScaledPixel(45.0f);
			ImageView showPlay = new ImageView(mContext);
			showPlay.setBackgroundDrawable(AppManager.getInstance().getDrawable("xxzx_one_num"));
			item.addView(showPlay, playParams);
			if (AppManager.getInstance().getFlag() > 4) {
				showPlay.setVisibility(View.GONE);
			}
		}

		if (flag == true){
			// The icon branch overrides the suffix size with an mIconX square, and the image name
			// is used for both states of the button.
			suffixParams.width = mIconX;
			suffixParams.height = mIconX;
			BadgeImageButton suffix = new BadgeImageButton(mContext);
			suffix.setBackgroundRes(szSuffix, szSuffix);
			item.addView(suffix, suffixParams);
		}else {
			// The text branch keeps the 200-wide suffix box and right-aligns the text, using the
			// note color and the smaller description font.
			ActionTextView textView = new ActionTextView(mContext, 1);
			textView.setText(szSuffix);
			textView.setPaddings(0, 0, 0, 0);
			textView.setTextColor(mSuffixTxtColor);
			textView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			textView.setTextSize(mFontDes);
			item.addView(textView, suffixParams);
		}
		return item;
	}
}
