/*
 * Loads a per-node table layout config from an XML file under the user path into a static map
 * keyed by node ID, and lets other code look up a node's entry. load() reads the file at most once
 * per process unless an earlier attempt failed, handing the stream to parseXml. That pull-parser
 * loop builds one BreedHq per NodesLx element and one BreedItem per nested Item element.
 * getBreedHq only reads the shared map, which is empty until load has run successfully.
 */
package com.syvitix.AndroidCore;

import android.util.Xml;

import com.syvitix.tdxUtil.NumberParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BreedHqLoader {
	//key:nodeName  
	public static HashMap<String, BreedHq> breedHqMap = new HashMap<String, BreedHq>();
      
    /**
     * Set only after parseXml returns without throwing, so a missing or malformed file leaves it
     * false and the next load call tries again.
     */
    private static boolean mbLoadFlag = false;  
  
    public void load() {  
         if (mbLoadFlag ) return ;
         String strFileName = "hqcfg/"+"breedhq.xml";
      
        try {  
        	String path = tdxAndroidCore.GetUserPath() + strFileName;
        	FileInputStream in = new FileInputStream(path);  
        	try {
        		this.parseXml(in); 
        		mbLoadFlag = true;
        	} finally {
        		// The finally block closes the stream whether or not parsing threw; exceptions
        		// still reach the outer catch blocks, which only print them.
        		in.close();
        	}
        }catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (XmlPullParserException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }  
  
    private void parseXml(InputStream in) throws XmlPullParserException, IOException{  
        XmlPullParser parser = Xml.newPullParser();  
        parser.setInput(in, "UTF-8");  
        int event=parser.getEventType();    //产生第一个事件  
          
        // Parser state is carried between events: the open NodesLx entry, the open Item and the
        // open node's ID. An Item outside any NodesLx is discarded at its end tag because
        // curBreedHq is null there.
        BreedHq curBreedHq=null;  
        BreedItem curItem=null;  
        String nodeName = null;
        while(event!=XmlPullParser.END_DOCUMENT)      //只要不是文档结束事件  
        {  
            switch (event) {  
                case XmlPullParser.START_DOCUMENT: { 
                    break;  
                }  
                case XmlPullParser.START_TAG: {                     //判断当前事件是否为开始标签事件  
                    String name = parser.getName();                 //获取解析器当前指向的元素的名称  
                    if (name.equals("NodesLx")) {  
                    	int nCanJy = 0;
                    	nodeName = parser.getAttributeValue(null, "ID");
                    	String strCanJy = parser.getAttributeValue(null, "CanJy");
                    	// When CanJy is missing, 0 is passed as the default; the BreedHq
                    	// constructor treats any nonzero value, for example 2, as true.
                    	nCanJy = NumberParser.parseIntOrDefault(strCanJy, 0);
                    	curBreedHq = new BreedHq(nCanJy) ; 
                    } else if (name.equals("Item")) {  
                    	curItem = new BreedItem();  
                    	curItem.mstrName = parser.getAttributeValue(null, "Name");  
                    	String strPos = parser.getAttributeValue(null, "Pos");
                    	String strColId = parser.getAttributeValue(null, "ColID");
                    	String strWidth = parser.getAttributeValue(null, "Width");
                    	curItem.mPos = NumberParser.parseIntOrDefault(strPos, 0);  
                    	curItem.colId = NumberParser.parseIntOrDefault(strColId, 0);
                    	// Width falls back to 6, while Pos and ColID fall back to 0.
                    	curItem.mWidth = NumberParser.parseIntOrDefault(strWidth, 6);
                    }  
                    break;
                }   
                case XmlPullParser.END_TAG: {                       //判断当前事件是否为标签元素结束事件  
                    String name = parser.getName();  
                    if (name.equals("NodesLx")) { 
                    	// A NodesLx without an ID attribute is dropped along with its items.
                    	if (nodeName != null) {
                    		breedHqMap.put(nodeName ,curBreedHq);
                    	}  
                    	curBreedHq = null;  
                    	nodeName = null;
                    } else if (name.equals("Item")) {  
                    	if (curBreedHq != null && curItem != null) {
                    		curBreedHq.items.add(curItem);
                    	}
                    	
                    	curItem = null;  
                    }  
                    break;  
                }  
                default:{
                	
                }
                
            }  
            event = parser.next();       //进入下一个元素并触发相应事件  
        }  
        return;
    }  
    
    public static BreedHq getBreedHq(String nodesLx) {
    	if (nodesLx == null) return null;
    	
    	BreedHq pBreed = breedHqMap.get(nodesLx);
    	
    	if (pBreed == null) {
    		return null;
    	}
    	
    	return pBreed;
    }
    
    /**
     * Inner, non-static class: instances need an enclosing BreedHqLoader, which parseXml supplies
     * through this.
     */
    public class BreedHq {
    	public BreedHq(int isCanJy){
    		if (isCanJy == 0) {
    			canJy = false;
    		}
    		else {
    			canJy = true;
    		}
    	}
    	
    	private boolean canJy = false;
    	public ArrayList<BreedItem> items = new ArrayList<BreedItem>();
    }
    public class BreedItem {
    	public String mstrName = "";
    	public int mPos = 0;
    	public int colId = 0;
    	public int mWidth = 0;
    }
}
