/*
 * Shows a horizontal bar of equal-width tab buttons, one per name in a string list, and tracks
 * which index is selected. Every change rebuilds all buttons through refreshItems and
 * createItemView, which read the current selection, colours, font size and image names, so setters
 * take effect on the next rebuild. A tap updates the selection and asks the LabelTabListener for a
 * view through applyBreedLabel, calling onItemSelected only when that yields null. One index may
 * be marked as a pop-menu flag: it shows a custom name plus a small marker image, and its tap
 * calls onPopMenuClick instead of selecting.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.BreedLabelManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ActionTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LabelTabBar {

	private LabelTabListener mListener = null;
	private ArrayList<String> mItems = null;
	private int mSpareNo = 0;
	private String mNodeName = "";
	private LinearLayout mLayout = null;
	private int mZoneNo = 0;
	/**
	 * Set once a selection has been reported. selectFirst acts only while it is false, and
	 * selectItem uses it to skip re-reporting the index already selected.
	 */
	private boolean mNotified = false;
	/**
	 * Index into mItems of the highlighted tab. It may equal mPopMenuFlagNo, in which case
	 * getSelectedName reports the flag name instead of the item.
	 */
	private int mSelectedNo = 0;
	
	private int mTotalLabelWidth = 0;
	
	private boolean mUseImageLabel = false;
	private int mBtnBackColorSel = 0;
	private int mBtnBackColor = 0;
	private String mImgSelName = "labtxt_sel";
	private String mImgUnselName = "labtxt_unsel";
	private String mImgLeftName = "labtxt_left";
	private String mImgRightName = "labtxt_right";
	
	private int mBtnTxtColorSel = 0;
	private int mBtnTxtColor = 0;

	private Context mContext = null;
	
	// 标签点按标识
	private int mPopMenuFlagNo = -1;
	/**
	 * Text shown on the flag tab in place of its item name; cleared whenever an ordinary tab is
	 * tapped.
	 */
	private String mPopMenuFlagName = "";
	
	private float mFontSize = 0.0f;
	private BreedLabelManager.LabelConfig mBreedLabelCfg = null;
	
	private boolean mUseAltColors = false;
	/**
	 * Views looked up by item name and passed to applyBreedLabel as the cached view for the
	 * listener to reuse or replace.
	 */
	private HashMap<String, View> mViewCache;
	
	public LabelTabBar(Context context, UIViewBase aView) {
		mContext = context;
		mItems = new ArrayList<String>();
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		mLayout.setBackgroundColor(ThemeManager.getInstance().getDefaultColor("BackColor"));

		mFontSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getGGBarFontInfo("Font").size);
		mViewCache = new HashMap<>();
		InitColor();
	}
	
	public void useAltColors() {
		mUseAltColors = true;
		mLayout.setBackgroundColor(ThemeManager.getInstance().getGgBarSecColor("BackColor"));
		
		mBtnTxtColorSel = ThemeManager.getInstance().getGgBarSecColor("BtnTxtColor_Sel");
		mBtnTxtColor = ThemeManager.getInstance().getGgBarSecColor("BtnTxtColor");
		mBtnBackColorSel = ThemeManager.getInstance().getGgBarSecColor("BtnbackColor_Sel");
		mBtnBackColor = ThemeManager.getInstance().getGgBarSecColor("BtnbackColor");
	}
	
	/**
	 * Reloads the four button colours from the normal or alternate theme set according to
	 * mUseAltColors. Calling it overwrites colours given earlier through setTextColors.
	 */
	public void InitColor(){
		if(mUseAltColors) {
			mBtnTxtColorSel = ThemeManager.getInstance().getGgBarSecColor("BtnTxtColor_Sel");
			mBtnTxtColor = ThemeManager.getInstance().getGgBarSecColor("BtnTxtColor");
			mBtnBackColorSel = ThemeManager.getInstance().getGgBarSecColor("BtnbackColor_Sel");
			mBtnBackColor = ThemeManager.getInstance().getGgBarSecColor("BtnbackColor");
		} else {
			mBtnTxtColorSel = ThemeManager.getInstance().getGgBarColor("BtnTxtColor_Sel");
			mBtnTxtColor = ThemeManager.getInstance().getGgBarColor("BtnTxtColor");
			mBtnBackColorSel = ThemeManager.getInstance().getGgBarColor("BtnbackColor_Sel");
			mBtnBackColor = ThemeManager.getInstance().getGgBarColor("BtnbackColor");
		}
	}
	
	/**
	 * Builds the buttons for the current items and returns the same layout GetShowView gives.
	 */
	public View InitView(Handler ahandler, Context context) {		
		refreshItems();
		return mLayout;
	}

	public View GetShowView() {
		return mLayout;
	}
	
	public boolean containsItem(String szName) {
		if(mItems==null || mItems.size()==0) return false;
		for(int i=0; i<mItems.size(); ++i) {
			if(mItems.get(i).equals(szName)) return true;
		}
		return false;
	}
	
	public void setItems(ArrayList<String> theList) {
		// A null or empty list is ignored and the old items are kept. Otherwise the list object
		// itself is stored, and no buttons change until the next refresh.
		if(theList==null || theList.size()<1) return;
		mItems = theList;
	}
	
	/**
	 * Returns true only when a matching name is found and a listener is told of it. An unknown
	 * name, or a repeat of the index already reported, returns false with no change. A match with
	 * no listener still moves the highlight but returns false.
	 */
	public boolean selectItem(String szName) {
		if(mItems==null || mItems.size()==0) return false;
		
		for(int i=0; i<mItems.size(); ++i) {
			if(mItems.get(i).equals(szName)) {
				if (mSelectedNo == i && mNotified==true) {
					return false;
				}
				mSelectedNo = i;
				
				if (mListener != null) {
					mNotified = true;
					// Reports directly with bFirst set to true, without going through
					// applyBreedLabel as a tap does.
					mListener.onItemSelected(mZoneNo, mNodeName, mItems.get(mSelectedNo), true);
					refreshItems();
					return true;
				}
				
				refreshItems();
				return false;
			}
		}
		return false;
	}
	
	private void refreshItems() {
		// With no items the existing buttons stay in place. Otherwise every button is recreated so
		// colours and selection reflect the current fields.
		if (mItems == null || mItems.size() < 1) {
			return;
		}
		mLayout.removeAllViews();
		for (int i = 0; i < mItems.size(); i++) {
			mLayout.addView(createItemView(i, mItems.get(i)));
		}
	}
	
	/**
	  * 创建弹出更多标识
	  */
	public SpannableString createPopMenuSpan() { 

		// The single character is only a placeholder that the drawable span draws in its place.
		SpannableString spanText = new SpannableString("T");   
		
		DynamicDrawableSpan drawableSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
			@Override
            public Drawable getDrawable() {
				Drawable drawable = AppManager.getInstance().getDrawable("lab_popmenu");
				// The bounds give a square whose side is 12 times getScaleY; with a scale of 2 the
				// marker is 24 px on each side.
				drawable.setBounds(0, -(int)(12 * AppManager.getInstance().getScaleY()), (int)(12 * AppManager.getInstance().getScaleY()), (int)(0 * AppManager.getInstance().getScaleY()));				// 设置图片边界 
	            return drawable; 
	        } 
	    };

	    if (drawableSpan != null) {
	    	spanText.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
	    }
	    return spanText;
	}
	
	public View createItemView(int nId, String szName) {
		ActionTextView btn = new ActionTextView(mContext, ActionTextView.NO_PADDING);
		
		btn.setId(nId);
		
		btn.setText(szName);
		// 如果当前id为标签点按标识，则给其添加标识与名称
		if (mPopMenuFlagNo == nId) {
			if (mPopMenuFlagName != null && mPopMenuFlagName.length() > 0) {
				btn.setText(mPopMenuFlagName);
			}
			btn.append(createPopMenuSpan());
		}
		
		btn.setTextSize(mFontSize);
		btn.setHeight(AppManager.getInstance().getCtrlHeight());
		btn.setBackgroundDisabled(true);
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The button id was set to its index in mItems, so it doubles as the tapped
				// position.
				int nCurPos = arg0.getId();
				
				if(mListener!=null) {
					//判断当前点击的id是否为标签点按标识，如是则弹出选择菜单
					if(nCurPos == mPopMenuFlagNo) {
						mListener.onPopMenuClick();
					}
					else {
						
						// Moving to an ordinary tab clears the flag name, so after the rebuild
						// below the flag tab shows its item name again.
						mSelectedNo = nCurPos;
						mPopMenuFlagName = "";
						
						View theView = mViewCache.get(mItems.get(mSelectedNo));

						// onItemSelected fires only when applyBreedLabel returns null, that is,
						// when no view was cached or resolved for this tab; bFirst is false for
						// taps.
						if(applyBreedLabel(mZoneNo, mNodeName, mItems.get(mSelectedNo), theView)==null) {
							mListener.onItemSelected(mZoneNo, mNodeName, mItems.get(mSelectedNo), false);
						}
					}					
				}
				// The rebuild runs even with no listener, so the highlight follows the tap.
				refreshItems();
			}
		});
		btn.setGravity(Gravity.CENTER);
		// With image labels, the first tab takes the left image, the last the right image and the
		// others the unselected image. The selected tab then switches to the selected image when
		// there are two or more tabs. With three tabs and index 2 selected, tab 2 gets the
		// selected image over the right one, while a lone tab ends on the unselected image.
		if (mUseImageLabel) {
			if (nId == 0) {
				btn.setTextColor(mBtnTxtColor);
				btn.setBackgroundDrawable(AppManager.getInstance().getDrawable(mImgLeftName));
			} else if (mItems != null && nId == mItems.size()-1) {
				btn.setTextColor(mBtnTxtColor);
				btn.setBackgroundDrawable(AppManager.getInstance().getDrawable(mImgRightName));
			} else {
				btn.setTextColor(mBtnTxtColor);
				btn.setBackgroundDrawable(AppManager.getInstance().getDrawable(mImgUnselName));
			}
			
			if (mSelectedNo == nId) {
                btn.setTextColor(mBtnTxtColorSel);
		        if (mItems != null && 1 < mItems.size())
                    btn.setBackgroundDrawable(AppManager.getInstance().getDrawable(mImgSelName));
		        else
                    btn.setBackgroundDrawable(AppManager.getInstance().getDrawable(mImgUnselName));
			}
		} else {
			if (mSelectedNo == nId) {				
				btn.setTextColor(mBtnTxtColorSel);
				btn.setBackgroundColor(mBtnBackColorSel);
			} else {		
				btn.setTextColor(mBtnTxtColor);
				btn.setBackgroundColor(mBtnBackColor);
			}
		}

		// Weight 1 on every button splits the bar's width equally among the tabs. The alternate
		// style adds scaled margins of 3 units top and bottom and 5 units on each side.
		LinearLayout.LayoutParams  LP_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_layout.weight = 1;
		if(mUseAltColors) {
			LP_layout.topMargin = LP_layout.bottomMargin = AppManager.getInstance().toScaledPixel(3);
			LP_layout.leftMargin = LP_layout.rightMargin = AppManager.getInstance().toScaledPixel(5);
		}
		btn.setLayoutParams(LP_layout);			
		return btn;
	}
	
	public void setNodeName(String szNode){
		mNodeName = szNode;
	}
	
	public void setFontSize(float fSize){
		mFontSize = fSize;
	}
	
	// 设置TOTAL WIDTH
	public void setTotalLabelWidth(int nTolLbWidth) {
		// Widths below 3 are ignored and the previous value is kept.
		if(nTolLbWidth<3) return;
		mTotalLabelWidth = nTolLbWidth;
	}
	
	// 设置颜色（需要在InitColor()之后调用，以覆盖默认值）
	public void setTextColors(int txtColSel, int txtColUnSel) {
		mBtnTxtColorSel = txtColSel;
		mBtnTxtColor = txtColUnSel;		
	}
	
	//设置使用图片做标签
	public void setImageLabels(String imgLbLeft, String imgLbSel, String imgLbUnSel, String imgLbRight){
		mUseImageLabel = true;
		mImgSelName = imgLbSel;
		mImgUnselName = imgLbUnSel;
		mImgLeftName = imgLbLeft;
		mImgRightName = imgLbRight;
	}
	
	// 设置标签点按标识ID
	public void setPopMenuFlagNo(int nPopMenuFlagNo) {
		mPopMenuFlagNo = nPopMenuFlagNo;
	}
	
	// 设置标签点按标识名称
	public void setPopMenuFlagName(String szPopMenuFlagName) {
		// This also selects the flag index and rebuilds at once, so setPopMenuFlagNo must be
		// called first for the name to land on the right tab.
		mSelectedNo = mPopMenuFlagNo;
		mPopMenuFlagName = szPopMenuFlagName;
		refreshItems();
	}
	
	// 获取标签点按标识名称
	public String getPopMenuFlagName() {
		return (mPopMenuFlagName != null)?mPopMenuFlagName:"";
	}

	public String getSelectedName() {
		// Returns the flag name when the flag tab is selected. Otherwise it returns the item at
		// the selected index, or an empty string when that index lies outside the list.
		return (mSelectedNo == mPopMenuFlagNo)?mPopMenuFlagName:(mItems!=null&&mItems.size()>mSelectedNo&&mSelectedNo>=0)?mItems.get(mSelectedNo):"";
	}
	
	public int getZoneNo() {
		return mZoneNo;
	}

	//设置区号
	public void setZoneNo(int nZoneNo) {
		mZoneNo = nZoneNo;
	}
	
	/**
	 * Reports the first tab at most once, and only while no selection has been reported. The flag
	 * is set even when no listener exists, so a later call does nothing. It reads index 0, so
	 * items must be set beforehand.
	 */
	public void selectFirst() {
		if (!mNotified) {
			mNotified = true;
			if(mListener!=null) {
				mSelectedNo = 0;
				View theView = mViewCache.get(mItems.get(0));

				if(applyBreedLabel(mZoneNo, mNodeName, mItems.get(0), theView)==null) {
					mListener.onItemSelected(mZoneNo, mNodeName, mItems.get(0), true);
				}

				refreshItems();
			}
		}
	}	
	
	public void setBackColor(int nColor){
		if (mLayout != null){
			mLayout.setBackgroundColor(nColor);
		}
	}
	
	/**
	 * Without a breed label config, the cached view is returned unchanged. With one, a menu that
	 * has sub-menus is resolved by the listener under its node and menu name; otherwise the
	 * listener is asked with empty node and menu names. The result goes back to the caller.
	 */
	protected View applyBreedLabel(int nNo, String szNodeName, String szMenuName, View theCacheView) {
		if(mBreedLabelCfg!=null) {
			BreedLabelManager.MenuItem theLbMenu = mBreedLabelCfg.findMenuByName(szNodeName, szMenuName);
			if(theLbMenu!=null && theLbMenu.subMenus!=null) {
				//树状结构
				if(mListener!=null) {
					theCacheView = mListener.resolveView(nNo, szNodeName, theLbMenu.name, theCacheView);
				}
			}
			else {
				theCacheView = mListener.resolveView(nNo, "", "", theCacheView);
			}
		}
		return theCacheView;
	}
	
	public void setBreedLabelCfg(BreedLabelManager.LabelConfig theBreedLableCfg) {
		mBreedLabelCfg = theBreedLableCfg;
	}		

	// 选择事件定义
	public interface LabelTabListener {
		/**
		 * bFirst is true when called from selectFirst or selectItem and false for a tap.
		 */
		void onItemSelected(int nZoneNo, String szNode, String szMenu, boolean bFirst);
		
		// 点击标识回调
		void onPopMenuClick();
		
    	// 返回标签对应的视图
    	View resolveView(int nZoneNo, String szNodeName, String szMenu, View theCacheView);
    }
	
	// 设置事件侦听器
	public void setListener(LabelTabListener listener){
		mListener = listener;
	}
}
