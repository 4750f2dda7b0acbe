package softKeyboard;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup that carries the soft keyboard layout above the screen that asked for it.
 */
public class KeyBoardPopupWindow extends PopupWindow {

	public KeyBoardPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
