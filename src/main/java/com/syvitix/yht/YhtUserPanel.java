/*
 * Builds the user header: an avatar image above a name label, plus an optional Level2 status row
 * under the name. The constructor lays these views out in one RelativeLayout, picks the name text
 * from login state and config, and registers the panel as a root-view data listener. Avatar clicks
 * and the Level2 button post messages to the supplied Handler and then toggle the sliding menu if
 * one exists. Level2 data is requested through the root view, and UpdateL2Info draws it whenever
 * the root view reports changed data while the row is visible.
 */
package com.syvitix.yht;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.CallBackMessage;
import com.syvitix.tdxUtil.L2UserInfo;
import com.syvitix.tdxUtil.BrokerNames;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class YhtUserPanel implements RootView.DataChangedListener{
    private Context mContext;
	private Handler mHandler;
	/**
	 * Kept as fields because RelativeLayout rules are added to them after the views are added; the
	 * views hold these same objects until layout runs.
	 */
	private RelativeLayout.LayoutParams avatarLayoutParams, nameLayoutParams;
	private CallBackMessage avatarView;
	private ActionTextView nameView;
	private RelativeLayout mLayout;

	//登录页显示模式
	private int mLoginViewMode = 0;


	/**
	 * Created by initLevel2Panel; stays null until a logged-in user is seen with Level2 mode on.
	 */
	private RelativeLayout level2Container;
	/**
	 * From the GRZXLEVELTWO config; the constructor builds the row only for 1, while
	 * refreshLevel2Visibility acts on any non-zero value.
	 */
	private int level2Mode;
	private ActionTextView level2StatusLabel;
	private ActionTextView level2ActionButton;

	/**
	 * The Handler receives every navigation message the panel posts.
	 */
	public  YhtUserPanel(Handler ahandler, Context context) {
		mHandler = ahandler;
		// LOGINVIEWMODE decides which not-logged-in branch an avatar click takes: 1, 2, or any
		// other value.
		mLoginViewMode=AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE",0);
        mContext = context;
		mLayout = new RelativeLayout(context);

        //头像
		int nTxWidth = (int) (FontScaleManager.getInstance().getSettingLeft1FontSize("IconWidth")*AppManager.getInstance().getScaleX()) ;
		// Square avatar whose side is the IconWidth setting times scaleX; for example, a setting
		// of 60 at scale 1.5 gives 90 px.
		avatarLayoutParams = new RelativeLayout.LayoutParams(nTxWidth, nTxWidth);
		avatarLayoutParams.setMargins(0, (int) (30*AppManager.getInstance().getScaleX()), 0, 0);
		avatarView = new CallBackMessage(context);
		// Ids 1 to 4 exist so RelativeLayout rules such as BELOW and RIGHT_OF can refer to sibling
		// views.
		avatarView.setId(1);
		// The first avatar is the yht_tx drawable drawn as is, without passing through
		// toCircleBitmap as later avatars do.
		avatarView.setImageBitmap(drawableToBitmap(AppManager.getInstance().getDrawable("yht_tx")));
		avatarView.setBorderOverlay(true);
		mLayout.addView(avatarView, avatarLayoutParams);

		//用户名
		nameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameLayoutParams.topMargin = (int) (FontScaleManager.getInstance().getSettingLeft1FontSize("Space") * AppManager.getInstance().getScaleY());
		nameView = new ActionTextView(context,1);
		nameView.setTextColor(Color.WHITE);
		// When logged in, the account's display name is preferred and the account is the fallback;
		// when logged out, a fixed prompt is shown if YHT is 1, otherwise the broker name for
		// QSID.
		if(AppManager.getInstance().getMsgZxManager().isLoggedIn()){
			if(!TextUtils.isEmpty(AppManager.getInstance().getMsgZxManager().getZhInfo().zhName)){
				nameView.setText(AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);//nickName
			}else{
				nameView.setText(AppManager.getInstance().getMsgZxManager().getZhInfo().account);//用户名
			}
		}else{
			if(AppManager.getInstance().getFrameIntConfig("YHT",1)==1){
				nameView.setText("尚未登录");
			}
			else{
				int nQsId=AppManager.getInstance().getFrameIntConfig("QSID",0);
                nameView.setText(BrokerNames.getBrokerName(nQsId));
			}
		}
		nameView.setId(2);
		mLayout.addView(nameView, nameLayoutParams);

		avatarView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//个人资料
				if(AppManager.getInstance().getFrameIntConfig("YHT", 1)!=0){
					if(!AppManager.getInstance().getMsgZxManager().isLoggedIn()){
						// Mode 1 takes this branch only when the trade state is not 1; otherwise
						// it falls through to the final else, as any unlisted mode does.
						if(mLoginViewMode==1&&SessionManager.getInstance().getTradeState()!=1){
							Bundle data = new Bundle();
							data.putString("tdxItemInfo", "GRZL");
							data.putInt("fromtoyhtlogin", 1);
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg1=1661206528;
							msg.arg2=2;
							msg.setData(data);
							mHandler.sendMessage(msg);
						}else if(mLoginViewMode==2){
							Bundle data = new Bundle();
							data.putString("tdxItemInfo", "GRZL");
							data.putInt("fromtoyhtlogin", 1);
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg1=1897070592;
							msg.arg2=2;
							msg.setData(data);
							mHandler.sendMessage(msg);
						} else{
							// The default route uses a different item key and also sets the
							// SlidingMenuToggle flag, which the two mode branches above leave out.
							Bundle data = new Bundle();
							data.putString("tdxItemInfo", "GRZLYHTDL");
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg1=1661140992;
							msg.arg2=2;
							data.putBoolean("SlidingMenuToggle", true);
							msg.setData(data);
							mHandler.sendMessage(msg);
						}
						// Runs after whichever message was posted; skipped when no sliding menu is
						// registered.
						if(TradeSessionManager.getInstance().getSlidingMenu()!=null){
							TradeSessionManager.getInstance().getSlidingMenu().toggle();
						}
					}else{
						// Logged-in users get the GRZL item with SlidingMenuToggle set, regardless
						// of the login view mode.
						Bundle data = new Bundle();
						data.putString("tdxItemInfo", "GRZL");
						Message msg = new Message();
						msg.what = 1342177281;
						msg.arg1=1666187264;
						msg.arg2=2;
						data.putBoolean("SlidingMenuToggle", true);
						msg.setData(data);
						mHandler.sendMessage(msg);
						if(TradeSessionManager.getInstance().getSlidingMenu()!=null){
							TradeSessionManager.getInstance().getSlidingMenu().toggle();
						}
					}
				}
			}
		});
		// Adding rules after addView still takes effect, because these params objects are the ones
		// the views already carry.
		avatarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		nameLayoutParams.addRule(RelativeLayout.BELOW, avatarView.getId());
		nameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		level2Mode=AppManager.getInstance().getFrameIntConfig(
				"GRZXLEVELTWO",0);
		// Registration lets root-view data changes reach onRootViewDataChangedListener.
		AppManager.getInstance().getRootView().AddDataChangedListener(this);
		// The Level2 row is built here only for a logged-in user in mode 1;
		// refreshLevel2Visibility can build it later.
		if(AppManager.getInstance().getMsgZxManager().isLoggedIn()&&level2Mode==1){
			initLevel2Panel(context);
		}
	}

	/**
	 * Builds the Level2 row below the name, with a status label and a button to its right,
	 * attaches it and requests the user's Level2 products; label and button stay blank until
	 * UpdateL2Info fills them.
	 */
	private void initLevel2Panel(Context context){
		int nTxtColor = ThemeManager.getInstance().getColorInDomain("SettingLeft", "TxtColor") ;
		float txtSzie= AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSettingLeft1FontInfo("Font").size);
		level2Container = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp_tip= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_tip.addRule(RelativeLayout.BELOW, nameView.getId());
		RelativeLayout.LayoutParams lp_label = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A left margin of 110 scaled pixels; UpdateL2Info sets 80 when a Level2 entry exists and
		// 110 when none does.
		lp_label.leftMargin=AppManager.getInstance().toScaledPixel(110);
		lp_label.addRule(RelativeLayout.CENTER_VERTICAL);
		level2StatusLabel=new ActionTextView(context,1);
		level2StatusLabel.setBackgroundDisabled(true);
		level2StatusLabel.setId(3);
		level2StatusLabel.setTextColor(nTxtColor);
		level2StatusLabel.setTextSize(txtSzie);
		level2StatusLabel.setLayoutParams(lp_label);
		//按钮
		RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppManager.getInstance().toScaledPixel(35));
		lp_btn.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_btn.addRule(RelativeLayout.RIGHT_OF, level2StatusLabel.getId());
		level2ActionButton = new ActionTextView(context,1);
		level2ActionButton.setBackgroundDisabled(true);
		level2ActionButton.setPaddings(AppManager.getInstance().toScaledPixel(10), 0, AppManager.getInstance().toScaledPixel(10),0);
		level2ActionButton.setTextColor(nTxtColor);
		level2ActionButton.setId(4);
		level2ActionButton.setTextSize(txtSzie);
		level2ActionButton.setLayoutParams(lp_btn);
		level2ActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the local payment page under the user data path with sharing disabled,
				// then toggles the sliding menu if present.
				Bundle data = new Bundle();
				data.putString("name", "Level2购买");
				data.putString("ShareInfo", "{DisableShare:1}");
				String toUrl="file:///"+AppManager.getInstance().GetUserDataPath()+"webApp/app/payhtml/index.html";
				data.putString("webpage",toUrl);
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1=838991872;
				msg.arg2=2;
				data.putBoolean("SlidingMenuToggle", true);
				msg.setData(data);
				mHandler.sendMessage(msg);
				if(TradeSessionManager.getInstance().getSlidingMenu()!=null){
					TradeSessionManager.getInstance().getSlidingMenu().toggle();
				}
			}
		});
		level2Container.addView(level2StatusLabel);
		level2Container.addView(level2ActionButton);
		mLayout.addView(level2Container,lp_tip);
		// Requested only when account info exists; UpdateL2Info later reads the list through
		// GetL2UserInfo.
		if(AppManager.getInstance().getMsgZxManager()!=null
				&& AppManager.getInstance().getMsgZxManager().getZhInfo()!=null)
			//获取Level2用户信息
			AppManager.getInstance().getRootView().ResolverLevel2GetUserProductBat(
					AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
	}


	/**
	 * Looks for mobile Level2 rights: an entry whose limits contain Z and whose expire flag is
	 * "0". Each match rewrites the label and button, so with several matches the last one shown
	 * wins; with none, or an empty or null list, the row shows the not-opened text and a buy
	 * button.
	 */
	private void UpdateL2Info() {
		ArrayList<L2UserInfo> mList= AppManager.getInstance().getRootView().GetL2UserInfo();
		boolean level2Exist=false;
		if(mList!=null && mList.size()!=0){
			L2UserInfo Curvip=null;
			for(int i=0;i<mList.size();i++){
				Curvip=mList.get(i);
				if(Curvip!=null && Curvip.getLimits().contains("Z")&&Curvip.getExpire().equals("0")){//对应手机Level2权限
					level2Exist=true;//手机Level2
					String date=Curvip.getDate();//有效截止日期
					Calendar endCalendar = Calendar.getInstance(); //得到日历实例
					// Parsed as yyyyMMdd, so the end point is local midnight at the start of that
					// day.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd"); //设置时间格式
					Calendar startCalendar = Calendar.getInstance(); //得到日历实例
					try {
						//当前时间
						long startMillis = startCalendar.getTimeInMillis(); //计算毫秒数
						//截止日期
						Date d=sdf.parse(date);
						endCalendar.setTime(d);
						long endMillis = endCalendar.getTimeInMillis(); //计算毫秒数
						// Whole days left, truncated toward zero, plus one. For example, 36 hours
						// before the expiry midnight gives 1 + 1 = 2, 10 hours after it gives 0 +
						// 1 = 1, and 30 hours after it gives -1 + 1 = 0.
						int day=(int)((endMillis-startMillis)/1000/3600/24 + 1);//计算天数
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append("L2权限：剩余 ");
						int start = ssb.length();
						ssb.append(day+"");
						// Only the day count is coloured red.
						ssb.setSpan(new ForegroundColorSpan(Color.RED),start,ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(" 天");
						if(level2StatusLabel!=null)
							level2StatusLabel.setText(ssb);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					//如果有只显示到期天数就行了，按钮显示为续费。
					if(level2ActionButton!=null){
						level2ActionButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("grzx_leveltwo_buy"));
						level2ActionButton.setText("续费");
					}
					if(level2StatusLabel!=null){
						RelativeLayout.LayoutParams lp_lable=(RelativeLayout.LayoutParams)level2StatusLabel.getLayoutParams();
						// Edits the label's existing params object in place.
						lp_lable.leftMargin=AppManager.getInstance().toScaledPixel(80);
					}
				}
			}
		}
		if(!level2Exist){
			//如果无则显示L2未开通 按钮显示 立即购买【未开通】
			if(level2StatusLabel!=null){
				// Passed through convertToTraditional, unlike the remaining-days text.
				level2StatusLabel.setText(AppManager.getInstance().convertToTraditional("L2未开通:"));
				RelativeLayout.LayoutParams lp_lable=(RelativeLayout.LayoutParams)level2StatusLabel.getLayoutParams();
				lp_lable.leftMargin=AppManager.getInstance().toScaledPixel(110);
			}
			if(level2ActionButton!=null){
				level2ActionButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("grzx_leveltwo_buy"));
				level2ActionButton.setText(AppManager.getInstance().convertToTraditional("立即购买"));
			}
		}
	}

    /**
     * 完善显示和隐藏level2状态选项
     * */
    public void refreshLevel2Visibility(){
		// Acts only when Level2 mode is non-zero. If logged in, it shows the existing row and
		// requests the products again, or builds the row on first use; if logged out, it hides the
		// row.
		if(level2Mode!=0){
        	if(AppManager.getInstance().getMsgZxManager().isLoggedIn()){
        		if(level2Container!=null){
        			if(level2Container.getVisibility()==View.GONE)
        				level2Container.setVisibility(View.VISIBLE);
        			//获取Level2用户信息
        			if(AppManager.getInstance().getMsgZxManager()!=null
        				&& AppManager.getInstance().getMsgZxManager().getZhInfo()!=null)
        				AppManager.getInstance().getRootView().ResolverLevel2GetUserProductBat(
                			AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
        		}else{
        			//创建
        			initLevel2Panel(mContext);
        		}
			}else{
				if(level2Container!=null)
					level2Container.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Applies only to the name label; the Level2 row keeps its own text size.
	 */
	public void SetTextSize(float size){
		if(nameView != null){
			nameView.setTextSize(size);
		}
	}

	/**
	 * Replaces whatever name text the constructor chose.
	 */
	public void setUserIdText(String szID){
		if(nameView != null){
			nameView.setText(szID);
		}
	}

	/**
	 * Loads a named drawable and shows it through toCircleBitmap; a missing drawable yields null,
	 * and the current avatar stays.
	 */
	public void setAvatarByName(String tx) {
		if (avatarView != null) {
			Bitmap bitmap = toCircleBitmap(drawableToBitmap(AppManager.getInstance().getDrawable(tx)));
			if(bitmap != null){
				avatarView.setImageBitmap(bitmap);
			}

		}

	}

	public void setAvatarBitmap(Bitmap bitmap){
		// A null bitmap or one with non-positive width falls back to the yht_txydl drawable.
		if(bitmap == null || bitmap.getWidth() <= 0 && bitmap.getWidth() <= 0){
			setAvatarByName("yht_txydl");
			return;
		}

		if(avatarView != null){
			avatarView.setImageBitmap(toCircleBitmap(bitmap));
		}
	}

	/**
	 * The single root layout holding the avatar, the name and any Level2 row.
	 */
	public View GetShowView(){
		return  mLayout;
	}

	/**
	 * Takes the largest square, centred across the width or from the top of a tall image, and
	 * draws it into a new ARGB_8888 bitmap; null input returns null. For a 100x60 bitmap, roundPx
	 * is 30 and clip is 20, the source spans x 20..80, and the output is 60x60.
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;
		float dst_left = 0;
		float dst_top = 0;
		float dst_right = 0;
		float dst_bottom = 0;
		float roundPx = 0;
		if (width <= height) {
			// Integer division, so an odd side truncates; for example, 61 gives 30.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// Also integer division: for 101x60, clip is 20 and right is 81, so a 61-pixel-wide
			// source is scaled onto 60.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The canvas is filled opaque white before the rounded shape and the SRC_IN bitmap pass.
		canvas.drawColor(0xffffffff);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * Renders a drawable at its intrinsic size; null input gives null. Bitmap.createBitmap throws
	 * for non-positive sizes, such as a drawable that reports -1.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if(drawable == null){
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}


	/**
	 * Ignores the type and payload, so any change refreshes the Level2 row while it is visible;
	 * the return value is always 0.
	 */
	@Override
	public int onRootViewDataChangedListener(int nDataType,String strJsonParam) {
		//判断是否有L2权限，如果有，显示到期时间。
		if(level2Container!=null && level2Container.getVisibility()==View.VISIBLE)
			UpdateL2Info();
		return 0;
	}
}
