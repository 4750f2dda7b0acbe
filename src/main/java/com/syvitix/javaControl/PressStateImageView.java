/*
 * Gives an ImageView press feedback by switching between two named drawables: the pressed image
 * shows while a finger is down, and the normal image returns on up or cancel. setImageResources
 * must be called first to store both names and show the normal one. Until then, or if either name
 * is null or empty, touches go straight to ImageView's own handling.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syvitix.AndroidCore.AppManager;

//可点击图片
public class PressStateImageView extends ImageView {
	//正常状态图片资源名称
	protected String mNormalResName = null;
	//按下时图片状态
	protected String mPressResName = null;
	
	public PressStateImageView(Context context){
		super(context);
	}
	
	public void setImageResources(String szNormalResName,String szPressResName){
		mNormalResName = szNormalResName;
		mPressResName = szPressResName;
		setImageDrawable(AppManager.getInstance().getDrawable(mNormalResName));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mNormalResName==null || mPressResName==null || 
			mNormalResName.isEmpty() || mPressResName.isEmpty()){
			return super.onTouchEvent(event);
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			setImageDrawable(AppManager.getInstance().getDrawable(mPressResName));
			this.invalidate();
		}else if(event.getAction()==MotionEvent.ACTION_UP  
                ||event.getAction()==MotionEvent.ACTION_CANCEL){  
			setImageDrawable(AppManager.getInstance().getDrawable(mNormalResName));
			this.invalidate();
        }
		// The event is always passed on to ImageView, so click and long-press handling still run
		// after the image swap.
		return super.onTouchEvent(event);		
	}
}
