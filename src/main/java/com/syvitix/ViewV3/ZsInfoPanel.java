/*
 * Builds a vertical quote panel for one index and fills it from JSON. The constructor creates
 * every child widget once and then calls InitView, which stacks a top area holding the name text
 * above a bottom area of eight two-text rows. SetZsInfo later writes text and colors into those
 * same widget instances. It uses GetColor to pick an up, down or level color by comparing each
 * price with the previous close. Callers attach the panel through GetShowView, which returns the
 * root layout created in the constructor.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.DualTextPanel;

import org.json.JSONObject;

public class ZsInfoPanel
{
	private Handler mHandler = null;
	private Context mContext = null;
	private LinearLayout mLayout = null;                  // 主布局容器
	/**
	 * Background color read once from the theme in the constructor and applied to the root, both
	 * sub-layouts and every row panel.
	 */
	private int mBackColor;
	// 顶部区域元素
	private tdxZdyTextView nameText;                              // 指数名称
	private tdxZdyTextView priceText;                             // 当前价格
	private DualTextPanel changeRow;                       // 涨跌幅/涨跌额
	private DualTextPanel upCountRow;                      // 上涨数
	private DualTextPanel downCountRow;                    // 下跌数
	private DualTextPanel highRow;                         // 最高
	private DualTextPanel lowRow;                          // 最低
	private DualTextPanel openRow;                         // 今开
	private DualTextPanel prevCloseRow;                    // 昨收
	private DualTextPanel amountRow;                       // 总额
	private DualTextPanel volumeRatioRow;                  // 量比
	/**
	 * Both params objects get weight 1/9 in the constructor; topLayoutParams sizes the name text
	 * inside the top area and rowLayoutParams is passed for all eight bottom rows.
	 */
	private LinearLayout.LayoutParams topLayoutParams = null;
	private LinearLayout.LayoutParams rowLayoutParams = null;

	public ZsInfoPanel(Handler theHandler, Context theContext)
	{
		mHandler = theHandler;
		mContext = theContext;
		// The root layout is created before InitView runs, because InitView only clears and
		// refills it and GetShowView returns this same object.
		mLayout = new LinearLayout(mContext);
		mBackColor = ThemeManager.getInstance().getHq5Color("HisZstBackColor");
		nameText = new tdxZdyTextView(mContext);
		priceText = new tdxZdyTextView(mContext);
		changeRow = new DualTextPanel(mContext);
		upCountRow = new DualTextPanel(mContext);
		downCountRow = new DualTextPanel(mContext);
		highRow = new DualTextPanel(mContext);
		lowRow = new DualTextPanel(mContext);
		openRow = new DualTextPanel(mContext);
		prevCloseRow = new DualTextPanel(mContext);
		amountRow = new DualTextPanel(mContext);
		volumeRatioRow = new DualTextPanel(mContext);
		topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Nine equal shares: one for the top area and eight for the bottom rows.
		float fPer = 1.0f / 9.0f;
		topLayoutParams.weight = fPer;
		rowLayoutParams.weight = fPer;
		// Runs last, after every widget and params object exists, since InitView and its helpers
		// configure and add those fields.
		InitView(mHandler, mContext);
	}

	public View GetShowView()
	{
		return mLayout;
	}

	public View InitView(Handler theHandler, Context theContext)
	{
		// Clears any previous children before the top and bottom areas are added, so they are not
		// stacked twice.
		mLayout.removeAllViews();
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		// 设置Weight
		LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// The top area gets weight 1/9 and the bottom 1 - 1/9 = 8/9; the bottom's eight rows each
		// carry 1/9 and split its height equally, so each row ends up as tall as the top area, one
		// ninth of the panel.
		LP_top.weight = rowLayoutParams.weight * 1.0f ;
		mLayout.addView(InitTopView(), LP_top);
		LinearLayout.LayoutParams LP_Bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		LP_Bottom.weight = 1.f - LP_top.weight ;
		mLayout.addView(InitBottomView() , LP_Bottom);
		// Registering a listener, even an empty one, makes the root clickable, so taps on the
		// panel are consumed by it rather than passed on to its parent.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return mLayout;
	}

	public View InitTopView()
	{
		LinearLayout topLayout = new LinearLayout(mContext);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setBackgroundColor(mBackColor);

		// 指数名称
		nameText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2.0f), 0);
		nameText.setText("");
		nameText.setTextColor(ThemeManager.getInstance().getGgkColor("Level"));
		nameText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));
		nameText.setTextAlign(4352);  // 居中
		// 当前价格
		priceText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(2.0f), 0);
		priceText.setText("");
		priceText.setTextSize(AppManager.getInstance().scaleFontSize43(29.0f));
		priceText.setTextAlign(4352);  // 居中


		// The change row uses the same 6 and 10 scaled-pixel insets as the bottom rows.
		changeRow.setLeftPosition(AppManager.getInstance().toScaledPixel(6.0f), 0);
		changeRow.setRightPosition(AppManager.getInstance().toScaledPixel(10.0f), 0);
		changeRow.setPanelColor(mBackColor);
		// 使用初始化好的参数
		topLayout.addView(nameText, topLayoutParams);
		return topLayout;
	}

	// 构建底部布局（涨跌分布和其他行情）
	public View InitBottomView()
	{

		LinearLayout initlayout = new LinearLayout(mContext);
		initlayout.setOrientation(LinearLayout.VERTICAL);
		initlayout.setBackgroundColor(mBackColor);

		// Left and right insets in unscaled units, shared by all eight rows so their label and
		// value columns line up.
		int nLPadding = 6 ;
		int nRPadding = 10 ;
		upCountRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		upCountRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		downCountRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		downCountRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		highRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		highRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		lowRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		lowRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		openRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		openRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		prevCloseRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		prevCloseRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		amountRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		amountRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);
		volumeRatioRow.setLeftPosition(AppManager.getInstance().toScaledPixel(nLPadding), 0);
		volumeRatioRow.setRightPosition(AppManager.getInstance().toScaledPixel(nRPadding), 0);

		// 设置行背景色
		upCountRow.setPanelColor(mBackColor);
		downCountRow.setPanelColor(mBackColor);
		highRow.setPanelColor(mBackColor);
		lowRow.setPanelColor(mBackColor);
		openRow.setPanelColor(mBackColor);
		prevCloseRow.setPanelColor(mBackColor);
		amountRow.setPanelColor(mBackColor);
		volumeRatioRow.setPanelColor(mBackColor);

		// Rows stack in this order from top to bottom; each is added through its GetShowView with
		// the same weighted params, so all eight get equal height.
		initlayout.addView(upCountRow.GetShowView(), rowLayoutParams);
		initlayout.addView(downCountRow.GetShowView(), rowLayoutParams);
		initlayout.addView(highRow.GetShowView(), rowLayoutParams);
		initlayout.addView(lowRow.GetShowView(), rowLayoutParams);
		initlayout.addView(openRow.GetShowView(), rowLayoutParams);
		initlayout.addView(prevCloseRow.GetShowView(), rowLayoutParams);
		initlayout.addView(amountRow.GetShowView(), rowLayoutParams);
		initlayout.addView(volumeRatioRow.GetShowView(), rowLayoutParams);
		return initlayout;
	}

	// 数据更新方法（使用JSON数据）
	public void SetZsInfo(JSONObject zsInfo)
	{
		// A null object returns without touching any widget, so the previous values stay on
		// screen.
		if (zsInfo == null) return;
		// 从JSON提取数据
		double dNow = zsInfo.optDouble("now", 0);
		double dClose = zsInfo.optDouble("close", 0);     // 昨收盘（用于涨跌比较）
		double dMax = zsInfo.optDouble("max", 0);
		double dMin = zsInfo.optDouble("min", 0);
		double dOpen = zsInfo.optDouble("open", 0);
		// These four stay strings and are shown as received, with no numeric formatting.
		String dCjje = zsInfo.optString("cjje", "");
		String szUp = zsInfo.optString("up", "");
		String szDown = zsInfo.optString("down", "");
		String szLB = zsInfo.optString("lb", "");

		int nLabelColor = ThemeManager.getInstance().getGgkColor("Level") ;
		// 执行UI更新
		nameText.setText(zsInfo.optString("name", ""));
		// The price text shows the raw "now" string, whereas the high, low, open and close rows
		// print the parsed double: a "max" of "3012.50" appears as 3012.5, and a missing one as
		// 0.0.
		priceText.setText(zsInfo.optString("now", ""));
		// Price, change amount and change percent all take the color of now against close: now
		// 3050 with close 3000 gives Up, 2990 gives Down, and 3000 gives Level.
		priceText.setTextColor(GetColor(dNow, dClose));
		changeRow.setLeftText(zsInfo.optString("zd", ""));
		changeRow.setRightText(zsInfo.optString("zdf", ""));
		changeRow.setLeftTextColor(GetColor(dNow, dClose));
		changeRow.setRightTextColor(GetColor(dNow, dClose));

		highRow.setLeftText(AppManager.getInstance().convertToTraditional("最    高"));
		highRow.setLeftTextColor(nLabelColor);
		highRow.setRightText(dMax + "");
		highRow.setRightTextColor(GetColor(dMax, dClose));

		lowRow.setLeftText(AppManager.getInstance().convertToTraditional("最    低"));
		lowRow.setLeftTextColor(nLabelColor);
		lowRow.setRightText(dMin + "");
		lowRow.setRightTextColor(GetColor(dMin, dClose));

		openRow.setLeftText(AppManager.getInstance().convertToTraditional("今    开"));
		openRow.setLeftTextColor(nLabelColor);
		openRow.setRightText(dOpen + "");
		openRow.setRightTextColor(GetColor(dOpen, dClose));

		prevCloseRow.setLeftText(AppManager.getInstance().convertToTraditional("昨    收"));
		prevCloseRow.setLeftTextColor(nLabelColor);
		prevCloseRow.setRightText(dClose + "");
		// Comparing the close with itself yields Level for any value, so this row is always
		// level-colored.
		prevCloseRow.setRightTextColor(GetColor(dClose, dClose));

		amountRow.setLeftText(AppManager.getInstance().convertToTraditional("总    额"));
		amountRow.setLeftTextColor(nLabelColor);
		amountRow.setRightText(dCjje + "");
		amountRow.setRightTextColor(nLabelColor);

		volumeRatioRow.setLeftText(AppManager.getInstance().convertToTraditional("量    比"));
		volumeRatioRow.setLeftTextColor(nLabelColor);
		volumeRatioRow.setRightText(szLB + "");
		volumeRatioRow.setRightTextColor(nLabelColor);

		upCountRow.setLeftText(AppManager.getInstance().convertToTraditional("上涨数"));
		upCountRow.setLeftTextColor(nLabelColor);
		// Counts get the 只 suffix appended; an absent "up" value shows just 只.
		upCountRow.setRightText(szUp + "只");
		upCountRow.setRightTextColor(nLabelColor);

		downCountRow.setLeftText(AppManager.getInstance().convertToTraditional("下跌数"));
		downCountRow.setLeftTextColor(nLabelColor);
		downCountRow.setRightText(szDown + "只");
		downCountRow.setRightTextColor(nLabelColor);
	}
	// 颜色辅助方法
	public int GetColor(double dPrice , double dclose)
	{
		// Any price below 0.0001, including a missing value parsed as 0, is level-colored whatever
		// the close is.
		if(dPrice < 0.0001 )
		{
			return ThemeManager.getInstance().getGgBottomTabColor("Level") ;
		}
		else if(dclose < dPrice )
		{
			// Reached only for prices of at least 0.0001; the comparisons are strict, so 10.5
			// against a close of 10.0 is Up, 9.8 is Down, and an exact match falls through to
			// Level.
			return ThemeManager.getInstance().getGgBottomTabColor("Up") ;
		}
		else if(dPrice < dclose )
		{
			return ThemeManager.getInstance().getGgBottomTabColor("Down") ;
		}
		else
		{
			return ThemeManager.getInstance().getGgBottomTabColor("Level") ;
		}
	}
}
