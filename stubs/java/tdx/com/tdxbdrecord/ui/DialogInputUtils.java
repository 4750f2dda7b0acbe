// Stand-in for the Baidu speech recognition UI library, written for this project: hands the dialog its input.
package tdx.com.tdxbdrecord.ui;

public class DialogInputUtils {
	private static DigitalDialogInput sInput;

	public static void setDigitalDialogInput(DigitalDialogInput input) {
		sInput = input;
	}

	public static DigitalDialogInput getDigitalDialogInput() {
		return sInput;
	}
}
