// Stand-in for the Baidu speech recognition UI library, written for this project: the recognition parameters.
package tdx.com.tdxbdrecord.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonRecogParams {
	public CommonRecogParams(Context context) {
	}

	/** The stand-in recognizer takes no settings: an empty set. */
	public Map<String, Object> fetch(SharedPreferences sp) {
		return new LinkedHashMap<String, Object>();
	}
}
