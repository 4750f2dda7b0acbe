/*
 * Builds a vertical tab strip with a content area beneath it from a menu item's children, showing
 * the content view for the selected child. createView orders the children (a saved JSON order
 * first when CanEdit is 1), draws up to ShowNum tabs plus a "更多" tab, and posts the first showTab.
 * showTab recolours the tabs and either swaps in the content view, built once per index by the
 * ContentFactory and then cached, or opens a popup grid of the overflow items. onScroll moves the
 * tab row between its own header and a floating top layout. The float state passes down to a
 * nested FixTabView found in the content view's tag.
 */
package com.syvitix.javaControlV2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixTabView implements HqZoneView.ScrollFloatListener
{
	private Context mContext = null;
	private LinearLayout mLayout = null;
	
	/**
	 * Menu item passed to createView; its id keys the saved order, and its colorDomain and image
	 * pick the colours and tab backgrounds.
	 */
	private MenuItem itemInfo;
	
	/**
	 * Index into mListItemInfo used to colour the tabs; after a popup pick it holds mShowNum so
	 * that the more tab shows as selected.
	 */
	private int mCurNo=0;//当前TAB
	/**
	 * Tab that was selected before the more tab was pressed, restored if the popup is dismissed
	 * without a pick.
	 */
	private int mLastNo=0;//上一个TAB
	/**
	 * One view per visible tab, in the order of mListItemInfo; when ShowNum is set, the more tab's
	 * text view sits last, at index mShowNum.
	 */
	private ArrayList<ActionTextView> tabViews;
	
	private PreferenceStore mSharedReference;
	private ItemDispatcher mTdxZdyListViewClickProcess;
	private PopupWindow mPopupWindow;
	/**
	 * Ordered child list with no duplicates: saved IDs first, then any configured children not yet
	 * listed.
	 */
	private ArrayList<MenuItem> mListItemInfo;
	
	/**
	 * Passed to ContentFactory.onTabShown; it is this view unless an outer FixTabView has adopted
	 * this one as nested content.
	 */
	private FixTabView parentFixTabView;
	
	/**
	 * Number of visible tabs before the more tab; 0 means every child gets its own tab and there
	 * is no popup.
	 */
	private int mShowNum=0;//显示个数
	private boolean canEdit=false;
	
	/**
	 * Content views keyed by index in mListItemInfo, so revisiting a tab reuses its view rather
	 * than asking the factory again.
	 */
	private SparseArray<View> viewCache;
	private View currentView;
	/**
	 * Nested FixTabView taken from the shown content view's tag; it follows this view's float
	 * state.
	 */
	private FixTabView subFixTabView;
	
	private int backColor =0;
	private int selBtnBackColor =0;
	private int btnBackColor =0;
	private int selBtnTextColor =0;
	private int btnTextColor =0;
	
	private int moreBackColor =0;
	private int moreTextColor =0;
	
	private boolean hasBackImage=false;
	
	/**
	 * Set by a popup item click so that the popup's dismiss listener keeps the new pick instead of
	 * reverting to mLastNo.
	 */
	private boolean skipDismissSwitch=false;
	private LinearLayout tabRow;
	/**
	 * container holds the current content view; headerHolder holds tabRow whenever the row is not
	 * floating.
	 */
	private LinearLayout container,headerHolder;
	
	/**
	 * True while tabRow sits in the external floating layout instead of headerHolder.
	 */
	private boolean topFloating=false;
	
	private ContentFactory contentFactory;
	
	public FixTabView(Context context) 
	{
		mContext = context;
		tabViews = new ArrayList<ActionTextView>();
		viewCache = new SparseArray<View>();
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mSharedReference= new PreferenceStore(mContext);
		mListItemInfo = new ArrayList<>();
		
		parentFixTabView=this;
	}
	
	/**
	 * Rebuilds the whole view on each call; with a null item or no children it returns the emptied
	 * layout, and the tabs and content area stay unset.
	 */
	public View createView(MenuItem theItemInfo)
	{   
		mLayout.removeAllViews();
		viewCache.clear();
		
		tabViews.clear();
		mListItemInfo.clear();
		mCurNo=0;
		
		if((theItemInfo == null)||(theItemInfo.children==null)||(theItemInfo.children.size()==0))
		{
			return mLayout;
		}
		
		this.itemInfo=theItemInfo;
		
		// ShowNum above the child count, or one that fails to parse, falls back to 0, meaning no
		// more tab.
		mShowNum=0;
		String szShowNum=itemInfo.getRunParam("ShowNum");
		if(szShowNum != null&&!szShowNum.isEmpty())
		{
			try
			{
				mShowNum = Integer.parseInt(szShowNum);
				if (mShowNum > itemInfo.children.size())
				{
					mShowNum=0;
				}
			} 
			catch (Exception e)
			{
				mShowNum = 0;
			}
		}
		canEdit=false;
		String szCanEdit=itemInfo.getRunParam("CanEdit");
		if(szCanEdit != null&&szCanEdit.equals("1"))
		{
			canEdit=true;
		}
		ResetColorSet();
			
       if(canEdit)
       {
           // The saved value is a JSON array of objects with an "ID" key. IDs the menu config
           // cannot resolve, and repeated IDs, are skipped. A parse error keeps the items already
           // read.
           String theJsonInfo=mSharedReference.getString(itemInfo.id);
           if(theJsonInfo != null&&!theJsonInfo.isEmpty())
           {
                try 
            	{
            		JSONArray theJsonArray=new JSONArray(theJsonInfo);
            		int nNum=theJsonArray.length();
            		for(int i=0;i<nNum;i++)
            		{
    					JSONObject theJson=theJsonArray.getJSONObject(i);
    					if(theJson!=null)
    					{
    						String szID=theJson.optString("ID");
    						MenuItem theChildItem = MenuConfigManager.getInstance().getItemInfo(szID);
    						if((theChildItem!=null) &&(!mListItemInfo.contains(theChildItem)))
    						{
    		            		mListItemInfo.add(theChildItem);
    						}
    					}
            		}
    			} 
            	catch (JSONException e) 
            	{
    				e.printStackTrace();
    			}
           }
       }
		
		// Children missing from the saved order are appended in their configured order, so a stale
		// saved list still yields every child.
		int nTotalNum = theItemInfo.children.size();
		for(int i=0;i<nTotalNum;i++)
        {
              MenuItem theChildItem = theItemInfo.children.get(i);
              if(!mListItemInfo.contains(theChildItem))
              {
            		mListItemInfo.add(theChildItem);
              }
        }
		LinearLayout.LayoutParams LP_titlecellMore = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
			    LayoutParams.FILL_PARENT
		);
		// The more cell gets slightly less weight than a normal tab's 1, so it comes out a little
		// narrower.
		LP_titlecellMore.weight = (float) 0.95;

		LinearLayout.LayoutParams  LP_titlecell = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT
		);
		LP_titlecell.weight = (float) 1;
		
		LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(
		    LayoutParams.FILL_PARENT,
			AppManager.getInstance().toScaledPixel(40.0f)
		);
	
		// A single title longer than 5 characters raises the whole strip from 40 to 60 scaled
		// pixels, for both tabRow and headerHolder.
		for(int i=0;i < mListItemInfo.size();i++)
        {
             MenuItem theChildItemInfo = mListItemInfo.get(i);
             if(theChildItemInfo.title.length()>5)
             {
            	 LP_title.height=AppManager.getInstance().toScaledPixel(60.0f);
             }
        }
		
		tabRow=new LinearLayout(mContext);
		tabRow.setBackgroundColor(backColor);
		
		nTotalNum =mListItemInfo.size();
		int nTheShowNum=nTotalNum;
		if (mShowNum != 0)
		{
			nTheShowNum=mShowNum;
		}
		
		int nPadding=AppManager.getInstance().toScaledPixel(0f);
		for(int i=0;i < nTheShowNum;i++)
        {
             MenuItem theChildItemInfo = mListItemInfo.get(i);
             
             ActionTextView theTextView = new ActionTextView(mContext, 0);
             // The tag holds the list index, which the click listener reads back as the tab
             // number.
             theTextView.setTag(i);
             theTextView.setGravity(Gravity.CENTER);
             theTextView.setPadding(nPadding, 0, nPadding, 0);
             
             theTextView.setText(theChildItemInfo.title);
             theTextView.setBackgroundDisabled(true);
             theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(30));
             theTextView.setOnClickListener(
             	new OnClickListener() 
         		{
         			@Override
         			public void onClick(View arg0) 
         			{
         				int nNo=(int)arg0.getTag();
         				int nLastNo=mCurNo;
         				mCurNo=nNo;
         				showTab(arg0,nNo,nLastNo,true);
         				
         				// A normal tab click resets the more label, which a popup pick replaces
         				// with the picked title.
         				if(mShowNum > 0)
         				{
         					ActionTextView theMoreText=tabViews.get(mShowNum);
         					theMoreText.setText("更多");
         				}
         			}
         		}
             );
             
             tabRow.addView(theTextView,LP_titlecell);
             tabViews.add(theTextView);
        }
		
		if (mShowNum > 0)
		{
			final RelativeLayout theMoreLayout =new RelativeLayout(mContext);
			// The more cell carries index mShowNum. Since showTab sees that index, a click opens
			// the popup rather than content.
			theMoreLayout.setTag(nTheShowNum);
			 
			ActionTextView theTextView = new ActionTextView(mContext, 0);
			theTextView.setPadding(nPadding, 0, nPadding, 0);
			theTextView.setTag(nTheShowNum);
			theTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// These fixed ids exist only so that the RelativeLayout LEFT_OF rule can refer to the
			// arrow image.
			theTextView.setId(4097);
			theTextView.setText("更多");
			theTextView.setBackgroundDisabled(true);
			theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(30));
			
			theMoreLayout.setOnClickListener(
				new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						int nNo=(int)arg0.getTag();
						int nLastNo=mCurNo;
						// Remembered so that dismissing the popup without a pick returns to this
						// tab.
						mLastNo=mCurNo;
						mCurNo=nNo;
						showTab(arg0,nNo,nLastNo,true);
					}
				}
			);
			
			ImageView theImageView=new ImageView(mContext);
			theImageView.setId(4098);
			Bitmap theBitmap=AppManager.getInstance().getBitmap("img_zk");
			theImageView.setImageBitmap(theBitmap);
			
			RelativeLayout.LayoutParams LP_MoreTitle = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT
			) ;
			
             RelativeLayout.LayoutParams LP_MoreImg = new RelativeLayout.LayoutParams(
            		AppManager.getInstance().toScaledPixel(20.0f), 
            	    LayoutParams.FILL_PARENT
             );
             
             // -1 is RelativeLayout.TRUE for these boolean rules.
             LP_MoreTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
             LP_MoreImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
             
             LP_MoreTitle.addRule(RelativeLayout.LEFT_OF, theImageView.getId());
             LP_MoreImg.bottomMargin=AppManager.getInstance().toScaledPixel(5.0f);
             LP_MoreImg.topMargin=AppManager.getInstance().toScaledPixel(5.0f);
             LP_MoreImg.rightMargin=AppManager.getInstance().toScaledPixel(5.0f);
             
             theMoreLayout.addView(theImageView,LP_MoreImg);
             theMoreLayout.addView(theTextView,LP_MoreTitle);
             
             tabRow.addView(theMoreLayout,LP_titlecellMore);
             // This keyed tag lets showTab colour the whole more cell rather than just its text
             // view.
             theTextView.setTag(R.id.tag_more, theMoreLayout);
             tabViews.add(theTextView);
		}
		 
	    headerHolder= new LinearLayout(mContext);
        tabRow.setLayoutParams(LP_title);
        headerHolder.addView(tabRow);
        
        // headerHolder keeps the LP_title height even when tabRow moves out, so the content below
        // does not jump while floating.
        mLayout.addView(headerHolder,LP_title);
        
        container=new LinearLayout(mContext);
        container.setMinimumHeight(AppManager.getInstance().toScaledPixel(600.0f));
   		LinearLayout.LayoutParams LP_Cont = new LinearLayout.LayoutParams(
   				LayoutParams.FILL_PARENT,
   				LayoutParams.WRAP_CONTENT
   	   	);
   		mLayout.addView(container,LP_Cont);
   		
   		// The first tab is shown from a posted runnable, not inline. A content factory set right
   		// after createView on the handler's thread is therefore in place first. -1 marks that
   		// there was no previous tab.
   		AppManager.getInstance().getHandler().post(new Runnable()
		{
			public void run()
			{
				showTab(null,mCurNo,-1,false);
			}
		});
	   
        return mLayout;
	}
	
	public View GetShowView()
	{
		return mLayout;
	}
	
	/**
	 * Call after createView, since it uses headerHolder. A saved floating state empties the
	 * header, because the row is expected to sit in the float layout.
	 */
	public void restoreState(Bundle theData)
	{
		if(theData!=null)
		{
			topFloating=theData.getBoolean("topfloatstat");
			if(topFloating)
			{
				headerHolder.removeAllViews();
			}
		}
	}
	
	public void setParentFixTabView(FixTabView theFixTabView)
	{
		parentFixTabView=theFixTabView;
	}
	
	/**
	 * v is the clicked view, which anchors the popup, or null. nLastNo is -2 when nCurNo comes
	 * from a popup pick. bFromClick is passed on to onTabShown.
	 */
	private void showTab(View v,int nCurNo,int nLastNo,boolean bFromClick)
	{
		if ((mListItemInfo == null)||(mListItemInfo.size() < nCurNo))
		{
			return;
		}
		
		int nTabNum=tabViews.size();
		// The loop colours by mCurNo rather than nCurNo. For example, with ShowNum 3, picking list
		// item 5 in the popup gives nCurNo 5 and mCurNo 3, so the more tab is highlighted.
		for(int i=0;i<nTabNum;i++)
		{
			ActionTextView theTextView=tabViews.get(i);
			if(i==mCurNo)
			{
				theTextView.setTextColor(selBtnTextColor);
				
				View theShowView=(View)theTextView.getTag(R.id.tag_more);
				if(theShowView != null)
				{
					if (hasBackImage)
					{
						theShowView.setBackgroundDrawable(AppManager.getInstance().getDrawable(itemInfo.image+"_sel"));
					} 
					else
					{
						theShowView.setBackgroundColor(selBtnBackColor);
					}
				}
				else
				{
					if (hasBackImage)
					{
						theTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(itemInfo.image+"_sel"));
					} 
					else
					{
						theTextView.setBackgroundColor(selBtnBackColor);
					}
				}
			}
			else
			{
				theTextView.setTextColor(btnTextColor);
				View theShowView=(View)theTextView.getTag(R.id.tag_more);
				
				if(theShowView != null)
				{
					if (hasBackImage)
					{
						theShowView.setBackgroundDrawable(AppManager.getInstance().getDrawable(itemInfo.image+"_unsel"));
					} 
					else
					{
						theShowView.setBackgroundColor(btnBackColor);
					}
				}
				else
				{
					if (hasBackImage)
					{
						theTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable(itemInfo.image+"_unsel"));
					} 
					else
					{
						theTextView.setBackgroundColor(btnBackColor);
					}
				}
			}
		}
		
		//nLastNo为-2表示从更多弹窗中选择,此时直接显示内容而不再弹窗
		if ((mShowNum == 0) ||(mShowNum!= nCurNo) || ((mShowNum== nCurNo)&&(nLastNo== -2)))
		{
			MenuItem theChildItem = mListItemInfo.get(nCurNo);
			if((contentFactory!=null)&&(container!=null))
			{
				View theView=viewCache.get(nCurNo);
				
				// A null result from the factory is not kept as a real view, so the next visit
				// asks the factory again.
				if (theView == null)
				{
					Bundle thedata=new Bundle();
					// The new content view learns whether the header is floating, so a nested tab
					// view can start in the same state.
					thedata.putBoolean("topfloatstat", topFloating);
					
					theView =contentFactory.createContentView(theChildItem,thedata);
					viewCache.put(nCurNo,theView);
				}
				
				if (theView != null)
				{
					if(currentView!=null)
					{
					}
					
					container.removeAllViews();
					LinearLayout.LayoutParams LP_ContCell = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT
					);
			        container.addView(theView, LP_ContCell);
					currentView=theView;
					
					// A content view whose tag is a FixTabView becomes the nested tab view and
					// reports through this view's parent.
					Object theSubFixtTabView=theView.getTag();
					if(theSubFixtTabView!=null)
					{
						if(theSubFixtTabView instanceof FixTabView)
						{
							subFixTabView=(FixTabView)theSubFixtTabView;
							subFixTabView.setParentFixTabView(this);
						}
					}
					
					contentFactory.onTabShown(parentFixTabView,bFromClick);
				}
			}
		}
		else
		{
			if ((v != null))
			{
				// The popup is created once and reused. Its dismiss listener reverts to mLastNo
				// unless a popup item click has set skipDismissSwitch.
				if(mPopupWindow==null)
				{
					mPopupWindow = new PopupWindow(mContext);
					mPopupWindow.setFocusable(true);
					mPopupWindow.setBackgroundDrawable(new ColorDrawable(moreBackColor));
					mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() 
	                {
							@Override
							public void onDismiss()
							{
								if(skipDismissSwitch)
								{
									skipDismissSwitch=false;
								} 
								else 
								{
									mCurNo=mLastNo;
									// nCurNo here is the more index captured when the popup was
									// first built. It is not -2, so the reverted tab shows its
									// content normally.
									showTab(null,mCurNo,nCurNo,false);
								}
							}
					});
				}
				
				// The grid is rebuilt on every opening, so it reflects the current list and edit
				// state.
				View theLayout=buildMoreView();
				mPopupWindow.setContentView(theLayout);
				mPopupWindow.showAsDropDown(v,0,0);
			}
		}
	}
	
	private View buildMoreView()
	{		
		LinearLayout theLayout=new LinearLayout(mContext);
		
		// One cell for each overflow item, plus one for the settings cell when editing is allowed.
		int nNum=mListItemInfo.size()-mShowNum;
		
		if(canEdit)
		{
			nNum+=1;
		}
		
		// Despite the names, each vertical column holds 4 cells and nColNum is the number of
		// columns, which is ceil(nNum / 4).
		int nColumnNum=4;
		int nColNum=(nNum+nColumnNum-1)/nColumnNum;
		
		
		int nCellHeight=AppManager.getInstance().toScaledPixel(45.0f);
		int nCellWidth=AppManager.getInstance().toScaledPixel(75.0f);

		for(int i=0;i<nColNum;i++)
		{
			LinearLayout theColLayout=new LinearLayout(mContext);
			theColLayout.setOrientation(LinearLayout.VERTICAL);
			for(int j=0;j<nColumnNum;j++)
			{
				// Columns fill from the last group backwards. Example: list size 10, ShowNum 3,
				// CanEdit on gives nNum 8 and 2 columns. The left column holds indices 7 to 9 plus
				// settings at index 10, and the right column holds indices 3 to 6.
				int nNo=mShowNum+(nColNum-1-i)*nColumnNum+j;
				
				if(nNo>=mListItemInfo.size())
				{
					// Only the index exactly one past the list becomes the settings cell; other
					// indices past the end leave gaps.
					if(canEdit&&nNo==mListItemInfo.size())
					{
						RelativeLayout theSetLayout = new RelativeLayout(mContext);
						
						ActionTextView theTextView =new ActionTextView(mContext, 0);
						theTextView.setText("设置");
						theTextView.setId(8193);
						theTextView.setBackgroundDisabled(true);
						theTextView.setPadding(AppManager.getInstance().toScaledPixel(2.0f), 0, 0, 0);
						theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
						theTextView.setBackgroundColor(moreBackColor);
						theTextView.setTextColor(moreTextColor);
						
						theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(30));
						
						theSetLayout.setOnClickListener(
						new OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								
								// The dismiss happens without skipDismissSwitch, so the tab
								// reverts to mLastNo before the edit action runs.
								if(mPopupWindow!=null)
					    		{
					    			mPopupWindow.dismiss();
					    		}
								
								if(mTdxZdyListViewClickProcess==null)
								{
									mTdxZdyListViewClickProcess=new ItemDispatcher(mContext);
								}
								
								Bundle theData=new Bundle();
								theData.putString("FixTabEditID",itemInfo.id);
								// The edit action receives this view through the item's userData
								// and the item id in FixTabEditID.
								itemInfo.userData=FixTabView.this;
								MenuItem theClickItem=MenuConfigManager.getInstance().getItemInfo("FIXTABEDIT");
								if(theClickItem!=null)
								{
									mTdxZdyListViewClickProcess.executeAction(theClickItem, theData);
								}
							}
						});
						
						ImageView theImageView=new ImageView(mContext);
						theImageView.setId(8194);
						Bitmap theBitmap=AppManager.getInstance().getBitmap("img_set");
						theImageView.setImageBitmap(theBitmap);
						
						RelativeLayout.LayoutParams LP_MoreTitle = new RelativeLayout.LayoutParams(
							AppManager.getInstance().toScaledPixel(45.0f),
							LayoutParams.FILL_PARENT) ;
						
			            RelativeLayout.LayoutParams LP_MoreImg = new RelativeLayout.LayoutParams(
			            	AppManager.getInstance().toScaledPixel(18.0f),
				            LayoutParams.FILL_PARENT
			            );
			            
			            LP_MoreTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			            LP_MoreImg.addRule(RelativeLayout.RIGHT_OF, theTextView.getId());
			            
			            LP_MoreImg.bottomMargin=AppManager.getInstance().toScaledPixel(5.0f);
			            LP_MoreImg.topMargin=AppManager.getInstance().toScaledPixel(5.0f);
			            
			            theSetLayout.addView(theTextView,LP_MoreTitle);
			            theSetLayout.addView(theImageView,LP_MoreImg);
			    		
			            LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(nCellWidth,nCellHeight);
			            theColLayout.addView(theSetLayout, LP_Cell);
					}
					continue;
				}
				
				MenuItem theChildItemInfo =mListItemInfo.get(nNo);
				ActionTextView theTextView =new ActionTextView(mContext, 0);
				theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				theTextView.setPadding(0, 0, 0, 0);
				theTextView.setTag(nNo);
				theTextView.setText(theChildItemInfo.title);
				theTextView.setBackgroundDisabled(true);
				theTextView.setBackgroundColor(moreBackColor);
				theTextView.setTextColor(moreTextColor);
				theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(30));
				
				// Longer titles shrink: more than 8 characters uses size 25, 5 to 8 uses 27, and
				// shorter titles keep 30.
				if(theChildItemInfo.title.length()>8)
				{
					theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(25));
				} 
				else if(theChildItemInfo.title.length()>4)
				{
					theTextView.setTextSize(AppManager.getInstance().scaleFontSize43(27));
				}
				
				
				theTextView.setOnClickListener(
				new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						int nNo=(int)v.getTag();
						MenuItem theChildItemInfo =mListItemInfo.get(nNo);
						
						// Set before dismiss, because dismiss fires the listener that would
						// otherwise revert to mLastNo.
						skipDismissSwitch=true;
						int nLastNo=mCurNo;
						// Highlights the more tab while the picked index, marked by -2, chooses
						// the content.
						mCurNo=mShowNum;
						
						if(mPopupWindow!=null)
			    		{
			    			mPopupWindow.dismiss();
			    		}
						
						showTab(v,nNo,-2,true);
						
						// The more tab's label shows the picked title until a normal tab click
						// resets it.
						ActionTextView theTextView=tabViews.get(mShowNum);
						theTextView.setText(theChildItemInfo.title);
					}
				});
				
				LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(nCellWidth,nCellHeight);
				LP_Cell.leftMargin=AppManager.getInstance().toScaledPixel(3.0f);
	            theColLayout.addView(theTextView, LP_Cell);
			}
			
			LinearLayout.LayoutParams LP_ColLayout = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
			        LayoutParams.WRAP_CONTENT
		    );
			theLayout.addView(theColLayout,LP_ColLayout);
		}
		
		if(mPopupWindow!=null)
		{
			// The height is 4 cells to match the cells per column, and the width covers the column
			// count.
			mPopupWindow.setHeight(nCellHeight*4);
			mPopupWindow.setWidth(nCellWidth*nColNum);
		}
		
		return theLayout;
	}
	
	/**
	 * Reads colours from the item's colour domain, and popup colours from that domain plus "More".
	 * It is a no-op before createView sets itemInfo.
	 */
	public void ResetColorSet()
	{
		if(itemInfo!=null)
		{
			backColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain,"BackColor");
			selBtnBackColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain,"BtnbackColor_Sel");
			btnBackColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain,"BtnbackColor");
			selBtnTextColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain,"BtnTxtColor_Sel");
			btnTextColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain,"BtnTxtColor");
			moreBackColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain+"More","BackColor");
			moreTextColor=ThemeManager.getInstance().getColorInDomain(itemInfo.colorDomain+"More","BtnTxtColor_Sel");
			if((itemInfo.image!=null)&&(!itemInfo.image.isEmpty()))
			{
				hasBackImage=true;
			}
		}
		
	}
	
	public void setContentFactory(ContentFactory l)
	{
		contentFactory =l;
	}

	/**
	 * Supplies the view shown for a child item, built once per index. It is then told when a tab
	 * has been shown, with the root FixTabView and whether a click caused it.
	 */
	public static interface ContentFactory
	{
		public View createContentView(MenuItem theItem,Bundle theData);
		
		public void onTabShown(FixTabView fixTabView,boolean fromClick);
	}
	
	/**
	 * Floats the tab row once the scroll reaches this view's top, and docks it again above the top
	 * or past the bottom. bForce redoes either step whatever the current state is.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onScroll(int ScollY,LinearLayout TopFloatLayout,boolean bForce) 
	{
		int nTop=mLayout.getTop();
		int nBottom=container.getTop();
		
		if((ScollY>=nTop)&&((!topFloating)||bForce))
		{
			// The float layout is emptied before tabRow moves, since a view still attached to
			// another parent cannot be added.
			TopFloatLayout.removeAllViews();
			attachTopFloat(TopFloatLayout);
		}
		else if(((topFloating) ||(bForce))&&((ScollY>=mLayout.getBottom()) ||(ScollY<nTop)))
		{
			TopFloatLayout.removeAllViews();
			detachTopFloat();
		}
	}
	
	/**
	 * The caller clears TopFloatLayout first. The nested view's row is added after this one, so it
	 * stacks below it.
	 */
	public void attachTopFloat(LinearLayout TopFloatLayout)
	{
		topFloating=true;
		headerHolder.removeAllViews();
		TopFloatLayout.addView(tabRow);
		
		if(subFixTabView!=null)
		{
			subFixTabView.attachTopFloat(TopFloatLayout);
		}
	}
	
	public void detachTopFloat()
	{
			topFloating=false;
			// The header is emptied before the row is re-added. onScroll has already removed the
			// row from the float layout.
			headerHolder.removeAllViews();
			headerHolder.addView(tabRow);
			
			if(subFixTabView!=null)
			{
				subFixTabView.detachTopFloat();
			}
	}
}
