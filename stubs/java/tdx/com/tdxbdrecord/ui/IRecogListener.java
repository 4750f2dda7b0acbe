// Stand-in for the Baidu speech recognition UI library, written for this project: what a recognizer reports.
package tdx.com.tdxbdrecord.ui;

public interface IRecogListener {
	void onResult(String text);

	void onError(String message);
}
