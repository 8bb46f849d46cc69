package com.elmevel.ble.sdk.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Runs one download: reads the file size, splits the file into one range per DownloadChunk and
 * waits for them. Saved positions of the same URL are resumed while the target file from that
 * attempt is still there. The listener hears onStart when the transfer starts, onError with a
 * message when it fails (positions stay saved) and onFinish when the whole file is written.
 */
final class DownloadWorker extends Thread
{
  private final DownloadTask task;
  private final DownloadListener listener;

  DownloadWorker(DownloadTask task, DownloadListener listener)
  {
    this.task = task;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    try
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)this.task.parsedUrl.openConnection();
      localHttpURLConnection.setConnectTimeout(5000);
      localHttpURLConnection.setRequestMethod("GET");
      int responseCode = localHttpURLConnection.getResponseCode();
      DownloadTask.logHeaders(localHttpURLConnection);
      this.task.fileSize = localHttpURLConnection.getContentLength();
      localHttpURLConnection.disconnect();
      if (responseCode != 200)
        throw new IOException("HTTP " + responseCode);
      if (this.task.fileSize <= 0)
        throw new IOException("Unknown file size");
      this.task.targetFile = new File(this.task.saveDir, this.task.fileName);
      int threadCount = this.task.threads.length;
      int blockSize = (this.task.fileSize + threadCount - 1) / threadCount;
      Map localMap = this.task.progressStore.loadProgress(this.task.downloadUrl);
      // Saved positions only mean something for the file they were written into.
      boolean resume = (localMap.size() == threadCount) && (this.task.targetFile.length() == this.task.fileSize);
      for (int m = 0; m < threadCount; m++)
      {
        int n = m * blockSize;
        if (resume)
        {
          n = ((Integer)localMap.get(Integer.valueOf(m))).intValue();
          this.task.addDownloadedBytes(n - m * blockSize);
        }
        this.task.putProgress(m, n);
      }
      if (!resume)
      {
        this.task.progressStore.deleteProgress(this.task.downloadUrl);
        this.task.progressStore.saveProgress(this.task.downloadUrl, this.task.threadProgress);
      }
      RandomAccessFile localRandomAccessFile = new RandomAccessFile(this.task.targetFile, "rwd");
      localRandomAccessFile.setLength(this.task.fileSize);
      localRandomAccessFile.close();
      this.listener.onStart();
      for (int m = 0; m < threadCount; m++)
      {
        int n = Math.min((m + 1) * blockSize, this.task.fileSize) - 1;
        this.task.threads[m] = new DownloadChunk(this.task, m, ((Integer)this.task.threadProgress.get(Integer.valueOf(m))).intValue(), n);
        this.task.threads[m].start();
      }
      String errorMessage = null;
      for (int m = 0; m < threadCount; m++)
      {
        this.task.threads[m].join();
        if (this.task.threads[m].errorMessage != null)
          errorMessage = this.task.threads[m].errorMessage;
      }
      if (this.task.completedThreads != threadCount)
      {
        this.listener.onError(errorMessage);
        return;
      }
      this.task.progressStore.deleteProgress(this.task.downloadUrl);
      this.listener.onFinish();
    }
    catch (Exception localException)
    {
      this.listener.onError(localException.toString());
    }
  }
}
