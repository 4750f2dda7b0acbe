// Stand-in for the Baidu speech recognition UI library, written for this project: hands each report on to all its listeners.
package tdx.com.tdxbdrecord.ui;

import java.util.ArrayList;
import java.util.List;

public class ChainRecogListener implements IRecogListener {
	private final List<IRecogListener> mListeners = new ArrayList<IRecogListener>();

	public void addListener(IRecogListener listener) {
		mListeners.add(listener);
	}

	@Override
	public void onResult(String text) {
		for (IRecogListener listener : new ArrayList<IRecogListener>(mListeners)) {
			listener.onResult(text);
		}
	}

	@Override
	public void onError(String message) {
		for (IRecogListener listener : new ArrayList<IRecogListener>(mListeners)) {
			listener.onError(message);
		}
	}
}
