/*
 * Builds a toolbar button and popup menus for sharing the current page or a screenshot through the
 * QQ and WeChat SDKs and other targets, for switching the news font size and for adding or
 * removing a collect entry. The constructor creates the SDK handles, the preference store and the
 * CollectShareService callback. A click on the toolbar loads share data from preferences and shows
 * the menu, or runs the single bound item directly. handleItemClick turns a menu id into a share
 * type number for CollectShareService.share, and onShareResult then performs the platform share
 * for that number and reports it. The fields mUrl, mTitle, mSummary, mThumbBitmap, mShareMode,
 * mPicPath and mShareBitmap carry the share state between these steps, and onShareResult clears
 * mShareMode.
 */
package com.syvitix.javaControlV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV3.ItemPopupMenu;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.CommandConstants;
import com.syvitix.tdxUtil.CommonHelper;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.ScreenCapture;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps the share and collect state for one page, while sResultListener is static
 * and shared by all instances.
 */
public class ShareHelper 
{
	/**
	 * Root view returned by GetShowView and anchor for the dropdown menu; it is null until
	 * createToolbarView runs.
	 */
	private RelativeLayout mLayout = null;
	/**
	 * Created lazily by the first ShowGnMore call and reused afterwards, so its width and height
	 * are fixed by that first menu.
	 */
	private PopupWindow mPopupView = null;
	
	private Context mContext;
	private AppHost mAppCoreIn;

	/**
	 * Toolbar size in pixels: the configured IconY/IconX sizes multiplied by the screen scale
	 * factors.
	 */
	private int mToolbarHeight;
	private int mToolbarWidth;
	
	private ActionTextView mMoreButton = null;
	
	private Tencent mTencent;//实例化一个与qq直接进行交互的接口类
	/**
	 * One WeChat API handle used by shareToWeixin, shareImageToWx and requestWxLogin.
	 */
	private IWXAPI mWxApi;
	
	/**
	 * Only mImageUrl starts as ""; the other three stay null until loadShareInfoFromPrefs or
	 * loadShareInfoJson fills them.
	 */
	private String mUrl, mTitle, mSummary, mImageUrl = ""; 
	/**
	 * When true, loadShareInfoFromPrefs also reads the date and extra summary, and onShareResult
	 * replaces mUrl with a link parsed from the service result.
	 */
	private boolean mIsShareTypeFlag = false;
	private String mShareDate = "";
	
	/**
	 * Network helper for collect and share requests; its results come back through the callback
	 * set in SetCallBackListener.
	 */
	private CollectShareService mShareHelper = null;
	private SharedPreferences sp;
	
	/**
	 * Passed as the first argument of every CollectShareService.share call.
	 */
	private String mSummaryAdd = "";   

	private String mCurStkCode; // 现在股票的代码
	private int mCurStkSetcode; // 现在股票的市场
	
	/**
	 * Created on the first generic menu click; the action itself is run through mAppCoreIn.
	 */
	private ItemDispatcher mTdxZdyListViewClickProcess;
	
	/**
	 * Popup colours and sizes stay 0 until LoadXtColorSet and LoadXtFontAndEdgeSet run, which the
	 * toolbar click does before ShowGnMore.
	 */
	private int mPopBackColor = 0;
	private int mPopTxtColor = 0;
	private int mPopDividerColor = 0;
	private int mPopSelBackColor = 0;
	private float mEdgeMargin = 0;
	private float mPopTextSize = 0;
	private float mIconWidth = 0;
	private float mIconHeight = 0;
	private float mSpaceMargin = 0;
	
	/**
	 * Thumbnail for WeChat shares; loadRemoteIcon may assign it later from a background thread.
	 */
	private Bitmap mThumbBitmap;
	/**
	 * Screenshot taken by captureScreenForShare, sent as the WeChat image when mShareMode is 1.
	 */
	private Bitmap mShareBitmap;
	
	/**
	 * Rebuilt on every ShowGnMore; onCollectStatus rewrites its label when the collect query
	 * answers.
	 */
	private LabelItemView mCollectButton;
	private boolean mIsCollected = false;
	private String mCollectId = "";
	
	/**
	 * Set once a MORE_ZTDX item is bound, after which toggleFontSize also swaps the toolbar icon.
	 */
	private boolean mUseFontIcon;
	private String mCurItemId = "";
	private int mGridColumns = 4;//默认弹出网格4列
	
	/**
	 * From SHARE_LOCALICON: any nonzero value saves the app icon to a file, and the value 1 also
	 * attaches that icon (or the thumbnail) to QQ and WeChat-session shares.
	 */
	private int mLocalIconMode;
	private String mShareIconName;//本地保存的分享 icon 文件名

	private String mPicPath = "";
	private int mShareMode = 0;//默认mode =0 为系统原模式
	//mode = 0 取系统图片，mode = 1 取App截屏图片

