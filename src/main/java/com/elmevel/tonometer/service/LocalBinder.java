/*
 * Binder returned from onBind so that clients in the same process can reach the service directly
 * through getService.
 */
package com.elmevel.tonometer.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
   final AudioRecorderService service;

   public LocalBinder(AudioRecorderService service) {
      this.service = service;
   }

   public final AudioRecorderService getService() {
      return this.service;
   }
}
