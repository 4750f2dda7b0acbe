/*
 * Checks voice input in the search dialog that the watchlist's add request opens. speak taps the
 * voice button and grants the permission. It then builds the recognition activity from the intent
 * the main activity started for a result, and hands that activity's result back when it finishes
 * at once. MyRecognizer.heardText is static and shared across tests, so it is reset after each
 * one.
 */
package com.syvitix.tdxUtil;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.InputEditText;
import com.syvitix.javaControl.PressStateImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tdx.com.tdxbdrecord.ui.BaiduASRDigitalDialog;
import tdx.com.tdxbdrecord.ui.MyRecognizer;

/** Voice input in the stock search dialog: what the recognizer hears lands in the search box. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizerTest {
    @After
    public void tearDown() {
        // heardText is static and outlives the test, so it is cleared here; otherwise the next
        // test would start with this test's text already set.
        MyRecognizer.heardText = null;
    }

    /** Taps the search dialog's voice button (granting the microphone); runs the recognition screen. */
    private static Activity speak(Activity main, View voice) {
        voice.performClick();
        idle();
        host.StartApp.grant(main);
        idle();
        // The recognition screen is started for a result, so its intent is read from the main
        // activity's shadow and the activity is then built by hand.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BaiduASRDigitalDialog.class.getName(), next.getComponent().getClassName());
        Activity listen = Robolectric.buildActivity(BaiduASRDigitalDialog.class, next).setup().get();
        // Only a finished recognition screen has a result to deliver; when it stays open (nothing
        // heard), main receives nothing and the search box keeps its empty text.
        if (listen.isFinishing()) {
            shadowOf(main).receiveResult(next, shadowOf(listen).getResultCode(), shadowOf(listen).getResultIntent());
            idle();
        }
        return listen;
    }

    @Test
    public void heardTextLandsInTheSearchBox() throws Exception {
        Activity main = host.StartApp.launch();
        AppManager.getInstance().requestFromModules("openpyxgdialog", "", null); // the watchlist's add button
        idle();
        Dialog search = ShadowDialog.getLatestDialog();
        // The first visible InputEditText and PressStateImageView in the dialog's window are taken
        // as the search box and the voice button.
        TextView box = all(search.getWindow().getDecorView(), InputEditText.class).get(0);
        View voice = all(search.getWindow().getDecorView(), PressStateImageView.class).get(0);

        Activity listen = speak(main, voice); // nothing heard: no microphone here
        assertFalse(listen.isFinishing());
        assertNotNull(text(listen.getWindow().getDecorView(), "没有可用的麦克风"));
        assertEquals("", box.getText().toString());

        MyRecognizer.heardText = "平安银行";
        speak(main, voice);
        assertEquals("平安银行", box.getText().toString());
    }
}