	public ShareHelper(Context context)
	{
		// mShareHelper must exist before SetCallBackListener, which skips registering the callback
		// when it is null.
		mContext = context;
		mAppCoreIn = AppManager.getInstanceAsHost();
		mShareHelper = new CollectShareService(mContext);
		mToolbarHeight = (int) (FontScaleManager.getInstance().getBottomBarFontSize("IconY") * AppManager.getInstance().getScaleY());
		
		SetCallBackListener();
		
		mToolbarWidth = (int) (FontScaleManager.getInstance().getBottomBarFontSize("IconX") * AppManager.getInstance().getScaleX());
		
		// 第一个参数：申请QQ互联产生的APP_ID，可在配置文件中配置
		mTencent = Tencent.createInstance(AppManager.getInstance().getFrameStringConfig("APPIDQQ", "YOUR_QQ_APP_ID"), mContext);
		
		//实例化微信分享的api只初始化一次
		mWxApi = WXAPIFactory.createWXAPI(mContext, AppManager.getInstance().getFrameStringConfig("APPIDWX", "YOUR_WX_APP_ID"), false);
		
		// Private store read by loadShareInfoFromPrefs on each toolbar click.
		sp = mContext.getSharedPreferences("SHARE_CONTENT", Activity.MODE_PRIVATE);//获取分享信息
		
		mLocalIconMode = AppManager.getInstance().getFrameIntConfig("SHARE_LOCALICON", 0);//用来判断是否保存icon到本地
		// Depends on mLocalIconMode, so it must stay after the config read.
		saveShareIconIfNeeded();
	}
	
