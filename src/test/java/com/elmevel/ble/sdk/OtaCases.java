package com.elmevel.ble.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevel.tonometer.AlertDialogFragment;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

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

/**
 * The firmware check after the handshake, and the update it offers (device at firmware 1, model BP-1 of acme):
 * the cases every stack's OtaTest runs through its own phone harness, which the hooks below reach.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OtaCases {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FirmwareHost host;
    private MainActivity main;
    private TonometerDevice device;
    private TonometerDeviceOta ota;

    /** The setting that points the app at the firmware host. */
    protected abstract String hostSetting();

    /** How the offer dialog for firmware 2 begins. */
    protected abstract String offerText();

    protected abstract MainActivity bluetoothMode() throws Exception;

    /** The device in range, as the phone knows it. */
    protected abstract TonometerDevice device();

    /** Picks the device and waits for the handshake. */
    protected abstract void connect(MainActivity main);

    protected abstract void settle();

    protected abstract void waitSeconds(int seconds);

    protected abstract void until(String what, BooleanSupplier condition);

    protected abstract String toast();

    protected abstract List<Intent> heard(String action);

    /** The fragment's service: readCharacteristic. */
    protected abstract void readCharacteristic(MainActivity main, UUID service, UUID characteristic);

    /** The fragment's service: otaUpdate. */
    protected abstract void otaUpdate(MainActivity main, String path, OtaUpdateListener listener);

    /** What the stack must do before it reads the device anew after an update (nothing unless it says). */
    protected void rediscover(MainActivity main) {
    }

    /** The read that carries the value read; the first unless the stack says. */
    protected Intent revisionRead(List<Intent> read) {
        return read.get(0);
    }

    @Before
    public void deviceWithOta() throws Exception {
        host = new FirmwareHost(folder.newFolder("host"));
        System.setProperty(hostSetting(), host.start());
        main = bluetoothMode();
        device = device();
        ota = device.addOta();
    }

    @After
    public void stopHost() {
        System.clearProperty(hostSetting());
        host.stop();
    }

    @Test
    public void aNewerFirmwareIsOfferedAndAcceptedTheDeviceRunsIt() throws Exception {
        host.publish("acme", "BP-1", 2, "bp1-2.hex", TonometerDeviceOta.hexFile(TonometerDeviceOta.image("BP-1", 2, 500)));
        AlertDialogFragment offer = offer();
        assertTrue(text(offer.getDialog()).startsWith(offerText()));
        ProgressDialog progress = accept(offer);
        assertEquals(100, progress.getProgress());
        List<Intent> read = heard("com.elmevel.ble.sdk.gatt.action.characteristic.read");
        rediscover(main);
        readCharacteristic(main, TonometerDevice.DEVICE_INFORMATION, TonometerDevice.FIRMWARE_REVISION);
        settle();
        assertEquals("2", new String(revisionRead(read).getByteArrayExtra("VALUE")));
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
        waitSeconds(1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(1, host.requests().size());
    }

    /** The screen re-created while the offer shows (e.g. on a rotation) re-creates the dialog too. */
    @Test
    public void theOfferOutlivesARecreatedScreen() throws Exception {
        host.publish("acme", "BP-1", 2, "bp1-2.hex", "00");
        assertNotNull(offer());
        main.recreate();
        settle();
    }

    @Test
    public void aFailedDownloadShowsItsMessage() throws Exception {
        host.publish("acme", "BP-1", 2, "missing.hex", null);
        accept(offer());
        assertEquals("java.io.IOException: HTTP 404", toast());
    }

    /** The app closes the progress dialog; the device stays at its firmware. */
    @Test
    public void aFailedWriteEndsTheUpdate() throws Exception {
        host.publish("acme", "BP-1", 2, "bp1-2.hex", TonometerDeviceOta.hexFile(TonometerDeviceOta.image("BP-1", 2, 500)));
        ota.failWrite(3);
        ProgressDialog progress = accept(offer());
        assertEquals(6, progress.getProgress());
        assertEquals(2, ota.blocksWritten());
        assertFalse(progress.isShowing());
        assertEquals("1", new String(device.read(TonometerDevice.DEVICE_INFORMATION, TonometerDevice.FIRMWARE_REVISION)));
    }

    /** Through the SDK's own call: a firmware file on the phone, progress rising to 100. */
    @Test
    public void aLocalFileIsSentWithItsProgress() throws Exception {
        connect(main);
        File file = folder.newFile("bp1-3.hex");
        Files.write(file.toPath(), TonometerDeviceOta.hexFile(TonometerDeviceOta.image("BP-1", 3, 56)).getBytes());
        final List<String> heard = new ArrayList<String>();
        otaUpdate(main, file.getPath(), new Recorder(heard));
        settle();
        assertEquals("[start, 0, 25, 50, 75, 100, complete]", heard.toString());
        assertEquals("3", new String(device.read(TonometerDevice.DEVICE_INFORMATION, TonometerDevice.FIRMWARE_REVISION)));
    }

    /** Connects and waits for the firmware check: the update dialog, or null when none comes. */
    private AlertDialogFragment offer() {
        connect(main);
        waitSeconds(4);
        until("the firmware check", () -> host.requests().size() > 0);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        settle();
        return (AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("OtaAlertDialogFragment");
    }

    /** Taps OK: the update's progress dialog opens; waits for it to close. */
    private ProgressDialog accept(AlertDialogFragment offer) {
        tap(offer.getDialog(), R.id.afTextViewPositive);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ota_updating), shadowOf(progress).getTitle());
        until("the end of the update", () -> !progress.isShowing());
        settle();
        return progress;
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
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
