/*
 * Mode picker screen. Each of its three buttons stores a mode in StateHolder.state (0, 1 or 2) and
 * then opens MainActivity, which reads that value in onCreate and in its click handling.
 */
package com.elmevel.tonometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MeasureMethodActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
        // The state is written before startActivity, so MainActivity's onCreate already sees the
        // new mode. An unknown id leaves the previous state in place but still opens MainActivity.
        switch (v.getId()) {
        case R.id.btnMeasureMethodGoogle:
            StateHolder.state = 0;
            break;
        case R.id.btnMeasureMethodBluetooth:
            StateHolder.state = 1;
            break;
        case R.id.btnMeasureMethodEarphone:
            StateHolder.state = 2;
            break;
        }
        // This activity is not finished, so going back from MainActivity returns to the picker.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.push_appear, R.anim.push_disappear);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_method);
        findViewById(R.id.btnMeasureMethodGoogle).setOnClickListener(this);
        findViewById(R.id.btnMeasureMethodBluetooth).setOnClickListener(this);
        findViewById(R.id.btnMeasureMethodEarphone).setOnClickListener(this);
    }

}
