/*
 * Starts or stops the service's microphone decoding when a headset with a microphone is plugged in
 * or removed. Each plug-in stops the running task and runs a new AudioRecordTask on the service's
 * executor.
 */
package com.elmevel.tonometer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetReceiver extends BroadcastReceiver {
   final AudioRecorderService service;

   HeadsetReceiver(AudioRecorderService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String message = "action:" + action;
      if("android.intent.action.HEADSET_PLUG".equals(action) && intent.hasExtra("state") && intent.hasExtra("microphone")) {
         int state = intent.getIntExtra("state", -1);
         int microphone = intent.getIntExtra("microphone", -1);
         // A state of 0 means unplugged and 1 means plugged; only headsets that report a
         // microphone (1) affect recording.
         if(state == 0) {
            if(microphone == 1) {
               this.service.stopRecording();
            }
         } else if(state == 1) {
            if(microphone == 1) {
               // stopRecording sets recordTask to null, so the check below always creates a new
               // task.
               this.service.stopRecording();
               if(this.service.recordTask == null) {
                  this.service.recordTask = new AudioRecordTask(this.service);
               }

               // On the service's own single-thread executor: the endless task would otherwise hold
               // AsyncTask's process-wide serial executor, and a new task still waits for the old one.
               this.service.recordTask.executeOnExecutor(this.service.executor, new Void[0]);
            }
         }
      }

   }
}
