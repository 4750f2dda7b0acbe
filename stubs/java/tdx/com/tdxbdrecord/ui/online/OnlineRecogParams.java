// Stand-in for the Baidu speech recognition UI library, written for this project: the parameters of online recognition.
package tdx.com.tdxbdrecord.ui.online;

import android.content.Context;

import tdx.com.tdxbdrecord.ui.CommonRecogParams;

public class OnlineRecogParams extends CommonRecogParams {
	public OnlineRecogParams(Context context) {
		super(context);
	}
}
