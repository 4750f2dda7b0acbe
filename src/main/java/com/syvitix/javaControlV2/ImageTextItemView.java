/*
 * Builds one row: a title on the left, a round image, and an arrow image fixed at the right edge,
 * all inside a RelativeLayout that callers display through GetShowView. The View subclass itself
 * only holds the parts; setBackgroundColor is mirrored onto the layout. Sizes and margins come
 * from FontScaleManager settings multiplied by AppManager scale factors, and colors come from
 * ThemeManager. A click anywhere on the row goes to the OnArrowClickListener, if one is set.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

public class ImageTextItemView extends View
{
	private Context mContext = null;
	private UIViewBase mOwnerView = null;
	private RelativeLayout mLayout = null;//相对布局
	private TextView mTextView = null;//标题文字
	private ImageView mImageView = null;//圆形图标
	private ImageButton mButton = null;//右边的箭头按钮
	// item（项）的点击事件
	private OnArrowClickListener mClickListener = null;

	public ImageTextItemView(Context context,UIViewBase aView)
	{
		super(context);
		mContext = context;
		mOwnerView = aView;
		mLayout = new RelativeLayout(mContext);
		//根据配置获取字体大小和尺寸
		float nFontFunc = AppManager.getInstance().
				scaleFontSize52((int)FontScaleManager.getInstance().getSettingFontSize("FontFunc"));
		int nFontDes = (int)FontScaleManager.getInstance().getSettingFontSize("FontDes");
		// The arrow's side length and the outer edge margin are setting values multiplied by the
		// horizontal scale factor.
		int nRightImgWidth = (int)(FontScaleManager.getInstance().getSettingFontSize("Icon2X")* AppManager.getInstance().getScaleX());
		int nLeftOrRightEdge = (int)(FontScaleManager.getInstance().getSettingFontSize("Edge")* AppManager.getInstance().getScaleX());
		int nSpaceArrow = (int)(FontScaleManager.getInstance().getSettingFontSize("SpaceArrow")* AppManager.getInstance().getScaleX());
		
		//相对布局局参数
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Only the left margin is non-zero; the other terms multiply by 0.
		LP_textlayout.setMargins(nLeftOrRightEdge, (int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()));
		
		// The image is 80 units wide, scaled by the vertical factor, with 10-unit top and bottom
		// margins and an nSpaceArrow gap before the arrow.
		RelativeLayout.LayoutParams LP_Imagelayout = new RelativeLayout.LayoutParams((int)(80 * AppManager.getInstance().getScaleY()), ViewGroup.LayoutParams.MATCH_PARENT);
		LP_Imagelayout.setMargins((int)(0 * AppManager.getInstance().getScaleY()), (int)(10 * AppManager.getInstance().getScaleX()), nSpaceArrow, (int)(10 * AppManager.getInstance().getScaleX()));

		RelativeLayout.LayoutParams LP_Bntlayout = new RelativeLayout.LayoutParams(nRightImgWidth,nRightImgWidth);
		LP_Bntlayout.setMargins((int)(0 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()), nLeftOrRightEdge, (int)(0 * AppManager.getInstance().getScaleY()));

		//标题
		mTextView = new TextView(context);
		// The ids exist so the LEFT_OF rules below can refer to these views; they only need to
		// differ within this layout.
		mTextView.setId(1);
		mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTextView.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));// 设置字体颜色
		// setTextSize takes sp, so dividing by scaledDensity makes the text render at nFontFunc
		// pixels; for example, 42 px at scaledDensity 3 gives 14 sp, which draws at 42 px.
		mTextView.setTextSize(GetTextSize(nFontFunc));// 设置字体大小
		mTextView.setText("");
		mTextView.setLayoutParams(LP_textlayout);// 设置布局
		//圆形图标
		mImageView =  new ImageView(context);
		mImageView.setId(2);//一定要设置ID
		
		mImageView.setLayoutParams(LP_Imagelayout);// 设置布局
		//右边的arrow;
		mButton = new ImageButton(mContext);
		mButton.setId(3);
		mButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_hb"));// 设置背景图
		mButton.setLayoutParams(LP_Bntlayout);// 设置布局
		// A non-clickable button does not consume taps, so touches on the arrow reach the row's
		// click listener.
		mButton.setClickable(false);
		//文字在图片左侧;
		LP_Bntlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 相对父布局
		LP_Bntlayout.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_Imagelayout.addRule(RelativeLayout.LEFT_OF, mButton.getId()); // 在按钮左侧
		LP_textlayout.addRule(RelativeLayout.LEFT_OF, mImageView.getId());

		mLayout.addView(mButton);
		mLayout.addView(mImageView);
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
	//设置图片
	public void setRoundImage(Bitmap bm)
	{
		if(mImageView != null){
			Bitmap bitmap =  makeRoundBitmap(bm);
			// A null input gives a null result, and the previous image is kept.
			if(bitmap != null){
				mImageView.setImageBitmap(bitmap);
			}
		}
		
	}
	//返回showview;
	public View GetShowView()
	{ 
		return mLayout;
	}

	// 生成圆形图片
	public Bitmap makeRoundBitmap(Bitmap bitmap)
	{

		// A null input returns null without allocating.
		if (bitmap == null)
		{
			return null;
		}

		float roundPx = 0;
		//原图;
		float left = 0, top = 0;
		float right = 0, bottom = 0;
		float dst_left = 0, dst_top = 0;
		float dst_right = 0, dst_bottom = 0;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A tall image keeps its top square; a wide one keeps a centered square. For 200x100, clip
		// is 50, the source is x 50..150, and the output is 100x100.
		if (width <= height)
		{ // 宽不大于高
			// Integer division: a radius of half the side turns the rounded rect into a circle,
			// and an odd side such as 101 gives 50.
			roundPx = width / 2;

			left = 0;
			top = 0;
			right = width;
			bottom = width;

			height = width;

			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		}
		else
		{ // 高小于宽
			roundPx = height / 2;

			float clip = ( width - height ) / 2;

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

		Bitmap output = Bitmap.createBitmap( width, height,
		                                     Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( output );
		
		//目标图片;
		final Paint paint = new Paint();
		final Rect src = new Rect( ( int ) left, ( int ) top, ( int ) right,( int ) bottom );
		final Rect dst = new Rect( ( int ) dst_left, ( int ) dst_top, ( int ) dst_right,( int ) dst_bottom );
		final RectF rectF = new RectF( dst );
		paint.setAntiAlias( true );// 设置画笔无锯齿

		// Starts from fully transparent pixels, so everything outside the circle stays
		// transparent.
		canvas.drawARGB( 0, 0, 0, 0 ); // 填充整个Canvas

		//最终圆形区域
		paint.setColor( 0xff424242 );
		// Only the alpha of this shape matters, because the SRC_IN draw below replaces its color.
		canvas.drawRoundRect( rectF, roundPx, roundPx, paint );// 画圆角矩形，第一个参数为图形显示区域，第二个和第三个参数为圆角的半径，最后一个参数为画笔
		//先选中绘制之前的图层 读取目标图片中的圆形;
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
		// 使用SRC_IN
		//SRC_IN 单取源图片和目标图片交集的部分
		canvas.drawBitmap( bitmap, src, dst, paint );

		return output;
	}
	//设置右侧按钮的可见性;
	public void setImgVisiblity(int Visibility)
	{
		if(mButton != null){
			// The value goes to setVisibility unchanged.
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
