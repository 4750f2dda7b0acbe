/*
 * Provides the shared base for keyboard views: layout constants, keyboard type IDs, and the key
 * values that key presses are turned into, plus abstract methods for showing, hiding and attaching
 * the keyboard to an EditText. onNotify receives the key-press message, parses the key code from
 * the first parameter and hands it to the subclass through OnKeyInput. It then passes every
 * message on to UIViewBase. Printable keys use their character code as their value, while control
 * keys use values far above any char.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

public abstract class tdxKeyBoardView extends UIViewBase {

	/**
	 * KeyBoardPanel multiplies this by the X scale for the margin around each key, and passes it
	 * to toScaledPixel for the panel's side margins.
	 */
	public static final float KEYBOARD_MARGIN = 3.65f; //键盘的边距
    public static final int KEYBOARD_BKG = Color.rgb(183, 183, 183);

	/**
	 * The type IDs run from 0 to 10 but are not declared in value order (7 and 8 come after 9 and
	 * 10), so their position in this list says nothing about their value.
	 */
	public static final int KEYTYPE_NUMKEYBOARD = 0; //数字键盘
	public static final int KEYTYPE_GUYKEYBOARD = 1;
	public static final int KEYTYPE_QUICKJYKEYBOARD = 2; 
	public static final int KEYTYPE_QUICKJYWAREHOUSEKEYBOARD = 3; 
	public static final int KEYTYPE_JYWTJGKEYBOARD = 4; 
	public static final int KEYTYPE_JYWTSLKEYBOARD = 5; 

	public static final int KEYTYPE_ABCKEYBOARD = 6; //ABC / CHG  
	public static final int KEYTYPE_ABCKEYBOARD_SYMBOLCHG = 9; // !@ / CHG
	public static final int KEYTYPE_ABCKEYBOARD_TOPSWITCH = 7; 

	public static final int KEYTYPE_NUMKEYBOARD_SYMBOLCHG = 10; // !@ / CHG
	public static final int KEYTYPE_NUMKEYBOARD_TOPSWITCH = 8; 
	
	/**
	 * Every special key value is at least 0xA00001, beyond the 0xFFFF maximum of a Java char, so
	 * none can equal the character code an ordinary key sends.
	 */
	public static final int KEYVALUE_000 = 0x00F00005;
	public static final int KEYVALUE_CHGABC = 0xA00005;
	public static final int KEYVALUE_CHG123 = 0xA00006;
	static final int KEYVALUE_CHGSYMBOL = 0xFD0004;
	public static final int KEY_CHANGETO_CHINESE = 0xFD0003;//切换到中文

	public static final int KEYVALUE_00 = 0xFA0002; 
	public static final int KEYVALUE_HZ = 0xFA0001;
	public static final int KEYVALUE_01 = 0xFA0003; 
	public static final int KEYVALUE_02 = 0xFA0004; 
	public static final int KEYVALUE_08 = 0xFA0005;
	public static final int KEYVALUE_03 = 0xFA0006;
	public static final int KEYVALUE_06 = 0xFA0007;
	public static final int KEYVALUE_AG = 0xFB0003;
	public static final int KEYVALUE_AU = 0xFB0004;
	public static final int KEYVALUE_IF = 0xFB0001;
	public static final int KEYVALUE_IC = 0xFB0005;
	public static final int KEYVALUE_SP = 0xFB0007;
	public static final int KEYVALUE_CM = 0xFB0006;
	public static final int KEYVALUE_TF = 0xFB0002;
	public static final int KEYVALUE_DI = 0xFB0008;
	public static final int KEYVALUE_300 = 0xF00003;
	public static final int KEYVALUE_600 = 0xF00004;
	public static final int KEYVALUE_603 = 0xF00002;
	public static final int KEYVALUE_601 = 0xF00001;
	public static final int KEYVALUE_999999 = 0xE00001;
	public static final int KEYVALUE_002 = 0xF00006;
	public static final int KEYVALUE_399001 = 0xE00002;
	public static final int KEYVALUE_HSI = 0xE00003;
	public static final int KEYVALUE_GEM = 0xE00004;

	public static final int KEYVALUE_LSHIFT = 0xA00001;		// 左换挡
	public static final int KEYVALUE_RSHIFT = 0xA00002;		// 右换挡
    public static final int KEYVALUE_DEL = 0xA00003;		// 退格
    public static final int KEYVALUE_DONE = 0xA00004;		// 回车确定
    public static final int KEYVALUE_CANCEL = 0xA00007;		// 取消
    public static final int KEYVALUE_Aa = 0xA00008;		// 大小写
    public static final int KEYVALUE_CLEAN = 0xA00009;		// 清屏

	/**
	 * Letter values are the uppercase character codes, for example KEYVALUE_A is 65, so a key code
	 * from a character key can be compared with them directly.
	 */
	public static final int KEYVALUE_A = 'A';
    public static final int KEYVALUE_B = 'B';
    public static final int KEYVALUE_C = 'C';
    public static final int KEYVALUE_D = 'D';
    public static final int KEYVALUE_E = 'E';
    public static final int KEYVALUE_F = 'F';
    public static final int KEYVALUE_G = 'G';
    public static final int KEYVALUE_H = 'H';
    public static final int KEYVALUE_I = 'I';
    public static final int KEYVALUE_J = 'J';
    public static final int KEYVALUE_K = 'K';
    public static final int KEYVALUE_L = 'L';
    public static final int KEYVALUE_M = 'M';
    public static final int KEYVALUE_N = 'N';
    public static final int KEYVALUE_O = 'O';
    public static final int KEYVALUE_P = 'P';
    public static final int KEYVALUE_Q = 'Q';
    public static final int KEYVALUE_R = 'R';
    public static final int KEYVALUE_S = 'S';
    public static final int KEYVALUE_T = 'T';
    public static final int KEYVALUE_U = 'U';
    public static final int KEYVALUE_V = 'V';
    public static final int KEYVALUE_W = 'W';
    public static final int KEYVALUE_X = 'X';
    public static final int KEYVALUE_Y = 'Y';
    public static final int KEYVALUE_Z = 'Z';

    public static final int KEYVALUE_0 = '0';
    public static final int KEYVALUE_1 = '1';
    public static final int KEYVALUE_2 = '2';
    public static final int KEYVALUE_3 = '3';
    public static final int KEYVALUE_4 = '4';
    public static final int KEYVALUE_5 = '5';
    public static final int KEYVALUE_6 = '6';
    public static final int KEYVALUE_7 = '7';
    public static final int KEYVALUE_8 = '8';
    public static final int KEYVALUE_9 = '9';

    public static final int KEYVALUE_POINT = '.';
    /**
     * 32 is the character code of a space, matching the character-coded keys above.
     */
    public static final int KEYVALUE_SPACE = 32;

	public static final int KEYVALUE_A_WAREHOUSE = 0xFC0002;  
	public static final int KEYVALUE_ALL_WAREHOUSE = 0xFC0001;  
	public static final int KEYVALUE_A_THIRD_WAREHOUSE = 0xFC0003;  
	public static final int KEYVALUE_A_FOUR_WAREHOUSE = 0xFC0004;  

	public tdxKeyBoardView(Context context) {
		super(context);
	}

	public abstract View GetView();

	public abstract void SetEnter(String strValue);
	
	public abstract void SetNumKeyBoard();
	
	public abstract void SetGuyKeyType(int type);
	
	public abstract void setSwitchKeyType(int type);
	
	public abstract void SetKeyBoardEdit(EditText edit,View viewParent);
	
	public abstract void ShowKeyBoard(EditText edit, View viewParent,boolean isBottom);

	/**
	 * Shows the keyboard with isBottom set to true.
	 */
	public void ShowKeyBoard(EditText edit, View viewParent) {
		ShowKeyBoard(edit, viewParent, true);
	}

	public abstract boolean IsKeyBoardShow();

	public abstract void HideKeyBoard(EditText edit);

	/**
	 * Public entry point that calls the subclass's hideKeyboard; unlike HideKeyBoard, it takes no
	 * EditText.
	 */
	public void HideKey() {
		hideKeyboard();
	}

	protected abstract void hideKeyboard();

	protected abstract View getKeyBoardTop(int index);
	
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 1342177316:
			// 传上来的键盘消息
			if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
				int nKeyCode = Integer.parseInt(param.getParamByNo(0));
				OnKeyInput(nKeyCode);
			}
			break;
		}
		
		// Reached for every message, whether handled above or not, so UIViewBase also processes
		// the key message.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}
	/**
	 * Receives each parsed key code: a character code for ordinary keys, or one of the KEYVALUE_
	 * constants for control keys.
	 */
	protected abstract void OnKeyInput(int keyValue);

}
