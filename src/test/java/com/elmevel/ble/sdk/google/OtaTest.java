package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.tonometer.AlertDialogFragment;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.FirmwareHost;
import standin.TonometerDevice;
import standin.TonometerDeviceOta;

/** The firmware check after the handshake, and the update it offers (device at firmware 1, model BP-1 of acme). */
@RunWith(RobolectricTestRunner.class)
public class OtaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FirmwareHost host;
    private MainActivity main;
    private DeviceOnAir air;
    private TonometerDeviceOta ota;

    @Before
    public void deviceWithOta() throws Exception {
        host = new FirmwareHost(folder.newFolder("host"));
        System.setProperty("ota.firmwareHost", host.start());
        main = Phone.bluetoothMode();
        air = Phone.device();
        ota = air.device.addOta();
    }

    @After
    public void stopHost() {
        System.clearProperty("ota.firmwareHost");
        host.stop();
    }

    @Test
    public void aNewerFirmwareIsOfferedAndAcceptedTheDeviceRunsIt() throws Exception {
        host.publish("acme", "BP-1", 2, "bp1-2.hex", TonometerDeviceOta.hexFile(TonometerDeviceOta.image("BP-1", 2, 500)));
        AlertDialogFragment offer = offer();
        assertTrue(text(offer.getDialog()).startsWith("Firmware update available\nVersion BP-1 (2)\nFirmware 2 for BP-1"));
        ProgressDialog progress = accept(offer);
        assertEquals(100, progress.getProgress());
        List<Intent> read = Phone.heard("com.elmevel.ble.sdk.gatt.action.characteristic.read");
        Phone.fragment(main).getMainService().readCharacteristic(TonometerDevice.DEVICE_INFORMATION, TonometerDevice.FIRMWARE_REVISION);
        Phone.settle();
        assertEquals("2", new String(read.get(0).getByteArrayExtra("VALUE")));
    }

    @Test
    public void anEqualFirmwareOffersNothing() throws Exception {
        host.publish("acme", "BP-1", 1, "bp1-1.hex", "00");
        assertNull(offer());
    }

    @Test
    public void aDeclinedOfferSendsNothing() throws Exception {
        host.publish("acme", "BP-1", 2, "bp1-2.hex", "00");
        tap(offer().getDialog(), R.id.afTextViewNegative);
        Phone.wait(1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(1, host.requests().size());
    }

    @Test
    public void aFailedDownloadShowsItsMessage() throws Exception {
        host.publish("acme", "BP-1", 2, "missing.hex", null);
        accept(offer());
        assertEquals("java.io.IOException: HTTP 404", Phone.toast());
    }

    /** The app closes the progress dialog, the device stays at its firmware. */
    @Test
    public void aFailedWriteEndsTheUpdate() throws Exception {
        host.publish("acme", "BP-1", 2, "bp1-2.hex", TonometerDeviceOta.hexFile(TonometerDeviceOta.image("BP-1", 2, 500)));
        ota.failWrite(3);
        ProgressDialog progress = accept(offer());
        assertEquals(6, progress.getProgress());
        assertEquals(2, ota.blocksWritten());
        assertEquals("1", new String(air.device.read(TonometerDevice.DEVICE_INFORMATION, TonometerDevice.FIRMWARE_REVISION)));
    }

    /** Through the SDK's own call: a firmware file on the phone, progress rising to 100. */
    @Test
    public void aLocalFileIsSentWithItsProgress() throws Exception {
        Phone.connect(main, air);
        File file = folder.newFile("bp1-3.hex");
        Files.write(file.toPath(), TonometerDeviceOta.hexFile(TonometerDeviceOta.image("BP-1", 3, 56)).getBytes());
        final List<String> heard = new ArrayList<String>();
        Phone.fragment(main).getMainService().otaUpdate(file.getPath(), new Recorder(heard));
        Phone.settle();
        assertEquals("[start, 0, 25, 50, 75, 100, complete]", heard.toString());
        assertEquals("3", new String(air.device.read(TonometerDevice.DEVICE_INFORMATION, TonometerDevice.FIRMWARE_REVISION)));
    }

    /** Connects and waits for the firmware check: the update dialog, or null when none comes. */
    private AlertDialogFragment offer() {
        Phone.connect(main, air);
        Phone.wait(4);
        Phone.until("the firmware check", () -> host.requests().size() > 0);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Phone.settle();
        return (AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("OtaAlertDialogFragment");
    }

    /** Taps OK: the update's progress dialog opens; waits for it to close. */
    private ProgressDialog accept(AlertDialogFragment offer) {
        tap(offer.getDialog(), R.id.afTextViewPositive);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ota_updating), shadowOf(progress).getTitle());
        Phone.until("the end of the update", () -> !progress.isShowing());
        Phone.settle();
        return progress;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Phone.settle();
    }

    /** The dialog's texts, one a line. */
    private static String text(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        List<View> views = new ArrayList<View>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.append(((TextView) v).getText()).append('\n');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(i, ((ViewGroup) v).getChildAt(i));
            }
        }
        return out.toString();
    }

    /** What the SDK tells its caller, in order; progress only when it changes. */
    private static final class Recorder implements OtaUpdateListener {
        private final List<String> heard;

        Recorder(List<String> heard) {
            this.heard = heard;
        }

        private void add(String what) {
            if (heard.isEmpty() || !heard.get(heard.size() - 1).equals(what) && !heard.contains("complete")) {
                heard.add(what);
            }
        }

        public void onOtaGetRemoteFileFail(String filePath) {
            add("no file " + filePath);
        }

        public void onOtaUpdateStart() {
            add("start");
        }

        public void onOtaWriteFail() {
            add("write fail");
        }

        public void onOtaEnableFail() {
            add("enable fail");
        }

        public void onOtaLaunchFail() {
            add("launch fail");
        }

        public void onOtaGetResultFail() {
            add("no result");
        }

        public void onOtaComplete() {
            add("complete");
        }

        public void onOtaUpdateProgress(byte progress) {
            add(String.valueOf(progress));
        }
    }
}
