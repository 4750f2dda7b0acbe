// Stand-in for the karics QR scanner library, written for this project: no camera here; a plain screen that returns RESULT_CANCELED, unless cameraPicture (a picture file, set by a test) holds a code: then RESULT_OK with its text in "codedContent".
package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.karics.library.zxing.QRCode.QRCodeDecoder;

public class CaptureActivity extends Activity {
	/** Path of the picture the stand-in camera sees; null: nothing. */
	public static String cameraPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (cameraPicture != null) {
			String content = QRCodeDecoder.syncDecodeQRCode(BitmapFactory.decodeFile(cameraPicture));
			if (content != null) {
				setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
				finish();
				return;
			}
		}
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("没有可用的相机");
		setContentView(text);
	}
}
