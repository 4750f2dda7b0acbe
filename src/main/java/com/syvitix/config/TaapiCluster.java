/*
 * Holds one parsed cluster: its ID, name, default host, balance flag and an ordered list of hosts.
 */
package com.syvitix.config;

import java.util.ArrayList;

public class TaapiCluster {

    public String id = "";
    public String mstrName = "";
    public String defHost = "";
    public boolean balance = true;

    public ArrayList<TaapiHost> hosts;

    public TaapiCluster(){

        hosts = new ArrayList<TaapiHost>();
    }

    /**
     * Creates an empty host, appends it to this cluster and returns it for the caller to fill in.
     */
    public TaapiHost addHost() {

        TaapiHost host = new TaapiHost();
        hosts.add(host);

        return host;
    }

    public class TaapiHost {

        public String id = "";
        public String mstrName = "";
        public String addr = "";
        public String port = "";

        public String spareA = "";
        public String spareB = "";
    }

}
