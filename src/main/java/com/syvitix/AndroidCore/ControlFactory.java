/*
 * Creates controls by name through a ViewFactory held by a page that AppManager returns for a
 * fixed key, and keeps one shared instance set up by initialize.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlFactory {
    /**
     * Stays null until initialize runs, so getInstance returns null before that.
     */
    private static ControlFactory instance = null;
    private Context mContext;

    /**
     * Only the first call builds the instance; later calls leave it and their context unused.
     */
    public static void initialize(Context context) {
        if(instance == null) {
            instance = new ControlFactory(context);
        }
    }

    public static ControlFactory getInstance() {
        return instance;
    }

    public ControlFactory(Context context) {
        mContext = context;
    }

    /**
     * Packs the ID and pointer into JSON and delegates, e.g. 5 and 100 give
     * {"ControlID":5,"NativeViewPtr":100}. An empty name or a JSONException gives null.
     */
    public baseContrlView createControl(String strContrlName, int nCtrlID, int nNativeViewPtr) {
        baseContrlView theControl = null;
        if( strContrlName != null && !strContrlName.isEmpty() ) {
            JSONObject theJsonParam = new JSONObject();
            try {
                theJsonParam.put("ControlID", nCtrlID);
                theJsonParam.put("NativeViewPtr", nNativeViewPtr);
                theControl = createControlFromJson(strContrlName, theJsonParam.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return theControl;
    }

    public baseContrlView createControlFromJson(String strContrlName, String strJsonParam) {
        baseContrlView theControl = null;
        if( strContrlName != null && !strContrlName.isEmpty() ) {
            // Null is returned if that page is absent, if its handle is not a ViewFactory, or if
            // the created object is not a baseContrlView.
            DataService theHqModuleInterface = AppManager.getInstance().getPage("tdxHqModule");
            if( theHqModuleInterface == null)
                return theControl;

            Object theItemInfoObj = theHqModuleInterface.getHandle();
            if (theItemInfoObj != null && theItemInfoObj instanceof ViewFactory) {
                Object theContrl = ((ViewFactory) theItemInfoObj).callFunction(strContrlName, strJsonParam);
                if (theContrl != null && theContrl instanceof baseContrlView){
                    theControl = (baseContrlView)theContrl;
                }
            }
        }
        return theControl;
    }
}
