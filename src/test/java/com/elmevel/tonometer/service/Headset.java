package com.elmevel.tonometer.service;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import standin.HeadsetJackSignal;

/** The phone's side of the headset jack: plugging the tonometer's cable in and out, and its signal at the mic. */
final class Headset {
    private Headset() {
    }

    /** The tonometer's signal becomes what every AudioRecord hears. */
    static HeadsetJackSignal tonometer() {
        final HeadsetJackSignal signal = new HeadsetJackSignal();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return signal.read(buffer, offset, size);
            }
        });
        return signal;
    }

    /** As a phone does on a plug or unplug: the audio route changes and the sticky HEADSET_PLUG goes out. */
    static void plug(boolean plugged) {
        Context app = Host.app();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(plugged);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", plugged ? 1 : 0).putExtra("microphone", 1).putExtra("name", "Headset"));
        Host.idle();
    }

    /** Waits until the app has read and decoded everything the tonometer sent, then runs the main thread. */
    static void heard(HeadsetJackSignal signal) throws InterruptedException {
        assertTrue("the app never read the signal", signal.awaitPlayed(10000));
        Host.idle();
    }

    /** The title bar's right item, as the user taps it. */
    static void tapRightItem(MainActivity main) {
        main.getActionBar().getCustomView().findViewById(R.id.login_itemRightTextView).performClick();
        Host.idle();
    }

    /** The message of the progress dialog on screen, or null when none shows. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing()
                ? String.valueOf(org.robolectric.Shadows.shadowOf((ProgressDialog) dialog).getMessage()) : null;
    }
}
