/*
 * Holds the shared state of one multi-part HTTP download into saveDir/fileName and hands it to a
 * DownloadWorker. Callers report progress through putProgress, addDownloadedBytes and
 * saveProgress. Positions go into a concurrent map keyed by thread id, and byte counts are summed
 * under the task's own lock. saveProgress then pushes that map to the SQLite-backed ProgressStore
 * under the download URL.
 */
package com.elmevel.ble.sdk.download;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTask
{
  private static final String TAG = DownloadTask.class.getSimpleName();
  File targetFile;
  int fileSize;
  int downloadedBytes = 0;
  int completedThreads = 0;
  ProgressStore progressStore;
  private final int threadCount = 5;
  URL parsedUrl;
  DownloadChunk[] threads;
  String saveDir;
  String fileName;
  /**
   * Maps each thread id to its last written position; a ConcurrentHashMap, so putProgress needs no
   * lock.
   */
  Map threadProgress;
  String downloadUrl;
  private Context context;

  /**
   * Any failure, such as a malformed URL or a directory that still cannot be written after mkdirs,
   * is rethrown as an unchecked RuntimeException, so a constructed task always has a parsed URL
   * and an existing, writable directory.
   */
  public DownloadTask(Context context, String downloadUrl, String saveDir, String fileName)
  {
    try
    {
      this.context = context;
      this.downloadUrl = downloadUrl;
      this.progressStore = SqliteProgressStore.getInstance(this.context);
      this.saveDir = saveDir;
      this.fileName = fileName;
      this.parsedUrl = new URL(downloadUrl);
      this.threadProgress = new ConcurrentHashMap();
      File dir = new File(saveDir);
      if (!dir.exists())
        dir.mkdirs();
      if (!dir.canWrite())
        throw new RuntimeException();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    this.threads = new DownloadChunk[2];
    return;
  }

  public static void logHeaders(HttpURLConnection connection)
  {
    LinkedHashMap headers = new LinkedHashMap();
    int index = 0;
    while (true)
    {
      // HttpURLConnection returns null past the last header, which ends the loop; the entry at
      // index 0 may have a null key, which is kept here and skipped below.
      String value = connection.getHeaderField(index);
      if (value == null)
        break;
      headers.put(connection.getHeaderFieldKey(index), value);
      index++;
    }
    // the "key:" strings are built and then discarded
    Iterator iterator = headers.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (entry.getKey() != null)
        new StringBuilder(String.valueOf((String)entry.getKey())).append(":").toString();
    }
  }

  protected final void saveProgress()
  {
    synchronized (this)
    {
      // Uses updateProgress, which in SqliteProgressStore only changes rows already stored for
      // this URL; entries without a row are not written.
      this.progressStore.updateProgress(this.downloadUrl, this.threadProgress);
      return;
    }
  }

  protected final void addDownloadedBytes(int count)
  {
    synchronized (this)
    {
      this.downloadedBytes += count;
      return;
    }
  }

  /**
   * Example: putProgress(2, 4096) replaces any earlier position stored for thread 2.
   */
  protected final void putProgress(int threadId, int position)
  {
    this.threadProgress.put(Integer.valueOf(threadId), Integer.valueOf(position));
  }

  public final void start(DownloadListener listener)
  {
    new DownloadWorker(this, listener).start();
  }
}
