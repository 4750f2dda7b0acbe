/*
 * Builds a numeric keypad on nested LinearLayouts, with a four-entry ListView in the left column
 * and a two-row-high confirm key on the right. The constructor sizes every key from screen width,
 * keyboard height and a scaled margin, creates the buttons, and nests them into rows; GetView
 * hands back the finished container. Every button's click goes through onKeyClick, which forwards
 * the button's view id to the owner view with one fixed notify code. A list row instead forwards
 * the entry at the same index in mListKey, so the owner tells keys apart only by that value.
 */
package softKeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;

@SuppressLint("ResourceAsColor")
public class SoftKeyboardView5 extends View{
	/**
	 * Receiver of every key and list notification; onKeyClick dereferences it without a check, so
	 * the constructor must be given a non-null owner.
	 */
	private UIViewBase mOwnerView = null;
	private Context 		mContext = null;
	
	// 文字大小
	private float mFontSize = 0;
	
	// 布局容器
	private LinearLayout mLayout = null;
	// 第一行
	private LinearLayout row1Layout = null;
	// 第二行
	private LinearLayout row2Layout = null;
	// 第三行
	private LinearLayout row3Layout = null;
	// 第四行
	private LinearLayout row4Layout = null;
	
 	// 下拉框的显示列表
     private ListView mListView;
     /**
      * Labels for the left-hand list, one row per entry; getCount uses this length.
      */
     private String[] mListStr = { "全仓","半仓","1/3仓","1/4仓" };
     /**
      * Parallel to mListStr by index: row N sends mListKey[N], so this array must be at least as
      * long as mListStr or a click on a later row throws ArrayIndexOutOfBoundsException.
      */
     private int[]   mListKey = { 0x00FC0001,0x00FC0002,0x00FC0003,0x00FC0004 };
    
    /**
     * Shared with the list adapter, which reads it for each row's text colour, so the theme
     * override chosen in the constructor reaches the list as well as the keys.
     */
    public int textColor = 0;
	
	// 左右移动键
	public TextButton keyLeft = null;
	public TextButton keyRight = null;
	
	// 回退键
	public com.syvitix.javaControlV2.TextButton keyDelete = null;
	// 键盘隐藏
	public com.syvitix.javaControlV2.TextButton keyHide = null;
	// OK键
	public TextButton keyOk = null;
	// Dot键
	public TextButton keyDot = null;
	// 双零键
	public TextButton keyDoubleZero = null;
	// 清除键
	public com.syvitix.javaControlV2.TextButton keyClear = null;

	// 0-9键
	public TextButton key1 = null;
	public TextButton key2 = null;
	public TextButton key3 = null;
	public TextButton key4 = null;
	public TextButton key5 = null;
	public TextButton key6 = null;
	public TextButton key7 = null;
	public TextButton key8 = null;
	public TextButton key9 = null;
	public TextButton key0 = null;
	
