/*
 * Loads host clusters from the local taapi.xml and overlays per-cluster host choices from the
 * local datacache.json. load empties the shared list and parses the XML with a pull parser. Each
 * Cluster element becomes a TaapiCluster with its Host children as hosts, and it joins the list
 * only when its end tag is reached.
 */
package com.syvitix.config;

import android.content.Context;
import android.util.Xml;

import com.syvitix.AndroidCore.AppManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class TaapiConfigLoader {

    protected boolean loaded = false;

    protected ArrayList<TaapiCluster> clusters ;

    protected Context mContext;

    public  TaapiConfigLoader(Context context){
        mContext = context;
        clusters = new ArrayList<>();
    }

    /**
     * Returns 0 on success and -1 on any read or parse failure; on failure the list may still hold
     * clusters added before the error.
     */
    public int load() {
        int nCode = 0;
        String cont = null;

        // Emptied in place rather than replaced, so lists already handed out by getClusters are
        // cleared too.
        clusters.removeAll(clusters);
        cont = AppManager.getInstance().getRootView().GetLocalFile("taapi.xml", "");

        try{
            parseTaapiXml(cont);
            loaded = true;
        }
        catch(Exception e){
            e.printStackTrace();
            loaded = false;
            nCode = -1;
        }

        return nCode;
    }

    public ArrayList<TaapiCluster> getClusters() {

        return clusters;
    }

    private void parseTaapiXml(String strTaapiCont) throws Exception {

        if(strTaapiCont == null)
            throw new IllegalArgumentException("taapi.xml读取失败！");

        // The cache is parsed before the XML; if it is not valid JSON the JSONObject constructor
        // throws, and the whole load fails even when taapi.xml is fine.
        String strDataCache = AppManager.getInstance().getRootView().GetLocalFile("datacache.json", "");
        JSONObject theTaapiSet = null;
        JSONObject theHostSet = null;
        theTaapiSet = new JSONObject(strDataCache).optJSONObject("TaapiSet");
        if(theTaapiSet != null)
            theHostSet = theTaapiSet.optJSONObject("HostSet");

        InputStream buffer = new ByteArrayInputStream(strTaapiCont.getBytes("UTF-8"));

        TaapiCluster cluster = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(buffer, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {

                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    // Tag names are matched case-insensitively; a new Cluster start replaces any
                    // cluster still open without adding it.
                    if(tagName.equalsIgnoreCase("Cluster")){
                        cluster = new TaapiCluster();
                        cluster.id = parser.getAttributeValue(null, "ID");
                        cluster.mstrName = parser.getAttributeValue(null, "Name");
                        cluster.defHost = parser.getAttributeValue(null, "DefHost");
                        String balance = parser.getAttributeValue(null, "Balance");
                        // A missing Balance attribute or YES in any case turns balancing on; any
                        // other value turns it off.
                        if(balance == null || balance.equalsIgnoreCase("YES"))
                            cluster.balance = true;
                        else
                            cluster.balance = false;

                        // 本地缓存中的主机设置优先于 taapi.xml
                        if(theHostSet != null){
                            JSONObject theClusterSet = theHostSet.optJSONObject(cluster.id);
                            if(theClusterSet != null){
                                String strDefHost = theClusterSet.optString("DefHost");
                                // optInt yields 0 when Balance is absent or not a number, so a
                                // cached entry without Balance disables balancing. For example,
                                // {"Balance":0,"DefHost":"h2"} sets balance false and defHost h2,
                                // while {"Balance":1} sets balance true and keeps the XML DefHost.
                                int nBalance = theClusterSet.optInt("Balance");
                                if(nBalance == 0) {
                                    cluster.balance = false;
                                    if(strDefHost != null && !strDefHost.isEmpty())
                                        cluster.defHost = strDefHost;
                                }
                                else
                                    cluster.balance = true;
                            }
                        }
                    }
                    else if(tagName.equalsIgnoreCase("Host")
                            && cluster != null){
                        // Host elements seen before any Cluster start, or after one has closed,
                        // are dropped because cluster is null then.
                        TaapiCluster.TaapiHost host = cluster.addHost();
                        host.id = parser.getAttributeValue(null, "ID");
                        host.mstrName = parser.getAttributeValue(null, "Name");
                        host.addr = parser.getAttributeValue(null, "Addr");
                        host.port = parser.getAttributeValue(null, "Port");
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if(parser.getName().equalsIgnoreCase("Cluster")){
                        clusters.add(cluster);
                        cluster = null;
                    }
                    break;
            }
            eventType = parser.next();
        }

    }


}
