/*
 * Decodes data from microphone audio on a background thread. It reads 16 kHz mono 16-bit PCM,
 * turns each sample into a high or low level, measures each full falling-rising-falling cycle
 * between level changes and sorts it as a short, medium or long pulse. Runs of pulses become bits.
 * Each finished frame is packed into bytes by AudioRecorderService.bitStringToBytes and passed to
 * the service's sendData. The loop runs until the service sets its recording flag to false.
 */
package com.elmevel.tonometer.service;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

/**
 * Keeps the service to read its recording flag and to deliver frames; an AsyncTask runs only once,
 * so HeadsetReceiver creates a new instance for each plug event.
 */
final class AudioRecordTask extends AsyncTask {
   final AudioRecorderService service;

   AudioRecordTask(AudioRecorderService service) {
      this.service = service;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      // Collects the current frame as '0' and '1' characters until the frame is flushed as bytes.
      StringBuffer bits = new StringBuffer();
      int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
      AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
      short[] samples = new short[bufferSize];
      record.startRecording();
      this.service.recording = true;
      // Sample indices of the two most recent level changes, or -1 when none has been seen.
      long previousEdge = -1L;
      long lastEdge = -1L;
      long sampleIndex = -1L;
      // pulseCount counts consecutive periods of the same pulseType: 1 long, 2 medium, 3 short, 0
      // none.
      int pulseCount = 0;
      int pulseType = 0;
      // The kinds of the two edges before the current one: 1 rising, 2 falling, 0 after a reset.
      int stateBeforeLast = 0;
      long samplesSinceEdge = 0L;
      int lastState = 0;
      int lastLevel = 0;
      short lastSample = 0;
      // Nonzero once eight medium periods have started a frame, until that frame is flushed.
      int receiving = 0;

      // The loop never checks isCancelled, so only the service clearing recording ends it, after
      // the current buffer.
      while(this.service.recording) {
         int read = record.read(samples, 0, bufferSize);
         // Reads that fail with ERROR_INVALID_OPERATION are skipped, and other negative results
         // make the inner loop run zero times.
         if(AudioRecord.ERROR_INVALID_OPERATION != read) {
            for(int index = 0; index < read; ++index) {
               short sample = samples[index];
               String.valueOf(sample);
               // Counts samples across buffers, so edge distances stay valid when a period spans
               // two reads.
               ++sampleIndex;
               // Rising or still-positive samples count as the high level.
               int level;
               // Both clauses need sample > 0, and a sample below a positive lastSample meets the
               // second one, so level is 1 exactly when sample > 0.
               if(sample - lastSample >= 0 && sample > 0 || sample - lastSample <= 0 && sample > 0 && lastSample > 0) {
                  level = 1;
               } else {
                  level = 0;
               }

               if(level != lastLevel) {
                  samplesSinceEdge = 0L;
                  int state;
                  if(level == 0) {
                     state = 2;
                  } else {
                     state = 1;
                  }

                  // A falling edge after low-high completes one period; classify its width.
                  if(state == 2 && lastState == 1 && stateBeforeLast == 2) {
                     int period;
                     // Here the high half is sampleIndex - lastEdge and the low half is lastEdge -
                     // previousEdge. Halves within one sample of each other give the full span.
                     // Otherwise, if the high half is not longer, the period is twice the shorter
                     // half, or 4 when that half is 1. If the high half is longer, the period is
                     // twice the longer half. Example: halves 2 and 7 give 4 (short), halves 7 and
                     // 2 give 14 (long), and halves 4 and 4 give 8 (medium).
                     if(Math.abs(sampleIndex - lastEdge - (lastEdge - previousEdge)) > 1L) {
                        if(sampleIndex - lastEdge - (lastEdge - previousEdge) <= 0L) {
                           if(Math.min(sampleIndex - lastEdge, lastEdge - previousEdge) == 1L) {
                              period = 4;
                           } else {
                              period = (int)Math.min(sampleIndex - lastEdge, lastEdge - previousEdge) * 2;
                           }
                        } else if(previousEdge != -1L) {
                           period = (int)(Math.max(sampleIndex - lastEdge, lastEdge - previousEdge) * 2L);
                        } else {
                           period = (int)(sampleIndex - previousEdge);
                        }
                     } else {
                        period = (int)(sampleIndex - previousEdge);
                     }

                     // Estimates below 3 and the half pairs 3/5 and 3/6 fall back to the full
                     // span, so halves 3 and 5 give 8 instead of 6 or 10.
                     if(period < 3) {
                        period = (int)(sampleIndex - previousEdge);
                     }

                     if(sampleIndex - lastEdge == 3L && lastEdge - previousEdge == 5L || sampleIndex - lastEdge == 5L && lastEdge - previousEdge == 3L) {
                        period = (int)(sampleIndex - previousEdge);
                     }

                     if(sampleIndex - lastEdge == 3L && lastEdge - previousEdge == 6L || sampleIndex - lastEdge == 6L && lastEdge - previousEdge == 3L) {
                        period = (int)(sampleIndex - previousEdge);
                     }

                     switch(period) {
                     case 3:
                     case 4:
                     case 5:
                     case 6:
                        if(3 == pulseType) {
                           ++pulseCount;
                           pulseType = 3;
                           break;
                        }
                        pulseCount = 1;
                        pulseType = 3;
                        break;
                     case 7:
                     case 8:
                     case 9:
                     case 10:
                        if(2 == pulseType) {
                           ++pulseCount;
                           pulseType = 2;
                           break;
                        }
                        pulseCount = 1;
                        pulseType = 2;
                        break;
                     case 11:
                     case 12:
                     case 13:
                     case 14:
                     case 15:
                     case 16:
                     case 17:
                     case 18:
                     case 19:
                     case 20:
                     case 21:
                        if(1 == pulseType) {
                           ++pulseCount;
                           pulseType = 1;
                           break;
                        }
                        pulseCount = 1;
                        pulseType = 1;
                        break;
                     // Any other period ends the frame. While receiving, a frame with 8n+7 bits
                     // gets its last bit repeated, shorter partial bytes are cut off, and a
                     // non-empty frame is sent. Example: 15 bits become 16, and 12 bits become 8.
                     default:
                        // Zeroing lastState makes stateBeforeLast 0 after this edge, so the next
                        // falling edge cannot complete a period; a fresh falling-rising-falling
                        // sequence is needed.
                        lastState = 0;
                        pulseCount = 0;
                        if(bits.length() % 8 == 7 && receiving != 0) {
                           bits.append(bits.charAt(bits.length() - 1));
                        } else if(bits.length() % 8 != 0 && receiving != 0) {
                           bits.delete(bits.length() - bits.length() % 8, bits.length());
                        }

                        if(bits.length() != 0 && receiving != 0) {
                           receiving = 0;
                           this.service.sendData(AudioRecorderService.bitStringToBytes(bits.toString()));
                           bits.setLength(0);
                        }

                        // Index numbering restarts, so this edge is recorded below at -1.
                        sampleIndex = -1L;
                        break;
                     }

                     // Two long pulses make a "1", eight short ones a "0", eight medium ones start a frame.
                     switch(pulseType) {
                     // Reached only when the period fell outside 3 to 21 while no pulse run was
                     // pending.
                     case 0:
                        if(bits.length() % 8 == 7 && receiving != 0) {
                           bits.append(bits.charAt(bits.length() - 1));
                        } else if(bits.length() % 8 != 0 && receiving != 0) {
                           bits.delete(bits.length() - bits.length() % 8, bits.length());
                        }

                        if(bits.length() != 0 && receiving != 0) {
                           receiving = 0;
                           this.service.sendData(AudioRecorderService.bitStringToBytes(bits.toString()));
                           bits.setLength(0);
                        }
                        break;
                     case 1:
                        // Two long periods in a row append '1', but only inside a frame; clearing
                        // pulseType and pulseCount makes the next pulse start a new run.
                        if(pulseCount == 2 && receiving != 0) {
                           bits.append("1");
                           pulseType = 0;
                           pulseCount = 0;
                        }
                        break;
                     case 2:
                        // Eight medium periods start a frame even when none is open; any pending
                        // bits are first trimmed and sent, and receiving stays set.
                        if(pulseCount == 8) {
                           if(bits.length() % 8 == 7 && receiving != 0) {
                              bits.append(bits.charAt(bits.length() - 1));
                           } else if(bits.length() % 8 != 0 && receiving != 0) {
                              bits.delete(bits.length() - bits.length() % 8, bits.length());
                           }

                           if(bits.length() != 0 && receiving != 0) {
                              this.service.sendData(AudioRecorderService.bitStringToBytes(bits.toString()));
                              bits.setLength(0);
                           }

                           receiving = 1;
                           bits.setLength(0);
                           pulseType = 0;
                           pulseCount = 0;
                        }
                        break;
                     case 3:
                        // Eight short periods in a row append '0' inside a frame.
                        if(pulseCount == 8 && receiving != 0) {
                           bits.append("0");
                           pulseType = 0;
                           pulseCount = 0;
                        }
                        break;
                     default:
                        if(bits.length() % 8 == 7 && receiving != 0) {
                           bits.append(bits.charAt(bits.length() - 1));
                        } else if(bits.length() % 8 != 0 && receiving != 0) {
                           bits.delete(bits.length() - bits.length() % 8, bits.length());
                        }

                        if(bits.length() != 0 && receiving != 0) {
                           receiving = 0;
                           this.service.sendData(AudioRecorderService.bitStringToBytes(bits.toString()));
                           bits.setLength(0);
                        }
                        break;
                     }
                  }

                  // Shifts the edge history so the next edge sees this one as lastEdge and its
                  // kind as lastState.
                  stateBeforeLast = lastState;
                  lastState = state;
                  previousEdge = lastEdge;
                  lastEdge = sampleIndex;
               } else {
                  // No edge for a long time ends the current frame.
                  ++samplesSinceEdge;
                  // After more than 21 samples with no level change, the frame is sent as
                  // collected, without padding or trimming.
                  if(samplesSinceEdge > 21L && bits.length() != 0 && receiving != 0) {
                     receiving = 0;
                     this.service.sendData(AudioRecorderService.bitStringToBytes(bits.toString()));
                     bits.setLength(0);
                  }
               }

               lastLevel = level;
               lastSample = sample;
            }
         }
      }

      // Frees the microphone once the loop ends; the task returns no result.
      record.stop();
      record.release();
      return null;
   }
}
