package com.elmevel.ble.sdk.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * Fetches one byte range [position, endPosition] of the task's file with a ranged GET and writes it
 * at the same offset of the target file. After every block the next position is put into the task
 * and saved, so an interrupted download resumes from there.
 */
final class DownloadChunk extends Thread
{
  private final DownloadTask task;
  private final int threadId;
  private final int endPosition;
  private int position;
  String errorMessage;

  DownloadChunk(DownloadTask task, int threadId, int position, int endPosition)
  {
    this.task = task;
    this.threadId = threadId;
    this.position = position;
    this.endPosition = endPosition;
  }

  @Override
  public final void run()
  {
    HttpURLConnection localHttpURLConnection = null;
    RandomAccessFile localRandomAccessFile = null;
    try
    {
      if (this.position <= this.endPosition)
      {
        localHttpURLConnection = (HttpURLConnection)this.task.parsedUrl.openConnection();
        localHttpURLConnection.setConnectTimeout(5000);
        localHttpURLConnection.setReadTimeout(10000);
        localHttpURLConnection.setRequestProperty("Range", "bytes=" + this.position + "-" + this.endPosition);
        int responseCode = localHttpURLConnection.getResponseCode();
        if ((responseCode != 206) && (responseCode != 200))
          throw new IOException("HTTP " + responseCode);
        InputStream localInputStream = localHttpURLConnection.getInputStream();
        // A server that ignores Range answers 200 with the whole file: skip to this range.
        if (responseCode == 200)
        {
          long toSkip = this.position;
          while (toSkip > 0L)
          {
            long skipped = localInputStream.skip(toSkip);
            if (skipped <= 0L)
            {
              if (localInputStream.read() == -1)
                throw new IOException("Unexpected end of stream");
              skipped = 1L;
            }
            toSkip -= skipped;
          }
        }
        localRandomAccessFile = new RandomAccessFile(this.task.targetFile, "rwd");
        localRandomAccessFile.seek(this.position);
        byte[] arrayOfByte = new byte[4096];
        while (this.position <= this.endPosition)
        {
          int count = localInputStream.read(arrayOfByte, 0, Math.min(arrayOfByte.length, this.endPosition - this.position + 1));
          if (count == -1)
            throw new IOException("Unexpected end of stream");
          localRandomAccessFile.write(arrayOfByte, 0, count);
          this.position += count;
          this.task.addDownloadedBytes(count);
          this.task.putProgress(this.threadId, this.position);
          this.task.saveProgress();
        }
      }
      synchronized (this.task)
      {
        this.task.completedThreads += 1;
      }
    }
    catch (Exception localException)
    {
      this.errorMessage = localException.toString();
    }
    finally
    {
      if (localRandomAccessFile != null)
      {
        try
        {
          localRandomAccessFile.close();
        }
        catch (IOException localIOException)
        {
        }
      }
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
  }
}
