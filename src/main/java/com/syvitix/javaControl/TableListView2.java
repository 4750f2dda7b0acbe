/*
 * Renders a simple table as views inside one vertical LinearLayout: a header row from mHeaders,
 * then one row per Row in mRows. setRowsFromJson fills mRows and posts a rebuild, while setHeaders
 * fills the headers and can rebuild at once. initView discards every child view and recreates the
 * whole table, so style setters only show after the next rebuild. Clicking a data row reads the
 * row's view id as an mRows index. Depending on mGoToHq it then posts a web-page Message to
 * AppManager's handler or sends a JSON notify to the root view.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxAndroidCore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableListView2 {
	private LinearLayout                         mLayout					 = null;		  //列表视图主控件
	private Context                              mContext					 = null;		  //当前activity环境
	public  ArrayList<Row>                       mRows						 = null;		  //列表每一行数据
	private ArrayList<String>                    mHeaders					 = null;		  //列表头数据
	private LayoutListener                       mLayoutListener			 = null;		  //刷新视图完成回调
	private	String  						     mListType 				 = "";		      //列表类型
	private boolean mGoToHq = false;                //hkxg时,true是进港股行情详情,false是进小页面
    //列表样式
    private int    mCellHeight					 = 0;			 //行高，默认57.5*系统缩放比，可自设置
    private int CLR_ROWBKG 					     = Color.WHITE;  //单元格背景颜色
    private int CLR_HEADTXT						 = Color.rgb(98,98,98); //表头文字颜色
    private int mListTextColor					 = Color.rgb(98,98,98);	//普通文字颜色
	private int mHeadHeight 				 = 0;	    	     //列头高度
	private int mHeadBkgColor				 = Color.WHITE;  	//列头背景颜色
	private int mListFgxColor				 = Color.rgb(230,230,230);//行间分割线颜色
	private int mListBkgColor				= Color.WHITE;  	//列表背景颜色
	private int mSubTextColor 				= Color.rgb(124,124,124);				//证券名称下方文字颜色
	private int mNameColor    				= Color.rgb(98,98,98);					//证券名称颜色
	private int   mGuTxtColor				= Color.rgb(124,124,124);				//含“估”字的文字颜色
	/**
	 * These sizes are static, so a size setter on one table changes the size used by all tables at
	 * their next rebuild.
	 */
	private static float mFont_ListHeadTxt   = 40; 			//表头文字大小
	private static float mFont_Zqmc 		= 50;			//证券名称
	private static float mFont_zqdm 		= 30;            //辅助证券代码
	private static float mFont_ListTxt  = 45; 	//列表文字大小
	/**
	 * 构造方法
	 * @param context
	 */
	public TableListView2(Context context){
		mContext = context;
		// Theme colours replace the field defaults for the background and the divider.
		mListBkgColor = ThemeManager.getInstance().getZxxgrlColor("BackColor");
		mListFgxColor = ThemeManager.getInstance().getZxxgrlColor("DivideColor");
		mRows = new ArrayList<Row>();
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mListBkgColor);

		//行高默认57.5
		mCellHeight = (int)(57.5 * AppManager.getInstance().getScaleY());

		//表头高度设置默认是行高的60%
		mHeadHeight = (int)(mCellHeight * 0.6);

		mHeaders = new ArrayList<String>();
	}

	public View GetShowView() {
		return mLayout;
	}

    /**
     * 自设表头高度
     * @param nHeight
     */
    public void setHeadHeight(int nHeight){
        // Used at the next initView for the header row and for every header cell height.
        mHeadHeight = nHeight;
    }

    /**
     * 设置表头背景颜色
     * @param nColor
     */
    public void setHeadBkgColor(int nColor){
        mHeadBkgColor = nColor;
    }

    /**
     * 设置表头文字颜色
     * @param nColor
     */
    public void setHeadTextColor(int nColor){
        CLR_HEADTXT = nColor;
    }

    /**
     * 设置单元格背景色
     * @param nColor
     */
    public void setRowBkgColor(int nColor){
        CLR_ROWBKG = nColor;
    }

    /**
     * 设置证券名称颜色
     * @param nColor
     */
    public void setNameColor(int nColor){
        mNameColor = nColor;
    }

    /**
     * 设置含“估”字的文字颜色
     * @param nColor
     */
    public void setGuTxtColor(int nColor){
        mGuTxtColor = nColor;
    }

    /**
     * 设置列表文字颜色
     * @param nColor
     */
    public void setListTextColor(int nColor){
        mListTextColor = nColor;
    }

    /**
     * 设置行间分割线颜色
     * @param nColor
     */
    public void setListFgxColor(int nColor){
        mListFgxColor = nColor;
    }

    /**
     * 设置辅助单元格文字颜色
     * @param nColor
     */
    public void setSubTextColor(int nColor){
        mSubTextColor = nColor;
    }

    /**
     * 设置行高
     * @param nHeight
     */
    public void setCellHeight(int nHeight){
        // mHeadHeight was derived from the default row height in the constructor and is not
        // recomputed here. With scale 2 the defaults are 115 and 69 pixels, and changing the row
        // height leaves the header at 69.
        mCellHeight = nHeight;
    }

	/**
	 * 设置表头字体大小
	 * @param fsize
	 */
	public void setListHeadTextSize(float fsize){
		mFont_ListHeadTxt = fsize;
	}

    /**
     * 设置证券名称字体大小
     * @param fsize
     */
	public void setNameTextSize(float fsize){
        mFont_Zqmc = fsize;
    }

    /**
     * 设置辅助代码字体大小
     * @param fsize
     */
    public void setCodeTextSize(float fsize){
        mFont_zqdm = fsize;
    }


	/**
	 * 设置listView文字大小
	 * @param fsize
	 */
	public void setListTextSize(float fsize){
        mFont_ListTxt = fsize;
	}


	/**
	 * 新建表格View
	 */
	private void initView(){
		//字体大小随手机系统缩放比
        float fTextSize = AppManager.getInstance().scaleFontSize43(mFont_ListTxt);
		// Each rebuild starts from an empty layout, so calling initView twice does not duplicate
		// rows.
		mLayout.setGravity(Gravity.CENTER);	// 居中显示（表格的布局）
		mLayout.removeAllViews();			// 表格布局将所有添加的数据清空
		mLayout.setBackgroundColor(mListBkgColor);//列表背景颜色

		int nRowNum = mRows.size() + 1; //获取列表个数，表格列表个数+表头
		int nColNum = mHeaders.size();  //列头个数

		//列表头个数为0时 表格不显示
        if(nColNum == 0){
            // With no headers nothing is drawn and the layout listener is not called, even if rows
            // exist.
            return;
        }
        //表格左右间距，像素
        int nOffset = (int)(15 * AppManager.getInstance().getScaleX());
        //每一列的宽度 = (屏幕总宽度 - 左右两侧偏移量)/列表头个数 + 1
        int nColWidth = (AppManager.getInstance().GetWidth()-2*nOffset)/nColNum + 1;

        // Column width example: a 1080 screen with X scale 2 gives nOffset 30 and, with 3 headers,
        // (1080 - 60) / 3 + 1 = 341 pixels. Rows span the parent width minus nOffset on each side
        // and leave a 2-unit gap below.
        LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mCellHeight);
        LP_Row.setMargins(nOffset, 0, nOffset, (int)(2 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_HeadRow = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mHeadHeight);
        LP_HeadRow.setMargins(nOffset, 0, nOffset, (int)(2 * AppManager.getInstance().getScaleY()));

        // For a two-line first cell, the name takes the top 60% of the row height and the code
        // fills the rest, pulled up by 2 scaled units.
        LinearLayout.LayoutParams LP_Name =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(mCellHeight * 0.6f));
        LinearLayout.LayoutParams LP_Code =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LP_Code.topMargin = (int)(-2 * AppManager.getInstance().getScaleY());

        //循环构建表格
		for (int i=0;i<nRowNum;i++){
            //构建行控件
            LinearLayout LayoutRow = new LinearLayout(mContext);
            LayoutRow.setGravity(Gravity.CENTER);
            // The row background is the divider colour; cells leave a 1-pixel bottom margin so
            // that colour shows as a line under each cell.
            LayoutRow.setBackgroundColor(mListFgxColor);
		    if (i==0)
            {//构建表头
                for (int j=0;j<nColNum;j++){
                    //列控件
                    LinearLayout.LayoutParams LP_HeadCell = new LinearLayout.LayoutParams(nColWidth, mHeadHeight);
                    LP_HeadCell.setMargins(0, 0, 0, 1);
                    ActionTextView aTxt = new ActionTextView(mContext, ActionTextView.NO_PADDING);
                    //表头字体大小随手机系统缩放比
                    aTxt.setTextSize(AppManager.getInstance().scaleFontSize43(mFont_ListHeadTxt));//默认字体大小
                    // The first column is left-aligned at full share width, and the last column
                    // fills whatever width remains and is right-aligned. Middle columns are 10
                    // scaled units narrower, so the last column absorbs the slack. Data cells
                    // follow the same rule, so header and data columns line up.
                    if (j==0)
                    {
                        aTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    }
                    else if (j==nColNum-1)
                    {
                        LP_HeadCell.width = LayoutParams.FILL_PARENT;
                        aTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    }
                    else
                    {
                        //所有列表头列都没有充满父控件宽度，每一列预留10缓冲
                        LP_HeadCell.width -= AppManager.getInstance().toScaledPixel(10);
                        aTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    }
                    aTxt.setText(mHeaders.get(j));
                    aTxt.setTextColor(CLR_HEADTXT);
                    aTxt.setBackgroundColor(mHeadBkgColor);
                    LayoutRow.addView(aTxt, LP_HeadCell);
                }
                mLayout.addView(LayoutRow, LP_HeadRow);
            }
            else
            {//构建每一行数据
                // Row 0 of the table is the header, so table row i shows mRows.get(i - 1).
                int nIndex = i-1;
                Row aRowInfo = mRows.get(nIndex);
                for (int j=0;j<nColNum;j++) {
                    //列控件
                    LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(nColWidth, mCellHeight);
                    // The last data row gets no bottom margin, so no divider line is drawn below
                    // it.
                    if (i!=nRowNum-1)
                    {
                        LP_Cell.setMargins(0, 0, 0, 1);
                    }
                    // Each row must hold at least as many cells as there are headers. Cells beyond
                    // that count are not displayed, though openGgPage reads the one at index
                    // mHeaders.size().
                    String strTxt = aRowInfo.cells.get(j);
                    String strTxtArray[];
                    // Only the first column is split. Text such as name\r\ncode with at least two
                    // parts becomes a stacked name and code, and any third part is not shown;
                    // other text goes into one multi-line cell.
                    if (j==0&&strTxt.contains("\r\n")&&(strTxtArray = strTxt.split("\r\n"))!=null&&2<=strTxtArray.length)
                    {//包含回车换行，嵌套view
                        LinearLayout FirstColLayout = new LinearLayout(mContext);
                        FirstColLayout.setBackgroundColor(CLR_ROWBKG);
                        FirstColLayout.setOrientation(LinearLayout.VERTICAL);

                        ActionTextView  aTxtName = new ActionTextView(mContext, ActionTextView.NO_PADDING);
                        ActionTextView aTxtCode = new ActionTextView(mContext, ActionTextView.NO_PADDING);

                        aTxtName.setTextSize(AppManager.getInstance().scaleFontSize52(mFont_Zqmc));
                        aTxtName.setText(strTxtArray[0]);
                        aTxtName.setTextColor(mNameColor);
                        aTxtName.setGravity(Gravity.BOTTOM|Gravity.LEFT);

                        aTxtCode.setText(strTxtArray[1]);
                        aTxtCode.setTextSize(AppManager.getInstance().scaleFontSize43(mFont_zqdm));
                        aTxtCode.setGravity(Gravity.TOP|Gravity.LEFT);
                        aTxtCode.setTextColor(mSubTextColor);
                        FirstColLayout.addView(aTxtName, LP_Name);
                        FirstColLayout.addView(aTxtCode, LP_Code);
                        LayoutRow.addView(FirstColLayout, LP_Cell);
                    }
                    else
                    {
                        ActionTextView aTxt = new ActionTextView(mContext, ActionTextView.NO_PADDING);
                        aTxt.setSingleLine(false);
                        aTxt.setBackgroundColor(CLR_ROWBKG);
                        aTxt.setBackgroundDisabled(true);
                        aTxt.setTag(nIndex);
                        if (j==0)
                        {
                            aTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                        }
                        else if (j==nColNum-1)
                        {
                            LP_Cell.width = LayoutParams.FILL_PARENT;
                            aTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                        }
                        else
                        {
                            //所有列表头列都没有充满父控件宽度，每一列预留10缓冲
                            LP_Cell.width -= AppManager.getInstance().toScaledPixel(10);
                            aTxt.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                        }
                        String szRowText = aRowInfo.cells.get(j);
                        aTxt.setTextSize(fTextSize);
                        aTxt.setText(szRowText);
                        aTxt.setTextColor(mListTextColor);
                        //含“估”字的文字单独着色
                        if (szRowText != null && szRowText.indexOf("估") != -1)
                            aTxt.setTextColor(mGuTxtColor);
                        // The row id is set only while adding plain cells, and the click handler
                        // reads it back as the mRows index. A single-column row whose cell takes
                        // the two-line branch keeps the default id -1, which the open methods
                        // reject.
                        LayoutRow.setId(nIndex);
                        LayoutRow.addView(aTxt, LP_Cell);
                    }
                }
                //行点击事件
                LayoutRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mGoToHq chooses the stock page when true and the web page when false.
                        if (mGoToHq==false){
                            openWebPage(v.getId());
                        }else {
                            openGgPage(v.getId());
                        }

                    }
                });
                //构建每一行控件添加进列表
                mLayout.addView(LayoutRow, LP_Row);
            }
		}
		// Notified only after a complete rebuild has added every row.
		if (mLayoutListener != null) {
			mLayoutListener.onViewUpdated();
		}

	}


	/**
	 *  listview类型
	 *  @param type    "HKXG" -- 港股新股日历，其它 -- A股新股日历
	 */
	public void setListType(String type){
		// openWebPage calls equals on this value to test for HKXG, so it must not be set to null.
		mListType = type;
	}

    /**
     * true进个股页面，false进小页面
     * @param bGoToHqGg
     */
    public void setGoToHq(boolean bGoToHqGg){
	    mGoToHq = bGoToHqGg;
    }

    /**
     * 拆分证券名称和代码
     * @param specialStr
     * @return
     */
    private String[] parseNameCode(String specialStr){
        // Returns a two-element array or null. Two parts give name and code; three parts give the
        // first and the third, dropping the middle one; any other count, or text without \r\n,
        // gives null. For example A\r\nB\r\nC yields A and C. A\r\n splits to one part because
        // trailing empty strings are removed, so it yields null.
        String arr[] = new String[2];
        if(specialStr != null && specialStr.contains("\r\n")){
            String strTxtArray[] = specialStr.split("\r\n");
            if (strTxtArray == null){
                 return null;
            }else if(strTxtArray.length == 2){
                arr[0] = strTxtArray[0];
                arr[1] = strTxtArray[1];
                return arr;
            }else if (strTxtArray.length ==3){
                arr[0] = strTxtArray[0];
                arr[1] = strTxtArray[2];
                return arr;
            }else{
                return null;
            }
        }
        return null;
    }

    /**
     * 进港股个股页面
     * @param nIndex 列表索引
     */
    public void openGgPage(int nIndex) {
	    // Both bounds checks keep a default or stale id from indexing outside mRows.
	    if(nIndex < 0){
	        return;
        }

        if(mRows.size()<= nIndex){
            return;
        }
        Row aRowInfo = mRows.get(nIndex);
        String strTxt = aRowInfo.cells.get(0);
        // The market code is the extra cell right after the last header column. With 4 headers it
        // is cells.get(4), so rows must carry one more cell than there are headers.
        String szSetcode = aRowInfo.cells.get((mHeaders.size()));
        String strTxtArray[] =parseNameCode(strTxt);
        if (strTxtArray !=null && strTxtArray.length==2) {
            String szName = strTxtArray[0];
            String szCode = strTxtArray[1];
            try{
                // Builds an array holding one stock object plus an int parameter, serialises it
                // and passes it to the root view's SendNotify. Any exception while building or
                // sending is caught and ignored, so the tap then does nothing.
                JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
                JSONArray theJsonCodeInfo = new JSONArray();
                JSONObject theJson = new JSONObject();

                theJson.put("zqdm", szCode);
                theJson.put("ZQNAME", szName);
                theJson.put("setcode", szSetcode);
                theJson.put("target", 0);
                theJson.put("BEFROM", "新股日历");
                theJsonCodeInfo.put(theJson);

                theMsgCallBack.addArrayParam(theJsonCodeInfo);
                theMsgCallBack.addIntParam(0);
                AppManager.getInstance().getRootView().SendNotify(
                        268496899,0,theMsgCallBack.toJsonString(),0);
            }catch (Exception e){}
        }
    }

	/**
	 * 构建跳转网页构建
	 * @param nIndex 列表索引
	 */
	public void openWebPage(int nIndex) {
        if(nIndex < 0){
            return;
        }

        if(mRows.size()<= nIndex){
            return;
        }

		Row aRowInfo = mRows.get(nIndex);
		String strTxt = aRowInfo.cells.get(0);
		String strTxtArray[] = parseNameCode(strTxt);
		if (strTxtArray!=null&&2==strTxtArray.length) {
			String szName = strTxtArray[0];
			String szCode = strTxtArray[1];
			String szParm = "";
			//调用导航view
			String szWebUrl = "file://"+ tdxAndroidCore.GetUserPath()+ "webApp/app/" ;
			if (null!= szCode) {
				szParm = "?stock" + "=" +szCode;
			}
			if(mListType.equals("HKXG")){
				szWebUrl = szWebUrl + AppManager.getInstance().getHqStringConfig(
						"GGXGRLWEB", "phxgxq/html/ggxgrl.html") + szParm;
			} else{
                szWebUrl = szWebUrl + AppManager.getInstance().getHqStringConfig(
						"HSXGRLWEB", "phxgxq/html/hsxgrl.html") + szParm;
			}
			Bundle aData = new Bundle();
			aData.putString("webpage", szWebUrl);
			aData.putString("name", szName);
			// The bundle carries the URL and the name and is sent through AppManager's shared
			// Handler with fixed what, arg1 and arg2 values.
			Message msg = new Message();
			msg.setData(aData);
			msg.what = 1342177281;
			msg.arg1 = 838991872;
			msg.arg2 = 2;
			AppManager.getInstance().getHandler().sendMessage(msg);
		}
	}


	/**
	 * One data row: its display cells in header order, optionally followed by extra cells such as
	 * the market code read by openGgPage. Cell 0 may hold two or three \r\n-separated parts.
	 */
	private class Row{
		public ArrayList<String> cells = new ArrayList<String>();

		public Row() {}
	}

	/**
	 * @param szListHead 表头数据
	 * @param bInitView  是否刷新view
	 */
	public void setHeaders(String szListHead[], boolean bInitView) {
	    // An empty array keeps the previous headers and skips the rebuild; a null array throws
	    // NullPointerException on the length read.
	    if(szListHead.length == 0){
	        return;
        }
		// Headers are replaced, not appended.
		mHeaders.clear();
		for (int i = 0; i < szListHead.length; i++) {
			mHeaders.add(szListHead[i]);
		}
        if (bInitView) {
            initView();
        }
	}

	/**
	 * 外部引用方法
	 * @param szListHead 表头数据
	 */
	public void setHeaderList(String szListHead[]) {
		setHeaders(szListHead,true);
	}

	/**
	 * 设置列表数据
     *  进列表刷新获取jsonArray数据使用
	 * @param theJson json数组
	 */
	public void setRowsFromJson(JSONArray theJson){
		// A null array is ignored and keeps the current rows. Each element must itself be an array
		// of cells; an element that is not is logged and skipped, so later rows move up one index.
		if(null != theJson){
			mRows.clear();
			int nSize = theJson.length();
			for (int i = 0; i<nSize; ++i){
				try {
					JSONArray aChildJson = theJson.getJSONArray(i);
					int nChildSize = aChildJson.length();
					Row aListRow = new Row();
					for (int j = 0; j<nChildSize; ++j){
						aListRow.cells.add(aChildJson.getString(j));
					}
					mRows.add(aListRow);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The rebuild runs 10 ms later on AppManager's handler, so the layout is stale when
			// this method returns. Setters called before then still apply, and two quick calls
			// post two rebuilds.
			AppManager.getInstance().getHandler().postDelayed(new Runnable() {
				              @Override
				              public void run() {
					              initView();
				              }
			              },10);
		}
	}

	/**
	 * Callback invoked at the end of each initView that builds a table.
	 */
	public interface LayoutListener {
		void onViewUpdated();
	}
}
