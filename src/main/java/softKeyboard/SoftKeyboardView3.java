/*
 * Builds a numeric soft keyboard as a nested LinearLayout, with a scrolling list of shortcut keys
 * on the left and a grid of four key rows on the right. The constructor creates every button and
 * sizes each one from AppManager's screen width, bottom limit and scale factors. It then assembles
 * the tree into mLayout, which callers get through GetView; this View itself is never filled. Each
 * grid click and each list-row click reaches the owner through SendNotify with the same first
 * argument, carrying either the button's id or an entry of a key array. Which label and key arrays
 * the list uses depends on AppManager's getJyLx value (2, 3 or anything else), and that value is
 * read again for every count and every row.
 */
package softKeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;

public class SoftKeyboardView3 extends View{
	
	/**
	 * Receives all key notifications and is set once in the constructor. onKeyClick calls it with
	 * no null check, so it must be non-null before a grid key is pressed; list rows test it and
	 * send nothing when it is null.
	 */
	private UIViewBase mOwnerView = null;
	private Context mContext;
	private LinearLayout mLayout = null;
	/**
	 * Default-mode list labels: row i shows mListStr[i] and sends mListKey[i], so both arrays must
	 * keep the same order and length (11 each).
	 */
	private String[] mListStr = {"600", "601", "000","002","300","603", "沪指","深指",".","-","/"};
	private int[] mListKey = {0x00f00004, 0x00f00001, 0x00f00005,0x00f00006,0x00f00003,0x00f00002,0x00e00001,0x00e00002,0x00fb0006,0x00fb0008,0x00fb0007};
	
	/**
	 * Used when getJyLx returns 3; codeLabels[i] pairs with codeKeys[i], and both hold 11 entries.
	 */
	private String[] codeLabels = {"00", "01", "02","03","06","08", "HSI","GEM",".","-","/"};
	private int[] codeKeys = {0x00fa0002, 0x00fa0003, 0x00fa0004,0x00fa0006,0x00fa0007,0x00fa0005,0x00e00003,0x00e00004,0x00fb0006,0x00fb0008,0x00fb0007};
	
    /**
     * Used when getJyLx returns 2; futuresLabels[i] pairs with futuresKeys[i], and both hold 8
     * entries.
     */
    private String[] futuresLabels = {"IF", "TF", "AG","AU","IC",".","-","/"};
    private int[] futuresKeys = {0x00fb0001, 0x00fb0002, 0x00fb0003,0x00fb0004,0x00fb0005,0x00fb0006,0x00fb0008,0x00fb0007};
	
	/**
	 * Computed once in the constructor and read by KeyListAdapter.getView for every row it builds.
	 */
	private int listItemHeight;
	private float listFontSize;
	/**
	 * The buttons copy this colour once in the constructor, but list rows read the field each time
	 * they are built. A later change therefore reaches new rows only.
	 */
	public int textColor = 0;
	
	/**
	 * Keys of this type take two background images and a plain text colour. The three fields below
	 * use the V2 type, which layers an icon over the key background instead.
	 */
	public TextButton button1, 
						button2, 
						button3, 
						button4, 
						button5, 
						button6, 
						button7, 
						button8, 
						button9, 
						button0,
						moveLeftButton,
						moveRightButton,
						confirmButton,
						dotButton,
						abcButton;
	
	public com.syvitix.javaControlV2.TextButton deleteButton,
						hideButton,
						clearButton;
	
