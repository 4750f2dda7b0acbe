/*
 * Draws a two-sided order book: sell levels in the left half and buy levels in the right half,
 * each row split into label, price and volume cells. SetZqInfo stores the security and calls
 * requestQuote, which sends message 1 through OnCtrlNotify. The reply arrives in onNotify as
 * message 2, where applyResponse parses the previous close and a JSON depth array, and invalidate
 * leads to drawAll. onLayout must size the cells before drawing places text correctly. OnDown
 * highlights the touched row, OnTouchUp clears it, and a single tap passes that row's price and
 * side to the listener.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.AlignedTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//段落盘口控件
public class OrderBookView2 extends baseContrlView {

	/**
	 * View-local rectangle set in onLayout with origin 0,0; hitTest, layoutCells and drawAll all
	 * read it.
	 */
	private Rect bounds;
	/**
	 * Row height from onLayout: view height divided by rowCount using integer division, e.g. 300
	 * px over 5 rows gives 60.
	 */
	private int mCellHeight;
	/**
	 * Columns per side: label, price, volume; layoutCells reads COL_NUM + 1 edges from its
	 * fraction table.
	 */
	public int COL_NUM = 3;
	/**
	 * Number of depth levels drawn per side; drawAll indexes the ten-entry label arrays by row, so
	 * this must stay at most 10.
	 */
	public int rowCount = 5;
	/**
	 * Previous close parsed from response param 0 and passed to XxpkView.colorFor; it falls back
	 * to 0 on parse failure and in resetData.
	 */
	public double prevClose=0;
	/**
	 * Row labels, indexed by row number in drawAll.
	 */
	public String[] buyLabels= {"买一","买二","买三","买四","买五","买六","买七","买八","买九","买十"};
	public String[] sellLabels= {"卖一","卖二","卖三","卖四","卖五","卖六","卖七","卖八","卖九","卖十"};

	/**
	 * Cells are stored column-major: index rowCount * column + row, e.g. with 5 rows the price
	 * cell of row 2 is index 7.
	 */
	private ArrayList<AlignedTextView> sellTexts;
	private ArrayList<AlignedTextView> buyTexts;
	
	private String mszCode = "";
	private String mszName = "";
	private int mSetcode = 0;
	/**
	 * Each element is a JSON object string holding Sellp, Sellv, Buyp and Buyv for one level; the
	 * same element feeds both sides of a row.
	 */
	private JSONArray depthArray = null;
	
	/**
	 * Receives the tapped price string and "SELL" or "BUY".
	 */
	public interface OrderClickListener{
		void onOrderClick(String szPrice, String szZQDIR);
	}
	
	/**
	 * Tapped row index plus side; isSell is true for the left half.
	 */
	public class TapInfo{
		public int mRow;
		public boolean isSell;
		public TapInfo(int row, boolean bSell) {
			this.mRow = -1;
			this.isSell = true;
			this.mRow = row;
			this.isSell = bSell;
		}
	}
	
	/**
	 * Non-null between OnDown and OnTouchUp; drawAll paints a highlight for it.
	 */
	private TapInfo pressedRow;
	private OrderClickListener clickListener = null;

	public OrderBookView2(Context context, int nBspNum) {
		super(context);
		// The constructor passes nBspNum and 10 to MarketUtil.MIN before cells are created, since
		// createCells sizes its lists from rowCount.
		rowCount = MarketUtil.MIN(nBspNum, 10);
		initViews(context);
	}
	
	private void initViews(Context context) {
		mszNativeCtrlClass = "UMobileXxpkV2";
		depthArray = new JSONArray();
		bounds = new Rect();
		createCells(context);
	}
	
	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context,UIViewBase aViewBase) {
		return super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
	}
	
	/**
	 * Set on activation and consumed in onDraw, which clears the data and requests a fresh quote.
	 */
	private boolean needsReload = false;
	@Override
	protected void onCtrlActivity(int nActivityFlag) {
		super.onCtrlActivity(nActivityFlag);
		// Only a positive flag while mbFirstActivityFlag is set schedules a reload; a non-positive
		// flag re-arms the flag and cancels any pending reload.
		if(nActivityFlag > 0){
			if(mbFirstActivityFlag){
				mbFirstActivityFlag = false;
				needsReload = true;
			}
		}else{
			mbFirstActivityFlag = true;
			needsReload = false;
		}
	}
	
	public void SetZqInfo(int setcode,String code, String name) {
		mSetcode = setcode;
		// Null code or name becomes an empty string so requestQuote never sends null text.
		mszCode = code == null ? "" : code;
		mszName = name == null ? "" : name;
		requestQuote();
	}
	
	public void requestQuote() {
		if(mszCode != null) {
			// Parameter slot 0 carries the setcode as text, slots 1 and 2 carry code and name with
			// type 3, sent as message 1.
			tdxParam aTdxParam = new tdxParam();
			aTdxParam.setTdxParam(0, 0, mSetcode+"");
			aTdxParam.setTdxParam(1, 3, mszCode);
			aTdxParam.setTdxParam(2, 3, mszName);
			OnCtrlNotify(1, aTdxParam);
		}
	}

	/**
	 * Empties the data so price and volume cells draw blank until the next response.
	 */
	public void resetData(){
		prevClose = 0;
		depthArray = new JSONArray();
		invalidate();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam aTdxParam, int nCtrlPtr) {
		// Only message 2 is treated as a quote reply; every message still reaches super.onNotify.
		switch (nMsgID) {
		case 2:
			applyResponse(aTdxParam);
			invalidate();
			break;
		default:
			break;
		}
		return super.onNotify(nMsgID, aTdxParam, nCtrlPtr);
	}

	/**
	 * The two parses fail independently: bad JSON gives an empty array and a bad close gives 0, so
	 * drawing shows blank cells instead of stopping.
	 */
	public void applyResponse(tdxParam aTdxParam) {
		String szClose = aTdxParam.getParamByNo(0);
		String szJsonParam = aTdxParam.getParamByNo(1);
		try {
			depthArray = new JSONArray(szJsonParam);
		} catch (JSONException e) {
			e.printStackTrace();
			depthArray = new JSONArray();
		}
		try {
			prevClose = Double.parseDouble(szClose);
		} catch (Exception e) {
			e.printStackTrace();
			prevClose = 0;
		}
	}
	
	@Override
	public void OnDown(MotionEvent event) {
		super.OnDown(event);
		pressedRow = hitTest(event);
		invalidate();
	}
	
	@Override
	public void OnTouchUp(MotionEvent event) {
		super.OnTouchUp(event);
		pressedRow = null;
		invalidate();
	}
	
	@Override
	public void OnSingleTap(MotionEvent event) {
		super.OnSingleTap(event);
		notifyRowTap(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		bounds.set(0, 0, right - left, bottom - top);
		// Leftover pixels from the division stay unused at the bottom, e.g. 303 px over 5 rows
		// leaves 3 px.
		mCellHeight = (bottom - top) / rowCount;
		layoutCells();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawAll(canvas);
		// The reload runs after the frame is drawn; resetData invalidates again, so the next frame
		// shows blank cells until the reply arrives.
		if(needsReload) {
			needsReload = false;
			resetData();
			requestQuote();
		}
	}
	
	private TapInfo hitTest(MotionEvent event){
		if(bounds == null){
			return null;
		}
		// Row comes from y divided by cell height and side from x against half the width; e.g.
		// width 400, x 150, y 130, cell 60 gives sell row 2.
		int nRow = (int) ((event.getY() - bounds.top) / mCellHeight);
		boolean bSell = (event.getX() - bounds.left) < ((bounds.right - bounds.left) / 2);
		//获取触摸数据行,以及在左盘还是右盘
		return new TapInfo(nRow, bSell);
	}
	
	private void notifyRowTap(MotionEvent event){
		// No depth data means no callback at all.
		if (depthArray == null || depthArray.length() == 0) {
			return;
		}
		String szPrice = "";
		String szZQDIR = "";
		TapInfo tapInfo = hitTest(event);
		if(clickListener != null){
			// If the row has no element in depthArray, getString throws, the catch leaves the
			// price empty, and the listener is still called with the direction.
			try {
				if (tapInfo.isSell) {
					szPrice = new JSONObject(depthArray.getString(tapInfo.mRow)).optString("Sellp", "");
					szZQDIR = "SELL";
				} else {
					szPrice = new JSONObject(depthArray.getString(tapInfo.mRow)).optString("Buyp", "");
					szZQDIR = "BUY";
				}
			} catch (Exception e) {
				e.printStackTrace();
				szPrice = "";
			}
			clickListener.onOrderClick(szPrice, szZQDIR);
		}
	}

	private void createCells(Context context) {
		sellTexts = new ArrayList<AlignedTextView>();
		buyTexts = new ArrayList<AlignedTextView>();
		// Outer loop over columns and inner loop over rows, so insertion order matches the
		// rowCount * i + j lookups.
		for (int i = 0; i < COL_NUM; ++i) {
			for (int j = 0; j < rowCount; j++) {
				AlignedTextView sellDrawText = new AlignedTextView(context);
				sellDrawText.setTextSize(AppManager.getInstance().toScaledPixel(27.0F));
				AlignedTextView buyDrawText = new AlignedTextView(context);
				buyDrawText.setTextSize(AppManager.getInstance().toScaledPixel(27.0F));
				// 257: left aligned, 272: right aligned (both vertically centered)
				if(i == 0){
					sellDrawText.setTextAlign(257);
					buyDrawText.setTextAlign(257);
				}else{
					sellDrawText.setTextAlign(272);
					buyDrawText.setTextAlign(272);
				}
				sellTexts.add(sellDrawText);
				buyTexts.add(buyDrawText);
			}
		}
	}

	private void layoutCells() {
		if(bounds == null || sellTexts == null || buyTexts == null){
			return;
		}
		// Each side gets half the width, split at 0, 24%, 62% and 100%; e.g. width 400 gives a
		// left price column from 48 to 124 and a right one from 248 to 324.
		int nWidth = (bounds.right - bounds.left) / 2;
		int nOffset = nWidth;
		double dCol[] = { 0, 0.24, 0.62, 1 };
		for (int i = 0; i < COL_NUM; ++i) {
			for (int j = 0; j < rowCount; j++) {
				//左盘
				Rect sellRect = new Rect((int) (nWidth * dCol[i]),
						mCellHeight * j, (int) (nWidth * dCol[i + 1]),
						(j + 1) * mCellHeight);
				AlignedTextView sellDrawText = sellTexts.get(rowCount * i + j);
				sellDrawText.setRect(sellRect);
				//右盘
				Rect buyRect = new Rect((int) (nOffset + nWidth * dCol[i]),
						mCellHeight * j, (int) (nOffset + nWidth * dCol[i + 1]),
						(j + 1) * mCellHeight);
				AlignedTextView buyDrawText = buyTexts.get(rowCount * i + j);
				buyDrawText.setRect(buyRect);
			}
		}
	}

	private void drawAll(Canvas canvas) {
		if(bounds == null || sellTexts == null || buyTexts == null ||
				canvas == null){
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 设置画笔的锯齿效果。
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1); // 线宽
		paint.setColor(ThemeManager.getInstance().getPanKouColor("BackColor"));
		// Background fill first so highlight, dividers and text paint over it.
		canvas.drawRect(bounds, paint);
		
		int i=bounds.top + (bounds.bottom - bounds.top) / 2;
		int nOffset = (bounds.right - bounds.left) / 2;
		
		//绘制分割线
		Paint paintFgx = new Paint();
		paintFgx.setAntiAlias(true); // 设置画笔的锯齿效果。
		paintFgx.setAlpha(255);
		paintFgx.setStyle(Paint.Style.FILL);
		paintFgx.setStrokeWidth(1); // 线宽
		paintFgx.setColor(ThemeManager.getInstance().getPanKouColor("DivideColor"));
		// One line at the middle separates the two sides, plus one at the right edge.
		canvas.drawLine(bounds.left+nOffset, bounds.top, bounds.left+nOffset, bounds.bottom, paintFgx);//中间分隔线
		canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom, paintFgx);//右侧界线
		
		//行点击高亮颜色
		if(pressedRow != null){
			Paint paintRow = new Paint();
			paintRow.setAntiAlias(true); // 设置画笔的锯齿效果。
			paintRow.setAlpha(255);
			paintRow.setStyle(Paint.Style.FILL);
			paintRow.setColor(ThemeManager.getInstance().getPanKouColor("DivideColor"));
			int mWidth = (bounds.right - bounds.left) / 2;
			Rect rowRect = new Rect();
			rowRect.left = bounds.left;
			// The highlight covers only the pressed half, one cell height tall at the pressed row.
			if(pressedRow.isSell == false)
				rowRect.left += mWidth;
			rowRect.right = rowRect.left + mWidth;
			rowRect.top = bounds.top + pressedRow.mRow * mCellHeight;
			rowRect.bottom = bounds.top + (pressedRow.mRow + 1) * mCellHeight;
			canvas.drawRect(rowRect, paintRow);
		}
		
		for (int j = 0; j < rowCount; j++) {
			JSONObject jsInfo = null;
			// If the array is shorter than rowCount, getString throws for the missing rows and
			// jsInfo stays null, leaving their price and volume cells blank.
			if (depthArray != null && depthArray.length() != 0) {
				try {
					jsInfo = new JSONObject(depthArray.getString(j));
				} catch (JSONException e) {
					e.printStackTrace();
					jsInfo = null;
				}
			}
			for(int i1=0;i1<COL_NUM;i1++){
				AlignedTextView sellDrawText = sellTexts.get(rowCount * i1 + j);
				if (i1 == 0) {
					sellDrawText.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
					sellDrawText.setText(AppManager.getInstance().convertToTraditional(sellLabels[j]));
				} else if (i1 == 1) {
					if(jsInfo != null){
						// Price color depends on the price compared against prevClose through
						// priceColor.
						sellDrawText.setTextColor(priceColor(jsInfo.optString("Sellp", "")));
						sellDrawText.setText(formatPrice(jsInfo.optString("Sellp", "")));
					}else{
						sellDrawText.setText("");
					}
				} else if (i1 == 2) {
					if(jsInfo != null){
						sellDrawText.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
						// Volume text passes through formatPrice first, then formatVolume.
						sellDrawText.setText(formatVolume(formatPrice(jsInfo.optString("Sellv", ""))));
					}else{
						sellDrawText.setText("");
					}
				}
				sellDrawText.onDraw(canvas);
			}
			
			for(int i1=0;i1<COL_NUM;i1++){
				AlignedTextView buyDrawText = buyTexts.get(rowCount * i1 + j);
				if (i1 == 0) {
					buyDrawText.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
					buyDrawText.setText(AppManager.getInstance().convertToTraditional(buyLabels[j]));
				} else if (i1 == 1) {
					if(jsInfo != null){
						buyDrawText.setTextColor(priceColor(jsInfo.optString("Buyp", "")));
						buyDrawText.setText(formatPrice(jsInfo.optString("Buyp", "")));
					}else{
						buyDrawText.setText("");
					}
				} else if (i1 == 2) {
					if(jsInfo != null){
						buyDrawText.setTextColor(ThemeManager.getInstance().getPanKouColor("Level"));
						buyDrawText.setText(formatVolume(formatPrice(jsInfo.optString("Buyv", ""))));
					}else{
						buyDrawText.setText("");
					}
				}
				buyDrawText.onDraw(canvas);
			}
			
		}
	}

	/**
	 * Formatting and coloring delegate to static XxpkView helpers; this one is protected and the
	 * others public, so subclasses can override them.
	 */
	protected String formatPrice(String szValue) {
		return XxpkView.cleanZero(szValue);
	}
	
	public String formatVolume(String szValue){
		return XxpkView.formatLargeNumber(szValue);
	}
	
	public int priceColor(String szValue) {
		return XxpkView.colorFor(prevClose, szValue);
	}
	
	/**
	 * Passing null disables tap callbacks.
	 */
	public void setOrderClickListener(OrderClickListener aListener){
		this.clickListener = aListener;
	}
}
