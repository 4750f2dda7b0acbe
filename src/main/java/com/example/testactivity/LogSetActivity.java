/*
 * Lets the user edit log settings that are kept in two places. Toggling the checkbox at once
 * writes LogLevel 4 or 0 into syscfg.json through the root view's local config. The save button
 * instead rewrites the On and Path attributes of every Log element in the shared
 * TaapiMainActivity.mXml string and stores the serialized text in TaapiMainActivity.mResult. The
 * main activity adopts mResult as its new source on its next onResume.
 */
package com.example.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;

import java.io.StringReader;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LogSetActivity extends Activity {
	private boolean ischeck;
	private View LogActivityView;
	private CheckBox ischeckView;
	private EditText adrSetView;
	private Button saveSetButton;
	private String logPath;
	private App myApp;
	protected void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
		 myApp = (App) getApplicationContext();
		 LayoutInflater inflater = LayoutInflater.from(this);
		 LogActivityView= inflater.inflate(ResourceIdHelper.getLayoutId(this,"log_layout"), null);

		 setContentView(LogActivityView);
		 
		 adrSetView = (EditText)LogActivityView.findViewById(ResourceIdHelper.getViewId(this,"log_edittext"));
		 ischeckView = (CheckBox)LogActivityView.findViewById(ResourceIdHelper.getViewId(this,"log_checkbox"));
		 saveSetButton = (Button)LogActivityView.findViewById(ResourceIdHelper.getViewId(this,"log_button"));
		 
		 Intent intent = getIntent();
		 // The checkbox starts ticked only when LogLevel reads exactly "4"; a null value or any
		 // other level leaves it clear. The intent's ischeck extra is not read.
		 String szLogLevel = AppManager.getInstance().getRootView().GetLocalCfg("syscfg.json","0","Public","LogLevel");
		 if(szLogLevel!=null&&szLogLevel.equals("4")){
			 ischeck = true;
		 }else{
			 ischeck = false;
		 }
		 // The adr extra carries the Log element's Path, which the main activity turns into an
		 // empty string when the attribute is absent.
		 logPath =intent.getStringExtra("adr");	
		 ischeckView.setChecked(ischeck);
		 ischeckView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				Toast.makeText(LogSetActivity.this, "ischeckView=" + ischeckView.isChecked() + " arg1=" + arg1, Toast.LENGTH_SHORT).show();
				// Each toggle is saved immediately, so leaving without pressing save still keeps
				// the new LogLevel.
				if(ischeckView.isChecked()){
					AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "Public", "LogLevel",4);
				}else{
					AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "Public", "LogLevel",0);
				}
			}
		});
		 adrSetView.setText(logPath);
		 saveSetButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// mXml already holds earlier edits because the main activity copies mResult
					// into it on resume. On failure the screen stays open so the user can retry.
					boolean amendSuc =amendXML(TaapiMainActivity.mXml);
					if(amendSuc){
						Toast.makeText(LogSetActivity.this, "LOG设置保存成功！", Toast.LENGTH_SHORT).show();
						finish();
						overridePendingTransition(0, android.R.anim.fade_out );//添加Activity切换效果
					}	
					else{
						Toast.makeText(LogSetActivity.this,"LOG设置保存异常，未成功！",  Toast.LENGTH_SHORT).show();
					}
			}
		});
	}
	/**
	 * Returns true once the document is rewritten and stored in mResult. Any parse or transform
	 * exception is printed and gives false, leaving mResult untouched. With no Log element, the
	 * text is still reserialized and true is returned.
	 */
	private Boolean amendXML(String xml){
		try
		{
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource stream = new InputSource(new StringReader(xml));
			Document doc = db.parse(stream);
			
			NodeList list = doc.getElementsByTagName("Log");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element logElement = (Element) list.item(i);
				// On becomes "1" when ticked and "0" otherwise, which matches the main activity's
				// rule that only "1" counts as on.
				logElement.setAttribute("On",String.valueOf(ischeckView.isChecked()?1:0));
				logElement.setAttribute("Path", adrSetView.getText().toString());
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
			transformer.transform(new DOMSource(doc), new StreamResult(baos));
			// The transformer runs with default output settings, and its bytes are decoded as
			// UTF-8 before being shared.
			String strXml = baos.toString("UTF-8");
			Log.d("TAG", "==str=add="+strXml);

			TaapiMainActivity.mResult=strXml;
			return true;
		   
		}
		catch (Exception e)
		{
		   e.printStackTrace();
		}
		return false;
		  
	  }


}
