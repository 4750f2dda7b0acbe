/*
 * Shows a list of strings in turn through a TextSwitcher, changing every six seconds with vertical
 * in and out animations. Call init() first to install the factory and animations, then addText,
 * then startScrolling. A Timer thread runs the wrapped scrollTask, which posts a message to
 * handler so that showNextText calls setText on the handler's thread. Detaching cancels the timer,
 * and reattaching restarts it if scrolling had been started.
 */
package com.syvitix.marquee;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.syvitix.ControlUtil.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MarqueeTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory
{
	private ArrayList<String> textList;
	private int index = 0;
	private Context mContext;
	private Timer timer;
	private boolean scrolling = false;
	
	private int color = Color.BLACK;
	private float fontSize = 50;
	
	private TimerTask scrollTask = new TimerTask()
	{
		@Override
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so message 1
	 * advances the text there and not on the Timer thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch(msg.what)
			{
			case 1:
				showNextText();
				break;
			}
		}
	};

	public MarqueeTextSwitcher(Context context)
	{
		super(context,null);
		textList = new ArrayList<String>();
		mContext = context;
	}
	
	private void showNextText()
	{
		if ((textList != null) && (textList.size()>0))
		{
			setText(textList.get(index++));
			// With three strings, showing index 2 leaves index at 3, which exceeds 2 and wraps
			// back to 0.
			if (index > textList.size() - 1)
			{
				index = 0;
			}
		}
	}
	
	public void init()
	{
		setFactory(this);
		setInAnimation(getContext(), R.anim.tdx_vcertical_in);
		setOutAnimation(getContext(), R.anim.tdx_vcertical_out);
	}
	
	public void addText(String strTxt)
	{
		if (null!=strTxt)
		{
			textList.add(strTxt);
		}
	}
	
	public void startScrolling()
	{
		// With one string it is shown once; with none, nothing happens and no timer starts.
		if (textList.size() > 1)
		{
			// Cancelling the earlier timer keeps a restart from leaving two timers running.
			if (timer != null)
			{
				timer.cancel();
			}
			scrolling = true;
			timer = new Timer();
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					scrollTask.run();
				}
			}, 1, 6000L);
		}
		else
		{
			showNextText();
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// scrolling stays true after detach while timer is set to null, so only a switcher that
		// had been scrolling restarts here.
		if (scrolling && timer == null)
		{
			startScrolling();
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
	
	public void setColor(int nColor)
	{
		color = nColor;
	}
	
	public void SetTextSize(float fSize)
	{
		fontSize = fSize;
	}
	
	/**
	 * ViewSwitcher calls this for its children when setFactory runs in init, so setColor and
	 * SetTextSize only take effect if called before init.
	 */
	@Override
	public View makeView()
	{
		MarqueeTextView tv = new MarqueeTextView(getContext());

		tv.setSingleLine(true);
		tv.setMarqueeRepeatLimit(-1);
		tv.setTextColor(color);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER);
		tv.setTextSize(fontSize);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		tv.setLayoutParams(lp);

		return tv;
	}
}
