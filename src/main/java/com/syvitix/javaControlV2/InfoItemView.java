/*
 * Builds a clickable menu tile from a MenuItem, made of an optional icon button plus a vertical
 * block holding a title and an optional subtitle, all inside one RelativeLayout. The constructor
 * fixes the title row height, and bindItem then builds every view, sizing them from
 * FontScaleManager domain values and AppManager scale factors. GetShowView returns null until
 * bindItem has run. The icon button and the outer layout both pass the bound MenuItem to the
 * listener given to setOnItemClickListener. When the frame config "JYSYJGG" is 1, a fixed-size
 * icon is centred above the text; otherwise the icon fills the tile above a text block pinned to
 * the bottom.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.menu.MenuItem;

public class InfoItemView {
	private Context mContext;
	protected RelativeLayout mLayout;
	protected LinearLayout contentLayout;
	protected BadgeImageButton itemView;
	protected tdxZdyTextView titleView;
	protected tdxZdyTextView subTitleView;
	private MenuItem itemInfo;
	private ListItemView.ItemClickListener itemListener;
	/**
	 * Height of one title row in pixels. It starts at 30 scaled-Y pixels and is reset to 0 when
	 * the item has no configured font size, which gives the title rows zero height and skips the
	 * icon top margins.
	 */
	protected int mTitleHeight = 0;
	
	private int itemStyle = 0; //1--无图标，标题带背景
	public int getItemStyle() {
		return itemStyle;
	}
	public void setTextColor(int nColor){
		if(titleView != null){
			titleView.setTextColor(nColor);
		}
		if(subTitleView != null){
			subTitleView.setTextColor(nColor);
		}
	}
	/**
	 * Only the title is resized; the subtitle keeps the size chosen in bindItem.
	 */
	public void SetTextSize(float fSize){
		if(titleView != null){
			titleView.setTextSize(fSize);
		}
	}
	
	public InfoItemView(Context context)
	{
		mContext = context;
		computeTitleHeight();
	}
	
	public void bindItem(MenuItem theItemInfo)
	{
		mLayout = new RelativeLayout(mContext);
		contentLayout = new LinearLayout(mContext);
		// Ids 2 and 1 are the anchors for the ABOVE and BELOW rules below, so they must stay
		// distinct within mLayout.
		contentLayout.setId(2);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		// With a null item, mLayout stays an empty RelativeLayout with no click handler.
		if(theItemInfo != null)
		{
			itemInfo = theItemInfo;									
			float szTextSize = FontScaleManager.getInstance().
					getFontSizeByDomain(theItemInfo.sizeDomain, "Font");			
			float fIconSpaceY = FontScaleManager.getInstance().
					getFontSizeByDomain(theItemInfo.sizeDomain,"IconSpaceY");

			// Default icon params fill the parent; centred mode replaces them with a fixed size.
			RelativeLayout.LayoutParams LP_Image = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					
			if(AppManager.getInstance().getFrameIntConfig("JYSYJGG", 0) == 1){
							
				float fIconX = FontScaleManager.getInstance().
					getFontSizeByDomain(theItemInfo.sizeDomain, "IconX");
				float fIconY = FontScaleManager.getInstance().
					getFontSizeByDomain(theItemInfo.sizeDomain, "IconY");
				
				// Sizes below 1 count as unset and fall back to 50 before scaling, so with a
				// scaleX of 1.5 the icon is 75 px wide.
				if( fIconX < 1 ){
					fIconX = 50;
				}
				
				if(fIconY < 1 ){
					fIconY = 50;
				}
				LP_Image = new RelativeLayout.LayoutParams((int) (fIconX * AppManager
						.getInstance().getScaleX()),(int) (fIconY * AppManager.getInstance().getScaleY()));
				LP_Image.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); // 居中
				LP_Image.topMargin = (int) (0 * AppManager.getInstance().getScaleY());
			}else{
				LP_Image.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);										
			}
			
			String szStyle = theItemInfo.getRunParam("ItemStyle");
			this.itemStyle = 0;
			// A missing or non-numeric ItemStyle leaves style 0, because the parse failure is
			// swallowed.
			if((szStyle != null)&&(szStyle.isEmpty() == false)){
				try{
					this.itemStyle = Integer.parseInt(szStyle);					
				}catch(Exception e){}
			}
			if(this.itemStyle != 1){
				itemView = new BadgeImageButton(mContext);
				itemView.setId(1);
				itemView.setPaddingDp(4);
				
				// A font size below 1 means no text size is configured. The icon is then drawn as
				// a background and mTitleHeight drops to 0 before the title params below read it.
				if(szTextSize >= 1){
					itemView.setStateImage(theItemInfo.image, theItemInfo.image+"_p");					
				}else{
					itemView.setBackgroundRes(theItemInfo.image, theItemInfo.image+"_p");
					mTitleHeight = 0;
				}
				itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						if(itemListener != null){
							itemListener.onItemClick(itemInfo);
						}			
					}
				});										
			}
			// A title row is built when either title or tipInfo has text.
			if( ((theItemInfo.title != null)&&(theItemInfo.title.isEmpty() == false))
					|| ((theItemInfo.tipInfo != null)&&(theItemInfo.tipInfo.isEmpty() == false)) )
			{
				titleView = new tdxZdyTextView(mContext);
				// The title wins when present; tipInfo is shown only for an empty title. Its
				// resolved text may arrive later through the listener, which shrinks the font to
				// 0.7 for text longer than 7 characters.
				if (((theItemInfo.title != null) && (theItemInfo.title.isEmpty() == false))
                        || (theItemInfo.tipInfo == null) || theItemInfo.tipInfo.isEmpty()) {
					titleView.setText(AppManager.getInstance().convertToTraditional(theItemInfo.title));
				} else {
					String szSubTitle = theItemInfo.resolveTipInfo(mContext, null, new MenuItem.TipListener() {
						@Override
						public void onTipChanged(String strID, String szTipCont) {
							if (szTipCont != null && szTipCont.length() > 7) {
							    titleView.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.7f);
                            }
							titleView.setText(szTipCont);
						}
					});
					titleView.setText(szSubTitle);
				}
				titleView.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.8f);
				RelativeLayout.LayoutParams LP_TitleCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams LP_Title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
				
				if(AppManager.getInstance().getFrameIntConfig("JYSYJGG", 0) == 1){
					// In style 1 itemView is null, so the BELOW rule is applied only when an icon
					// exists.
					if(itemStyle != 1){
						LP_TitleCont.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); // 居中
						LP_TitleCont.addRule(RelativeLayout.BELOW, itemView.getId());						
					}
				    // A spacing value below 1 counts as unset and falls back to 10 before Y
				    // scaling.
				    if(fIconSpaceY < 1){
    					fIconSpaceY = 10;
    				}
					LP_TitleCont.topMargin = (int) (fIconSpaceY * AppManager.getInstance().getScaleY());
					
					if(mTitleHeight != 0){
					    LP_Image.topMargin = (int) (fIconSpaceY * AppManager.getInstance().getScaleY());
					}

				}else{
					LP_Image.addRule(RelativeLayout.ABOVE, contentLayout.getId());
					LP_TitleCont.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);					
				}
				// Style 1 turns the title into a vertically centred pill using the item image as
				// its background, at 1.5 times the row height (30 px becomes 45).
				if(this.itemStyle == 1){
					LP_TitleCont.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); // 垂直居中
			        LP_Title.leftMargin = LP_Title.rightMargin = AppManager.getInstance().toScaledPixel(5);
			        LP_Title.height = (int)(mTitleHeight*1.5f);			       
					titleView.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.75f);
					titleView.setBackgroundDrawable(AppManager.getInstance().getDrawable(theItemInfo.image));
				}
				
				contentLayout.addView(titleView,LP_Title);
				mLayout.addView(contentLayout, LP_TitleCont);							
			}else{
				// Without a title, the empty contentLayout is still added so the icon's ABOVE rule
				// has an anchor at the bottom.
				if(AppManager.getInstance().getFrameIntConfig("JYSYJGG", 0) == 1){
					if(fIconSpaceY < 1){
						fIconSpaceY = 10;
					}
				    if(mTitleHeight != 0){
					    LP_Image.topMargin = (int) (fIconSpaceY * AppManager.getInstance().getScaleY());
					}
				}else{
					LP_Image.addRule(RelativeLayout.ABOVE, contentLayout.getId());					
				}
				
				
				RelativeLayout.LayoutParams LP_TitleCont = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				LP_Image.addRule(RelativeLayout.ABOVE, contentLayout.getId());			
				LP_TitleCont.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

				mLayout.addView(contentLayout, LP_TitleCont);
			}
			
			// The subtitle appears only when both title and tipInfo have text, in a row 0.9 times
			// the title height (30 px becomes 27).
			if( ((theItemInfo.title != null) && (theItemInfo.title.isEmpty() == false))
				&& ((theItemInfo.tipInfo != null)&&(theItemInfo.tipInfo.isEmpty() == false)) )
			{
				subTitleView = new tdxZdyTextView(mContext);
				String szSubTitle = theItemInfo.resolveTipInfo(mContext,null, new MenuItem.TipListener() {
					@Override
					public void onTipChanged(String strID,String szTipCont) {
                        if(szTipCont!=null && szTipCont.length() > 7)
                        {
                            subTitleView.setTextSize(AppManager.getInstance().getNormalFontSize()*0.7f);
                        }
                        subTitleView.setText(szTipCont);
                        }
				});

				subTitleView.setText(szSubTitle);
				subTitleView.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.75f);
				LinearLayout.LayoutParams LP_Sub = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mTitleHeight*0.9f));
				contentLayout.addView(subTitleView,LP_Sub);
			}
			mLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if(itemListener != null){
						itemListener.onItemClick(itemInfo);
					}
				}
			});
			// The icon is added last, once its params carry every rule and margin set above.
			if(this.itemStyle != 1){
				mLayout.addView(itemView, LP_Image);						
			}			
		}
	}
	
	
	public View GetShowView()
	{
		return mLayout;
	}
	
	private void computeTitleHeight()
	{
		mTitleHeight = (int) (30 * AppManager.getInstance().getScaleY());
	}
	
	public void setOnItemClickListener(ListItemView.ItemClickListener listener)
	{
		itemListener = listener;
	}
}
