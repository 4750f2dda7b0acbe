/*
 * Holds one record's named fields and its parameter list, and converts them to and from JSON under
 * keys such as acCode, nIndexNo and aPara. fromJson fills the fields from a JSON string,
 * defaulting missing strings to empty and missing numbers to 0. toJson writes the same keys back.
 * ZbParaInfo does the same for each entry of the aPara array. remark and extraItems are neither
 * read nor written by these methods.
 */
package com.syvitix.DialogViewV2;

import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZbInfo
{
    public String acCode    = "";           //指标简称
    public String acName    = "";           //指标全称
    public String defText   = "";
    public String helpText  = "";           //帮助信息
    public String remark    = "";
	/**
	 * fromJson appends without clearing, so calling it twice on one object leaves both sets of
	 * entries here.
	 */
	public ArrayList<ZbParaInfo> paras  = new ArrayList<ZbParaInfo>( 0 );
    public ArrayList<Object>  extraItems  = new ArrayList<Object>( 0 );
    
    public int indexNo;  
    public int setCode;  
    public int type;   
    /**
     * Set from nParaNum after passing through MarketUtil.MIN with 16. It is not recomputed from
     * paras.size().
     */
    public int paraNum; 
    public int lineNum;  
    public int drawMode;   
    public int delStatus;
    
    public static class ZbParaInfo
    {
    	public String paraName  = "";    
    	public int min;   
    	public int max;  
    	public int step;  
    	public int defaultValue;
    	
    	/**
    	 * Any parse failure is swallowed, leaving paraName empty and the numbers at 0, so a
    	 * malformed entry still yields an object.
    	 */
    	public ZbParaInfo( String zbParaInfo )
    	{
    		try
    		{
    			JSONObject jsInfo = new JSONObject( zbParaInfo );
    			
    			paraName = jsInfo.optString( "acParaName" , "" );
    			min = jsInfo.optInt( "nMin" , 0 );
    			max = jsInfo.optInt( "nMax" , 0 );
    			step = jsInfo.optInt( "nStep" , 0 );
    			defaultValue = jsInfo.optInt( "nDefault" , 0 );
    		} catch  ( Exception e )
    		{
    		}
    	}
    	
    	/**
    	 * Writes the same five keys the constructor reads, so passing this output's string back to
    	 * the constructor rebuilds the same values.
    	 */
    	public JSONObject toJson()
        {
        	JSONObject jsObjParaInfo = new JSONObject();
			try
			{
				jsObjParaInfo.put( "acParaName" , paraName );
	        	jsObjParaInfo.put( "nMin" ,min );
	        	jsObjParaInfo.put( "nMax" ,max );
	        	jsObjParaInfo.put( "nStep" ,step );
	        	jsObjParaInfo.put( "nDefault" ,defaultValue );
			} catch ( JSONException e ){e.printStackTrace();}
        	return jsObjParaInfo;
        }
    }
    
    /**
     * All fields are assigned in order inside one try block. If aPara is missing, new
     * JSONArray("") throws, leaving the earlier fields set and paras unchanged. Errors are
     * discarded silently.
     */
    public void fromJson( String zbInfo )
    {
    	try
        {
            JSONObject jsInfo = new JSONObject( zbInfo );
            
            acCode = jsInfo.optString( "acCode" , "" );
            acName = jsInfo.optString( "acName" , "" );
            defText = jsInfo.optString( "lpszDefTxt" , "" );
            helpText = jsInfo.optString( "lpszHelp" , "" );
            
            indexNo = jsInfo.optInt( "nIndexNo" , 0 );
            setCode = jsInfo.optInt( "nSet" , 0 );
            type = jsInfo.optInt( "nType" , 0 );
            paraNum = MarketUtil.MIN( jsInfo.optInt( "nParaNum" , 0 ), 16 );
            lineNum = jsInfo.optInt( "nLineNum" , 0 );
            drawMode = jsInfo.optInt( "nDrawMode" , 0 );
            delStatus = jsInfo.optInt( "nDelStatus" , 0 );
            
            // aPara is read as text and parsed as an array. Each element is taken as a string and
            // parsed again by ZbParaInfo.
            String szPara = jsInfo.optString( "aPara" , "" );
            JSONArray jsPara = new JSONArray( szPara );
            for ( int i = 0; i < jsPara.length(); ++i )
            {
                paras.add( new ZbParaInfo( jsPara.optString( i ) ) );
            }
        }
        catch ( Exception e )
        {
            ;
        }
    }
    
    /**
     * Writes aPara as a nested array. fromJson reads it back through optString, which yields the
     * array's text, so this output can be parsed again.
     */
    public JSONObject toJson()
    {
    	JSONObject jsObjZbInfo = new JSONObject();
    	try
        {
    		jsObjZbInfo.put( "acCode" , acCode );
            jsObjZbInfo.put( "acName" , acName );
            jsObjZbInfo.put( "lpszDefTxt" , defText );
            jsObjZbInfo.put( "lpszHelp" , helpText );
            
            
            jsObjZbInfo.put( "nIndexNo" , indexNo );
            jsObjZbInfo.put( "nSet" , setCode );
            jsObjZbInfo.put( "nType" , type );
            jsObjZbInfo.put( "nParaNum" , paraNum );
            jsObjZbInfo.put( "nLineNum" , lineNum );
            jsObjZbInfo.put( "nDrawMode" , drawMode );
            jsObjZbInfo.put( "nDelStatus" , delStatus );
            
            JSONArray jsaPara = new JSONArray();
            for ( int i = 0; i < paras.size(); ++i )
            {
            	ZbParaInfo paraInfo = paras.get( i );
            	jsaPara.put( paraInfo.toJson() );
            }
            jsObjZbInfo.put( "aPara" , jsaPara );
        }
        catch ( JSONException e )
        {
			e.printStackTrace();
		}
        
		return jsObjZbInfo;
    }
}
