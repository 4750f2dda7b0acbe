/*
 * Base view holding an optional selection listener that takes a market, code and name. Its two
 * hook methods are empty here, so any behaviour comes from subclasses.
 */
package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.AndroidCore.UIViewBase;

public class JySearchGgBaseView extends UIViewBase
{
	public interface SelGgListener
	{
		boolean onGgSelected(int Market, String Code, String Name);
		boolean canSelect();
	}
	public JySearchGgBaseView(Context context)
	{
		super(context);
	}
	public SelGgListener mSelGgListener  = null;
	public void SetSelGgListener(SelGgListener listener)
	{		
		mSelGgListener = listener;
	}
	public void ResetLscxInfo()
	{
	}
	public void ShowEditKeyBoard()
	{
		
	}
}
