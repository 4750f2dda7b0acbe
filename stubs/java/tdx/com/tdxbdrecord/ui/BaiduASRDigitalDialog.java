// Stand-in for the Baidu speech recognition UI library, written for this project: a plain screen that runs the recognizer; RESULT_OK with "results" when it heard a text, else RESULT_CANCELED.
package tdx.com.tdxbdrecord.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class BaiduASRDigitalDialog extends Activity {
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStatus = new TextView(this);
		mStatus.setGravity(Gravity.CENTER);
		mStatus.setText("请说话");
		setContentView(mStatus);

		DigitalDialogInput input = DialogInputUtils.getDigitalDialogInput();
		if (input == null) {
			finish();
			return;
		}
		input.getChainRecogListener().addListener(new IRecogListener() {
			@Override
			public void onResult(String text) {
				ArrayList<String> results = new ArrayList<String>();
				results.add(text);
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("results", results));
				finish();
			}

			@Override
			public void onError(String message) {
				mStatus.setText(message);
			}
		});
		input.getMyRecognizer().start(input.getParams());
	}
}
