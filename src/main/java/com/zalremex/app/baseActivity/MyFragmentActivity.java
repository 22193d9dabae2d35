package com.zalremex.app.baseActivity;

import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

/**
 * Base of the other version's activities (MainlActivity, CommActivity, LoginActivity, WelcomeActivity...):
 * the app's base activity with the screens' hooks, Back twice to exit, and an activity result handed on
 * to the fragment in the content view.
 */
public class MyFragmentActivity extends MyBaseActivity {
    /** Back presses within this time of the first one leave the screen. */
    private static final long EXIT_INTERVAL = 2000;
    /** Before any Back: far enough back that the first one never counts as the second (clocks may start near 0). */
    private long firstBack = -EXIT_INTERVAL;

    /** Window setup; runs before setContentView: the screen shows no title bar. */
    public void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A per-screen hook that CommActivity runs before some screens; nothing to set up here. */
    public void l() {
    }

    public void G() {
    }

    public void onEmptyHook() {
    }

    /** Cancels a start that the screen has delayed; called when the user leaves it. */
    public void cancelDelayedStart() {
    }

    /**
     * Back twice to exit: the first call shows message and returns false; a second call within
     * EXIT_INTERVAL returns true.
     */
    public boolean confirmExit(String message) {
        long now = System.currentTimeMillis();
        if (now - firstBack < EXIT_INTERVAL) {
            return true;
        }
        firstBack = now;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    /** A result reaches the screen in the content view too, as the support library hands it to a fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.app.Fragment screen = getFragmentManager().findFragmentById(android.R.id.content);
        if (screen != null) {
            screen.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        if (isFinishing()) {
            cancelDelayedStart();
        }
        super.onPause();
    }
}
