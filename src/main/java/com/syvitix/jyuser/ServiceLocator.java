/*
 * Holds process-wide static singletons: initInstances creates the session manager and instrument
 * loader only if they are still null, so repeated calls keep the existing instances.
 */
package com.syvitix.jyuser;

import android.content.Context;

import com.syvitix.instrument.InstrumentLoader;

public class ServiceLocator {
    public static SessionManager sessionManager = null;
    public static InstrumentLoader sharedHelper=null;
    public static void initInstances(Context context ){
        if(sessionManager==null){
            sessionManager = new SessionManager(context);
        }
        if(sharedHelper==null){
            sharedHelper = new InstrumentLoader();
        }
    }

}
