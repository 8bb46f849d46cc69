/*
 * Starts the launcher on a phone that Host.phone prepares before each test, then picks a measuring
 * method. StateHolder.state takes the picked index. The systolic field is enabled for manual entry
 * (2) but not for Bluetooth (0). The Connect item appears only with Bluetooth.
 */
package com.elmevel.tonometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureMethodTest {
    private Activity launcher;

    @Before
    public void start() throws Exception {
        Host.phone();
        launcher = Host.startLauncher();
    }

    @Test
    public void launcherOffersThreeMethodsAndManualEntryOpensTheMainScreen() {
        assertTrue(launcher instanceof MeasureMethodActivity);
        assertEquals("Manual entry", ((TextView) launcher.findViewById(R.id.btnMeasureMethodEarphone)).getText().toString());
        // 2 indexes Host.METHOD_BUTTONS, whose third entry is the manual entry button.
        MainActivity main = Host.pick(launcher, 2);
        assertEquals(2, StateHolder.state);
        assertTrue(main.findViewById(R.id.high).isEnabled());
        assertTrue(Host.describe(main).startsWith("title bar: [] Record []"));
    }

    @Test
    public void bluetoothMethodOpensTheMainScreenReadyToConnect() {
        MainActivity main = Host.pick(launcher, 0);
        assertEquals(0, StateHolder.state);
        assertFalse(main.findViewById(R.id.high).isEnabled());
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connect]"));
    }
}
