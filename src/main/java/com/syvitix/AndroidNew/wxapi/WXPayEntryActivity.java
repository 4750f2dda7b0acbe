/*
 * Receives WeChat SDK callbacks for payment results. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back onResp. A successful pay response reads the stored
 * "OrderNumber", runs the root view's L2 check for the current account, finishes and goes back. A
 * failed or cancelled payment shows a toast and finishes.
 */
package com.syvitix.AndroidNew.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.PreferenceStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    
	private IWXAPI api;
	private App myApp = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (App)getApplicationContext();
    	api = WXAPIFactory.createWXAPI(this, AppManager.getInstance().getFrameStringConfig("APPIDWX", "YOUR_WECHAT_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent so getIntent returns the newest one when this instance is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Other response types are ignored. Any errCode other than the three handled falls through
		// the switch and leaves the activity open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			switch(resp.errCode){ 
			case BaseResp.ErrCode.ERR_OK:
				PreferenceStore pref = new PreferenceStore(this);
				String szCid = pref.getString("OrderNumber");
			     //支付成功
				if( (AppManager.getInstance().getMsgZxManager() != null) &&
						(AppManager.getInstance().getMsgZxManager().getZhInfo() != null))
				     AppManager.getInstance().getRootView().onL2QxCheck(szCid,AppManager.getInstance().getMsgZxManager().getZhInfo().phoneL2Zh);
				// The finish and go-back happen even when the check above was skipped because
				// there was no manager or no account info.
				this.finish();
				AppManager.getInstance().getViewManager().getCurrentView().ExitByGoBack();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(this,
						AppManager.getInstance().convertToTraditional("支付失败！"), Toast.LENGTH_SHORT).show();
				this.finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this,
                        AppManager.getInstance().convertToTraditional("支付取消！"), Toast.LENGTH_SHORT).show();
				this.finish();
				break;
			}
		}
	}
}
