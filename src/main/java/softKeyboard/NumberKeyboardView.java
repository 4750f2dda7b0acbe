/*
 * Builds a four-by-four number keypad out of nested LinearLayouts and passes every key press to an
 * owning UIViewBase. The constructor works out one key size from the screen width and the bottom
 * limit. It then creates each TextButton with its view id set to the key value that button
 * reports, and fills four horizontal rows. A click goes through onKeyPressed, which hands the
 * clicked view's id to the owner's SendNotify, so the id alone tells keys apart. GetView and
 * getViewWithSymbol return the same layout and differ only in how they set the key beside 0, which
 * keeps that setting until the other one is called.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.TextButton;

/**
 * Callers show the layout returned by GetView or getViewWithSymbol; that layout, not this View,
 * holds the buttons.
 */
public class NumberKeyboardView extends View {
	/** 父类view */
	private UIViewBase mOwnerView = null;
	/**
	 * Vertical root of the four key rows, built once in the constructor and returned by both
	 * getters, so every caller gets this one instance.
	 */
	private LinearLayout mLayout = null;
	
	/** 数字键盘部分 */
	/**按键1*/
	public TextButton btnDigit1;
	/**按键2*/
	public TextButton btnDigit2;
	/**按键3*/
	public TextButton btnDigit3;
	/**按键4*/
	public TextButton btnDigit4;
	/**按键5*/
	public TextButton btnDigit5;
	/**按键6*/
	public TextButton btnDigit6;
	/**按键7*/
	public TextButton btnDigit7;
	/**按键8*/
	public TextButton btnDigit8;
	/**按键9*/
	public TextButton btnDigit9;
	/**按键0*/
	public TextButton btnDigit0;
	/**向左按钮*/
	public TextButton btnMoveLeft;
	/**向右按钮*/
	public TextButton btnMoveRight;
	/**按键删除*/
	public com.syvitix.javaControlV2.TextButton btnDelete;
	/**按键隐藏键盘*/
	public com.syvitix.javaControlV2.TextButton btnHideKeyboard;
	/**按键确定*/
	public TextButton btnConfirm;
	
	/**切换输入法*/
	public TextButton btnSwitchAbc;
	/*清空按钮**/
	public com.syvitix.javaControlV2.TextButton btnClear;
	
	/**按键小数点*/
	public TextButton btnDecimal;
	
