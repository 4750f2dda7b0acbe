/*
 * Declares setters for a loading view's texts, drawable, text colour and typeface. Callers set
 * each label on its own, and the implementing class decides how each is shown.
 */
package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextColor(ColorStateList color);

	public void setTextTypeface(Typeface tf);

}
