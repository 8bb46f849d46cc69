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
    HttpURLConnection connection = null;
    RandomAccessFile file = null;
    try
    {
      if (this.position <= this.endPosition)
      {
        connection = (HttpURLConnection)this.task.parsedUrl.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Range", "bytes=" + this.position + "-" + this.endPosition);
        int responseCode = connection.getResponseCode();
        if ((responseCode != 206) && (responseCode != 200))
          throw new IOException("HTTP " + responseCode);
        InputStream input = connection.getInputStream();
        // A server that ignores Range answers 200 with the whole file: skip to this range.
        if (responseCode == 200)
        {
          long toSkip = this.position;
          while (toSkip > 0L)
          {
            long skipped = input.skip(toSkip);
            if (skipped <= 0L)
            {
              if (input.read() == -1)
                throw new IOException("Unexpected end of stream");
              skipped = 1L;
            }
            toSkip -= skipped;
          }
        }
        file = new RandomAccessFile(this.task.targetFile, "rwd");
        file.seek(this.position);
        byte[] buffer = new byte[4096];
        while (this.position <= this.endPosition)
        {
          int count = input.read(buffer, 0, Math.min(buffer.length, this.endPosition - this.position + 1));
          if (count == -1)
            throw new IOException("Unexpected end of stream");
          file.write(buffer, 0, count);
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
    catch (Exception e)
    {
      this.errorMessage = e.toString();
    }
    finally
    {
      if (file != null)
      {
        try
        {
          file.close();
        }
        catch (IOException ignored)
        {
        }
      }
      if (connection != null)
        connection.disconnect();
    }
  }
}
