/*
 * Builds an on-screen QWERTY letter keyboard from themed buttons and turns each key press into a
 * notification to the owning view. The constructor sizes every key from the screen width, the
 * bottom limit and a scaled margin. It then creates the buttons, stacks four horizontal rows in
 * one vertical layout, and calls toggleCase once to settle the starting letter case. Each letter
 * button carries its uppercase ASCII code as its view id. onKeyClick reads that id, adds 32 when
 * the keyboard is in lowercase, and passes the result on through SendNotify. GetView and
 * getViewWithSymbol return the same layout and switch the shared hide key between a hide role and
 * a symbol role, so the key shows whichever role the last call set.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.TextButton;

/**
 * Holds the key buttons and the case flag. The keys are children of mLayout rather than of this
 * view, so callers place the layout returned by GetView or getViewWithSymbol.
 */
public class SoftKeyboardView extends View
{	
	/**
	 * Receives every key notification except shift. onKeyClick calls it without a null check, so a
	 * null owner fails on the first non-shift key press.
	 */
	private UIViewBase mOwnerView = null;
	/**
	 * True while letters are labelled and sent as capitals. It is flipped once at the end of the
	 * constructor, so its value before that flip is the opposite of the case the user first sees.
	 */
	private boolean upperCase = false;
	
	/**
	 * Vertical container of the four key rows. It is built once in the constructor and returned by
	 * both view getters.
	 */
	private LinearLayout mLayout = null;
	
