/*
 * Abstract base for the app's activities, built on the login SDK's BaseActivity. onCreate sets the
 * bar colour, keeps the activity as activityContext and sets the keyboard mode. onResume and
 * onPause call trackResume and trackPause, which every subclass must supply.
 */
package com.elmevel.tonometer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseActivity extends com.elmevel.login_sdk.BaseActivity implements
        View.OnClickListener, UuidConstants {

    protected Context activityContext;

    /**
     * hide SoftInput when it's visible.
     */
    @Override
    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarBackground(R.color.title_red);
        activityContext = this;
        // The keyboard starts hidden when the window opens, and the window resizes rather than
        // pans when the keyboard appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

 

    @Override
    protected void onPause() {
        super.onPause();
        // The hook runs after super.onPause, and trackResume below runs after super.onResume, so
        // subclass tracking always sees the completed lifecycle step.
        trackPause();
    }

 

    @Override
    protected void onResume() {
        super.onResume();
        trackResume();
    }

    public abstract void trackResume();

    public abstract void trackPause();
}
