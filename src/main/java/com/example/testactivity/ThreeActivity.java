/*
 * Collects a new host's attributes in a form and adds them, as a Host element, to one Cluster in
 * the XML text held in TaapiMainActivity.mXml. onCreate reads the parent ID from the intent, then
 * ParentNodeName parses mXml to build the label shown for that Cluster. On a click, the fields are
 * checked in a fixed order, then addElement parses mXml again, attaches the Host and stores the
 * serialized document in TaapiMainActivity.mResult. mID must be set before either parse, since
 * both match Clusters against it.
 */
package com.example.testactivity;

import com.syvitix.AndroidCore.ResourceIdHelper;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.io.StringWriter;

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

/**
 * Screen that adds a Host element under the Cluster whose ID arrives as the "ID" extra. It reads
 * the XML text in TaapiMainActivity.mXml and, on success, writes the new text to
 * TaapiMainActivity.mResult.
 */
public class ThreeActivity extends Activity{

	private View threeActivityView ;
	private EditText IDThreeView,NameThreeView,AddrThreeView,ProtThreeView,CNThreeView,WeightFactorThreeView;
	private TextView threeClusterView;
	/**
	 * This is null when the intent has no "ID" extra; then no Cluster ID equals it, mNode stays
	 * null and every add fails.
	 */
	private String mID; //父节点
	private String mNode;//父节点信息
	private Button add;//按钮
	
	protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);//父类的函数。
        
        LayoutInflater inflater = LayoutInflater.from(ThreeActivity.this); 
        threeActivityView = inflater.inflate(ResourceIdHelper.getLayoutId( this,"three_layout"),null);
        setContentView(threeActivityView);//显示一个视图组件，及其所有的子组件
		
		// This must be read before ParentNodeName runs, because that method compares each
		// Cluster's ID with mID.
		mID = getIntent().getStringExtra("ID");
		
		IDThreeView = (EditText) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threeid"));
		NameThreeView = (EditText) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threename"));
		AddrThreeView = (EditText) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threeidAddr"));
		ProtThreeView = (EditText) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threeidPort"));
		CNThreeView = (EditText) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threeidCN"));
		WeightFactorThreeView = (EditText) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threeWeightFactor"));
		add = (Button) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"amendAdd"));
		
		//获取父节点信息
		threeClusterView = (TextView) threeActivityView.findViewById(ResourceIdHelper.getViewId( this,"threeCluster"));
		
		// Fills mNode before the next step shows it; if the parse fails or nothing matches, the
		// label is given null.
		ParentNodeName(TaapiMainActivity.mXml);
		
		//显示父节点信息
		threeClusterView.setText(mNode);
		
		//监听添加事件
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The required fields are checked in turn and only the first empty one is
				// reported. CN is not checked, because addElement adds it only when it is filled.
				if(IDThreeView.getText().toString().length()==0){
					Toast.makeText(ThreeActivity.this, "id不能为空！",Toast.LENGTH_LONG).show();
				}else{
					if(NameThreeView.getText().toString().length()==0){
						Toast.makeText(ThreeActivity.this, "name不能为空！",Toast.LENGTH_LONG).show();
					}else{
						if(AddrThreeView.getText().toString().length()==0){
							Toast.makeText(ThreeActivity.this, "addr不能为空！",Toast.LENGTH_LONG).show();
						}else{
							if(ProtThreeView.getText().toString().length()==0){
								Toast.makeText(ThreeActivity.this, "prot不能为空！",Toast.LENGTH_LONG).show();
							}else{
								if(WeightFactorThreeView.getText().toString().length()==0){
									Toast.makeText(ThreeActivity.this, "WeightFactor不能为空！",Toast.LENGTH_LONG).show();
								}else{
									// True means the XML parsed and was written back. If no
									// Cluster ID equals mID, no Host is attached, false is
									// returned and mResult is left as it was.
									boolean addElementSUC=addElement(TaapiMainActivity.mXml);//添加成功的标致位
									if(addElementSUC){
										finish();//关闭当前页面,返回到上一个界面。
								    	Toast.makeText(ThreeActivity.this,"添加成功！添加点位于："+mNode, Toast.LENGTH_LONG).show();
									}else{
										Toast.makeText(ThreeActivity.this,"添加失败！", Toast.LENGTH_LONG).show();
									}
								}
							}
						}
					}
				}
			}
		});
	}
	
	  /**
	   * Parses mXml afresh on every call, never mResult, so each add starts from the text held by
	   * the main screen.
	   */
	  private Boolean addElement(String xml) {
			try {
			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			    DocumentBuilder db = dbf.newDocumentBuilder(); 
			    // The text is parsed as characters, so the declaration's encoding name is not
			    // applied to it. Both parse methods read it the same way.
			    InputSource is = new InputSource(new StringReader(xml));
			    Document doc = db.parse(is);
			    
				//创建节点		
				Element Host = doc.createElement("Host");
				// Values go in as typed; the serializer escapes characters such as & and < when it
				// writes them out.
				Host.setAttribute("ID", IDThreeView.getText().toString());
				Host.setAttribute("Name", NameThreeView.getText().toString()); 
			    Host.setAttribute("Addr", AddrThreeView.getText().toString());
			    Host.setAttribute("Port", ProtThreeView.getText().toString());
			    // CN is optional: an empty field leaves the attribute out rather than writing an
			    // empty value.
			    if(CNThreeView.getText().toString().length()!=0){
			    	Host.setAttribute("CN", CNThreeView.getText().toString());
			    }
			    Host.setAttribute("WeightFactor", WeightFactorThreeView.getText().toString());	
				
				//添加节点信息
				NodeList list = doc.getElementsByTagName("Cluster");
				for (int i = 0; i < list.getLength(); i++) {
					Element clusterElement = (Element) list.item(i);	
					String clusterId = clusterElement.getAttribute("ID");
					if (clusterId.equals(mID)) {
						clusterElement.appendChild(Host);
						
				        break;
					}
				}		
				// A created element has no parent until it is appended, so this tests the loop's
				// outcome without a flag.
				if (Host.getParentNode() == null) {
					return false;
				}
				//返回整个字符串
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				// A Transformer made with no stylesheet copies the DOM unchanged into the writer.
				Transformer transformer = transformerFactory.newTransformer();
				StringWriter writer = new StringWriter();
				transformer.transform(new DOMSource(doc), new StreamResult(writer));
				String strXml = writer.toString();//返回添加后的整个字符串xml
				Log.d("TAG", "==str=add=" + strXml);
				TaapiMainActivity.mResult = strXml;
				return true;//保存成功
			}catch (Exception e) {
			    e.printStackTrace();
			    return false;//添加错误
			}
	  }
	  
	    //获取父节点信息
		private void ParentNodeName(String xml) {
			// Matches Clusters the same way addElement does, taking the first in document order.
			// Errors are only printed, and mNode keeps whatever value it had.
			try {
			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			    DocumentBuilder db = dbf.newDocumentBuilder(); 
			    InputSource is = new InputSource(new StringReader(xml));
			    
			    Document doc = db.parse(is);
			    NodeList list = doc.getElementsByTagName("Cluster");
			    for (int i = 0; i < list.getLength(); i++) {
			     Element clusterElement = (Element) list.item(i);
			     String clusterId = clusterElement.getAttribute("ID");
			     if (clusterId.equals(mID)) {
			      // For example, ID "c1" and Name "North" give "(c1)North"; a missing Name
			      // attribute reads as empty, giving "(c1)".
			      mNode="("+mID+")"+clusterElement.getAttribute("Name");
			      break;
			       }
			   }
			  } catch (Exception e) {
			  e.printStackTrace();
			}
		}

}
