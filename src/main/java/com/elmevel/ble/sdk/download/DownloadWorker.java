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
      HttpURLConnection connection = (HttpURLConnection)this.task.parsedUrl.openConnection();
      connection.setConnectTimeout(5000);
      connection.setRequestMethod("GET");
      int responseCode = connection.getResponseCode();
      DownloadTask.logHeaders(connection);
      this.task.fileSize = connection.getContentLength();
      connection.disconnect();
      if (responseCode != 200)
        throw new IOException("HTTP " + responseCode);
      if (this.task.fileSize <= 0)
        throw new IOException("Unknown file size");
      this.task.targetFile = new File(this.task.saveDir, this.task.fileName);
      int threadCount = this.task.threads.length;
      int blockSize = (this.task.fileSize + threadCount - 1) / threadCount;
      Map savedProgress = this.task.progressStore.loadProgress(this.task.downloadUrl);
      // Saved positions only mean something for the file they were written into.
      boolean resume = (savedProgress.size() == threadCount) && (this.task.targetFile.length() == this.task.fileSize);
      for (int threadId = 0; threadId < threadCount; threadId++)
      {
        int position = threadId * blockSize;
        if (resume)
        {
          position = ((Integer)savedProgress.get(Integer.valueOf(threadId))).intValue();
          this.task.addDownloadedBytes(position - threadId * blockSize);
        }
        this.task.putProgress(threadId, position);
      }
      if (!resume)
      {
        this.task.progressStore.deleteProgress(this.task.downloadUrl);
        this.task.progressStore.saveProgress(this.task.downloadUrl, this.task.threadProgress);
      }
      RandomAccessFile file = new RandomAccessFile(this.task.targetFile, "rwd");
      file.setLength(this.task.fileSize);
      file.close();
      this.listener.onStart();
      for (int threadId = 0; threadId < threadCount; threadId++)
      {
        int endPosition = Math.min((threadId + 1) * blockSize, this.task.fileSize) - 1;
        this.task.threads[threadId] = new DownloadChunk(this.task, threadId, ((Integer)this.task.threadProgress.get(Integer.valueOf(threadId))).intValue(), endPosition);
        this.task.threads[threadId].start();
      }
      String errorMessage = null;
      for (int threadId = 0; threadId < threadCount; threadId++)
      {
        this.task.threads[threadId].join();
        if (this.task.threads[threadId].errorMessage != null)
          errorMessage = this.task.threads[threadId].errorMessage;
      }
      if (this.task.completedThreads != threadCount)
      {
        this.listener.onError(errorMessage);
        return;
      }
      this.task.progressStore.deleteProgress(this.task.downloadUrl);
      this.listener.onFinish();
    }
    catch (Exception e)
    {
      this.listener.onError(e.toString());
    }
  }
}
