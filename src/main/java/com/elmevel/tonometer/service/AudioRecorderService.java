/*
 * Bound service that owns the microphone decoder. Binding registers a HeadsetReceiver for headset
 * plug broadcasts, and that receiver starts or stops an AudioRecordTask on the service's
 * single-thread executor. Decoded bytes reach clients through Handlers added with addHandler.
 * onCreate recreates four files in external storage and opens streams on them, and onDestroy
 * closes those streams. Unbinding clears the handlers, stops recording and unregisters the
 * receiver.
 */
package com.elmevel.tonometer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecorderService extends Service {
   AudioRecordTask recordTask;
   /**
    * Set true by AudioRecordTask when recording starts and false by stopRecording; the task's loop
    * checks it once per buffer.
    */
   boolean recording;
   private LocalBinder binder;
   private BroadcastReceiver broadcastReceiver = new HeadsetReceiver(this);
   /**
    * Handlers that receive decoded frames; null until onCreate and emptied on unbind.
    */
   List handlers;
   private DataOutputStream pcmOutput;
   /**
    * One worker thread runs each AudioRecordTask, so a new task waits behind an old one that is
    * still finishing its last buffer.
    */
   ExecutorService executor;
   private OutputStream shortOutput;
   private OutputStream bitOutput;
   private OutputStream testOutput;

   // Sends the decoded bytes to every registered handler.
   void sendData(byte[] data) {
      // With no handlers the frame is dropped; null entries are skipped, and each handler gets its
      // own Message.
      if(this.handlers != null) {
         for(Object item : this.handlers) {
            Handler handler = (Handler) item;
            if(handler != null) {
               Bundle bundle = new Bundle();
               bundle.putByteArray("data", data);
               Message message = Message.obtain();
               message.setData(bundle);
               handler.sendMessage(message);
            }
         }
      }
   }

   // Parses groups of eight '0'/'1' characters into bytes.
   static byte[] bitStringToBytes(String bits) {
      StringBuffer log = new StringBuffer();
      ArrayList values = new ArrayList();

      try {
         int offset = 0;

         // Example: "0100000111111111" gives 0x41 and then 0xFF. If the length is not a multiple
         // of 8, substring throws on the last group, and the catch keeps only the bytes parsed so
         // far.
         while (offset < bits.length()) {
            int bit0 = Integer.parseInt(bits.substring(offset, offset + 1));
            int bit1 = Integer.parseInt(bits.substring(offset + 1, offset + 2));
            int bit2 = Integer.parseInt(bits.substring(offset + 2, offset + 3));
            int bit3 = Integer.parseInt(bits.substring(offset + 3, offset + 4));
            int bit4 = Integer.parseInt(bits.substring(offset + 4, offset + 5));
            int bit5 = Integer.parseInt(bits.substring(offset + 5, offset + 6));
            int bit6 = Integer.parseInt(bits.substring(offset + 6, offset + 7));
            int bit7 = Integer.parseInt(bits.substring(offset + 7, offset + 8));
            // The eight digits are joined again and read in base 2, with bit0 as the most
            // significant bit.
            values.add(Integer.valueOf(Integer.valueOf(String.valueOf(bit0) + bit1 + bit2 + bit3 + bit4 + bit5 + bit6 + bit7, 2).intValue()));
            offset += 8;
         }

         log.append("(");
      } catch (Exception e) {
         ;
      }

      log.append(String.valueOf(bits) + ") --> ");
      byte[] bytes = new byte[values.size()];

      for(int index = 0; index < bytes.length; ++index) {
         int value = ((Integer)values.get(index)).intValue();
         // Parsed values are at most 255, so the cast keeps the bit pattern: 0xFF is stored as -1.
         bytes[index] = (byte)value;
         log.append(String.valueOf(String.format("%02X", new Object[]{Integer.valueOf(value & 0xfffff)})) + " ");
      }

      log.append(",length:" + bits.length());
      log.toString();
      return bytes;
   }

   /**
    * Clearing the flag ends the task's loop after its current buffer, since cancel(false) does not
    * interrupt it. Dropping the reference lets HeadsetReceiver create a fresh task.
    */
   final void stopRecording() {
      this.recording = false;
      if(this.recordTask != null) {
         this.recordTask.cancel(false);
         this.recordTask = null;
      }

   }

   public final void addHandler(Handler handler) {
      this.handlers.add(handler);
   }

   public final void removeHandler(Handler handler) {
      this.handlers.remove(handler);
   }

   @Override
   public IBinder onBind(Intent intent) {
      // Registered on each bind and unregistered in onUnbind, so the two calls stay paired.
      this.registerReceiver(this.broadcastReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
      return this.binder;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.binder = new LocalBinder(this);
      this.handlers = new ArrayList();
      this.executor = Executors.newSingleThreadExecutor();
      // Each file is deleted if present and recreated empty; a failed create aborts onCreate with
      // IllegalStateException.
      File pcmFile = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator + "audio_recorder_srv.pcm");
      if(pcmFile.exists()) {
         pcmFile.delete();
      }

      try {
         pcmFile.createNewFile();
      } catch (IOException e) {
         throw new IllegalStateException("Failed to create " + pcmFile.toString());
      }

      File shortFile = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator + "audio_recorder_srv.short.txt");
      if(shortFile.exists()) {
         shortFile.delete();
      }

      try {
         shortFile.createNewFile();
      } catch (IOException e) {
         throw new IllegalStateException("Failed to create " + shortFile.toString());
      }

      File bitFile = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator + "audio_recorder_srv.bit.txt");
      if(bitFile.exists()) {
         bitFile.delete();
      }

      try {
         bitFile.createNewFile();
      } catch (IOException e) {
         throw new IllegalStateException("Failed to create " + bitFile.toString());
      }

      File testFile = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator + "audio_recorder_srv.test.txt");
      if(testFile.exists()) {
         testFile.delete();
      }

      try {
         testFile.createNewFile();
      } catch (IOException e) {
         throw new IllegalStateException("Failed to create " + testFile.toString());
      }

      // Stream open failures are swallowed and leave the field null, which onDestroy then skips.
      try {
         FileOutputStream fileStream = new FileOutputStream(pcmFile);
         BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
         this.pcmOutput = new DataOutputStream(bufferedStream);
         this.shortOutput = new FileOutputStream(shortFile);
         this.bitOutput = new FileOutputStream(bitFile);
         this.testOutput = new FileOutputStream(testFile);
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      try {
         if(this.pcmOutput != null) {
            this.pcmOutput.close();
            this.pcmOutput = null;
         }

         if(this.shortOutput != null) {
            this.shortOutput.close();
            this.shortOutput = null;
         }

         if(this.bitOutput != null) {
            this.bitOutput.close();
            this.bitOutput = null;
         }

         if(this.testOutput != null) {
            this.testOutput.close();
            this.testOutput = null;
         }
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public boolean onUnbind(Intent intent) {
      // Undoes onBind: drops the clients, stops any running task and unregisters the headset
      // receiver.
      this.handlers.clear();
      this.stopRecording();
      this.unregisterReceiver(this.broadcastReceiver);
      return super.onUnbind(intent);
   }
}