	/**
	 * Does all the building in one pass; nothing is rebuilt later, so theme colours, font sizes
	 * and screen metrics are read once, at construction.
	 */
	public SoftKeyboardView5(Context context, UIViewBase ViewOwner) {
		super(context);
		// Digit keys use 1.35 times the normal font size; nWzFontSize (1.15 times) is used only
		// for the confirm key.
		mFontSize = AppManager.getInstance().getNormalFontSize()*1.35f;

		float nWzFontSize = AppManager.getInstance().getNormalFontSize()*1.15f;
		mOwnerView = ViewOwner;
		mContext = context;

		textColor =Color.rgb(38, 38, 38);// 字色
		int clrtxt = textColor;
		// A theme value of 0 means "not set" and keeps the dark grey default, so a theme cannot
		// select colour 0 itself.
		int colorTxt = ThemeManager.getInstance().getKeyboardColor("TxtColor");
		if(colorTxt != 0){
			clrtxt = colorTxt;
			textColor  = colorTxt;
		}
		
		int colorBtnTxt = ThemeManager.getInstance().getKeyboardColor("BtnTxtColor");
		// Confirm-key text falls back to white when the theme gives 0.
		if(colorBtnTxt == 0){
			colorBtnTxt = Color.WHITE;
		}
		// The scaled 81 by 58 size passed here is only a placeholder; width and height are
		// overwritten just below with values derived from the screen.
		LinearLayout.LayoutParams LP_KeyBtn = new LinearLayout.LayoutParams((int)(81 * AppManager.getInstance().getScaleX()), 
				(int)(58 * AppManager.getInstance().getScaleX()));

		// Each key gets this margin on all four sides, so two neighbouring keys are separated by
		// twice its value.
		int nMargin = (int)(tdxKeyBoardView.KEYBOARD_MARGIN*AppManager.getInstance().getScaleX());// 间距
		// Five columns (the list plus four keys) each carry a left and right margin, ten in all,
		// plus two more; e.g. width 1080 and margin 6 give (1080 - 72) / 5 = 201 px per key.
		int nKeyWidth = (AppManager.getInstance().GetWidth() - nMargin * 12) / 5;
		// Four rows each carry a top and bottom margin, eight in all; e.g. keyboard height 840 and
		// margin 6 give (840 - 48) / 4 = 198 px per row.
		int nKeyHeight = (AppManager.getInstance().computeKbHeight() - nMargin*8) / 4;
		LP_KeyBtn.width = nKeyWidth;
		LP_KeyBtn.height = nKeyHeight;
		LP_KeyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
		
		LinearLayout.LayoutParams LP_KeyBtnLong = new LinearLayout.LayoutParams((int)(81 * AppManager.getInstance().getScaleX()), 
				(int)(58 * AppManager.getInstance().getScaleY()));
		LP_KeyBtnLong.width = (AppManager.getInstance().GetWidth()-nKeyWidth - nMargin * 8) / 2;
		LP_KeyBtnLong.height = nKeyHeight;
		LP_KeyBtnLong.setMargins(nMargin, nMargin, nMargin, nMargin);
		LP_KeyBtnLong.gravity = Gravity.CENTER;
		
		int nImageTopMargin = AppManager.getInstance().toScaledPixel(10.5f);
		// The icon inset on the left gets half of the width-over-height excess added to the top
		// inset, so the icon sits centred in a wider key; e.g. 201 by 198 adds (201 - 198) / 2 = 1
		// px.
		int nImageLeftMargin = nImageTopMargin + (LP_KeyBtn.width - LP_KeyBtn.height)/2;
		//1-3
	      key1 = new TextButton(context);
	      key1.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key1.setTypeface(Typeface.DEFAULT);
	      // Digit and dot ids are the ASCII codes of the characters they show (0x30 to 0x39, and
	      // 0x2E for '.'), and onKeyClick passes that id straight on as the key value.
	      key1.setId(0x31);
	      key1.setText("1");
	      key1.setButtonTextColor(clrtxt);
	      key1.setTextSize(mFontSize);
	      key1.setBold(true);
	      key1.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      key2 = new TextButton(context);
	      key2.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key2.setTypeface(Typeface.DEFAULT);
	      key2.setId(0x32);
	      key2.setText("2");
	      key2.setButtonTextColor(clrtxt);
	      key2.setTextSize(mFontSize);
	      key2.setBold(true);
	      key2.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      key3 = new TextButton(context);
	      key3.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key3.setId(0x33);
	      key3.setTypeface(Typeface.DEFAULT);
	      key3.setText("3");
	      key3.setButtonTextColor(clrtxt);
	      key3.setTextSize(mFontSize);
	      key3.setBold(true);
	      key3.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	    //4-6
	      key4 = new TextButton(context);
	      key4.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key4.setId(0x34);
	      key4.setTypeface(Typeface.DEFAULT);
	      key4.setText("4");
	      key4.setButtonTextColor(clrtxt);
	      key4.setTextSize(mFontSize);
	      key4.setBold(true);
	      key4.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      key5 = new TextButton(context);
	      key5.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key5.setId(0x35);
	      key5.setTypeface(Typeface.DEFAULT);
	      key5.setText("5");
	      key5.setButtonTextColor(clrtxt);
	      key5.setTextSize(mFontSize);
	      key5.setBold(true);
	      key5.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      key6 = new TextButton(context);
	      key6.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key6.setId(0x36);
	      key6.setTypeface(Typeface.DEFAULT);
	      key6.setText("6");
	      key6.setButtonTextColor(clrtxt);
	      key6.setTextSize(mFontSize);
	      key6.setBold(true);
	      key6.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	    //7-9
	      key7 = new TextButton(context);
	      key7.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key7.setId(0x37);
	      key7.setTypeface(Typeface.DEFAULT);
	      key7.setText("7");
	      key7.setButtonTextColor(clrtxt);
	      key7.setTextSize(mFontSize);
	      key7.setBold(true);
	      key7.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      key8 = new TextButton(context);
	      key8.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key8.setId(0x38);
	      key8.setTypeface(Typeface.DEFAULT);
	      key8.setText("8");
	      key8.setButtonTextColor(clrtxt);
	      key8.setTextSize(mFontSize);
	      key8.setBold(true);
	      key8.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      key9 = new TextButton(context);
	      key9.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key9.setId(0x39);
	      key9.setTypeface(Typeface.DEFAULT);
	      key9.setText("9");
	      key9.setButtonTextColor(clrtxt);
	      key9.setTextSize(mFontSize);
	      key9.setBold(true);
	      key9.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	    //0,Dot,OK
	      key0 = new TextButton(context);
	      key0.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      key0.setId(0x30);
	      key0.setTypeface(Typeface.DEFAULT);
	      key0.setText("0");
	      key0.setButtonTextColor(clrtxt);
	      key0.setTextSize(mFontSize);
	      key0.setBold(true);
	      key0.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyLeft = new TextButton(context);
	      keyLeft.setTypeface(Typeface.DEFAULT);
	      keyLeft.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      // Control keys take their ids from the shared KEYVALUE_ constants, so the owner sees the
	      // same values as from other keyboard views that use them.
	      keyLeft.setId(tdxKeyBoardView.KEYVALUE_LSHIFT);
	      keyLeft.setText(AppManager.getInstance().convertToTraditional("左移"));
	      keyLeft.setButtonTextColor(clrtxt);
	      keyLeft.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyRight = new TextButton(context);
	      keyRight.setTypeface(Typeface.DEFAULT);
	      keyRight.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      keyRight.setId(tdxKeyBoardView.KEYVALUE_RSHIFT);
	      keyRight.setText(AppManager.getInstance().convertToTraditional("右移"));
	      keyRight.setButtonTextColor(clrtxt);
	      keyRight.setTextSize(mFontSize);
	      keyRight.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyDelete = new com.syvitix.javaControlV2.TextButton(context);
	      // The icon layer is inset by the margins computed above, the same on both sides, so the
	      // delete icon sits centred over the stretched key background.
	      keyDelete.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9", "btn_keyboard_del",  nImageLeftMargin,  nImageTopMargin, nImageLeftMargin,  nImageTopMargin);
	      keyDelete.setTypeface(Typeface.DEFAULT);
	      keyDelete.setId(tdxKeyBoardView.KEYVALUE_DEL);
	      keyDelete.applyTextColor(clrtxt);
	      keyDelete.setTextSize(mFontSize);
	      keyDelete.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyHide = new com.syvitix.javaControlV2.TextButton(context);
	      keyHide.setTypeface(Typeface.DEFAULT);
	      keyHide.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9", "btn_keyboard_hide", nImageLeftMargin,  nImageTopMargin, nImageLeftMargin,  nImageTopMargin);	
	      keyHide.setId(tdxKeyBoardView.KEYVALUE_CANCEL);
	      keyHide.applyTextColor(clrtxt);
	      keyHide.setTextSize(mFontSize);
	      keyHide.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyOk = new TextButton(context);
	      keyOk.setTypeface(Typeface.DEFAULT);
	      // The confirm key uses its own background pair and the button text colour rather than
	      // the normal key text colour.
	      keyOk.setImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");		
	      keyOk.setId(tdxKeyBoardView.KEYVALUE_DONE);
	      keyOk.setText(AppManager.getInstance().convertToTraditional("确定"));
	      keyOk.setButtonTextColor(colorBtnTxt);
	      keyOk.setTextSize(nWzFontSize);
	      keyOk.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyDot = new TextButton(context);
	      keyDot.setTypeface(Typeface.DEFAULT);
	      keyDot.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      keyDot.setId(0x2E);
	      keyDot.setText(".");
	      keyDot.setButtonTextColor(clrtxt);
	      keyDot.setTextSize(mFontSize);
	      keyDot.setBold(true);
	      keyDot.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyDoubleZero = new TextButton(context);
	      keyDoubleZero.setTypeface(Typeface.DEFAULT);
	      keyDoubleZero.setImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      keyDoubleZero.setId(tdxKeyBoardView.KEYVALUE_00);
	      keyDoubleZero.setText("00");
	      keyDoubleZero.setButtonTextColor(clrtxt);
	      keyDoubleZero.setTextSize(mFontSize);
	      keyDoubleZero.setBold(true);
	      keyDoubleZero.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      keyClear = new com.syvitix.javaControlV2.TextButton(context);
	      keyClear.setTypeface(Typeface.DEFAULT);
	      keyClear.setBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9");		
	      keyClear.setId(tdxKeyBoardView.KEYVALUE_CLEAN);
	      keyClear.setText(AppManager.getInstance().convertToTraditional("清空"));
	      keyClear.applyTextColor(clrtxt);
	      keyClear.setTextSize(mFontSize);
	      keyClear.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            onKeyClick(v);
	         }
	      });
	      
	      
	      //设置键盘背景
	      mLayout = new LinearLayout(context);
	      // The background colour shows through the gaps that the key margins leave between keys.
	      mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);
	      mLayout.setOrientation(LinearLayout.VERTICAL);
	      
	      // 第一行
	      row1Layout = new LinearLayout(context);
	      row1Layout.setOrientation(LinearLayout.HORIZONTAL);

	      //第二行
	      row2Layout = new LinearLayout(context);
	      row2Layout.setOrientation(LinearLayout.HORIZONTAL);
	      
	      // 第三行
	      row3Layout = new LinearLayout(context);
	      row3Layout.setOrientation(LinearLayout.HORIZONTAL);
	      
	      // 第四行
	      row4Layout = new LinearLayout(context);		
	      row4Layout.setOrientation(LinearLayout.HORIZONTAL);
	      
	      // 顶部左侧列表
	      LinearLayout aTopLayout = new LinearLayout(context);
	      // The top block splits horizontally: a list column nKeyWidth wide on the left and a
	      // vertical stack of key rows on the right.
	      aTopLayout.setOrientation(LinearLayout.HORIZONTAL);
	      LinearLayout aTopListLayout = new LinearLayout(context);
	      LinearLayout aTopKeyRowLayout = new LinearLayout(context);
	      aTopKeyRowLayout.setOrientation(LinearLayout.VERTICAL);
	      LinearLayout.LayoutParams LP_TopLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	              LinearLayout.LayoutParams.MATCH_PARENT);
	      // Giving the list column the same width and margins as a key keeps it aligned as a fifth
	      // column.
	      LinearLayout.LayoutParams LP_TopListLayout = new LinearLayout.LayoutParams(nKeyWidth,
	              LinearLayout.LayoutParams.MATCH_PARENT);
	      LinearLayout.LayoutParams LP_TopKeyRowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	              LinearLayout.LayoutParams.WRAP_CONTENT);
	      LinearLayout.LayoutParams LP_KeyBoard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	              LinearLayout.LayoutParams.WRAP_CONTENT);
	      LinearLayout.LayoutParams LP_KeyBoardAdd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	              LinearLayout.LayoutParams.MATCH_PARENT);
	      {
			LP_TopListLayout.setMargins(nMargin, nMargin, nMargin, nMargin);
	      }
	      // The list column goes in first, so it is the leftmost child.
	      aTopLayout.addView(aTopListLayout, LP_TopListLayout);
	      aTopLayout.addView(aTopKeyRowLayout, LP_TopKeyRowLayout);
	      aTopKeyRowLayout.addView(row1Layout, LP_KeyBoard);
	      aTopKeyRowLayout.addView(row2Layout, LP_KeyBoard);
	      
	      // Holds the lower two rows (left) beside the confirm key (right), so that key can span
	      // both rows.
	      LinearLayout mJyLayout = new LinearLayout(context);
	      mJyLayout.setOrientation(LinearLayout.HORIZONTAL);
	      LinearLayout.LayoutParams LP_JyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	              LinearLayout.LayoutParams.WRAP_CONTENT);
	      // Stacks rows three and four vertically, so together they sit as one block to the left
	      // of the confirm key.
	      LinearLayout mAddLayout = new LinearLayout(context);
	      mAddLayout.setOrientation(LinearLayout.VERTICAL);
	      LP_KeyBoardAdd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	              LinearLayout.LayoutParams.WRAP_CONTENT);
	      LinearLayout.LayoutParams LP_KeyJyBtn = new LinearLayout.LayoutParams((int)(81 * AppManager.getInstance().getScaleX()), 
					(int)(58 * AppManager.getInstance().getScaleY())*2);
	      // 确定键占两行高度
	      int nKeyJyHeight = ((AppManager.getInstance().computeKbHeight() - nMargin*8) / 4)*2 + nMargin*2;
	      // Height covers two key rows plus the two margins between them; with row height 198 and
	      // margin 6 that is 198 * 2 + 6 * 2 = 408, matching the combined height of rows three and
	      // four.
	      LP_KeyJyBtn.width = nKeyWidth;
	      LP_KeyJyBtn.height = nKeyJyHeight;
	      LP_KeyJyBtn.setMargins(nMargin, nMargin, nMargin, nMargin);
	      LP_KeyJyBtn.gravity = Gravity.CENTER;
	      // One LayoutParams object is shared by every normal key, so changing LP_KeyBtn after
	      // this point resizes all of them at once.
	      row3Layout.addView(key7,LP_KeyBtn);
	      row3Layout.addView(key8,LP_KeyBtn);
	      row3Layout.addView(key9,LP_KeyBtn);
	      
	      row4Layout.addView(keyDoubleZero, LP_KeyBtn);// 添加到layout
	      row4Layout.addView(key0,LP_KeyBtn);
	      row4Layout.addView(keyDot,LP_KeyBtn);
	      // Rows three and four go into the vertical block, which then sits beside the confirm
	      // key, so the two rows share its height.
	      mAddLayout.addView(row3Layout,LP_KeyBoard);// 添加到layout
		  mAddLayout.addView(row4Layout,LP_KeyBoard);
	      mJyLayout.addView(mAddLayout,LP_KeyBoardAdd);
	      // Added after mAddLayout, so the confirm key is the rightmost column of the lower half.
	      mJyLayout.addView(keyOk,LP_KeyJyBtn);
      
	      // The lower block is stacked under rows one and two, which were added to
	      // aTopKeyRowLayout earlier.
	      aTopKeyRowLayout.addView(mJyLayout, LP_KeyBoard);
	      
	      // The whole keypad hangs under a single child of the root container.
	      mLayout.addView(aTopLayout, LP_TopLayout);
	      
			// Rows one and two are filled after they were already attached, which is fine because
			// LinearLayout lays out children whenever they are added.
			row1Layout.addView(key1, LP_KeyBtn);// 添加到layout
			row1Layout.addView(key2, LP_KeyBtn);// 添加到layout
			row1Layout.addView(key3, LP_KeyBtn);// 添加到layout

			row1Layout.addView(keyDelete, LP_KeyBtn); // 添加到layout

			row2Layout.addView(key4, LP_KeyBtn);// 添加到layout
			row2Layout.addView(key5, LP_KeyBtn);// 添加到layout
			row2Layout.addView(key6, LP_KeyBtn);// 添加到layout
			row2Layout.addView(keyClear, LP_KeyBtn); // 添加到layout
		
		 // 初始化列表
        mListView = new ListView(context);
        // The divider uses the keyboard background colour, so rows look separated by the same gaps
        // as the keys.
        mListView.setDivider(new ColorDrawable(tdxKeyBoardView.KEYBOARD_BKG));
        mListView.setDividerHeight((int)(1*AppManager.getInstance().getScaleY()));
        // A transparent selector shows no highlight when a row is pressed; the row's own click
        // listener handles the tap.
        mListView.setSelector(android.R.color.transparent);//去掉点击后背景颜色
        mListView.setBackgroundColor(Color.TRANSPARENT);
        
		// The adapter reads mListStr, mListKey, textColor and mContext from this view, so those
		// must be set before the list first lays out.
		KeyListAdapter theAdapter = new KeyListAdapter();
        mListView.setAdapter(theAdapter);
        mListView.setFadingEdgeLength(0);
        LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT);

		// The list fills the column; the column, not the list, carries the key-style background
		// set on the next line.
		aTopListLayout.addView(mListView, LP_List);
		aTopListLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("btn_keyboard.9"));
	}
	
	/**
	 * The keys live in mLayout, not as children of this View, which extends plain View and cannot
	 * hold any; this returns that container.
	 */
	public View GetView() {
		return mLayout;
	}
	
	/**
	 * Every key shares this handler; only the view id differs, and the owner decodes it.
	 */
	protected void onKeyClick(View v) {
        mOwnerView.SendNotify(0x50000024, v.getId(), 0, 0);
	}
	
	/**
	 * Adapter for the left-hand list; its rows come only from the two parallel arrays and do not
	 * depend on list selection.
	 */
	private class KeyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows the label array alone; mListKey is indexed with the same position
			// when a row is clicked.
			return mListStr.length;
		}
		@Override
		public Object getItem(int position) {
			// No item objects are exposed; each row carries its index in its tag instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row on every call and returns it; convertView is not read.
			LinearLayout layout = new LinearLayout(mContext);
			
			ActionTextView theTextView = new ActionTextView(mContext, 1);
			theTextView.setBackgroundDisabled(true);
			theTextView.setGravity(Gravity.CENTER);			
			
			// The position is stored as a boxed Integer so the shared click listener can recover
			// which row was tapped.
			theTextView.setTag(position);
			theTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The cast relies on the tag set above and fails if something else replaces
					// it.
					Integer pos = (Integer)v.getTag();
					if (mOwnerView != null) {
						// Sends the same notify code as the keys, with the row's mListKey value in
						// place of a view id.
						mOwnerView.SendNotify(0x50000024,mListKey[pos], 0, 0);
					}
				}
			});
			

			// The label passes through the same convertToTraditional call that the key texts use.
			theTextView.setText(AppManager.getInstance().convertToTraditional(mListStr[position]));
			theTextView.setTextColor(textColor);
			theTextView.setTextSize(AppManager.getInstance().getNormalFontSize()*1.08f);
			theTextView.setTypeface(Typeface.DEFAULT);
			theTextView.setBackgroundColor(Color.TRANSPARENT);

			//设置childlayout
			LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int)(AppManager.getInstance().computeKbHeight()-14.6f - 1*AppManager.getInstance().getScaleY())/4);
			// Each row takes a quarter of the keyboard height after subtracting a fixed amount and
			// one divider height; the int cast binds before the division, so with height 840 and
			// scaleY 1.5 it is (int)(823.9) / 4 = 823 / 4 = 205 px.
			LP_childlayout.setMargins((int) (0*AppManager.getInstance().getScaleX()), 0, 0, 0);
			theTextView.setLayoutParams(LP_childlayout);
			layout.setBackgroundColor(Color.TRANSPARENT);
			
			layout.addView(theTextView);
			
			// The row wrapper is transparent, so the column's key background set in the
			// constructor shows behind every row.
			return layout;
		}
	}
}
