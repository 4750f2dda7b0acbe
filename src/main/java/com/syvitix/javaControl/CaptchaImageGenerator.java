/*
 * Draws a captcha bitmap for a given code string. Each character gets random bold and skew, random
 * gaps and a small random vertical offset. One shared instance keeps the current pen position in
 * curX and curY across the per-character calls. generate resets curX and scales the spacing
 * values, and then for each character it calls randomizeStyle, then layoutChar, then drawText. The
 * background and text colors come from one of two theme groups, chosen by the JYLOGINMODE config
 * value.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.ScreenMetrics;

import java.util.Random;

public class CaptchaImageGenerator{
	/**生成验证码**/
	    private static CaptchaImageGenerator instance ;
	    private String code ;//要返回的验证码结果
	    private int curX;
	    private int curY;
	    private int minCharSpacing = 10;
	    private int charSpacingRange = 12;
	    private int gapLarge = 20;
	    private int gapSmall = 16;
	    private Random random = new Random();
		private int baseTextSize = 70;
		int noiseCount= 5;
		private int loginMode = 0;
	    /**
	     * Creates the single instance on first use. Every caller shares its random source and pen
	     * position.
	     */
	    public static CaptchaImageGenerator getInstance()
	    {
	        if (instance == null)
	            instance = new CaptchaImageGenerator();
	        return instance;
	    }
	    /**
	     * 生成图片
	     * 字符带随机粗细、倾斜角度和位置
	     * @return 验证码图片
	     */

	public Bitmap generate(Context context, int width, int height, String code) {
		// Spacing values are rescaled and curX is reset on every call, so an earlier image does
		// not shift the next one.
		this.loginMode = AppManager.getInstance().getFrameIntConfig("JYLOGINMODE",0);
		curX = 0;
		minCharSpacing =  AppManager.getInstance().toScaledPixel(10);
		charSpacingRange =  AppManager.getInstance().toScaledPixel(12);
		gapLarge =  AppManager.getInstance().toScaledPixel(20);
		gapSmall =  AppManager.getInstance().toScaledPixel(16);
	        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	      	 
	        this.code = code;
	      	int color = 0;
	        if(loginMode == 0)
	        	color = ThemeManager.getInstance().getTradeLogin2Color("YzmBackColor");
	        else
	        	color = ThemeManager.getInstance().getMsgBoxColor("YzmBackColor");

	        // A theme color of 0 is replaced by opaque white.
	        if(color == 0)
	        	color = 0xffffffff;
	        canvas.drawColor(color);
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	      	ScreenMetrics.getInstance(context);
	        paint.setTextSize(getTextSize());
	        // The style must be set before layoutChar, because the advance depends on measureText
	        // with the current bold setting.
	        for (int i = 0; i < code.length(); i++) {
	        	randomizeStyle(paint);
	        	layoutChar(width,height, i, paint,code.charAt(i)+"");
	        	canvas.drawText(code.charAt(i)+ "", curX, curY, paint);
	        }
	         
	        canvas.save(Canvas.ALL_SAVE_FLAG);
	        canvas.restore();
	        return bitmap;
	 }

		private int getTextSize(){
			//获取屏幕的比例
			float wK = AppManager.getInstance().GetWidth()/1080.0f;
			float hK = AppManager.getInstance().GetHeight()/1920.0f;
			float scale = Math.min(wK, hK);
			return Math.round(baseTextSize *scale);
		}
	   
	    private void randomizeStyle(Paint mPaint){
	    	int color =0;
	    	if(loginMode == 0)
	    		color =     ThemeManager.getInstance().getTradeLogin2Color("TxtColor");
	    	else
	    		color =     ThemeManager.getInstance().getMsgBoxColor("TxtColor");

	        mPaint.setColor(color);
	        mPaint.setFakeBoldText(random.nextBoolean());
	        float skewX;
	        skewX = random.nextFloat() - 0.5f;
	        // The skew magnitude is 0.3 to 0.9 minus 0.5, so -0.2 to 0.4, with a random sign.
	        // Every skew therefore falls between -0.4 and 0.4.
	        skewX = (float) ((3 + random.nextInt(7)) * 0.1 - 0.5) * (random.nextBoolean() ? 1 : -1);
	        mPaint.setTextSkewX(skewX);
	    }
	    private void layoutChar(int w, int h ,int numIndex,Paint paint,String cont){
	        int letterSpacing = minCharSpacing + random.nextInt(charSpacingRange);
	        curX += letterSpacing;
	        int textWidth =  (int)paint.measureText(cont);
	        // The first character is centered in its w/n slot, and the random gap added above is
	        // overwritten. For example, with w=300, n=4 and a width of 30, curX = (75 - 30) / 2 =
	        // 22. Later characters add the gap plus 75 - 30 - 5 = 40.
	        if(numIndex == 0)
	        	curX = (w/code.length() - textWidth)/2;
	        else	if(numIndex == code.length()){
	        	curX +=w/code.length() - 5;
	        }else{
	        	curX += w/code.length() - textWidth - 5;
	        }
	        Paint.FontMetrics fm= paint.getFontMetrics();
	        // 基线下降的距离descent是一个正值,基线上升的距离ascent是一个负值
	        float textCenterY = h/2 - fm.descent+(fm.descent - fm.ascent)/2;
	        // The baseline is moved randomly by -10 to +9 px.
	        curY = (int)(random.nextInt(20) - 10 + textCenterY);
	    }
	    
}
