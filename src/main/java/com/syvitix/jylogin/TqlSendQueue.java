package com.syvitix.jylogin;

import android.content.Context;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

public class TqlSendQueue {

    /**
     * One queued request; retryCount limits it to a single resend.
     */
    public class PendingSend {
        public String sessionName="";
        public String tqlName="";
        public String content="";
        public String mstrSendMark="";
        public Object record;

        public int retryCount = 0;
    }
    protected PendingSend pendingSend;


    protected ArrayList<PendingSend> sendList = new ArrayList<>();
    private Context mContext;

    public TqlSendQueue(Context context) {
        mContext = context;
    }

    public synchronized int sendTql(String strSessionName, String strTqlName, String strCont, String strMark, Object objRec) {
        PendingSend theCTPSendInfo = new PendingSend();
        theCTPSendInfo.sessionName = strSessionName;
        theCTPSendInfo.tqlName = strTqlName;
        theCTPSendInfo.content = strCont;
        theCTPSendInfo.mstrSendMark = strMark;
        theCTPSendInfo.record = objRec;

        if(strTqlName.startsWith("JSON://CTP.ReqQry")) {
            // 查询类请求排队, 延时逐个发送以做流控
            sendList.add(theCTPSendInfo);
            // Only a query arriving at an idle queue starts the chain, after one second. Later
            // queries wait until onSessionResult advances pendingSend.
            if(pendingSend == null) {
                pendingSend = theCTPSendInfo;

                AppManager.getInstance().getHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                resendPending();
                            }
                        }, 1000);
            }
        }
        else {
            SessionHolder.instance.getProtocol().SendTqlData(theCTPSendInfo.sessionName, theCTPSendInfo.tqlName, theCTPSendInfo.content, theCTPSendInfo.mstrSendMark, theCTPSendInfo.record);
        }
        return 1;
    }

    public synchronized int onSessionResult(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm, Object objRec) {
        int rc = 0;
        if(pendingSend != null) {
            // A reply matches only if its name, send mark and request object all match. record
            // must be non-null here, because equals is called on it.
            if(pendingSend.tqlName.equals(szTqlName) && pendingSend.mstrSendMark.equals(szSendMark) && pendingSend.record.equals(objRec)) {
                if(nErrFlag != 0) {
                    // The first comma field is read as an error number. For example, "-1,timeout"
                    // gives -1, which is retried on the first failure. "12,bad" or a non-numeric
                    // field (which leaves 0) is not retried.
                    String[] rs = szResult.split(",");
                    if(rs.length > 0) {
                        int ErrNo = 0;
                        try {
                            ErrNo = Integer.parseInt(rs[0]);
                        }
                        catch(Exception e) {
                        }

                        if (ErrNo < 0) {
                            if (pendingSend.retryCount < 1) {
                                pendingSend.retryCount++;

                                // The toast shows the reply, the parsed number and errorCount, a
                                // running count shared by all requests.
                                android.widget.Toast.makeText(mContext,
                                        szResult + ":" + ErrNo + ":" + errorCount++,
                                        Toast.LENGTH_SHORT).show();

                                AppManager.getInstance().getHandler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                resendPending();
                                            }
                                        }, 2000);

                                // 已安排重试
                                rc = 4352;
                                return rc;
                            }
                        }
                    }
                }

                // Success, a non-negative error or an already-retried failure all end the request.
                // It leaves the list, the new head becomes pendingSend, and that head is sent 1.1
                // s later.
                sendList.remove(pendingSend);
                if (sendList.isEmpty()) {
                    pendingSend = null;
                } else {
                    pendingSend = sendList.get(0);
                }
                AppManager.getInstance().getHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                resendPending();
                            }
                        }, 1100);
            }
        }

        return rc;
    }

    public void onDisconnect(String strSessionName) {
    }

    protected int errorCount = 0;

    /**
     * Sends whatever pendingSend is when the posted task runs, not the request that posted it; it
     * does nothing once the list is empty.
     */
    private   void resendPending() {
        if(pendingSend != null) {
            SessionHolder.instance.getProtocol().SendTqlData(pendingSend.sessionName, pendingSend.tqlName, pendingSend.content, pendingSend.mstrSendMark, pendingSend.record);
        }
    }
}
