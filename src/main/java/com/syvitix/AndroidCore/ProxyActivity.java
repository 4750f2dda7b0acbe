/*
 * Trampoline activity: each create registers it with App as an exit listener, counts it, and
 * forwards the launch to tdxMainActivity in a new task before finishing at once.
 */
package com.syvitix.AndroidCore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class ProxyActivity extends FragmentActivity implements
        App.ExitListener {
    /**
     * Static counter that goes up on each onCreate and is never decremented in this class.
     */
    private static int count = 0;
    private App myApp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (App) getApplicationContext();
        myApp.addExitListener(this);
        ++count;
        Intent intet = getIntent();
        intet.getIntExtra("MoveTaskToActivity", 0);
        // With no data URI, a fresh empty Intent replaces the launching one, so its extras are
        // dropped. With data, the original Intent is forwarded whole.
        if (intet.getData() == null) {
            intet = new Intent();
        }
        intet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intet.setClassName(this,
                "com.syvitix.AndroidCore.tdxMainActivity");
        startActivity(intet);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void exit() {
    }
}