	/**
	 * ViewOwner receives every key press, so it must be non-null before any key is clicked, or
	 * onKeyPressed fails on the null reference.
	 */
	public NumberKeyboardView(Context context, UIViewBase ViewOwner) {
		super(context);
		// Font1 sets the size for digits and most keys; the Font4 size below is used only by the
		// confirm and ABC keys.
		float mFontSize = AppManager.getInstance().scaleFontSize52(
				FontScaleManager.getInstance().getKeyboardFontInfo("Font1").size);
		float nWzFontSize = AppManager.getInstance().scaleFontSize52(
				FontScaleManager.getInstance().getKeyboardFontInfo("Font4").size);
		// 记录父类view

		mOwnerView = ViewOwner;
		// ///////////////////////////////////////////////////////////////////////////////
		LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams(
				(int) (81 * AppManager.getInstance().getScaleX()),
				(int) (81 * AppManager.getInstance().getScaleY()));

		// The margin is applied on all four sides of every key, so it sets both the gap between
		// keys and the gap at the layout's edges.
		int nMargin = (int) (tdxKeyBoardView.KEYBOARD_MARGIN * AppManager.getInstance().getScaleX());
		// 除去4个边框的Margin部分，剩下分成4份（标准值81*81）
		int nKeyWidth = (AppManager.getInstance().GetWidth() - nMargin * 10) / 4;
		// Height follows the same rule as width but starts from the bottom limit; integer division
		// drops any remainder, e.g. a width of 1080 with a margin of 5 gives (1080 - 50) / 4 = 257
		// pixels per key.
		int nKeyHeight = (AppManager.getInstance().getBottomLimit() - nMargin * 10) / 4;

		// These computed sizes replace the 81-by-81 scaled values given when the params were
		// created, so key size depends only on screen width, bottom limit and margin.
		LP_KeyBtn.width = nKeyWidth;
		LP_KeyBtn.height = nKeyHeight;

		// This one params object is passed for all sixteen keys, so every key gets the same size,
		// margins and centring.
		LP_KeyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
		LP_KeyBtn.gravity = Gravity.CENTER;

		// 删除键和隐藏此事按钮的左边和上边缩进
		int nImageTopMargin = AppManager.getInstance().toScaledPixel(10.5f);
		// The left inset is the top inset plus half the width-minus-height difference, e.g. a key
		// 257 wide and 200 tall with a top inset of 10 gives 10 + 28 = 38; if keys were taller
		// than wide, the difference is negative and the left inset falls below the top one.
		int nImageLeftMargin = nImageTopMargin + (LP_KeyBtn.width - LP_KeyBtn.height) / 2;

		// Most keys use TxtColor; only the confirm key uses BtnTxtColor.
		int clrtxt = ThemeManager.getInstance().getKeyboardColor("TxtColor");
		int colorBtnTxt = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");
		
		//{{ 创建数字键盘按钮  
		btnDigit1 = new TextButton(context);
		btnDigit1.setTypeface(Typeface.DEFAULT);
		btnDigit1.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// The id is the key's character code, e.g. '1' widens to 49, and onKeyPressed sends this
		// id as the key value, so changing it changes what the owner receives.
		btnDigit1.setId('1');// ID就是ASCII码
		btnDigit1.setText("1");
		btnDigit1.setButtonTextColor(clrtxt);
		btnDigit1.setTextSize(mFontSize);
		btnDigit1.setBold(true);
		// Each button's listener only forwards to onKeyPressed, so what a key does is decided
		// entirely by its id.
		btnDigit1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit2 = new TextButton(context);
		btnDigit2.setTypeface(Typeface.DEFAULT);
		btnDigit2.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit2.setId('2');// ID就是ASCII码
		btnDigit2.setText("2");
		btnDigit2.setButtonTextColor(clrtxt);
		btnDigit2.setTextSize(mFontSize);
		btnDigit2.setBold(true);
		btnDigit2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit3 = new TextButton(context);
		btnDigit3.setTypeface(Typeface.DEFAULT);
		btnDigit3.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit3.setId('3');// ID就是ASCII码
		btnDigit3.setText("3");
		btnDigit3.setButtonTextColor(clrtxt);
		btnDigit3.setTextSize(mFontSize);
		btnDigit3.setBold(true);
		btnDigit3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit4 = new TextButton(context);
		btnDigit4.setTypeface(Typeface.DEFAULT);
		btnDigit4.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit4.setId('4');// ID就是ASCII码
		btnDigit4.setText("4");
		btnDigit4.setButtonTextColor(clrtxt);
		btnDigit4.setTextSize(mFontSize);
		btnDigit4.setBold(true);
		btnDigit4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit5 = new TextButton(context);
		btnDigit5.setTypeface(Typeface.DEFAULT);
		btnDigit5.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit5.setId('5');// ID就是ASCII码
		btnDigit5.setText("5");
		btnDigit5.setButtonTextColor(clrtxt);
		btnDigit5.setTextSize(mFontSize);
		btnDigit5.setBold(true);
		btnDigit5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit6 = new TextButton(context);
		btnDigit6.setTypeface(Typeface.DEFAULT);
		btnDigit6.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit6.setId('6');// ID就是ASCII码
		btnDigit6.setText("6");
		btnDigit6.setButtonTextColor(clrtxt);
		btnDigit6.setTextSize(mFontSize);
		btnDigit6.setBold(true);
		btnDigit6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit7 = new TextButton(context);
		btnDigit7.setTypeface(Typeface.DEFAULT);
		btnDigit7.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit7.setId('7');// ID就是ASCII码
		btnDigit7.setText("7");
		btnDigit7.setButtonTextColor(clrtxt);
		btnDigit7.setTextSize(mFontSize);
		btnDigit7.setBold(true);
		btnDigit7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit8 = new TextButton(context);
		btnDigit8.setTypeface(Typeface.DEFAULT);
		btnDigit8.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit8.setId('8');// ID就是ASCII码
		btnDigit8.setText("8");
		btnDigit8.setButtonTextColor(clrtxt);
		btnDigit8.setTextSize(mFontSize);
		btnDigit8.setBold(true);
		btnDigit8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnDigit9 = new TextButton(context);
		btnDigit9.setTypeface(Typeface.DEFAULT);
		btnDigit9.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit9.setId('9');// ID就是ASCII码
		btnDigit9.setText("9"); 
		btnDigit9.setButtonTextColor(clrtxt);
		btnDigit9.setTextSize(mFontSize);
		btnDigit9.setBold(true);
		btnDigit9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		// Zero sits in the bottom row, between the ABC and decimal keys, not after 9.
		btnDigit0 = new TextButton(context);
		btnDigit0.setTypeface(Typeface.DEFAULT);
		btnDigit0.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit0.setId('0');// ID就是ASCII码
		btnDigit0.setText("0");
		btnDigit0.setButtonTextColor(clrtxt);
		btnDigit0.setTextSize(mFontSize);
		btnDigit0.setBold(true);
		btnDigit0.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});
		btnMoveLeft = new TextButton(context);
		btnMoveLeft.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// Keys that type no character report key-value constants from tdxKeyBoardView instead of a
		// character code.
		btnMoveLeft.setId(tdxKeyBoardView.KEYVALUE_LSHIFT);
		btnMoveLeft.setText(AppManager.getInstance().convertToTraditional("左移"));
        btnMoveLeft.setTypeface(Typeface.DEFAULT);
        btnMoveLeft.setButtonTextColor(clrtxt);
        btnMoveLeft.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	onKeyPressed(v);
            }
        });
        

		btnMoveRight = new TextButton(context);
		btnMoveRight.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnMoveRight.setId(tdxKeyBoardView.KEYVALUE_RSHIFT);
		btnMoveRight.setText(AppManager.getInstance().convertToTraditional("右移"));
        btnMoveRight.setTypeface(Typeface.DEFAULT);
        btnMoveRight.setButtonTextColor(clrtxt);
        btnMoveRight.setTextSize(mFontSize);
        btnMoveRight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	onKeyPressed(v);
            }
        });

		btnDelete = new com.syvitix.javaControlV2.TextButton(context);
		// The delete, hide and clear keys use the V2 TextButton, which takes an icon image and the
		// inset pairs computed above; their colour is set with applyTextColor rather than
		// setButtonTextColor.
		btnDelete.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9",
				"btn_keyboard_del", nImageLeftMargin, nImageTopMargin,
				nImageLeftMargin, nImageTopMargin);
		btnDelete.setId(tdxKeyBoardView.KEYVALUE_DEL);
		btnDelete.setText(AppManager.getInstance().convertToTraditional(""));
		btnDelete.setTypeface(Typeface.DEFAULT);
		btnDelete.applyTextColor(clrtxt);
		btnDelete.setTextSize(mFontSize);
		btnDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

		btnHideKeyboard = new com.syvitix.javaControlV2.TextButton(context);
		btnHideKeyboard.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9",
				"btn_keyboard_hide", nImageLeftMargin, nImageTopMargin,
				nImageLeftMargin, nImageTopMargin);
		// The hide key only reports KEYVALUE_CANCEL; this class never hides anything, so what
		// happens next is up to the owner.
		btnHideKeyboard.setId(tdxKeyBoardView.KEYVALUE_CANCEL);
		btnHideKeyboard.setText(AppManager.getInstance().convertToTraditional(""));
		btnHideKeyboard.setTypeface(Typeface.DEFAULT);
		btnHideKeyboard.applyTextColor(clrtxt);
		btnHideKeyboard.setTextSize(mFontSize);
		btnHideKeyboard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});

        btnConfirm = new TextButton(context);
        // Confirm is the only key with its own image pair and BtnTxtColor, and it shares the Font4
        // size with the ABC key.
        btnConfirm.setImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
        btnConfirm.setId(tdxKeyBoardView.KEYVALUE_DONE);
        btnConfirm.setText(AppManager.getInstance().convertToTraditional("确定"));
        btnConfirm.setTypeface(Typeface.DEFAULT);
        btnConfirm.setButtonTextColor(colorBtnTxt);
        btnConfirm.setTextSize(nWzFontSize);
        btnConfirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	onKeyPressed(v);
            }
        });
        btnDecimal = new TextButton(context);
        btnDecimal.setImages("btn_keyboard.9", "btn_keyboard_p.9");
        // '.' (46) is only this key's starting value; GetView and getViewWithSymbol rewrite both
        // its id and its label later.
        btnDecimal.setId('.');
        btnDecimal.setText(".");
        btnDecimal.setTypeface(Typeface.DEFAULT);
        btnDecimal.setButtonTextColor(clrtxt);
        btnDecimal.setTextSize(mFontSize);
        btnDecimal.setBold(true);
        btnDecimal.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	onKeyPressed(v);
            }
        });
        btnSwitchAbc = new TextButton(context);
		btnSwitchAbc.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// This class does not switch layouts on KEYVALUE_CHGABC; it only passes the value on to
		// the owner.
		btnSwitchAbc.setId(tdxKeyBoardView.KEYVALUE_CHGABC);
		btnSwitchAbc.setText("ABC");
		btnSwitchAbc.setTypeface(Typeface.DEFAULT);
		btnSwitchAbc.setButtonTextColor(clrtxt);
        btnSwitchAbc.setTextSize(nWzFontSize);
        btnSwitchAbc.setBold(true);
		btnSwitchAbc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});
		
		btnClear = new com.syvitix.javaControlV2.TextButton(context);
		btnClear.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9",
				"btn_keyboard_clear", nImageLeftMargin, nImageTopMargin,
				nImageLeftMargin, nImageTopMargin);
		btnClear.setId(tdxKeyBoardView.KEYVALUE_CLEAN);
		btnClear.setTypeface(Typeface.DEFAULT);
		btnClear.applyTextColor(clrtxt);
		btnClear.setTextSize(mFontSize);
		btnClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onKeyPressed(v);
			}
		});
		//}}
	
		//{{ 创建整体布局
		mLayout = new LinearLayout(context);

		// The rows use WRAP_CONTENT, so the keyboard's size is the sum of the key sizes and
		// margins, and this background colour shows in the margin gaps.
		mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mLayoutRow1 = new LinearLayout(context);
		mLayoutRow1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout mLayoutRow2 = new LinearLayout(context);
		mLayoutRow2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout mLayoutRow3 = new LinearLayout(context);
		mLayoutRow3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout mLayoutRow4 = new LinearLayout(context);
		mLayoutRow4.setOrientation(LinearLayout.HORIZONTAL);
		
		// Row order fixes the grid: 1, 2, 3 and delete; 4, 5, 6 and hide; 7, 8, 9 and clear; then
		// ABC, 0, decimal and confirm. A view can have only one parent, so moving a key means
		// removing it from its current row first.
		mLayoutRow1.addView(btnDigit1, LP_KeyBtn);
		mLayoutRow1.addView(btnDigit2, LP_KeyBtn);
		mLayoutRow1.addView(btnDigit3, LP_KeyBtn);
		mLayoutRow1.addView(btnDelete, LP_KeyBtn);

		mLayoutRow2.addView(btnDigit4, LP_KeyBtn);
		mLayoutRow2.addView(btnDigit5, LP_KeyBtn);
		mLayoutRow2.addView(btnDigit6, LP_KeyBtn);
		mLayoutRow2.addView(btnHideKeyboard, LP_KeyBtn);

		mLayoutRow3.addView(btnDigit7, LP_KeyBtn);
		mLayoutRow3.addView(btnDigit8, LP_KeyBtn);
		mLayoutRow3.addView(btnDigit9, LP_KeyBtn);
		mLayoutRow3.addView(btnClear, LP_KeyBtn);

		mLayoutRow4.addView(btnSwitchAbc, LP_KeyBtn);
		mLayoutRow4.addView(btnDigit0, LP_KeyBtn);
		mLayoutRow4.addView(btnDecimal, LP_KeyBtn);
		mLayoutRow4.addView(btnConfirm, LP_KeyBtn);
		//}}
		
		mLayout.addView(mLayoutRow1, LP_KeyBoard);
		mLayout.addView(mLayoutRow2, LP_KeyBoard);
		mLayout.addView(mLayoutRow3, LP_KeyBoard);
		mLayout.addView(mLayoutRow4, LP_KeyBoard);
	}

	/**
	 * Puts the key beside 0 back to a decimal point if getViewWithSymbol changed it, then returns
	 * the shared layout; after a getViewWithSymbol call, that key reports KEYVALUE_CHGSYMBOL until
	 * this runs.
	 */
	public View GetView() {
		if(btnDecimal.getId() != '.') {
			btnDecimal.setText(".");
			btnDecimal.setId('.');
		}
		return mLayout;
	}
	
	/**
	 * The button is changed in place and the same layout is returned, so a place already showing
	 * this keyboard also sees the #+= key.
	 */
	public View getViewWithSymbol() {
		btnDecimal.setText("#+=");
		btnDecimal.setId(tdxKeyBoardView.KEYVALUE_CHGSYMBOL);// 特殊键, 切换符号键盘
		return mLayout;
	}

	/**
	 * Sends one fixed message code, the clicked view's id as the key value, and zeros for the
	 * other two arguments; nothing is returned to the button.
	 */
	protected void onKeyPressed(View v) {
		mOwnerView.SendNotify(1342177316, v.getId(), 0,
				0);
	}
}