	/*
	 * 创建工具条上的 view 
	 */
	public void createToolbarView() 
	{	
		// Must run before bindToolbarItem, toggleFontSize and ShowGnMore, which use mMoreButton
		// and mLayout.
		mLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams LP_layout = new RelativeLayout.LayoutParams(mToolbarWidth, mToolbarHeight);
		LP_layout.setMargins(0, 0, 0, 0);
		LP_layout.addRule(RelativeLayout.CENTER_VERTICAL);

		mMoreButton = new ActionTextView(mContext, 1);
		mMoreButton.setTextColor(Color.WHITE);
		mMoreButton.setBackgroundDisabled(true);
		mMoreButton.setBackgrounds("img_toolbar_more", "img_toolbar_more");
		mMoreButton.setTextSize(AppManager.getInstance().scaleFontSize52(40));
		mMoreButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		mLayout.addView(mMoreButton, LP_layout);
		
		// A tag set by bindToolbarItem routes the click straight to that item; without a tag the
		// theme and share data are reloaded and the menu for mCurItemId opens.
		mLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if ((v.getTag() != null) && (v.getTag() instanceof MenuItem))
				{
					handleItemClick((MenuItem)v.getTag());
				}
				else
				{
					// These values size and colour the rows that ShowGnMore builds, so they must
					// be loaded first.
					LoadXtColorSet();
					LoadXtFontAndEdgeSet();
					
					loadShareInfoFromPrefs();
					ShowGnMore(mCurItemId);
				}
			}
		});
		
		mLayout.setBackgroundColor(AppManager.getInstance().getColorByName("TopBarColor"));
	}

	/*
	 * 从本地获取share相关信息
	 */

	public void loadShareInfoFromPrefs() 
	{
		// Re-read on every click, so the share data is whatever the page last stored.
		mUrl = sp.getString("share_url", "");
		mIsShareTypeFlag = sp.getBoolean("share_type", false);

		 // Runs right after the raw URL is read so that every later use sees the absolute form.
		 normalizeShareUrl();
		 
		// With the flag off, the date and extra summary keep their earlier values.
		if (mIsShareTypeFlag) 
		{
			mShareDate = sp.getString("share_date", "");
			mSummaryAdd = sp.getString("summaryadd", "");
		}
		mMsgId = sp.getString("msgzx_msgid", "");
		mTitle = sp.getString("title", "");
		// "0" counts as missing: an empty title becomes 点击查看, and a summary of "" or "0" falls
		// back to the title.
		if(TextUtils.isEmpty(mTitle) || mTitle.equals("0")) 
		{
			mTitle = "点击查看";
		}
		mSummary = sp.getString("summary", "");
		if (mSummary.isEmpty() || mSummary.equals("0")) 
		{
			mSummary = mTitle;
		}
		
		mImageUrl = sp.getString("imageurl", "");
		// An http or https image is downloaded on a background thread, so mThumbBitmap keeps its
		// earlier value until the download finishes.
		if(mImageUrl.startsWith("http")) 
		{
			loadRemoteIcon(mImageUrl);
		} 
		else 
		{
			// Any other value falls back to the app icon, which must be a BitmapDrawable for this
			// cast.
			BitmapDrawable bd = (BitmapDrawable)AppManager.getInstance().getDrawable("icon");
			mThumbBitmap = bd.getBitmap();
		}
	}
	/*
	 * 查询当前内容的收藏状态
	 */
	public void reportShareAction() 
	{
		// Only asks when the user is logged in; the answer arrives in onCollectStatus.
		if (AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn())
		{
			// A message id is collected as type "2"; without one the page URL is used as type "1".
			if(!TextUtils.isEmpty(mMsgId))
			{
				mShareHelper.checkCollected(AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId, "2", mMsgId);
			} 
			else 
			{
				mShareHelper.checkCollected(AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId, "1", mUrl);
			}
		} 
	}
	
	private void normalizeShareUrl()  
	{
		if (mUrl != null && !mUrl.isEmpty())
		{
			 if (mUrl.startsWith("file:")) 
			 {
				 final String strWebDir = "/webApp/app/";//本地路径形式  file:///mnt/sdcard/tdxDroid/UserData/webApp/app/
				 int nIndex = mUrl.indexOf(strWebDir);
				 final String szLocalUrl = nIndex >= 0 ? mUrl.substring(nIndex) : "";
				 if (szLocalUrl != null && !szLocalUrl.isEmpty()) 
				 {
					 String szDomainAndPort = AppManager.getInstance().getFrameStringConfig("ZXHTTPSSITE","https://site.example:7625");
					 mUrl = szDomainAndPort + "/site" + szLocalUrl;
				 }
			 }
			 else if (mUrl.startsWith("site/web")) 
			 {
				 String szDomainAndPort = AppManager.getInstance().getFrameStringConfig("ZXHTTPSSITE","https://site.example:7625");
				 mUrl = szDomainAndPort + "/" + mUrl;
			 }
		}
	}
	
	/**
	 * When non-empty, collect queries and adds use this id instead of the URL.
	 */
	private String mMsgId = "";
	
	public void loadShareInfoJson(String szShareInfo) 
	{
		try 
		{
			// Missing keys give ""; if parsing fails, all three fields keep their previous values.
			// The message id and the flags are not touched.
			JSONObject jsobj = new JSONObject(szShareInfo);
			mTitle = jsobj.optString("Title", "");
			mUrl = jsobj.optString("Shareurl", "");
			mSummary = jsobj .optString("Substract", "");
			normalizeShareUrl();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// The thumbnail is reset to the app icon even when the JSON could not be parsed.
		BitmapDrawable bd = (BitmapDrawable) AppManager.getInstance().getDrawable("icon");
		mThumbBitmap = bd.getBitmap();
	}
	
	private void saveShareIconIfNeeded() 
	{
		if(mLocalIconMode != 0)
		{
			// The name includes the app version, so after an update no file with this name exists
			// yet and a new one is written.
			mShareIconName = "shareicon" + AppManager.getInstance().getVersion() + ".jpg";
			if(!MarketUtil.isPathExists(AppManager.getInstance().getUserImagePath() + mShareIconName)) 
			{
				File file = new File(AppManager.getInstance().getUserImagePath());
				if(file.isDirectory()) 
				{
					File[] listFiles = file.listFiles();
					// Deletes every file in the image directory whose name contains "shareicon",
					// which removes icons saved by earlier versions.
					for (File f : listFiles) {
						if(f.getName().contains("shareicon"))
						{
							f.delete();//本地保存没有icon时，删除本地旧的icon
						}
					}
				}
				Drawable able = AppManager.getInstance().getDrawable("icon");
				BitmapDrawable bd = (BitmapDrawable) able;
				Bitmap bitmap = bd.getBitmap();
				try 
				{
					// On failure the error is only printed and construction continues without the
					// file.
					saveBitmapToFile(bitmap, mShareIconName);
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/*
	 * 工具条绑定按钮
	 */
	public void bindToolbarItem(String strId)
	{
		// Only an item with exactly one child changes the button; otherwise the button keeps its
		// "more" image, no tag is set, and clicks open the menu.
		mCurItemId = strId;
		MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo(mCurItemId);
		if ((theItemInfo != null)&&
			(theItemInfo.children != null)&&
			(theItemInfo.children.size() == 1))
		{
			MenuItem childItemInfo = theItemInfo.children.get(0);
			if (childItemInfo.id.contains("MORE_ZTDX")) 
			{
				mUseFontIcon = true;
				// The height is a fixed ratio of the width: a width of 86 gives 44.
				mMoreButton.getLayoutParams().height = (int) (mMoreButton.getLayoutParams().width * 0.5116279069767442);
				// State 9 equal to 1 selects the small-font icon and any other value the big one;
				// toggleFontSize uses the same test.
				int nZxFontType = AppManager.getInstance().getRootView().GetXtState(9);
				if (nZxFontType == 1) 
				{
					// 现在是小字体
					mMoreButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_toolbar_font_small"));
				} 
				else 
				{
					// 现在是大字体
					mMoreButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_toolbar_font_big"));
				}
			}
			else
			{
				mMoreButton.setBackgrounds(childItemInfo.image, childItemInfo.image);
			}
			
			// The tag makes the toolbar click run this child directly instead of opening the menu.
			mLayout.setTag(childItemInfo);
		}
	}
	
	protected void LoadXtColorSet() 
	{
		// PopGnMore的颜色用弹出菜单的配色设置
		mPopBackColor = ThemeManager.getInstance().getPopNewsColor("BackColor");
		mPopSelBackColor = ThemeManager.getInstance().getPopNewsColor("BackColor_Sel");
		mPopTxtColor = ThemeManager.getInstance().getPopNewsColor("TxtColor");
		mPopDividerColor = ThemeManager.getInstance().getPopNewsColor("DivideColor");
	}

	protected void LoadXtFontAndEdgeSet() 
	{		
		// Each size is the configured value multiplied by the screen scale factor.
		mEdgeMargin = FontScaleManager.getInstance().getPopNewsFontSize("Edge") * AppManager.getInstance().getScaleX();
		mPopTextSize = AppManager.getInstance().scaleFontSize52Info(FontScaleManager.getInstance().getPopNewsFontInfo("Font"));
		mIconWidth = FontScaleManager.getInstance().getPopNewsFontSize("IconX") * AppManager.getInstance().getScaleX();
		mIconHeight = FontScaleManager.getInstance().getPopNewsFontSize("IconX") * AppManager.getInstance().getScaleY();
		mSpaceMargin = FontScaleManager.getInstance().getPopNewsFontSize("Space") * AppManager.getInstance().getScaleX();
	}
	
	public void setGridColumns(int num)
	{
		// Takes effect at the next showSharePopupWindow call.
		mGridColumns = num;
	}
	
	public void showSharePopup(String strID)
	{
		showSharePopupWindow(strID , false , null);
	}
	
	public void showSharePopupWindow(String strID, boolean ggType, View v)
	{
		mCurItemId = strID;//现在收藏的功能的itemid
		// With ggType the screenshot is taken before the grid opens, so mShareMode is 1 and the
		// PNG exists before an item can be chosen.
		if(ggType) 
		{
			captureScreenForShare();
		}
		final ItemPopupMenu gridPopWindow = new ItemPopupMenu(mContext);
		gridPopWindow.showPopup(strID, v, true);
		gridPopWindow.setColumnCount(mGridColumns);
		gridPopWindow.setPopupListener(new ItemPopupMenu.PopupListener() 
		{
			@Override
			public void onItemSelected(MenuItem theItemInfo) 
			{
				handleItemClick(theItemInfo);
			}

			@Override
			public void onDismiss() 
			{
				// Restores the window alpha 20 ms after the popup closes.
				new Handler().postDelayed(new Runnable() 
				{		
					@Override
					public void run() 
					{
						// 当PopupWindow消失时，恢复背景原色
						CommonHelper.setWindowAlpha(mContext, 1f);
					}
				}, 20);
				
				// Only the in-memory screenshot is released here, and not while a screenshot share
				// still waits for its result. The PNG at mPicPath stays on
				// disk for QQ, which reads the file; the share paths delete it.
				if(mShareMode != 1 && mShareBitmap != null && !mShareBitmap.isRecycled())
				{
					mShareBitmap.recycle();
				}

			}
		});
	}
	
	/**加载TDX更多菜单*/
	private void ShowGnMore(String strID) 
	{
		MenuItem theMoreItemInfo = null;
		if(MenuConfigManager.getInstance() != null)
		{
			theMoreItemInfo = MenuConfigManager.getInstance().fetchItemById(strID);
		}
		// Returns without showing anything if the menu id is unknown or has no children.
		if (theMoreItemInfo == null || theMoreItemInfo.children == null) 
		{
			return;
		}
		int nChildNum = theMoreItemInfo.children.size();
		// 避免更多菜单内容缺失情况下的闪退
		if (nChildNum == 0) 
		{
			return;
		}
		
		final int nCtrlHeight = (int) (FontScaleManager.getInstance().getPopNewsFontSize("Height") * AppManager.getInstance().getScaleY());

		LinearLayout gnLayout = new LinearLayout(mContext);
		gnLayout.setBackgroundColor(Color.TRANSPARENT);
		gnLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams Lp_ctrl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
		LinearLayout.LayoutParams lp_divider = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int) (1 * AppManager.getInstance().getScaleY()));

		for (int i = 0; i < nChildNum; i++) 
		{
			final MenuItem theChildItemInfo = theMoreItemInfo.children.get(i);
			// A child whose id contains MORE_SHOUCANG becomes the collect row; the collect status
			// query it sends later sets this row's label.
			if (theChildItemInfo.id.contains("MORE_SHOUCANG")) 
			{
				reportShareAction(); // 查询收藏状态
				// 收藏的功能 弹出收藏的按钮
				mCollectButton = new LabelItemView(mContext);
				mCollectButton.setText(AppManager.getInstance().convertToTraditional(theChildItemInfo.title));
				mCollectButton.setTextColor(mPopTxtColor);
				mCollectButton.SetTextSize(mPopTextSize);
				mCollectButton.setImage(theChildItemInfo.image);
				mCollectButton.setBackColor(mPopBackColor);
				mCollectButton.GetShowView().setBackgroundDrawable(
						MarketUtil.createPressedDrawable(new ColorDrawable(mPopBackColor),
								new ColorDrawable(mPopSelBackColor)));
				mCollectButton.getImageLayoutParams().height = (int) mIconHeight;
				mCollectButton.getImageLayoutParams().width = (int) mIconWidth;
				mCollectButton.getImageLayoutParams().leftMargin = (int) mEdgeMargin;
				mCollectButton.getImageLayoutParams().rightMargin = (int) mSpaceMargin;

				mCollectButton.GetShowView().setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						handleCollectClick();
						if(mPopupView != null)
						{
							mPopupView.dismiss();
						}
					}
				});
				gnLayout.addView(mCollectButton.GetShowView() , Lp_ctrl);
			}
			else
			{
				LabelItemView zhIndicate = new LabelItemView(mContext);
				zhIndicate.setText(AppManager.getInstance().convertToTraditional(theChildItemInfo.title));
				zhIndicate.setTextColor(mPopTxtColor);
				zhIndicate.SetTextSize(mPopTextSize);
				zhIndicate.setImage(theChildItemInfo.image);
				zhIndicate.GetShowView().setBackgroundDrawable(
						MarketUtil.createPressedDrawable(new ColorDrawable(mPopBackColor),
								new ColorDrawable(mPopSelBackColor)));
				zhIndicate.getImageLayoutParams().height = (int) mIconHeight;
				zhIndicate.getImageLayoutParams().width = (int) mIconWidth;
				zhIndicate.getImageLayoutParams().leftMargin = (int)mEdgeMargin;
				zhIndicate.getImageLayoutParams().rightMargin = (int)mSpaceMargin;

				zhIndicate.GetShowView().setOnClickListener(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								handleItemClick(theChildItemInfo);
								if(mPopupView != null)
								{
									mPopupView.dismiss();
								}
							}
						});
				gnLayout.addView(zhIndicate.GetShowView(), Lp_ctrl);
				// 如果就一个子按钮不用添加分割线
				if (nChildNum != 1) 
				{
					gnLayout.addView(divider(), lp_divider);
				}
			}	
		}
		
		// Example: a row height of 50 px and 4 children give 4×50 + 3×1 = 203 px (scale 1.0).
		// Later menus reuse this height whatever their child count.
		if (mPopupView == null) 
		{
			mPopupView = new PopupWindow(mContext);
			int fixedWidth = (int)(230 * AppManager.getInstance().getScaleX());
			mPopupView.setHeight(nCtrlHeight * nChildNum
					+ (int) (1 * AppManager.getInstance().getScaleY() * (nChildNum - 1)));
			mPopupView.setWidth(fixedWidth);
			mPopupView.setBackgroundDrawable(AppManager.getInstance().getDrawable("editbox_focus"));
			mPopupView.setOutsideTouchable(true);
			mPopupView.setFocusable(true);
		}
		
		mPopupView.setContentView(gnLayout);

		Rect frame = new Rect();
		AppManager.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// The popup drops down below the toolbar view.
		mPopupView.showAsDropDown(mLayout);          
	}
	
	/*
	 * 收藏点击处理函数
	 */
	public void handleCollectClick() 
	{
		// When the item is collected but no id is known, the click does nothing.
		if (mIsCollected) 
		{
			if (mCollectId.length() > 0) 
			{
				mShareHelper.deleteCollect(mCollectId);
			}
		} 
		else 
		{
			if (AppManager.getInstance().getMsgZxManager() == null || !AppManager.getInstance().getMsgZxManager().isLoggedIn()) 
			{
				// Not logged in: a confirm dialog is shown, and button 1 posts a message that
				// opens the login view.
				AppManager.getInstance().getViewManager().getCurrentView().tdxMessageBox(1,
						"提示", "您还没登录，请先登录", 
						"确定","取消",
						new UIDialogBase.DialogClickListener() 
						{
							@Override
							public void onButtonClick(int nBtnId) 
							{
								if (nBtnId == 1) 
								{
									// 用户点击了确认，则直接跳转到登录页面
									Bundle data = new Bundle();
									data.putString("tdxItemInfo","GRZLYHTDL");
									Message msg = new Message();
									msg.what = 1342177281;
									// LOGINVIEWMODE 2 uses a different target and item id for the
									// login view.
									if (AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE", 0) == 2) 
									{
										msg.arg1 = 1897070592;
										data.putString("tdxItemInfo","GRZL");
									} else {
										msg.arg1 = 1661140992;
									}
									msg.arg2 = 2;
									msg.setData(data);
									AppManager.getInstance().getHandler().sendMessage(msg);
								}
							}
						});
			} 
			else 
			{
				// The same minute-precision timestamp is passed as two arguments of addCollect;
				// the result comes back in onCollectResult.
				Date currentTime = new Date();  
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);    
				String dateString = formatter.format(currentTime);
				String tdxID = AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId;
				if(!TextUtils.isEmpty(mMsgId)) 
				{
					mShareHelper.addCollect(tdxID, "2", mMsgId, dateString, mTitle, mSummary, dateString);
				} 
				else 
				{
					mShareHelper.addCollect(tdxID, "1", mUrl, dateString, mTitle, mSummary, dateString);
				}
			}
		}
	}
	
	/*
	 * listview item点击处理函数
	 */
	public void handleItemClick(final MenuItem theChildItemInfo) 
	{
		if(theChildItemInfo != null)
		{
			// The ids are tested with contains in this order, and the first match wins; the font
			// toggle returns without sharing.
			if (theChildItemInfo.id.contains("MORE_ZTDX"))
			{
				toggleFontSize();
				return;
			}
			else if (theChildItemInfo.id.contains("MORE_FXDQQ")) 
			{
				// The share type numbers 1–6 set here are the same cases that onShareResult
				// switches on.
				mShareHelper.share(mSummaryAdd, 1, mShareDate, mIsShareTypeFlag);
			} 
			else if (theChildItemInfo.id.contains("MORE_FXDQKJ")) 
			{
				mShareHelper.share(mSummaryAdd, 2, mShareDate, mIsShareTypeFlag);
			} 
			else if(theChildItemInfo.id.contains("MORE_FXDPYQ"))
			{
				mShareHelper.share(mSummaryAdd, 4, mShareDate, mIsShareTypeFlag);
			}
			else if(theChildItemInfo.id.contains("MORE_FXDWX"))
			{
				mShareHelper.share(mSummaryAdd, 3, mShareDate, mIsShareTypeFlag);
			}
			else if(theChildItemInfo.id.contains("MORE_FXDWB"))
			{
				mShareHelper.share(mSummaryAdd, 5, mShareDate, mIsShareTypeFlag);
			}
			else if (theChildItemInfo.id.contains("MORE_FXDDD")) 
			{
				mShareHelper.share(mSummaryAdd, 6, mShareDate, mIsShareTypeFlag);
			}
			else
			{
				// Any other item runs as a generic action, with the current stock's domain and
				// code attached when a code is set.
				if (mTdxZdyListViewClickProcess == null)
				{
					mTdxZdyListViewClickProcess = new ItemDispatcher(mContext);
				}
				
				Bundle thedata = new Bundle();
				if (mCurStkCode != null && !mCurStkCode.isEmpty())
				{
					thedata.putInt("domain", mCurStkSetcode);
					thedata.putString("zqdm", mCurStkCode);
				}
				mAppCoreIn.getActionExecutor().executeAction(theChildItemInfo, thedata);
			}
		}
	}

	
	private void shareToWeixin (int type, int ggShareType) //分享到微信的函数
	{
		WXMediaMessage msg = new WXMediaMessage();
		// A type of 1 (screenshot mode) sends the bitmap itself; any other value sends a web page
		// link with title and description.
		if (ggShareType == 1) 
		{
			msg.mediaObject = new WXImageObject (mShareBitmap);
		} 
		else 
		{
			WXWebpageObject webpageObject = new WXWebpageObject(); // 添加分享网页
			webpageObject.webpageUrl = mUrl;
			msg.mediaObject = webpageObject;

			// 网页分享时设置标题和描述
			msg.title = mTitle;
			msg.description = mSummary;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		
		// Timeline shares attach the thumbnail whenever one exists; session shares attach it only
		// in local-icon mode 1.
		if (type == 4) { // 分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			if (mThumbBitmap != null) {
				msg.setThumbImage(mThumbBitmap);
			}
		} else if (type == 3) { // 分享给微信好友
			if(mThumbBitmap != null && mLocalIconMode == 1) {
				msg.setThumbImage(mThumbBitmap);
			}
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		req.message = msg;
		
		//判断是否安装了微信或者微信的版本太低不支持分享，弹出提示
		if (mWxApi.isWXAppInstalled() == true && mWxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT) {
			mWxApi.sendReq(req);
			if(mShareBitmap != null && !mShareBitmap.isRecycled())//释放自行处理截屏位图内存
			{
				mShareBitmap.recycle();
			}
			deleteSharePic();
		} else {
			AppManager.getInstance().ToastTs("您还没安装微信或者版本太低不支持分享");
		}
	}
	
	public void shareImageToWx(Bitmap WxBitmap) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = new WXImageObject (WxBitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求

		// The thumbnail is a 400×400 copy compressed below about 26 KB by compressThumbnail.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(WxBitmap, 400, 400, true);
		Bitmap bitmap = compressThumbnail(scaledBitmap);
		if (WxBitmap != null) {
			msg.setThumbImage(bitmap);
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		req.message = msg;

		//判断是否安装了微信或者微信的版本太低不支持分享，弹出提示
		if (mWxApi.isWXAppInstalled() == true && mWxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT) {
			mWxApi.sendReq(req);
			// Recycles the caller's bitmap after sending, so the caller must not reuse it.
			if(WxBitmap != null && !WxBitmap.isRecycled())//释放自行处理截屏位图内存
			{
				WxBitmap.recycle();
			}
		} else {
			AppManager.getInstance().ToastTs("您还没安装微信或者版本太低不支持分享");
		}
	}
	/**
	 * Requests WeChat authorization with the user-info scope; state is sent with the request.
	 */
	public void requestWxLogin (String state) {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = state;
		mWxApi.sendReq(req);
	}
	private void shareToWB() //分享微博的函数
	{
		// Delegates to the named module through JSON; nothing happens when the module is absent.
		final DataService theModuleIn = MarketUtil.getModule(mAppCoreIn, "tdxXXZXModule");
		if (theModuleIn != null)
		{
			JSONObject theJsonParam = new JSONObject();
			try
			{
				theJsonParam.put("Url", mUrl);
				theJsonParam.put("Title", mTitle);
				theJsonParam.put("Summary", mSummary);
				theJsonParam.put("ImageUrl", mImageUrl);
				theJsonParam.put("PicPath", mPicPath);
				// GGType carries mShareMode so the module can choose between the picture at
				// PicPath and the link.
				theJsonParam.put("GGType", mShareMode);
				theModuleIn.requestWithCallback("shareToWB", theJsonParam.toString(), null);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * The thread assigns mThumbBitmap only on HTTP 200; other codes and exceptions leave it
	 * unchanged, and an undecodable body sets it to null.
	 */
	private void loadRemoteIcon(final String urlString) 
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					URL url = new URL(urlString);
					URLConnection connection = url.openConnection();
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					try
					{
						int responseCode = httpConnection.getResponseCode();
						if (responseCode == HttpURLConnection.HTTP_OK) 
						{
							InputStream stream = httpConnection.getInputStream();
							try
							{
								mThumbBitmap = BitmapFactory.decodeStream(stream);
							}
							finally
							{
								stream.close();
							}
						}
					}
					finally
					{
						httpConnection.disconnect();
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/*
	 * 切换字体大小
	 */
	private void toggleFontSize() 
	{
		// Example: a current state of 1 (small) sends 2 and shows the big icon; any other state
		// sends 1.
		int nZxFontType = 0;
		if (AppManager.getInstance().getRootView().GetXtState(9) == 1) 
		{
			// 现在是小字体，切换到大字体
			nZxFontType = 2;
			if (mUseFontIcon)
			{
				mMoreButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_toolbar_font_big"));
			}
		} 
		else 
		{
			// 现在是大字体，切换到小字体
			nZxFontType = 1;
			if (mUseFontIcon)
			{
				mMoreButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_toolbar_font_small"));
			}
		}
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, nZxFontType + ""); // 切换新闻字体大小，参数1表示字体大小
		// The root view is notified first, then a message with the new type in arg1 is posted to
		// the app handler.
		AppManager.getInstance().getRootView().OnViewNotify(268464160, param);
		
		//发送消息，补发资讯字体模式改变的通知
		Message msg = new Message();        
        msg.what = 1342177395;  
        msg.arg1 = nZxFontType;
        AppManager.getInstance().getHandler().sendMessage(msg); 
	}
	
	public View GetShowView() // 取显示视图
	{
		return mLayout;
	}

	private void saveBitmapToFile(Bitmap bm,  String fileName) throws IOException 
	{
		// The file name is appended directly, so the image path must end with a separator; the QQ
		// local icon path is built the same way.
		String szUserImagePath = AppManager.getInstance().getUserImagePath();
		File dirFile = new File(szUserImagePath);// 目录转化成文件夹
		if (!dirFile.exists()) { // 如果不存在，那就建立这个文件夹
		dirFile.mkdirs();
		}
		File myCaptureFile = new File(szUserImagePath  + fileName); // 文件
		BufferedOutputStream bos;
		// Writes a JPEG at quality 100; an IOException goes to the caller.
		bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos); // 将bitmap压缩成JPEG编码，质量为100,并将压缩后的位图数据存放至bos中
		bos.flush(); // 刷新此缓冲区的输出流
		bos.close(); // 关闭此输出流并释放与此流有关的所有系统资源

	}
	
	private void deleteSharePic() 
	{
		// Removes the screenshot PNG after a WeChat send or any QQ outcome.
		File file = new File(mPicPath);
		if (file.exists()) 
		{
			file.delete();
		}	
	}
	/*
	 * 分享时截屏
	 */
	public void captureScreenForShare () 
	{
		// onShareResult sets mShareMode back to 0 once the screenshot share has been dispatched,
		// so later shares from this instance send the page link again.
		mShareMode = 1;
		// Each capture gets a new PNG name from the current time in milliseconds; mContext must be
		// an Activity for the cast.
		mPicPath = AppManager.getInstance().getTmpDirPath() + System.currentTimeMillis() + "tdx.png";
		mShareBitmap = ScreenCapture.capture((Activity) mContext);
		ScreenCapture.saveToFile(mShareBitmap, mPicPath);
	}
	
	/*
	 *  设置现在显示的股票的代码和市场
	 */
	public void setCurrentStock(String curCode, int curSetcode) 
	{
		// Used for the stock bundle in handleItemClick and for the "setcode#code" value in
		// picture-share reports.
		mCurStkCode = curCode;
		mCurStkSetcode = curSetcode;
	}
	
	/*
	 *  设置收藏和分享联网请求回调监听
	 */
	public void setCollectListener(CollectListener listener) 
	{
		mCollectListener = listener;
	}
	/*
	 *  设置分享请求回调监听
	 */
	public void setShareResultListener(ShareResultListener listener)
	{
		// Static field, so the last listener set applies to every instance.
		sResultListener =  listener;
	}
	/*
	 *  设置分享请求回调监听接口
	 */
	public interface ShareResultListener
	{
		/**
		 * Only QqShareListener calls this, always with shareType 1.
		 */
		public void onShareFinished(int shareType, /* 0-成功，-1-取消，-2-失败 */int shareResult, String errMsg);
	}
	/*
	 * 设置收藏和取消收藏联网请求回调接口
	 */
	public interface CollectListener 
	{
		/*
		 * @param isCollected：true: 是收藏状态，
		 *                     false: 非收藏状态
		 *
		 */
		public void onCollectChanged(boolean isCollected);
	}

	public static ShareResultListener sResultListener;
	private CollectListener mCollectListener;
	/*
	 * 设置分享和收藏联网请求回调监听
	 */
	private void SetCallBackListener() 
	{
		// Registers one callback for both share and collect results from the service.
		if (mShareHelper != null) 
		{
			mShareHelper.setCallback(new CollectShareService.CollectCallback() 
			{
				/*
				 * 分享回调
				 */
				@Override
				public void onShareResult(int shareType, String szResult) 
				{
					if (mIsShareTypeFlag)
					{
						try 
						{
							JSONArray jsArray = new JSONArray(szResult);
							String szUrlContent = jsArray.optString(3, "");
							JSONArray jsUrl = new JSONArray(szUrlContent);
							mUrl = jsUrl.optString(1, "");
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					String szType = "";
					switch (shareType) 
					{
					case 1:
						szType = "QQ";
					    Bundle QQbundle = new Bundle(); 
					    // Screenshot mode sends the local PNG as an image; otherwise the default
					    // type sends title, link and summary, plus a remote image when it is http.
					    if (mShareMode == 1) 
					    {
							QQbundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mPicPath);
							QQbundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_IMAGE);
						} else {
							QQbundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
							if (mImageUrl.startsWith("http")) {
							QQbundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mImageUrl); // 分享的图片URL
							}
							QQbundle.putString(QQShare.SHARE_TO_QQ_TITLE, mTitle);// 标题
							QQbundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mUrl);// 分享后点击的链接url
							QQbundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, mSummary);
							if (mLocalIconMode == 1) 
							{
								QQbundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, AppManager.getInstance().getUserImagePath() + mShareIconName);
							}
						}
						// This case uses the host activity, while the case below casts mContext to
						// an Activity.
						mTencent.shareToQQ(AppManager.getInstance().getActivity(), QQbundle, new QqShareListener());
						break;
					case 2:
						szType = "QQKJ";
						Bundle QQZbundle = new Bundle();
						if (mShareMode == 1) {
							QQZbundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mPicPath);
							QQZbundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
							QQZbundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
						} else {
							QQZbundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
									QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
							QQZbundle.putString(QQShare.SHARE_TO_QQ_TITLE, mTitle);// 标题
							if (mImageUrl.startsWith("http")) {
								QQZbundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,mImageUrl);
							}
							QQZbundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, mSummary);// 分享的消息摘要
							QQZbundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mUrl);
							QQZbundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
							if (mLocalIconMode == 1) {
								QQZbundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
										AppManager.getInstance().getUserImagePath() + mShareIconName);
							}
						}
						mTencent.shareToQQ((Activity) mContext, QQZbundle, new QqShareListener());
						break;
					case 3:
						szType = "WX";
						shareToWeixin(shareType, mShareMode);
						break;
					case 4:
						szType = "WXPYQ";
						shareToWeixin(shareType, mShareMode);
						break;
					case 5:
						szType = "WB";
						shareToWB();
						break;
					case 6:
						szType = "DD";
						AppManager.getInstance().requestFromModules("ZXSharedToDD", mCurItemId, ShareHelper.this);
						/*通知分享到钉钉*/
						break;
					}
					JSONObject theJson = new JSONObject();
					// Screenshot shares are reported as picture shares keyed by "setcode#code",
					// and the rest as web shares keyed by a click index.
					if(mShareMode == 1)
					{
						try
						{
							theJson.put(CommandConstants.operation, CommandConstants.valueThree);
							AppManager.getInstance().getRootView().SetClientOperInfo(
									"PICFX", 
									"图片分享", 
									szType,  
									CommandConstants.cmd, 
									mCurStkSetcode + "#" + mCurStkCode, 
									theJson.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							theJson.put("URL",mUrl);
							theJson.put(CommandConstants.operation, CommandConstants.valueThree);

							String szUrl = mUrl;
							if (szUrl == null)
							{
								szUrl = "";
							}
							// The click index comes from the "clickindex" URL parameter, else
							// "id", else the local path.
							String szClickIndex = AppManager.getInstance().getUrlParamAlt(
									szUrl,
									"clickindex");
							if (szClickIndex == null || szClickIndex.isEmpty())
							{
								szClickIndex = AppManager.getInstance().getUrlParamAlt(
										szUrl,
										"id");
							}
							if (szClickIndex == null || szClickIndex.isEmpty())
							{
								String szRealUrl = szUrl.split("\\?")[0];
								if (szRealUrl != null && !szRealUrl.isEmpty()) {
									if (!szRealUrl.startsWith("http")) {
										String szFixUrl = AppManager.getInstance().GetUserDataPath() + "webApp/app/";
										szRealUrl = szRealUrl.replace(szFixUrl, "");
										if (szRealUrl.startsWith("file://")) {
											szClickIndex = szRealUrl.replaceFirst("file://", "");
										}
									}
								}
							}
							AppManager.getInstance().getRootView().SetClientOperInfo(
									"WEBFX",
									"网页分享",
									szType,
									CommandConstants.cmd,
									szClickIndex,
									theJson.toString());

						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					// Clears screenshot mode so the next share from this instance sends the page
					// link again.
					mShareMode = 0;
				}
				/*
				 * 设置收藏状态
				 */
				@Override
				public void onCollectStatus(String strCollected, String collectID) 
				{
					// Only "1" means collected; any other value, or empty, means not collected,
					// and mCollectId then keeps its old value.
					if (!TextUtils.isEmpty(strCollected) && strCollected.equals("1")) // 如果该项目是收藏的
					{
						mIsCollected = true;
						if(mCollectButton != null)
						{
							mCollectButton.setText("取消收藏");
						}
						mCollectId = collectID;
					} 
					else 
					{
						mIsCollected = false;
						if(mCollectButton != null)
						{
							mCollectButton.setText("收藏");
						}
					}
					if(mCollectListener != null)
					{
						mCollectListener.onCollectChanged(mIsCollected);
					}
				}

				/*
				 *  收藏回调
				 */
				@Override
				public void onCollectResult(boolean isCollected, String szCollectID) 
				{
					// State changes only when a listener is set; an empty id keeps the previous
					// mCollectId.
					if (mCollectListener != null) 
					{
						mIsCollected = isCollected;
						if (!TextUtils.isEmpty(szCollectID))
						{
							mCollectId = szCollectID; 
						}
						mCollectListener.onCollectChanged(isCollected);
					}
				}
			});
		}
	}
	
	/*
	 * qq分享回调，分享结束后删除截屏图片
	 */
	private class QqShareListener implements IUiListener 
	{
		@Override
		public void onCancel() 
		{
			// Each outcome shows a toast, deletes the screenshot file and reports 0, -1 or -2.
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
			deleteSharePic();
			if(sResultListener != null)
			{
				sResultListener.onShareFinished(1, -1, "cancel!");
			}
		}
		
		@Override
		public void onComplete(Object arg0) 
		{
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
			deleteSharePic();
			if(sResultListener != null)
			{
				sResultListener.onShareFinished(1, 0, "");
			}
		}
		
		@Override
		public void onError(UiError arg0) 
		{
			Toast.makeText(mContext, "分享失败" + arg0.errorMessage, Toast.LENGTH_SHORT).show();
			deleteSharePic();
			if(sResultListener != null)
			{
				sResultListener.onShareFinished(1, -2, arg0.errorMessage);
			}
		}
	}

	// 位图的压缩
	public Bitmap compressThumbnail(Bitmap bmp) 
	{
		Bitmap bitmap = null;
		try 
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Example: 40 KB at quality 100 is re-encoded at 90, 80 and so on until length/1024 is
			// 26 or less, which is under 27,648 bytes.
			int options = 100;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			while (baos.toByteArray().length / 1024 > 26) // 压缩到约26KB以内
			{
				baos.reset();
				options -= 10;// 每次缩小10
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			try 
			{
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),
																null, null);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Null when encoding or decoding threw an exception.
		return bitmap;
	}
	/*
	 * 设置分割线颜色
	 */
	private View divider() 
	{
		TextView divider = new TextView(mContext);
		// Its height comes from the layout params that ShowGnMore passes.
		divider.setBackgroundColor(mPopDividerColor);
		return divider;
	}
	
	public static void saveImageToGallery(Context context, Bitmap bmp) 
	{
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "微信图库");
		if (!appDir.exists()) 
		{
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try 
		{
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// 其次把文件插入到系统图库
		try 
		{
			// Inserted even when the write failed, because the errors above are only printed.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	}

	public static void onActivityResultData(int requestCode, int resultCode, Intent data)
	{
		// Passes a QQ activity result to the Tencent SDK with no listener argument; a null intent
		// is ignored.
		if (data != null)
		{
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
	}
}