	/**
	 * Letter keys, each with its uppercase ASCII code as view id: keyA is 65 and keyZ is 90.
	 * toggleCase changes only their labels, never their ids.
	 */
	public TextButton keyA ;
	public TextButton keyB ;
	public TextButton keyC ;
	public TextButton keyD ;
	public TextButton keyE ;
	public TextButton keyF ;
	public TextButton keyG ;
	public TextButton keyH ;
	public TextButton keyI ;
	public TextButton keyJ ;
	public TextButton keyK ;
	public TextButton keyL ;
	public TextButton keyM ;
	public TextButton keyN ;
	public TextButton keyO ;
	public TextButton keyP ;
	public TextButton keyQ ;
	public TextButton keyR;
	public TextButton keyS ;
	public TextButton keyT ;
	public TextButton keyU ;
	public TextButton keyV ;
	public TextButton keyW ;
	public TextButton keyX ;
	public TextButton keyY ;
	public TextButton keyZ ;
	/**
	 * Shift, delete and hide use the second TextButton type. That type can draw an icon layer over
	 * the key background, inset by leftPad and topPad.
	 */
	public com.syvitix.javaControlV2.TextButton shiftKey ;
	public com.syvitix.javaControlV2.TextButton deleteKey;
	public TextButton symbolSwitchKey ;
	public TextButton confirmKey;
	public TextButton clearKey;
	public com.syvitix.javaControlV2.TextButton hideKey;
	public TextButton spaceKey;
	/**
	 * Icon insets for the function keys. They are computed once in the constructor and reused by
	 * toggleCase and GetView whenever those redraw an icon.
	 */
	private int topPad, leftPad;
	/**
	 * Sizes, creates and lays out all keys, then fixes the starting case. Everything built here
	 * lasts for the life of the object; later calls only change the labels, ids and images of
	 * these same buttons.
	 */
	public SoftKeyboardView(Context context, UIViewBase ViewOwner)
	{
		super(context);

		mOwnerView = ViewOwner;
		//检查主题
		int clrtxt = ThemeManager.getInstance().getKeyboardColor("TxtColor");
		// Letter keys and most function keys use the theme text color; only the confirm key uses
		// this button-text color.
		int colorBtnTxt = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");

		//检查字体大小设置
		float fFontSize = AppManager.getInstance().scaleDpFontSize52Info(FontScaleManager.getInstance().getKeyboardFontInfo("Font5"));
		// Font5 sizes the letter, shift, delete, clear and hide keys. Font4 sizes the 123, confirm
		// and space labels.
		float fontSizeOther = AppManager.getInstance().scaleDpFontSize52Info(FontScaleManager.getInstance().getKeyboardFontInfo("Font4"));
		
		// The value is cast to int before it is stored, so the margin is a whole number of pixels
		// even though the variable is a float. Every margin below uses it.
		float nMargin =(int)( tdxKeyBoardView.KEYBOARD_MARGIN * AppManager.getInstance().getScaleX());

		// The 65-unit size is only a starting value. Width and height are overwritten just below
		// from the screen size, and the other layout params copy those results.
		LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams(
				(int)(65 * AppManager.getInstance().getScaleX()),
				(int)(65 * AppManager.getInstance().getScaleY()));

		// Shared by all four rows when they are added to mLayout.
		LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT,
				 ViewGroup.LayoutParams.FILL_PARENT);
		LP_KeyBtn.gravity = Gravity.CENTER;
		// Ten keys share the width, each with a margin on both sides (20 margins), plus 2 more
		// margins of slack. Example: width 1080 and margin 4 give (1080 - 88) / 10 = 99.2,
		// truncated to 99 pixels.
		LP_KeyBtn.width = (int) ((AppManager.getInstance().GetWidth() - (float)22*nMargin)/(float)10);
		// Four rows share the height up to the bottom limit, each with top and bottom margins (8
		// margins), plus 2 more. Example: a limit of 600 and margin 4 give (600 - 40) / 4 = 140
		// pixels per key.
		LP_KeyBtn.height = (int) ((AppManager.getInstance().getBottomLimit() - 10*nMargin)/(float)4);
		LP_KeyBtn.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);

		// Row two has nine keys. Adding half a key width to A's left margin and to L's right
		// margin makes up the tenth key, so the row sits centered under row one.
		LinearLayout.LayoutParams LP_KeyBtnA = new LinearLayout.LayoutParams(
				LP_KeyBtn.width, LP_KeyBtn.height);
		LP_KeyBtnA.setMargins((int) (LP_KeyBtn.width / 2 + nMargin),
				(int) nMargin, (int) nMargin, (int) nMargin);

		// Mirror of LP_KeyBtnA on the right end of row two.
		LinearLayout.LayoutParams LP_KeyBtnL = new LinearLayout.LayoutParams(
				LP_KeyBtn.width, LP_KeyBtn.height);
		LP_KeyBtnL.setMargins((int) nMargin, (int) nMargin, (int) (LP_KeyBtn.width / 2
				+ nMargin), (int) nMargin);

		// Hide, delete, 123 and shift are one and a half keys wide. In row three, shift and delete
		// (1.5 each) plus seven letters fill the same ten key widths as row one.
		LinearLayout.LayoutParams LP_KeyBtnHide = new LinearLayout.LayoutParams(
				(int) (LP_KeyBtn.width * 1.5f), LP_KeyBtn.height);
		LP_KeyBtnHide.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);

		LinearLayout.LayoutParams LP_KeyBtnDel = new LinearLayout.LayoutParams(
				(int) (LP_KeyBtn.width * 1.5f), LP_KeyBtn.height);
		LP_KeyBtnDel.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);

		LinearLayout.LayoutParams LP_KeyBtn123 = new LinearLayout.LayoutParams(
				(int) (LP_KeyBtn.width * 1.5f), LP_KeyBtn.height);
		LP_KeyBtn123.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);

		LinearLayout.LayoutParams LP_KeyBtnChg = new LinearLayout.LayoutParams(
				(int) (LP_KeyBtn.width * 1.5f), LP_KeyBtn.height);
		LP_KeyBtnChg.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);

		// Space spans five keys plus the ten margins those five keys would have had, so it lines
		// up with five letter keys. With width 99 and margin 4 that is 495 + 40 = 535 pixels.
		LinearLayout.LayoutParams LP_KeyBtnSpace = new LinearLayout.LayoutParams(
				(int) (LP_KeyBtn.width * 5 +10*nMargin), LP_KeyBtn.height);
		LP_KeyBtnSpace.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);

		// Confirm takes whatever width is left in row four after the 123, hide and space keys.
		LinearLayout.LayoutParams LP_KeyBtnOk = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.FILL_PARENT, LP_KeyBtn.height);
		LP_KeyBtnOk.setMargins((int) nMargin, (int) nMargin, (int) nMargin,
				(int) nMargin);
		
		//功能键图标四周的间距
		topPad = AppManager.getInstance().toScaledPixel((float) 11.5);
		// The horizontal inset adds half the difference between key width and height, so the icon
		// area left inside the key is square. Example: a 148 x 140 key with topPad 15 gives
		// leftPad 15 + 4 = 19, which leaves 110 x 110 for the icon.
		leftPad = topPad + (LP_KeyBtnHide.width - LP_KeyBtnHide.height)/2;

		// 字母键的id为其大写字母的ASCII码
		keyA = new TextButton(context);
		keyA.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// The label set here is replaced by toggleCase at the end of the constructor.
		keyA.setId(65);
		keyA.setText("A");
		keyA.setTextColor(clrtxt);
		keyA.setTextSize(fFontSize);
		keyA.setBold(true);
		keyA.setTypeface(Typeface.DEFAULT);
		// Every letter key forwards to onKeyClick, which derives the sent code from this button's
		// id. A letter id must stay within 65..90 for the lowercase offset to apply.
		keyA.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyB = new TextButton(context);
		keyB.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyB.setId(66);
		keyB.setText("B");
		keyB.setTextColor(clrtxt);
		keyB.setTextSize(fFontSize);
		keyB.setBold(true);
		keyB.setTypeface(Typeface.DEFAULT);
		keyB.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyC = new TextButton(context);
		keyC.setImages("btn_keyboard.9",   "btn_keyboard_p.9");
		keyC.setId(67);
		keyC.setText("C");
		keyC.setTextColor(clrtxt);

		keyC.setTextSize(fFontSize);
		keyC.setBold(true);
		keyC.setTypeface(Typeface.DEFAULT);
		keyC.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyD = new TextButton(context);
		keyD.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyD.setId(68);
		keyD.setText("D");
		keyD.setTextColor(clrtxt);
		keyD.setTextSize(fFontSize);
		keyD.setBold(true);
		keyD.setTypeface(Typeface.DEFAULT);
		keyD.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyE = new TextButton(context);
		keyE.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyE.setId(69);
		keyE.setText("E");
		keyE.setTextColor(clrtxt);
		keyE.setTextSize(fFontSize);
		keyE.setBold(true);
		keyE.setTypeface(Typeface.DEFAULT);
		keyE.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyF = new TextButton(context);
		keyF.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyF.setId(70);
		keyF.setText("F");
		keyF.setTextColor(clrtxt);
		keyF.setTextSize(fFontSize);
		keyF.setBold(true);
		keyF.setTypeface(Typeface.DEFAULT);
		keyF.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyG = new TextButton(context);
		keyG.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyG.setId(71);
		keyG.setText("G");
		keyG.setTextColor(clrtxt);
		keyG.setTextSize(fFontSize);
		keyG.setBold(true);
		keyG.setTypeface(Typeface.DEFAULT);
		keyG.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyH = new TextButton(context);
		keyH.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		
		keyH.setId(72);
		keyH.setText("H");
		keyH.setTextColor(clrtxt);
		keyH.setTextSize(fFontSize);
		keyH.setBold(true);
		keyH.setTypeface(Typeface.DEFAULT);
		keyH.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyI = new TextButton(context);
		keyI.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyI.setId(73);
		keyI.setText("I");
		keyI.setTextColor(clrtxt);
		keyI.setTextSize(fFontSize);
		keyI.setBold(true);
		keyI.setTypeface(Typeface.DEFAULT);
		keyI.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyJ = new TextButton(context);
		keyJ.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyJ.setId(74);
		keyJ.setText("J");
		keyJ.setTextSize(fFontSize);
		keyJ.setBold(true);
		keyJ.setTypeface(Typeface.DEFAULT);
		keyJ.setTextColor(clrtxt);
		keyJ.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyK = new TextButton(context);
		keyK.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyK.setId(75);
		keyK.setText("K");
		keyK.setTextSize(fFontSize);
		keyK.setBold(true);
		keyK.setTypeface(Typeface.DEFAULT);
		keyK.setTextColor(clrtxt);
		keyK.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyL = new TextButton(context);
		keyL.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyL.setId(76);
		keyL.setText("L");
		keyL.setTextSize(fFontSize);
		keyL.setBold(true);
		keyL.setTypeface(Typeface.DEFAULT);
		keyL.setTextColor(clrtxt);
		keyL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyM = new TextButton(context);
		keyM.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyM.setId(77);
		keyM.setText("M");
		keyM.setTextColor(clrtxt);
		keyM.setTextSize(fFontSize);
		keyM.setBold(true);
		keyM.setTypeface(Typeface.DEFAULT);
		keyM.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyN = new TextButton(context);
		keyN.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyN.setId(78);
		keyN.setText("N");
		keyN.setTextColor(clrtxt);
		keyN.setTextSize(fFontSize);
		keyN.setBold(true);
		keyN.setTypeface(Typeface.DEFAULT);
		keyN.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyO = new TextButton(context);
		keyO.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyO.setId(79);
		keyO.setText("O");
		keyO.setTextColor(clrtxt);

		keyO.setTextSize(fFontSize);
		keyO.setBold(true);
		keyO.setTypeface(Typeface.DEFAULT);
		keyO.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyP = new TextButton(context);
		keyP.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyP.setId(80);
		keyP.setText("P");
		keyP.setTextColor(clrtxt);

		keyP.setTextSize(fFontSize);
		keyP.setBold(true);
		keyP.setTypeface(Typeface.DEFAULT);
		keyP.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyQ = new TextButton(context);
		keyQ.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyQ.setId(81);
		keyQ.setText("Q");
		keyQ.setTextColor(clrtxt);

		keyQ.setTextSize(fFontSize);
		keyQ.setBold(true);
		keyQ.setTypeface(Typeface.DEFAULT);
		keyQ.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyR = new TextButton(context);
		keyR.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyR.setId(82);
		keyR.setText("R");
		keyR.setTextColor(clrtxt);

		keyR.setTextSize(fFontSize);
		keyR.setBold(true);
		keyR.setTypeface(Typeface.DEFAULT);
		keyR.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyS = new TextButton(context);
		keyS.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyS.setId(83);
		keyS.setText("S");
		keyS.setTextColor(clrtxt);

		keyS.setTextSize(fFontSize);
		keyS.setBold(true);
		keyS.setTypeface(Typeface.DEFAULT);
		keyS.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyT = new TextButton(context);
		keyT.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyT.setId(84);
		keyT.setText("T");
		keyT.setTextColor(clrtxt);

		keyT.setTextSize(fFontSize);
		keyT.setBold(true);
		keyT.setTypeface(Typeface.DEFAULT);
		keyT.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyU = new TextButton(context);
		keyU.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyU.setId(85);
		keyU.setText("U");
		keyU.setTextColor(clrtxt);

		keyU.setTextSize(fFontSize);
		keyU.setBold(true);
		keyU.setTypeface(Typeface.DEFAULT);
		keyU.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyV = new TextButton(context);
		keyV.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyV.setId(86);
		keyV.setText("V");
		keyV.setTextColor(clrtxt);

		keyV.setTextSize(fFontSize);
		keyV.setBold(true);
		keyV.setTypeface(Typeface.DEFAULT);
		keyV.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyW = new TextButton(context);
		keyW.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyW.setId(87);
		keyW.setText("W");
		keyW.setTextColor(clrtxt);

		keyW.setTextSize(fFontSize);
		keyW.setBold(true);
		keyW.setTypeface(Typeface.DEFAULT);
		keyW.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyX = new TextButton(context);
		keyX.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyX.setId(88);
		keyX.setText("X");
		keyX.setTextColor(clrtxt);

		keyX.setTextSize(fFontSize);
		keyX.setBold(true);
		keyX.setTypeface(Typeface.DEFAULT);
		keyX.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyY = new TextButton(context);
		keyY.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyY.setId(89);
		keyY.setText("Y");
		keyY.setTextColor(clrtxt);

		keyY.setTextSize(fFontSize);
		keyY.setBold(true);
		keyY.setTypeface(Typeface.DEFAULT);
		keyY.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		keyZ = new TextButton(context);
		keyZ.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		keyZ.setId(90);
		keyZ.setText("Z");
		keyZ.setTextColor(clrtxt);

		keyZ.setTextSize(fFontSize);
		keyZ.setBold(true);
		keyZ.setTypeface(Typeface.DEFAULT);
		keyZ.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		shiftKey = new com.syvitix.javaControlV2.TextButton(context);
		shiftKey.setLayeredBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9", "btn_keyboard_up",
				leftPad, topPad, leftPad, topPad);
		// Shift gets an id, but its listener calls toggleCase directly, so shift never reaches
		// onKeyClick and sends nothing to the owner.
		shiftKey.setId(tdxKeyBoardView.KEYVALUE_Aa);
		shiftKey.setTextColor(clrtxt);

		shiftKey.setTextSize(fFontSize);
		shiftKey.setTypeface(Typeface.DEFAULT);
		shiftKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				 // Passes the stored insets so the redrawn up or down icon keeps the same square
				 // icon area.
				 toggleCase(topPad, leftPad);
			}
		});

		deleteKey = new com.syvitix.javaControlV2.TextButton(context);
		deleteKey.setLayeredBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9", "btn_keyboard_del",
				leftPad, topPad, leftPad, topPad);
		// Non-letter ids are sent unchanged, unless one falls within 65..90, which onKeyClick
		// treats as a letter in lowercase mode.
		deleteKey.setId(tdxKeyBoardView.KEYVALUE_DEL);
		deleteKey.setTextColor(clrtxt);

		deleteKey.setTextSize(fFontSize);
		deleteKey.setTypeface(Typeface.DEFAULT);
		deleteKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		symbolSwitchKey = new TextButton(context);
		symbolSwitchKey.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		symbolSwitchKey.setId(tdxKeyBoardView.KEYVALUE_CHG123);
		symbolSwitchKey.setText("123");
		symbolSwitchKey.setTextColor(clrtxt);

		symbolSwitchKey.setTextSize(fontSizeOther);
		symbolSwitchKey.setTypeface(Typeface.DEFAULT);
		symbolSwitchKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		confirmKey = new TextButton(context);
		confirmKey.setImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
		confirmKey.setId(tdxKeyBoardView.KEYVALUE_DONE);
		// The label is passed through convertToTraditional, as the clear key's label is.
		confirmKey.setText(AppManager.getInstance().convertToTraditional("确定"));
		
		confirmKey.setTextColor(colorBtnTxt);

		confirmKey.setTextSize(fontSizeOther);
		confirmKey.setTypeface(Typeface.DEFAULT);
		confirmKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		clearKey = new TextButton(context);
		clearKey.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		clearKey.setId(tdxKeyBoardView.KEYVALUE_CLEAN);
		clearKey.setText(AppManager.getInstance().convertToTraditional("清空"));
		 
		clearKey.setTextSize(fFontSize);
		clearKey.setTypeface(Typeface.DEFAULT);
		clearKey.setTextColor(clrtxt);
		clearKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		// Hide starts in its hide role, with an icon and the CANCEL id. getViewWithSymbol and
		// GetView switch this one button between that role and a symbol role.
		hideKey = new com.syvitix.javaControlV2.TextButton(context);
		hideKey.setLayeredBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9", "btn_keyboard_hide",
				leftPad, topPad, leftPad, topPad);
		hideKey.setId(tdxKeyBoardView.KEYVALUE_CANCEL);

		hideKey.setTextSize(fFontSize);
		hideKey.setTypeface(Typeface.DEFAULT);
		hideKey.applyTextColor(clrtxt);
		hideKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		spaceKey = new TextButton(context);
		spaceKey.setImages("btn_keyboard.9",  "btn_keyboard_p.9");
		// 32 is the ASCII space and lies outside 65..90, so it is sent unchanged in either case.
		spaceKey.setId(32);
		spaceKey.setText("space");
		spaceKey.setTextSize(fontSizeOther);
		spaceKey.setBold(true);
		spaceKey.setTypeface(Typeface.DEFAULT);
		spaceKey.setButtonTextColor(clrtxt);

		spaceKey.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onKeyClick(v);
			}
		});

		// *********************************************************
		// 绘制布局
		// *********************************************************

		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mLayoutRow1 = new LinearLayout(context);
		mLayoutRow1.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout mLayoutRow2 = new LinearLayout(context);
		mLayoutRow2.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout mLayoutRow3 = new LinearLayout(context);
		mLayoutRow3.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout mLayoutRow4 = new LinearLayout(context);
		mLayoutRow4.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout mLayoutRow5 = new LinearLayout(context);
		mLayoutRow5.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout mLayoutRow6 = new LinearLayout(context);
		mLayoutRow6.setOrientation(LinearLayout.HORIZONTAL);

		// Row 1
		mLayoutRow1.addView(keyQ, LP_KeyBtn);
		// Row one holds ten letter keys in QWERTY order and sets the width that every other row is
		// sized to match.
		mLayoutRow1.addView(keyW, LP_KeyBtn);
		mLayoutRow1.addView(keyE, LP_KeyBtn);
		mLayoutRow1.addView(keyR, LP_KeyBtn);
		mLayoutRow1.addView(keyT, LP_KeyBtn);
		mLayoutRow1.addView(keyY, LP_KeyBtn);
		mLayoutRow1.addView(keyU, LP_KeyBtn);
		mLayoutRow1.addView(keyI, LP_KeyBtn);
		mLayoutRow1.addView(keyO, LP_KeyBtn);
		mLayoutRow1.addView(keyP, LP_KeyBtn);

		// Row 2
		mLayoutRow2.addView(keyA, LP_KeyBtnA);
		mLayoutRow2.addView(keyS, LP_KeyBtn);
		mLayoutRow2.addView(keyD, LP_KeyBtn);
		mLayoutRow2.addView(keyF, LP_KeyBtn);
		mLayoutRow2.addView(keyG, LP_KeyBtn);
		mLayoutRow2.addView(keyH, LP_KeyBtn);
		mLayoutRow2.addView(keyJ, LP_KeyBtn);
		mLayoutRow2.addView(keyK, LP_KeyBtn);
		// L uses the right-padded params so row two stays centered.
		mLayoutRow2.addView(keyL, LP_KeyBtnL);		

		// Row 3
		mLayoutRow3.addView(shiftKey, LP_KeyBtnChg);
		mLayoutRow3.addView(keyZ, LP_KeyBtn);
		mLayoutRow3.addView(keyX, LP_KeyBtn);
		mLayoutRow3.addView(keyC, LP_KeyBtn);
		mLayoutRow3.addView(keyV, LP_KeyBtn);

		mLayoutRow3.addView(keyB, LP_KeyBtn);
		mLayoutRow3.addView(keyN, LP_KeyBtn);
		mLayoutRow3.addView(keyM, LP_KeyBtn);
		mLayoutRow3.addView(deleteKey, LP_KeyBtnDel);

		// Row 4
		mLayoutRow4.addView(symbolSwitchKey, LP_KeyBtn123);
		// Hide sits between 123 and space. Its role can change after construction, but its
		// position and size stay fixed.
		mLayoutRow4.addView(hideKey, LP_KeyBtnHide);
		mLayoutRow4.addView(spaceKey, LP_KeyBtnSpace);
		mLayoutRow4.addView(confirmKey, LP_KeyBtnOk); 

		mLayout.addView(mLayoutRow1, LP_KeyBoard);
		mLayout.addView(mLayoutRow2, LP_KeyBoard);
		mLayout.addView(mLayoutRow3, LP_KeyBoard);
		mLayout.addView(mLayoutRow4, LP_KeyBoard);
		// A config value of 1 or more presets upperCase to true, so the toggle below lands on
		// lowercase. Any other value, including the default 0, ends in uppercase.
		if(AppManager.getInstance().getFrameIntConfig("KEYBOARD_CHANGE_ABC", 0)>=1){
			upperCase=true;
		}
		// This toggle sets the first visible labels and the shift icon. Without it, config 0 would
		// leave capital labels and the up icon while upperCase is false, so lowercase codes would
		// be sent for capital labels.
		toggleCase(topPad,leftPad);
	}

	/**
	 * 获取键盘布局,隐藏键被改为符号键时恢复为隐藏键.
	 */
	public View GetView()
	{
		
		//恢复隐藏键
		if(hideKey.getId() != tdxKeyBoardView.KEYVALUE_CANCEL)
		{
			// Runs only after getViewWithSymbol has switched the key. It restores the CANCEL id,
			// clears the symbol label and redraws the hide icon with the stored insets.
			hideKey.setId(tdxKeyBoardView.KEYVALUE_CANCEL);
			hideKey.setText("");
			hideKey.setLayeredBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9", "btn_keyboard_hide",
					leftPad, topPad, leftPad, topPad);
		}
		// Returns the one shared layout, so callers of either getter hold the same view tree.
		return (View) mLayout;
	}

	// 切换大小写
	public void toggleCase(int ntb,int nlr)
	{

		// The flag flips first, so each call shows the opposite case of the previous state. The
		// flag and the labels stay in step only if every case change goes through this method.
		upperCase = !upperCase;
		if(upperCase){
			shiftKey.setLayeredBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9", "btn_keyboard_up",
					nlr, ntb, nlr, ntb);
			// The shift key shows only an icon; its text is set to an empty string in both
			// branches.
			shiftKey.setText(AppManager.getInstance().convertToTraditional(""));
	        
			keyA.setText("A");
			keyB.setText("B");
			keyC.setText("C");
			keyD.setText("D");
			keyE.setText("E");
			keyF.setText("F");
			keyG.setText("G");
			keyH.setText("H");
			keyI.setText("I");
			keyJ.setText("J");
			keyK.setText("K");
			keyL.setText("L");
			keyM.setText("M");
			keyN.setText("N");
			keyO.setText("O");
			keyP.setText("P");
			keyQ.setText("Q");
			keyR.setText("R");
			keyS.setText("S");
			keyT.setText("T");
			keyU.setText("U");
			keyV.setText("V");
			keyW.setText("W");
			keyS.setText("S");
			keyX.setText("X");
			keyY.setText("Y");
			keyZ.setText("Z");
		}else{
			shiftKey.setLayeredBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9", "btn_keyboard_down",
					nlr, ntb, nlr, ntb);
			shiftKey.setText(AppManager.getInstance().convertToTraditional(""));
	        
			// Only the labels change. The ids stay uppercase codes, and onKeyClick adds 32 at
			// press time instead.
			keyA.setText("a");
			keyB.setText("b");
			keyC.setText("c");
			keyD.setText("d");
			keyE.setText("e");
			keyF.setText("f");
			keyG.setText("g");
			keyH.setText("h");
			keyI.setText("i");
			keyJ.setText("j");
			keyK.setText("k");
			keyL.setText("l");
			keyM.setText("m");
			keyN.setText("n");
			keyO.setText("o");
			keyP.setText("p");
			keyQ.setText("q");
			keyR.setText("r");
			keyS.setText("s");
			keyT.setText("t");
			keyU.setText("u");
			keyV.setText("v");
			keyW.setText("w");
			keyS.setText("s");
			keyX.setText("x");
			keyY.setText("y");
			keyZ.setText("z");
		}
		
	}

	// 按键按下时被调用
	protected void onKeyClick(View v)
	{

		// In uppercase every id is sent as it is, which for letters is the capital code.
		if (upperCase)
		{
			// Every notification uses the same first argument. The key code is the second
			// argument, and the last two are always 0.
			mOwnerView.SendNotify(1342177316,
					v.getId(), 0, 0);
		}
		else if(65 <= v.getId() && v.getId() <= 90) {
			// 小写字母的ASCII码比大写字母大32
			mOwnerView.SendNotify(1342177316,
					v.getId() + 32, 0, 0);
		}
		else {
			// Reached for ids outside 65..90 in lowercase mode, which are sent unchanged. The
			// letter branch above turns keyQ's id 81 into 113.
			mOwnerView.SendNotify(1342177316, v.getId(), 0, 0);
		}
	}


	/**
	 * Switches the shared hide key to a symbol key and returns the same layout; the change lasts
	 * until GetView restores it. The two-image background drops the hide icon while "#+=" is
	 * shown.
	 */
	public View getViewWithSymbol(){
		hideKey.setId(tdxKeyBoardView.KEYVALUE_CHGSYMBOL);
		hideKey.setText("#+=");
		hideKey.setBackgroundImages("btn_keyboard.9",  "btn_keyboard_p.9");
		return (View) mLayout;
	}
}
