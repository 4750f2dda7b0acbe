/*
 * Builds one row: a title on the left, a right-aligned short note, and an arrow image fixed at the
 * right edge, all inside a RelativeLayout that callers display through GetShowView. The View
 * subclass only holds the parts, and setBackgroundColor is mirrored onto the layout. Sizes and
 * margins come from FontScaleManager settings scaled by AppManager factors, and colors come from
 * ThemeManager. A click anywhere on the row goes to the OnArrowClickListener, if one is set.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

public class TextNoteItemView extends View
{
	private Context mContext = null;
	private UIViewBase mOwnerView = null;
	private RelativeLayout mLayout = null;//相对布局
	private TextView mTextView = null;//标题文字
	private TextView mSmTextView = null;//短评
	private ImageButton mButton = null;//右边的箭头按钮
	private OnArrowClickListener mClickListener = null;

	public TextNoteItemView(Context context,UIViewBase aView)
	{
		super(context);
		mContext = context;
		mOwnerView = aView;
		mLayout = new RelativeLayout(mContext);
		// The arrow's side length, the outer edge margin and the gap before the arrow are setting
		// values multiplied by the horizontal scale factor.
		int nRightImgWidth = (int)(FontScaleManager.getInstance().getSettingFontSize("Icon2X")* AppManager.getInstance().getScaleX());
		int nLeftOrRightEdge = (int)(FontScaleManager.getInstance().getSettingFontSize("Edge")* AppManager.getInstance().getScaleX());
		int nSpaceArrow = (int)(FontScaleManager.getInstance().getSettingFontSize("SpaceArrow")* AppManager.getInstance().getScaleX());

		float nFontFunc = AppManager.getInstance().scaleFontSize52((int)FontScaleManager.getInstance().getSettingFontSize("FontFunc"));
		// Both the title and the note sizes pass through scaleFontSize52 before GetTextSize
		// converts them to sp.
		float nFontDes = AppManager.getInstance().scaleFontSize52((int)FontScaleManager.getInstance().getSettingFontSize("FontDes"));

		//相对布局局参数
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Only the left margin is non-zero; the other terms multiply by 0.
		LP_textlayout.setMargins(nLeftOrRightEdge, (int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()));

		// The note column is 165 units wide, scaled by the vertical factor, with nSpaceArrow
		// between it and the arrow.
		RelativeLayout.LayoutParams LP_Smlayout = new RelativeLayout.LayoutParams((int)(165 * AppManager.getInstance().getScaleY()), ViewGroup.LayoutParams.MATCH_PARENT);
		LP_Smlayout.setMargins((int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()), nSpaceArrow, (int)(0 * AppManager.getInstance().getScaleY()));

		RelativeLayout.LayoutParams LP_Bntlayout = new RelativeLayout.LayoutParams(nRightImgWidth,nRightImgWidth);
		LP_Bntlayout.setMargins((int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()), nLeftOrRightEdge, (int)(0 * AppManager.getInstance().getScaleY()));

		//标题
		mTextView = new TextView(context);
		// The ids let the LEFT_OF rules below refer to these views; they only need to differ
		// within this layout.
		mTextView.setId(1);
		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));// 设置字体颜色

		// setTextSize takes sp, so dividing by scaledDensity makes the text render at the computed
		// pixel size.
		mTextView.setTextSize(GetTextSize(nFontFunc));// 设置字体大小
		mTextView.setText("");
		mTextView.setLayoutParams(LP_textlayout);// 设置布局
		//短评
		mSmTextView = new TextView(context);
		mSmTextView.setId(2);//一定要设置ID
		// Right gravity keeps the note text against the arrow, whatever its length.
		mSmTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mSmTextView.setTextColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor"));// 设置字体颜色
		mSmTextView.setTextSize(GetTextSize(nFontDes));// 设置字体大小
		mSmTextView.setText("");
		mSmTextView.setLayoutParams(LP_Smlayout);// 设置布局
		//右边的arrow;
		mButton = new ImageButton(mContext);
		mButton.setId(3);
		mButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_hb"));// 设置背景图
		mButton.setLayoutParams(LP_Bntlayout);// 设置布局
		// A non-clickable button does not consume taps, so touches on the arrow reach the row's
		// click listener.
		mButton.setClickable(false);
		//文字在按钮左侧;
		LP_Bntlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 相对父布局
		LP_Bntlayout.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_Smlayout.addRule(RelativeLayout.LEFT_OF, mButton.getId()); // 在按钮左侧
		LP_textlayout.addRule(RelativeLayout.LEFT_OF, mSmTextView.getId());

		mLayout.addView(mButton);
		mLayout.addView(mSmTextView);
		mLayout.addView(mTextView);
		mLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(mClickListener!=null)
				{
					// The clicked view passed on is the whole row layout.
					mClickListener.onArrowClick(arg0);
				}
			}
		});
		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
	}
	@Override
	public void setBackgroundColor(int color)
	{
		super.setBackgroundColor(color);
		// Keeps the holder and the displayed layout the same color.
		mLayout.setBackgroundColor(color);
	}

	//设置字体大小;
	public float GetTextSize(float size)
	{
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return ((size / value) * 1.0f);
	}
	// 设置标题
	public void setTitleText(String szTxt)
	{
		if (mTextView != null)
		{
			mTextView.setText(szTxt);
		}
	}
	//设置短评
	public void setSmText(String szTxt)
	{
		if (mSmTextView != null)
		{
			mSmTextView.setText(szTxt);
		}
	}
	//设置短评的提示文字
	public void setSmHint(String szHintTxt)
	{
		if (mSmTextView != null)
		{
			// The hint shows only while the note text is empty.
			mSmTextView.setHint(szHintTxt);
		}
	}

	//设置短评的可见性;
	public void setSmVisibility(int visibility)
	{
		if (mSmTextView != null)
		{
			// The value goes to setVisibility unchanged.
			mSmTextView.setVisibility(visibility);
		}
	}

	//返回showview;
	public View GetShowView()
	{
		return mLayout;
	}
	//设置右侧按钮的可见性;
	public void setArrowVisibility(int Visibility)
	{
		if(mButton != null){
			mButton.setVisibility( Visibility );
		}
	}
	// 设置单击事件
	public void setOnArrowClickListener(OnArrowClickListener l)
	{
		this.mClickListener = l;
	}
	// 定义点击接口
	public interface OnArrowClickListener
	{
		void onArrowClick(View v);// item（项）点击时回调方法
	}

}
