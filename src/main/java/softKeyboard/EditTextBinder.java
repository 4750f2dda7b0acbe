/*
 * Holds an EditText and, when one is bound, puts its cursor after the text's last character.
 */
package softKeyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class EditTextBinder extends View {
	private EditText mEdit;

	public EditTextBinder(Context context) {
		super(context);
	}

	public void bindEditText(EditText edit)
	{
		mEdit = edit;
		mEdit.setSelection(mEdit.length());
	}
}
