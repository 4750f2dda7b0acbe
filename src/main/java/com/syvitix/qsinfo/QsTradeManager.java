/*
 * Keeps the selected broker entry in a process-wide instance and maps UI trade IDs to that
 * broker's own IDs. The current entry is saved as JSON in a PreferenceStore and restored in the
 * constructor. Each time it is set or restored, loadTradeIdMap reads the TradeID section of that
 * broker's INI file into tradeIdMap, which mapTradeId consults.
 */
package com.syvitix.qsinfo;

import android.content.Context;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class QsTradeManager {
    public static QsTradeManager instance;
    public QsTradeInfo currentTradeInfo;
    protected Context mContext;
    protected ArrayList<QsTradeInfo> tradeInfoList;
    protected Properties tradeIdMap;

    public QsTradeManager(Context context)
    {
        mContext = context;
        tradeInfoList = new ArrayList<>();
        PreferenceStore theSharedReference = new PreferenceStore(mContext,"QsTradeManager");
        String strCurQsTradeInfo = theSharedReference.getString("CurQSTradeInfo");
        QsTradeInfo theQsTradeInfo = new QsTradeInfo();
        // When nothing is stored or the value cannot be parsed, currentTradeInfo stays null and no
        // map is loaded.
        if(theQsTradeInfo.fromJson(strCurQsTradeInfo))
        {
            currentTradeInfo = theQsTradeInfo;
            loadTradeIdMap();
        }
    }

    public QsTradeInfo getCurrentTradeInfo()
    {
        return currentTradeInfo;
    }

    public void  setCurrentTradeInfo(QsTradeInfo theQsTradeInfo)
    {
        currentTradeInfo = theQsTradeInfo;
        PreferenceStore theSharedReference = new PreferenceStore(mContext,"QsTradeManager");
        // theQsTradeInfo must not be null. It is saved first, then its map is loaded. If the new
        // file cannot be read, no map is loaded.
        theSharedReference.setString("CurQSTradeInfo",currentTradeInfo.toJson());
        loadTradeIdMap();
    }

    public static QsTradeManager getInstance(Context context)
    {
        if (instance == null) {
            synchronized (QsTradeManager.class) {
                if (instance == null) {
                    // With no instance yet, a null context yields null instead of creating one;
                    // once an instance exists, later calls ignore the context.
                    if (context == null) {
                        return null;
                    }
                    instance = new QsTradeManager(context);
                }
            }
        }
        return instance;
    }

    protected  void  loadTradeIdMap()
    {
        if(currentTradeInfo!=null)
        {
            // For qsId "12" this reads syscfg/qs12/tradeidmap.ini under the user data path.
            String fileName = AppManager.getInstance().GetUserDataPath() + String.format("syscfg/qs%s/tradeidmap.ini",currentTradeInfo.qsId);
            IniReader theReader = null;
            try {
                theReader = new IniReader(fileName);
                // A file without a [TradeID] section also leaves tradeIdMap null, since getSection
                // returns null for an unknown name.
                tradeIdMap = theReader.getSection("TradeID");
            } catch (IOException e) {
                tradeIdMap = null;
                e.printStackTrace();
            }
        }
    }

    public String  mapTradeId(String strUIID)
    {
        if(tradeIdMap!=null && tradeIdMap.containsKey(strUIID) )
        {
            return (String) tradeIdMap.get(strUIID);
        }
        return strUIID;
    }



}
