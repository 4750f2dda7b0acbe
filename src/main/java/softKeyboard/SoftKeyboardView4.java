/*
 * Builds a numeric keypad as a tree of LinearLayouts holding TextButton keys, and hands that tree
 * out through GetView instead of drawing anything itself. The constructor sizes every key from the
 * screen width and the keyboard height, and picks text colours from the theme with fallbacks. It
 * then creates each button and nests the rows. Every key's click goes to onKeyClick, which
 * forwards the button's id to the owner view as a notification, so the owner decides what each key
 * does. Digits and the dot use their character codes as ids, and the other keys use constants from
 * tdxKeyBoardView.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.TextButton;

/**
 * The instance builds and holds the keys; callers show the layout returned by GetView, not this
 * view itself.
 */
public
class SoftKeyboardView4 extends View
{
	// 宿主
	private UIViewBase          mOwnerView   = null;
	/**
	 * Root vertical layout: rows one and two, then the block that holds rows three, four and the
	 * buy key.
	 */
	private LinearLayout		mLayout = null;
	/**
	 * Horizontal rows of keys; the third and fourth sit in a vertical column beside the buy key
	 * instead of directly in mLayout.
	 */
	private LinearLayout rowFirst = null;
	private LinearLayout rowSecond = null;
	private LinearLayout rowThird = null;
	private LinearLayout rowFourth = null;
	/**
	 * ViewOwner should be non-null, because every click calls SendNotify on it. The AppManager and
	 * ThemeManager singletons must be ready, since sizes and colours are read from them here.
	 */
	public SoftKeyboardView4(Context context, UIViewBase ViewOwner)
	{
		super(context);

		// The field initializer runs before this line, so mFontSize is 0 until here. Most keys use
		// 1.35 times the normal size, while the buy key uses the smaller 1.2 factor truncated to
		// int.
		mFontSize = AppManager.getInstance().getNormalFontSize() * 1.35f;
		int nWzFontSize = (int)(AppManager.getInstance().getNormalFontSize() * 1.2f);

		mOwnerView  = ViewOwner;
		int colorTxt = 0;
		// Default dark grey key text, kept when the theme has no colour.
		int clrtxt = Color.rgb(38, 38, 38);
		int colorBtnTxt;
		LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// This 81 by 58 scaled size is replaced below by values computed from the screen and
		// keyboard sizes.
		LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams((int)(81*AppManager.getInstance().getScaleX()),
				(int)(58*AppManager.getInstance().getScaleY()));

		//   键与键间分隔宽度x
		int nMargin = (int)(tdxKeyBoardView.KEYBOARD_MARGIN*  AppManager.getInstance().getScaleY());

		// Ten margin widths are removed from the screen width before it is split into four
		// columns; e.g. width 1080 and margin 10 give (1080 - 100) / 4 = 245 pixels per key.
		int nKeyWidth = (AppManager.getInstance().GetWidth()-nMargin*10)/4;

		// Four rows, each with a top and a bottom margin, account for eight margins; e.g. keyboard
		// height 800 and margin 10 give (800 - 80) / 4 = 180.
		int nKeyHeight = (AppManager.getInstance().computeKbHeight() - nMargin*8)/4;

		LP_KeyBtn.width = nKeyWidth;
		LP_KeyBtn.height = nKeyHeight;
		// The same margin goes on every side, so neighbouring keys are separated by two margins.
		LP_KeyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
		LP_KeyBtn.gravity = Gravity.CENTER;

		int nImageTopMargin = AppManager.getInstance().toScaledPixel(10.5f);
		// Adding (width - height) / 2 on the left and right makes the icon area close to square.
		// For example, width 245, height 180 and top inset 10 give a left inset of 10 + 32 = 42.
		// That leaves an icon area 161 wide and 160 tall.
		int nImageLeftMargin = nImageTopMargin+(LP_KeyBtn.width-LP_KeyBtn.height)/2;

		//文字颜色
		String m_clrKey = "TxtColor";
		colorTxt = ThemeManager.getInstance().getKeyboardColor(m_clrKey);
		// A return of 0 from ThemeManager is taken as no theme colour, so a themed colour of
		// exactly 0 can never replace the default.
		if (colorTxt != 0) {
			clrtxt = colorTxt;
		}


		//按钮文字
		colorBtnTxt = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");
		// Buy key text falls back to white under the same rule for 0.
		if (colorBtnTxt == 0) {
			colorBtnTxt = Color.WHITE;
		}


		btnDigit1 = new TextButton(context);
		btnDigit1.setTypeface(Typeface.DEFAULT);
		btnDigit1.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// The char id widens to its character code, so this key sends 49 to the owner; the other
		// digits work the same way, and '.' sends 46.
		btnDigit1.setId('1');
		btnDigit1.setText("1");
		btnDigit1.setButtonTextColor(clrtxt);
		btnDigit1.setTextSize(mFontSize);
		btnDigit1.setBold(true);
		// Each key gets its own listener that only forwards to onKeyClick, so overriding
		// onKeyClick changes the behaviour of all keys at once.
		btnDigit1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit2 = new TextButton(context);
		btnDigit2.setTypeface(Typeface.DEFAULT);
		btnDigit2.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit2.setId('2');
		btnDigit2.setText("2");
		btnDigit2.setButtonTextColor(clrtxt);
		btnDigit2.setTextSize(mFontSize);
		btnDigit2.setBold(true);
		btnDigit2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onKeyClick(view);
			}
		});
		btnDigit3 = new TextButton(context);
		btnDigit3.setTypeface(Typeface.DEFAULT);
		btnDigit3.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit3.setId('3');
		btnDigit3.setText("3");
		btnDigit3.setButtonTextColor(clrtxt);
		btnDigit3.setTextSize(mFontSize);
		btnDigit3.setBold(true);
		btnDigit3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit4 = new TextButton(context);
		btnDigit4.setTypeface(Typeface.DEFAULT);
		btnDigit4.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit4.setId('4');
		btnDigit4.setText("4");
		btnDigit4.setButtonTextColor(clrtxt);
		btnDigit4.setTextSize(mFontSize);
		btnDigit4.setBold(true);
		btnDigit4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit5 = new TextButton(context);
		btnDigit5.setTypeface(Typeface.DEFAULT);
		btnDigit5.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit5.setId('5');
		btnDigit5.setText("5");
		btnDigit5.setButtonTextColor(clrtxt);
		btnDigit5.setTextSize(mFontSize);
		btnDigit5.setBold(true);
		btnDigit5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit6 = new TextButton(context);
		btnDigit6.setTypeface(Typeface.DEFAULT);
		btnDigit6.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit6.setId('6');
		btnDigit6.setText("6");
		btnDigit6.setButtonTextColor(clrtxt);
		btnDigit6.setTextSize(mFontSize);
		btnDigit6.setBold(true);
		btnDigit6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit7 = new TextButton(context);
		btnDigit7.setTypeface(Typeface.DEFAULT);
		btnDigit7.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit7.setId('7');
		btnDigit7.setText("7");
		btnDigit7.setButtonTextColor(clrtxt);
		btnDigit7.setTextSize(mFontSize);
		btnDigit7.setBold(true);
		btnDigit7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit8 = new TextButton(context);
		btnDigit8.setTypeface(Typeface.DEFAULT);
		btnDigit8.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit8.setId('8');
		btnDigit8.setText("8");
		btnDigit8.setButtonTextColor(clrtxt);
		btnDigit8.setTextSize(mFontSize);
		btnDigit8.setBold(true);
		btnDigit8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit9 = new TextButton(context);
		btnDigit9.setTypeface(Typeface.DEFAULT);
		btnDigit9.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit9.setId('9');
		btnDigit9.setText("9");
		btnDigit9.setButtonTextColor(clrtxt);
		btnDigit9.setTextSize(mFontSize);
		btnDigit9.setBold(true);
		btnDigit9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDigit0 = new TextButton(context);
		btnDigit0.setTypeface(Typeface.DEFAULT);
		btnDigit0.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDigit0.setId('0');
		btnDigit0.setText("0");
		btnDigit0.setButtonTextColor(clrtxt);
		btnDigit0.setTextSize(mFontSize);
		btnDigit0.setBold(true);
		btnDigit0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		// The left and right move keys use ids from tdxKeyBoardView, so the owner can tell them
		// apart from characters. Their labels pass through convertToTraditional.
		btnLeftMove = new TextButton(context);
		btnLeftMove.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnLeftMove.setId(tdxKeyBoardView.KEYVALUE_LSHIFT);
		btnLeftMove.setText(AppManager.getInstance().convertToTraditional("左移"));
		btnLeftMove.setTypeface(Typeface.DEFAULT);
		btnLeftMove.setButtonTextColor(clrtxt);
		btnLeftMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnRightMove = new TextButton(context);
		btnRightMove.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnRightMove.setId(tdxKeyBoardView.KEYVALUE_RSHIFT);
		btnRightMove.setText(AppManager.getInstance().convertToTraditional("右移"));
		btnRightMove.setTypeface(Typeface.DEFAULT);
		btnRightMove.setButtonTextColor(clrtxt);
		btnRightMove.setTextSize(mFontSize);
		btnRightMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		// The delete and hide keys use the V2 TextButton, which layers an icon over the key
		// background. The icon is inset by the margins computed above, so these keys show an icon
		// with empty text and set their colour through applyTextColor.
		btnDelete = new com.syvitix.javaControlV2.TextButton(context);
		btnDelete.setLayeredBackgroundImages("btn_keyboard.9","btn_keyboard_p.9","btn_keyboard_del",
				nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
		btnDelete.setId(tdxKeyBoardView.KEYVALUE_DEL);
		btnDelete.setText(AppManager.getInstance().convertToTraditional(""));
		btnDelete.setTypeface(Typeface.DEFAULT);
		btnDelete.applyTextColor(clrtxt);
		btnDelete.setTextSize(mFontSize);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});

		btnHideKeyboard = new com.syvitix.javaControlV2.TextButton(context);
		btnHideKeyboard.setLayeredBackgroundImages("btn_keyboard.9","btn_keyboard_p.9","btn_keyboard_hide",
				nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
		btnHideKeyboard.setId(tdxKeyBoardView.KEYVALUE_CANCEL);
		btnHideKeyboard.setText(AppManager.getInstance().convertToTraditional(""));
		btnHideKeyboard.setTypeface(Typeface.DEFAULT);
		btnHideKeyboard.applyTextColor(clrtxt);
		btnHideKeyboard.setTextSize(mFontSize);
		btnHideKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});

		// The buy key reports KEYVALUE_DONE and uses its own background images and the button text
		// colour. It is sized later so that it spans two rows.
		btnBuy = new TextButton(context);
		btnBuy.setImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
		btnBuy.setId(tdxKeyBoardView.KEYVALUE_DONE);
		btnBuy.setText(AppManager.getInstance().convertToTraditional("买入"));
		btnBuy.setTypeface(Typeface.DEFAULT);
		btnBuy.setButtonTextColor(colorBtnTxt);
		btnBuy.setTextSize(nWzFontSize);
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDot = new TextButton(context);
		btnDot.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnDot.setId('.');
		btnDot.setText(".");
		btnDot.setTypeface(Typeface.DEFAULT);
		btnDot.setButtonTextColor(clrtxt);
		btnDot.setTextSize(mFontSize);
		btnDot.setBold(true);
		btnDot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnDoubleZero = new TextButton(context);
		btnDoubleZero.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// Sends the KEYVALUE_00 constant instead of a character, since "00" is two characters.
		btnDoubleZero.setId(tdxKeyBoardView.KEYVALUE_00);
		btnDoubleZero.setText("00");
		btnDoubleZero.setTypeface(Typeface.DEFAULT);
		btnDoubleZero.setButtonTextColor(clrtxt);
		btnDoubleZero.setTextSize(mFontSize);
		btnDoubleZero.setBold(true);
		btnDoubleZero.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});
		btnClear = new TextButton(context);
		btnClear.setText(AppManager.getInstance().convertToTraditional("清空"));
		btnClear.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		btnClear.setId(tdxKeyBoardView.KEYVALUE_CLEAN);
		btnClear.setButtonTextColor(clrtxt);
		btnClear.setTypeface(Typeface.DEFAULT);
		btnClear.setTextSize(mFontSize);
		btnClear.setBold(true);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyClick(view);
			}
		});

		// The background colour comes from tdxKeyBoardView.KEYBOARD_BKG and shows through the
		// margins between keys.
		mLayout = new LinearLayout(context);
		mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		rowFirst = new LinearLayout(context);
		rowFirst.setOrientation(LinearLayout.HORIZONTAL);

		rowSecond = new LinearLayout(context);
		rowSecond.setOrientation(LinearLayout.HORIZONTAL);

		rowThird = new LinearLayout(context);
		rowThird.setOrientation(LinearLayout.HORIZONTAL);

		rowFourth = new LinearLayout(context);
		rowFourth.setOrientation(LinearLayout.HORIZONTAL);

		// The one LP_KeyBtn object is passed for every ordinary key, so all of them share the
		// computed size and margins.
		rowFirst.addView(btnDigit1, LP_KeyBtn);
		rowFirst.addView(btnDigit2, LP_KeyBtn);
		rowFirst.addView(btnDigit3, LP_KeyBtn);
		rowFirst.addView(btnDelete, LP_KeyBtn);

		rowSecond.addView(btnDigit4, LP_KeyBtn);
		rowSecond.addView(btnDigit5, LP_KeyBtn);
		rowSecond.addView(btnDigit6, LP_KeyBtn);
		rowSecond.addView(btnClear, LP_KeyBtn);

		// Holds the column of rows three and four on the left and the tall buy key on the right.
		LinearLayout mJyLayout = new LinearLayout(context);
		mJyLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams LP_KeyBoardJy = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout mAddLayout = new LinearLayout(context);
		mAddLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams LP_KeyBoardAdd = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// This scaled default size is overwritten below, like LP_KeyBtn's.
		LinearLayout.LayoutParams LP_KeyJyBtn = new LinearLayout.LayoutParams((int)(81*AppManager.getInstance().getScaleX()),
				(int)(58*AppManager.getInstance().getScaleY())*2);

		// The buy key spans rows three and four. Integer division runs before doubling, so with
		// the numbers above it is 180 * 2 + 20 = 380.
		int nKeyJyHeight = (AppManager.getInstance().computeKbHeight() - nMargin*8)/4 * 2 + nMargin*2;

		LP_KeyJyBtn.width = nKeyWidth;
		// Two key heights plus two margins match the span of rows three and four, including the
		// gap between them, so the buy key's top and bottom line up with those rows.
		LP_KeyJyBtn.height = nKeyJyHeight;
		LP_KeyJyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
		LP_KeyJyBtn.gravity = Gravity.CENTER;

		rowThird.addView(btnDigit7, LP_KeyBtn);
		rowThird.addView(btnDigit8, LP_KeyBtn);
		rowThird.addView(btnDigit9, LP_KeyBtn);
		rowFourth.addView(btnDoubleZero, LP_KeyBtn);
		rowFourth.addView(btnDigit0, LP_KeyBtn);
		rowFourth.addView(btnDot, LP_KeyBtn);

		// Rows three and four are stacked in mAddLayout instead of mLayout, so that the buy key
		// can sit beside both of them.
		mAddLayout.addView(rowThird, LP_KeyBoard);
		mAddLayout.addView(rowFourth, LP_KeyBoard);

		mJyLayout.addView(mAddLayout, LP_KeyBoardAdd);
		mJyLayout.addView(btnBuy, LP_KeyJyBtn);

		mLayout.addView(rowFirst, LP_KeyBoard);
		mLayout.addView(rowSecond, LP_KeyBoard);
		mLayout.addView(mJyLayout, LP_KeyBoardJy);
	}



	/**
	 * Returns the root layout built by the constructor, the same object on every call; callers
	 * must add it to their view hierarchy.
	 */
	public View GetView()
	{
		return mLayout;
	}
	// 数字
	public TextButton btnDigit1, btnDigit2, btnDigit3, btnDigit4, btnDigit5, btnDigit6, btnDigit7, btnDigit8, btnDigit9,  btnDigit0,
			btnLeftMove, btnRightMove, btnDot, btnDoubleZero ;

	/**
	 * V2 buttons, used for the keys drawn with a layered icon.
	 */
	public com.syvitix.javaControlV2.TextButton btnDelete, btnHideKeyboard;

	public TextButton btnBuy, btnClear;
	//字体大小
	private float mFontSize = 0;

	/**
	 * Passes the key's id as the second argument, with zeros for the last two. The first argument
	 * is a fixed notification code, the same for every key.
	 */
	protected void onKeyClick(View v)
	{
		mOwnerView.SendNotify(1342177316, v.getId(), 0, 0);
	}
}
