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

  DownloadChunk(DownloadTask paramDownloadTask, int paramInt1, int paramInt2, int paramInt3)
  {
    this.task = paramDownloadTask;
    this.threadId = paramInt1;
    this.position = paramInt2;
    this.endPosition = paramInt3;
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
        int i = localHttpURLConnection.getResponseCode();
        if ((i != 206) && (i != 200))
          throw new IOException("HTTP " + i);
        InputStream localInputStream = localHttpURLConnection.getInputStream();
        // A server that ignores Range answers 200 with the whole file: skip to this range.
        if (i == 200)
        {
          long l = this.position;
          while (l > 0L)
          {
            long skipped = localInputStream.skip(l);
            if (skipped <= 0L)
            {
              if (localInputStream.read() == -1)
                throw new IOException("Unexpected end of stream");
              skipped = 1L;
            }
            l -= skipped;
          }
        }
        localRandomAccessFile = new RandomAccessFile(this.task.targetFile, "rwd");
        localRandomAccessFile.seek(this.position);
        byte[] arrayOfByte = new byte[4096];
        while (this.position <= this.endPosition)
        {
          int j = localInputStream.read(arrayOfByte, 0, Math.min(arrayOfByte.length, this.endPosition - this.position + 1));
          if (j == -1)
            throw new IOException("Unexpected end of stream");
          localRandomAccessFile.write(arrayOfByte, 0, j);
          this.position += j;
          this.task.addDownloadedBytes(j);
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
