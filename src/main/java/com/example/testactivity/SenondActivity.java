/*
 * Shows one Host record picked in the main list and lets the user change its address and port,
 * delete it, or open a screen to add another host to the same cluster. The record's fields arrive
 * as string extras: the TextViews show read-only fields and the two EditTexts hold the editable
 * ones. Edits and deletions parse the shared TaapiMainActivity.mXml with DOM. They change the Host
 * whose ID matches, inside the Cluster whose ID matches, and write the serialized document to
 * TaapiMainActivity.mResult. The main activity picks that up on its next onResume, rebuilding its
 * list and treating mResult as the new source.
 */
package com.example.testactivity;

import com.syvitix.AndroidCore.ResourceIdHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SenondActivity extends Activity{
	private TextView idview,nameview,cnview,WeightFactorview;
	private EditText addrview,protview;
	private String id,name,addr,Port,cn,ClusterID,WeightFactor;
	private Button amendButton,deleteButton,addButton;
	private LinearLayout CNlayout;
	private View senondActivityView;
	int position;
	protected void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
		 LayoutInflater inflater = LayoutInflater.from(this);
		 senondActivityView= inflater.inflate(ResourceIdHelper.getLayoutId (this,"senond_layout"), null);
		 setContentView(senondActivityView); 
		 
		
		 Intent intent = getIntent();
		 // ClusterID and id are the keys both XML edits use to locate the Host element, so they
		 // must equal the ID attributes exactly.
		 ClusterID =intent.getStringExtra("Clusterid");
		 id =intent.getStringExtra("id");
		 name =intent.getStringExtra("name");
		 addr =intent.getStringExtra("addr");
		 Port =intent.getStringExtra("port");
		 cn =intent.getStringExtra("cn");
		 // arg2 holds the list position as a string; Integer.parseInt throws if the extra is
		 // missing or not a number.
		 position = Integer.parseInt(intent.getStringExtra("arg2"));
		 WeightFactor = intent.getStringExtra("Factor");
		
		 idview= (TextView)senondActivityView. findViewById(ResourceIdHelper.getViewId(this,"id")); 
		 nameview= (TextView) senondActivityView.findViewById(ResourceIdHelper.getViewId(this,"Name"));
		 cnview= (TextView) senondActivityView.findViewById(ResourceIdHelper.getViewId(this,"CN"));
		 WeightFactorview= (TextView) senondActivityView.findViewById(ResourceIdHelper.getViewId(this,"WeightFactor"));
		 addrview= (EditText)senondActivityView. findViewById(ResourceIdHelper.getViewId (this, "Addr")); 
		 protview= (EditText)senondActivityView. findViewById(ResourceIdHelper.getViewId (this, "Port")); 
		 amendButton= (Button)senondActivityView.findViewById(ResourceIdHelper.getViewId (this, "amend")); 
		 deleteButton= (Button)senondActivityView.findViewById(ResourceIdHelper.getViewId (this, "delete")); 
		 addButton= (Button)senondActivityView.findViewById(ResourceIdHelper.getViewId (this, "add"));
		 CNlayout =(LinearLayout)senondActivityView.findViewById(ResourceIdHelper.getViewId(this, "CNvisiblt"));
		
		 idview.setText(id);
		 nameview.setText(name);
		 
		 // A null cn hides the whole CN row instead of showing an empty field.
		 if(cn!=null){
			 cnview.setText(cn); 
		 }
		 else {
			 CNlayout.setVisibility(View.GONE);
		}
		 WeightFactorview.setText(WeightFactor);
		 addrview.setText(addr);
		 protview.setText(Port); 
		
		 setOnclick();
	}
	private void setOnclick(){
		 amendButton.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {
					// Submitting is refused while both fields still equal the values passed in;
					// changing either one is enough to proceed. addr and Port must be non-null
					// here because equals is called on them.
					if(addr.equals(addrview.getText().toString())&&Port.equals(protview.getText().toString())){
						Toast.makeText(SenondActivity.this, "没有修改不能提交！请做出修改后提交修改", Toast.LENGTH_LONG).show();
					}
					else{
						// amendXML reads mXml, which the main activity refreshes from mResult on
						// each resume, so successive edits build on one another.
						boolean amendSuc =amendXML(TaapiMainActivity.mXml);
						if(amendSuc){
							Toast.makeText(SenondActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
							finish();
							overridePendingTransition(0, android.R.anim.fade_out );

						}	
						else{
							Toast.makeText(SenondActivity.this,"修改异常，未成功！",  Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		 deleteButton.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {
					// Deletion only happens after confirming in a dialog that cannot be dismissed
					// by back or outside taps; the negative button just cancels it.
					AlertDialog.Builder builder = new AlertDialog.Builder(SenondActivity.this);
					builder.setMessage("确定删除此服务器?")
					       .setCancelable(false)
					       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   boolean suc =deleteXML(TaapiMainActivity.mXml);
								   if(suc){
									   Toast.makeText(SenondActivity.this,"删除成功！",  Toast.LENGTH_LONG).show();
									   dialog.dismiss();
									   finish();
									   overridePendingTransition(0, android.R.anim.fade_out );

								   }else{
									   Toast.makeText(SenondActivity.this,"删除异常，未成功删除！",  Toast.LENGTH_LONG).show();
								   }
					           }
					       })
					       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       }).show();
					AlertDialog alert = builder.create();
					
				}
			});
		 addButton.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent =new Intent();
					// Only the cluster ID is passed on, and this screen stays open underneath.
					intent.putExtra("ID", ClusterID);
					intent.setClass(SenondActivity.this, ThreeActivity.class);
					startActivity(intent);
				
				}
			});
	}
	/**
	 * Returns true whenever the XML parses and serializes, even if no Host matched; in that case
	 * mResult receives the document unchanged. Any exception is printed and gives false.
	 */
	private Boolean amendXML(String xml){
		 try   {
			  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			  DocumentBuilder db = dbf.newDocumentBuilder();
			  InputSource is = new InputSource(new StringReader(xml));
			  Document doc = db.parse(is);
			 
			  NodeList Clusterlist = doc.getElementsByTagName("Cluster");
			  int nClusterListLen = Clusterlist.getLength();
			  for ( int i  =  0 ; i  <  nClusterListLen; i ++ )   {
				 
				  Element ClusterElement = (Element) Clusterlist.item(i);
				  String strClusterId = ClusterElement.getAttribute("ID");
				  // Only the first Cluster with a matching ID is searched, because the outer break
				  // runs whether or not a matching Host was found in it.
				  if(strClusterId.equals(ClusterID)){
					  // getElementsByTagName returns every descendant Host element, not only
					  // direct children.
					  NodeList Hostlist = ClusterElement.getElementsByTagName("Host");
					  int nHostListLen = Hostlist.getLength();
					  for ( int j  =  0 ; j  <  nHostListLen; j ++ )   {
						  Element HostElement = (Element) Hostlist.item(j);
						  String strHostId = HostElement.getAttribute("ID");
						  if(strHostId.equals(id)){
							 HostElement.setAttribute("Addr", addrview.getText().toString());
							 HostElement.setAttribute("Port", protview.getText().toString());
							 break;
						  }
					  } 
					  break;  
				  }
			}
			  TransformerFactory transformerFactory = TransformerFactory.newInstance();
			  Transformer transformer = transformerFactory.newTransformer();
			  // This sets the encoding named in the XML declaration; the output itself stays a
			  // Java string in the StringWriter.
			  transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			  StringWriter writer = new StringWriter();
			  transformer.transform(new DOMSource(doc), new StreamResult(writer));
			  String strXml = writer.toString();
			  Log.d("TAG", "==str=amend="+strXml);
			  TaapiMainActivity.mResult=strXml;
			  return true;
		}
		catch (Exception e)
		{
		   e.printStackTrace();
		}
		return false;
		  
	  }
	/**
	 * Returns true on any successful parse, but mResult is only written when a matching Host is
	 * removed; otherwise it keeps its earlier value.
	 */
	private Boolean deleteXML(String xml){
		try
		{
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			Document doc = db.parse(is);
			 
			NodeList Clusterlist = doc.getElementsByTagName("Cluster");
			int nClusterListLen = Clusterlist.getLength();
			for ( int i  =  0 ; i  <  nClusterListLen; i ++ )   {
				  Element ClusterElement = (Element) Clusterlist.item(i);
				  String strClusterId = ClusterElement.getAttribute("ID");
				  if(strClusterId.equals(ClusterID)){
					  NodeList Hostlist = ClusterElement.getElementsByTagName("Host");
					  int nHostListLen = Hostlist.getLength();
					  for ( int j  =  0 ; j  <  nHostListLen; j ++ )   {
						  Element HostElement = (Element) Hostlist.item(j);
						 
						  String strHostId = HostElement.getAttribute("ID");
						  if(strHostId.equals(id)){
							  // removeChild needs the Host to be a direct child of the Cluster. A
							  // more deeply nested Host makes it throw, which is caught and
							  // reported as failure.
							  ClusterElement.removeChild(HostElement);
								// Serializing inside the match branch makes the output reflect the
								// removal. No encoding property is set here, unlike in amendXML.
								TransformerFactory transformerFactory = TransformerFactory.newInstance();
								Transformer transformer = transformerFactory.newTransformer();
								StringWriter writer = new StringWriter();
								transformer.transform(new DOMSource(doc), new StreamResult(writer));
								String strXml = writer.toString();
								Log.d("TAG", "==str=delete="+strXml);
								TaapiMainActivity.mResult=strXml;
								break;
						  }
						 
					  }	
					  break;  
				  }
			}
				
			
			return true;
		   
		}
		catch (Exception e)
		{
		   e.printStackTrace();
		}
		return false;
			  
}
	protected void onPause() 
	{
		super.onPause();
	}
}