	public SoftKeyboardView3(Context context, UIViewBase ViewOwner) {
		super(context);
		
		// Digit and shift keys use the Font1 size, while confirm, ABC and clear use Font4; both go
		// through scaleFontSize52.
		final float mFontSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getKeyboardFontInfo("Font1").size);
		final float nWzFontSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getKeyboardFontInfo("Font4").size);
		mOwnerView = ViewOwner;
		this.mContext = context;
		
		textColor = ThemeManager.getInstance().getKeyboardColor("TxtColor");
		final int clrtxt = textColor;
		int colorBtnTxt = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");  
		
		//列表字体大小及行高
		listFontSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getKeyboardFontInfo("Font3").size);
		listItemHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getKeyboardFontSize("Height1"));
		
		// The sizes passed here are overwritten a few lines below by nKeyWidth, nKeyHeight and the
		// long-key width. Only the margins and the gravity set later matter.
		LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams((int)(81 * AppManager.getInstance().getScaleX()), (int)(81 * AppManager.getInstance().getScaleX())); 	// 布局参数
		LinearLayout.LayoutParams LP_KeyBtnLong = new LinearLayout.LayoutParams((int)(81 * AppManager.getInstance().getScaleX()), (int)(81 * AppManager.getInstance().getScaleY())); 	// 布局参数
		final int nMargin = (int) (3.65f * AppManager.getInstance().getScaleX());          	// 按钮间的距离
		// Five key widths share the screen width after twelve margins: the list column plus four
		// grid keys, each with left and right margins, come to ten, and the two extra give slack.
		// For example, a width of 1080 and a margin of 4 give (1080 - 48) / 5 = 206 by integer
		// division.
		final int nKeyWidth=(AppManager.getInstance().GetWidth() - 12 * nMargin) / 5;		//列表+3个数字键+1个特殊键
		// Four rows share the space up to the bottom limit after ten margins. A limit of 800 with
		// a margin of 4 gives (800 - 40) / 4 = 190.
		final int nKeyHeight=(AppManager.getInstance().getBottomLimit() - 10 * nMargin) / 4;
		LP_KeyBtn.width = nKeyWidth;
		LP_KeyBtn.height = nKeyHeight;
		LP_KeyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
		// With the numbers above, the confirm key is (1080 - 206 - 32) / 2 = 421 wide. That is
		// close to the 206 + 8 + 206 = 420 that two ordinary keys and the margins between them
		// span.
		LP_KeyBtnLong.width=(AppManager.getInstance().GetWidth() - nKeyWidth - 8 * nMargin)/2;
		LP_KeyBtnLong.height=nKeyHeight;
		LP_KeyBtnLong.setMargins(nMargin, nMargin, nMargin, nMargin);
		LP_KeyBtnLong.gravity = Gravity.CENTER;
		
		int nImageTopMargin = AppManager.getInstance().toScaledPixel(10.5f);
		// This runs after the key size is set, so it uses the computed values. Adding half the
		// width-height difference centres the icon horizontally; a 206 x 190 key gives a left
		// inset of the top inset plus 8.
		int nImageLeftMargin = nImageTopMargin + (LP_KeyBtn.width - LP_KeyBtn.height)/2;
		
		button1 = new TextButton(context);
		button1.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button1.setTypeface(Typeface.DEFAULT);
		// Digit ids are the character codes of their labels ('1' is 49, '0' is 48, and 46 for the
		// dot key is '.'). onKeyClick sends the id, so these codes are what the owner receives.
		button1.setId(49);
		button1.setText("1");
		button1.setButtonTextColor(clrtxt);
		button1.setTextSize(mFontSize);
		button1.setBold(true);
		// Every button listener only delegates to onKeyClick, so a key's id alone decides what is
		// sent.
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button2 = new TextButton(context);
		button2.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button2.setTypeface(Typeface.DEFAULT);
		button2.setId(50);
		button2.setText("2");
		button2.setButtonTextColor(clrtxt);
		button2.setTextSize(mFontSize);
		button2.setBold(true);
		button2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});

		button3 = new TextButton(context);
		button3.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button3.setId(51);
		button3.setTypeface(Typeface.DEFAULT);
		button3.setText("3");
		button3.setButtonTextColor(clrtxt);
		button3.setTextSize(mFontSize);
		button3.setBold(true);
		button3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});

		button4 = new TextButton(context);
		button4.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button4.setId(52);
		button4.setTypeface(Typeface.DEFAULT);
		button4.setText("4");
		button4.setButtonTextColor(clrtxt);
		button4.setTextSize(mFontSize);
		button4.setBold(true);
		button4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button5 = new TextButton(context);
		button5.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button5.setId(53);
		button5.setTypeface(Typeface.DEFAULT);
		button5.setText("5");
		button5.setButtonTextColor(clrtxt);
		button5.setTextSize(mFontSize);
		button5.setBold(true);
		button5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button6 = new TextButton(context);
		button6.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button6.setId(54);
		button6.setTypeface(Typeface.DEFAULT);
		button6.setText("6");
		button6.setButtonTextColor(clrtxt);
		button6.setTextSize(mFontSize);
		button6.setBold(true);
		button6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button7 = new TextButton(context);
		button7.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button7.setId(55);
		button7.setTypeface(Typeface.DEFAULT);
		button7.setText("7");
		button7.setButtonTextColor(clrtxt);
		button7.setTextSize(mFontSize);
		button7.setBold(true);
		button7.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button8 = new TextButton(context);
		button8.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button8.setId(56);
		button8.setTypeface(Typeface.DEFAULT);
		button8.setText("8");
		button8.setButtonTextColor(clrtxt);
		button8.setTextSize(mFontSize);
		button8.setBold(true);
		button8.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button9 = new TextButton(context);
		button9.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button9.setId(57);
		button9.setTypeface(Typeface.DEFAULT);
		button9.setText("9");
		button9.setButtonTextColor(clrtxt);
		button9.setTextSize(mFontSize);
		button9.setBold(true);
		button9.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		button0 = new TextButton(context);
		button0.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		button0.setId(48);
		button0.setTypeface(Typeface.DEFAULT);
		button0.setText("0");
		button0.setButtonTextColor(clrtxt);
		button0.setTextSize(mFontSize);
		button0.setBold(true);
		button0.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		moveLeftButton = new TextButton(context);
		moveLeftButton.setTypeface(Typeface.DEFAULT);
		moveLeftButton.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		// Non-digit keys take their ids from tdxKeyBoardView constants, which then become the
		// notified key values.
		moveLeftButton.setId(tdxKeyBoardView.KEYVALUE_LSHIFT);
		// Chinese labels go through convertToTraditional before display.
		moveLeftButton.setText(AppManager.getInstance().convertToTraditional("左移"));
		moveLeftButton.setButtonTextColor(clrtxt);
		moveLeftButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		moveRightButton = new TextButton(context);
		moveRightButton.setTypeface(Typeface.DEFAULT);
		moveRightButton.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		moveRightButton.setId(tdxKeyBoardView.KEYVALUE_RSHIFT);
		moveRightButton.setText(AppManager.getInstance().convertToTraditional("右移"));
		moveRightButton.setButtonTextColor(clrtxt);
		moveRightButton.setTextSize(mFontSize);
		moveRightButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		deleteButton = new com.syvitix.javaControlV2.TextButton(context);
		// V2 keys show an icon inside the insets computed above rather than a text label.
		deleteButton.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9", "btn_keyboard_del", nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
		deleteButton.setTypeface(Typeface.DEFAULT);
		deleteButton.setId(tdxKeyBoardView.KEYVALUE_DEL);
		deleteButton.applyTextColor(clrtxt);
		deleteButton.setTextSize(mFontSize);
		deleteButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		hideButton = new com.syvitix.javaControlV2.TextButton(context);
		hideButton.setTypeface(Typeface.DEFAULT);
		hideButton.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9", "btn_keyboard_hide", nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
		hideButton.setId(tdxKeyBoardView.KEYVALUE_CANCEL);
		hideButton.applyTextColor(clrtxt);
		hideButton.setTextSize(mFontSize);
		hideButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		//确定按钮
		confirmButton=new TextButton(context);
		confirmButton.setTypeface(Typeface.DEFAULT);
		// The confirm key has its own background images and uses the BtnTxtColor theme colour
		// instead of TxtColor.
		confirmButton.setImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
		confirmButton.setId(tdxKeyBoardView.KEYVALUE_DONE);
		confirmButton.setText(AppManager.getInstance().convertToTraditional("确定"));
		confirmButton.setButtonTextColor(colorBtnTxt);
		confirmButton.setTextSize(nWzFontSize);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}
		});
		
		//小数点按钮
		dotButton = new TextButton(context);
		dotButton.setTypeface(Typeface.DEFAULT);
		dotButton.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		dotButton.setId(46);
		dotButton.setText(".");
		dotButton.setButtonTextColor(clrtxt);
		dotButton.setTextSize(mFontSize);
		dotButton.setBold(true);
		dotButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		//ABC按钮
		abcButton = new TextButton(context);
		abcButton.setTypeface(Typeface.DEFAULT);
		abcButton.setImages("btn_keyboard.9", "btn_keyboard_p.9");
		abcButton.setId(tdxKeyBoardView.KEYVALUE_CHGABC);
		abcButton.setText("ABC");
		abcButton.setButtonTextColor(clrtxt);
		abcButton.setTextSize(nWzFontSize);
		abcButton.setBold(true);
		abcButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		//清空键盘 10485769
		clearButton=new com.syvitix.javaControlV2.TextButton(context);
		clearButton.setTypeface(Typeface.DEFAULT);
		clearButton.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9", "btn_keyboard_clear", nImageLeftMargin, nImageTopMargin, nImageLeftMargin, nImageTopMargin);
		clearButton.setId(tdxKeyBoardView.KEYVALUE_CLEAN);
		clearButton.applyTextColor(clrtxt);
		clearButton.setTextSize(nWzFontSize);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftKeyboardView3.this.onKeyClick(v);
			}	
		});
		
		
		mLayout = new LinearLayout(context);
		// The root is vertical with a single child, aTopLayout, painted in the tdxKeyBoardView
		// background colour.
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
		
		// aTopLayout is horizontal: the list column comes first on the left, then the vertical
		// column of four key rows.
		LinearLayout aTopLayout = new LinearLayout(context); 		 
		aTopLayout.setOrientation(LinearLayout.HORIZONTAL); 		 
		LinearLayout aTopListLayout = new LinearLayout(context); 	 
		LinearLayout aTopKeyRowLayout = new LinearLayout(context);
		aTopKeyRowLayout.setOrientation(LinearLayout.VERTICAL);
				  
		LinearLayout.LayoutParams LP_TopLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
		// The list column is one key wide with margins on all sides, so it takes the fifth width
		// share budgeted in nKeyWidth.
		LinearLayout.LayoutParams LP_TopListLayout = new LinearLayout.LayoutParams(nKeyWidth, LinearLayout.LayoutParams.MATCH_PARENT); 
		  
		LinearLayout.LayoutParams LP_TopKeyRowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  

		LP_TopListLayout.setMargins(nMargin, nMargin, nMargin, nMargin); 
		aTopLayout.addView(aTopListLayout, LP_TopListLayout); 
		  
		aTopLayout.addView(aTopKeyRowLayout, LP_TopKeyRowLayout);
		// The order of these addView calls sets the top-to-bottom order of the rows.
		aTopKeyRowLayout.addView(mLayoutRow1, LP_KeyBoard);
		aTopKeyRowLayout.addView(mLayoutRow2, LP_KeyBoard);
		aTopKeyRowLayout.addView(mLayoutRow3, LP_KeyBoard);
		aTopKeyRowLayout.addView(mLayoutRow4, LP_KeyBoard);
		  
		  
		  
		mLayout.addView(aTopLayout, LP_TopLayout);
		
		// Rows 1 to 3 hold the digits in phone order with delete, hide and clear in the fourth
		// column. Row 4 holds ABC, 0 and the double-width confirm key.
		mLayoutRow1.addView(button1, LP_KeyBtn);
		mLayoutRow1.addView(button2, LP_KeyBtn);
		mLayoutRow1.addView(button3, LP_KeyBtn);
		mLayoutRow1.addView(deleteButton, LP_KeyBtn);
		
		mLayoutRow2.addView(button4, LP_KeyBtn);
		mLayoutRow2.addView(button5, LP_KeyBtn);
		mLayoutRow2.addView(button6, LP_KeyBtn);
		mLayoutRow2.addView(hideButton, LP_KeyBtn);
		
		mLayoutRow3.addView(button7, LP_KeyBtn);
		mLayoutRow3.addView(button8, LP_KeyBtn);
		mLayoutRow3.addView(button9, LP_KeyBtn);
		mLayoutRow3.addView(clearButton, LP_KeyBtn);
		
		mLayoutRow4.addView(abcButton,LP_KeyBtn);
		mLayoutRow4.addView(button0, LP_KeyBtn);
		mLayoutRow4.addView(confirmButton,LP_KeyBtnLong);
		
		  
        ListView mListView = new ListView(context);
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getKeyboardColor("DivideColor")));
        mListView.setDividerHeight(1);
        // Colour 0 has zero alpha, so neither a pressed row nor the list background draws
        // anything. The visible column background comes from the drawable set on aTopListLayout
        // below.
        mListView.setSelector(new ColorDrawable(0x0000));
        mListView.setBackgroundColor(0000);
        // The adapter is an inner class and reads the outer label and key arrays, the colour and
        // the row sizes directly.
        mListView.setAdapter(new KeyListAdapter());
        mListView.setFadingEdgeLength(0); // 取消滑动时边缘褪色(黑边)
        LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A top margin of one scaled pixel keeps the list off the column's upper edge.
        LP_List.topMargin = (int) (1 * AppManager.getInstance().getScaleY());
		aTopListLayout.addView(mListView, LP_List);
		aTopListLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_keyboard.9"));
	}
	
	/**
	 * 返回键盘布局
	 * @return 键盘根布局
	 */
	public View GetView()
	{
		// Callers must add this returned tree to their hierarchy, because the constructor adds no
		// children to the SoftKeyboardView3 instance itself.
		return mLayout;
	}

	protected void onKeyClick(View v) {
		// Sends the clicked button's id as the key value. Other arguments stay fixed, so the owner
		// tells keys apart only by that id.
		mOwnerView.SendNotify(0x50000024, v.getId(), 0, 0);
	}
	
	/**
	 * Feeds the left-hand shortcut list, choosing label and key arrays from the mode reported by
	 * getJyLx.
	 */
	private class KeyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
            // The mode is read on each count. A value of 2 gives 8 rows, 3 gives 11, and any other
            // value gives 11 from mListStr.
            return AppManager.getInstance().getJyLx() 
                    == 2 ? futuresLabels.length : 
                        AppManager.getInstance().getJyLx() == 3 ? codeLabels.length : mListStr.length;
		}

		@Override
		public Object getItem(int position) {
			// These return fixed values; each row keeps its own position in its tag and looks
			// labels and keys up directly, so nothing here depends on them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call and convertView is ignored, so no recycled row can
			// carry another position's tag or listener.
			LinearLayout layout = new LinearLayout(mContext);
			ActionTextView theTextView = new ActionTextView(mContext, 1);
			theTextView.setBackgroundDisabled(true);
			theTextView.setGravity(Gravity.CENTER);
			// The tag carries the position into the click listener, which reads it back to index
			// the key array.
			theTextView.setTag(position);
			// The mode is captured once here so that the label chosen below and the key sent on
			// click come from the same pair of arrays.
			final int jyLx = AppManager.getInstance().getJyLx();
			theTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();
                    if (mOwnerView != null) {
                        // The mode captured when the row was built is used, so pos indexes the key
                        // array that matches the labels shown on this row.
                        if (jyLx == 2) {
                            mOwnerView.SendNotify(0x50000024, futuresKeys[pos], 0, 0);
                        } else if (jyLx == 3) {
                            mOwnerView.SendNotify(0x50000024, codeKeys[pos], 0, 0);
                        } else {
                            mOwnerView.SendNotify(0x50000024, mListKey[pos], 0, 0);
                        }
                    }
                }
            });

            // This picks labels with the same three-way test as the click handler; only the
            // default mode's labels go through convertToTraditional.
            if (jyLx == 2) {
                theTextView.setText(futuresLabels[position]);
            } else if (jyLx == 3) {
                theTextView.setText(codeLabels[position]);
            } else {
                theTextView.setText(AppManager.getInstance().convertToTraditional(mListStr[position]));
            }
            theTextView.setTextColor(textColor);
            theTextView.setTextSize(listFontSize);
          	theTextView.setTypeface(Typeface.DEFAULT);
          	theTextView.setBackgroundColor(0x0000);

            // Each row spans the list's full width and is listItemHeight tall, the height set from
            // the Height1 entry.
            LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams
            		(LinearLayout.LayoutParams.MATCH_PARENT, listItemHeight);
			LP_childlayout.setMargins(0,0,0,0);
            theTextView.setLayoutParams(LP_childlayout);
            
            layout.setBackgroundColor(0x0000);
            // The text view is wrapped in a transparent layout, and that wrapper is what the
            // ListView displays.
            layout.addView(theTextView);
			
			return layout;
		}
	}
}
