/*
 * Entry screen that receives an XML document in the path string extra, parses its Cluster, Host
 * and Log elements with a pull parser, and lists the hosts. Picking a host opens SenondActivity
 * and the log button opens LogSetActivity; both write edited XML into the static mResult. Each
 * onResume parses again, first replacing mXml with mResult when mResult is non-empty, so the list
 * shows the latest edit. Pressing back returns mResult to the caller under the result key.
 */
package com.example.testactivity;

import com.syvitix.AndroidCore.ResourceIdHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TaapiMainActivity extends Activity {
	
	private ListView mListView; 			//列表
	private HostListAdapter adapter;  		//适配器
	private InputStream stream;
	private Button button;
	private Button logButton;
	/**
	 * Shared with the child activities, which read mXml as input and write mResult; being static
	 * lets those screens reach them without extras.
	 */
	public static String	mXml = "";			//待解析的XML
	public static String	mResult = "";		//XML内容
	public ArrayList<HostRecord> HostS = null;
	private View mainLayout;

	private String 	logOn,logPath;
	private boolean islogcheck;
	private boolean isLogView;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 LayoutInflater inflater = LayoutInflater.from(this);
		 mainLayout = inflater.inflate(ResourceIdHelper.getLayoutId (this, "taapi_main"), null);
		 setContentView(mainLayout);
		 // The extra holds the XML text itself, which parsingXML turns into bytes and parses.
		 mXml =this.getIntent().getStringExtra("path");
		 // Cleared so that an edit left from an earlier session does not replace the new input on
		 // the first parse.
		 mResult ="";
		 Log.d("TAG", "==mPath=="+mXml);
		 button = (Button)mainLayout.findViewById(ResourceIdHelper.getViewId (this, "button"));
		 logButton = (Button)mainLayout.findViewById(ResourceIdHelper.getViewId (this, "log_button"));
		 mListView =(ListView)mainLayout.findViewById(ResourceIdHelper.getViewId (this, "listview"));
		 if(mXml ==null ||  mXml.length() ==0 ){
			
			Toast.makeText(TaapiMainActivity.this,"解析xml的地址为空，无法解析，请检查地址是否正确！！！",Toast.LENGTH_LONG).show();
			this.finish();
		 }
		 else{
			 parsingXML();
			 button.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View arg0) {
						 Toast.makeText(TaapiMainActivity.this, "已废弃按钮！！！", Toast.LENGTH_LONG).show();
					}
				});
				 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				     @Override  
				     public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {  
				    	 Intent intent = new Intent();
				    	 // The position indexes HostS directly, which lines up with the list
				    	 // because onResume builds the adapter from the same list.
				    	 intent.putExtra("Clusterid", HostS.get(position).getClusterId());
				    	 intent.putExtra("id", HostS.get( position).getId());
				    	 intent.putExtra("name", HostS.get( position).getName());
				    	 intent.putExtra("addr", HostS.get( position).getAddr());
				    	 intent.putExtra("port", HostS.get(position).getPort());
				    	 intent.putExtra("cn", HostS.get(position).getCn());
				    	 intent.putExtra("Factor", HostS.get(position).getWeightFactor());
				    	 intent.putExtra("arg2", String.valueOf(position));
				    	 intent.setClass(TaapiMainActivity.this, SenondActivity.class);
				    	 startActivity(intent);                     
				    	 overridePendingTransition(android.R.anim.fade_in, 0);
				     }  
				 }); 
				 logButton.setOnClickListener(new Button.OnClickListener() {
						
						public void onClick(View arg0) {
							Intent intent =new Intent();	
							intent.putExtra("ischeck", islogcheck);
							intent.putExtra("adr", logPath);
							intent.setClass(TaapiMainActivity.this, LogSetActivity.class);
							startActivity(intent);
							 overridePendingTransition(android.R.anim.fade_in, 0);
						}
					});
		 }
			
	}
	
	/**
	 * Fills HostS and returns it. A Host is built at its start tag and added at its end tag, and
	 * it takes the ID of the most recent Cluster start tag. Hosts before any Cluster get an empty
	 * cluster ID, while a Cluster without an ID leaves strClusterId null, so setClusterId is
	 * skipped. HostS is recreated at START_DOCUMENT, so each call starts from an empty list.
	 */
	public List<HostRecord> getHosts(InputStream xml) throws Exception{  
		HostRecord host = null; 
   
	 	XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
	 	// The charset name must match the "Unicode" encoding that parsingXML uses to turn the
	 	// string into bytes.
	 	parser.setInput(xml, "Unicode");               //设置输入流 并指明编码方式  
	 	String strClusterId="";
	 	int eventType = parser.getEventType();  
	 	while (eventType != XmlPullParser.END_DOCUMENT){  
		 	 switch (eventType) {  
	         case XmlPullParser.START_DOCUMENT:  
	            HostS = new ArrayList<HostRecord>();  
	            break;  
	         case XmlPullParser.START_TAG:  
	            Log.d("TAG", "===parser.getName()==="+parser.getName());
	            if ("Host".equals(parser.getName())){  
	            	host = new HostRecord(); 
	            	host.setId(parser.getAttributeValue(null, "ID"));
	                host.setName(parser.getAttributeValue(null, "Name"));
	                host.setAddr(parser.getAttributeValue(null, "Addr"));
	                host.setPort(parser.getAttributeValue(null,"Port"));
	                if(parser.getAttributeValue(null, "CN")!=null){
	                	host.setCn( parser.getAttributeValue(null,"CN"));
	                }
	                if(strClusterId!=null){
	                	host.setClusterId(strClusterId);
	                }
	               
	                host.setWeightFactor(parser.getAttributeValue(null,"WeightFactor"));
	             }	
	            else if ("Log".equals(parser.getName())){
	            	// Once a Log element has been seen the log button stays visible, since nothing
	            	// resets this flag to false.
	            	isLogView = true;
	            	logOn = parser.getAttributeValue(null, "On");
	            	logPath =parser.getAttributeValue(null, "Path");
	            	// Only On="1" counts as on, so a missing On attribute means off; a missing
	            	// Path becomes an empty string.
	            	if(logOn != null && logOn.equals("1")){
	            		islogcheck =true;
	            	}else{
	            		islogcheck=false;
	            	}
	            	if(logPath==null){
	            		logPath="";
	            	}
	            }
	            else if("Cluster".equals(parser.getName())){
	            	
	            	strClusterId = parser.getAttributeValue(null, "ID");
	            }
	             
	            break;  
	         
	         case XmlPullParser.END_TAG:  
	            if ("Host".equals(parser.getName())){  
	                HostS.add(host);  
	                host = null;  
	            }  
	            break;  
	            
	         default:
	            break;  
	         }  
		      eventType = parser.next();  
		 }  
	      
		 return HostS;  
	  }  
	public void parsingXML(){
	try {
		// An edited document from a child activity becomes the source, so later edits in the
		// children start from it.
		if(!mResult.isEmpty()){
			 	mXml =mResult;
		}
		
		// Java's Unicode charset encodes as UTF-16 with a byte order mark, and the parser reads it
		// back with the same charset name.
		ByteArrayInputStream stream=  new ByteArrayInputStream(mXml.getBytes("Unicode"));	
		getHosts(stream);
	    return;
	  } catch (Exception e) {
		  e.printStackTrace();
		 // On any parse failure a tdxTest folder is created in external storage, a hint is shown,
		 // and the screen closes.
		 File file = Environment.getExternalStorageDirectory(); 
			String path = file.getPath()+"/tdxTest";
			File dir = new File(path);
			if(!dir.exists()){
				dir.mkdir();
			} 
			
		  Toast.makeText(this, "文件出错，将taapi.xml复制到绝对路径的tdxTest文件夹下，再重启应用", Toast.LENGTH_SHORT).show();
		  finish();	  
	  }
		
	}
	protected void onResume() {
			 super.onResume();
			 parsingXML();
			 // A new adapter is built each time because getHosts replaced HostS with a fresh list.
			 adapter = new HostListAdapter(this,HostS);     
			 mListView.setAdapter(adapter);
			 isLogSetView();
			
		}
		
	private void isLogSetView(){
		if(isLogView){
			logButton.setVisibility(View.VISIBLE);
		}else{
			logButton.setVisibility(View.GONE);
		}
	}
		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
					Intent i = new Intent();
					// mResult is empty here unless a child activity has saved an edit since
					// onCreate. The result is set before the default back handling finishes the
					// activity.
					i.putExtra("result", mResult);
					 Log.d("TAG", "==mResult="+mResult);
					 TaapiMainActivity.this.setResult(RESULT_OK,i);
			}
			return super.onKeyDown(keyCode, event);
		}

}
