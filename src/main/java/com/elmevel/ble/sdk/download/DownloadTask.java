package com.elmevel.ble.sdk.download;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by one download's worker threads. The byte count is changed under the task lock,
 * and per-thread positions go into a concurrent map.
 */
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
  Map threadProgress;
  String downloadUrl;
  private Context context;

  public DownloadTask(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    try
    {
      this.context = paramContext;
      this.downloadUrl = paramString1;
      this.progressStore = SqliteProgressStore.getInstance(this.context);
      this.saveDir = paramString2;
      this.fileName = paramString3;
      this.parsedUrl = new URL(paramString1);
      // Concurrent map, because positions are written by putProgress while saveProgress hands the
      // same map to the store.
      this.threadProgress = new ConcurrentHashMap();
      File localFile = new File(paramString2);
      if (!localFile.exists())
        localFile.mkdirs();
      // The save directory is created if absent, and construction fails if it is not writable.
      // Every setup error, including a malformed URL, surfaces as RuntimeException.
      if (!localFile.canWrite())
        throw new RuntimeException();
    }
    catch (Exception localException)
    {
      throw new RuntimeException(localException);
    }
    this.threads = new DownloadChunk[2];
    return;
  }

  /**
   * Reads headers by index until getHeaderField returns null. Entries with a null key, such as the
   * status line, are skipped.
   */
  public static void logHeaders(HttpURLConnection paramHttpURLConnection)
  {
    LinkedHashMap localLinkedHashMap = new LinkedHashMap();
    int i = 0;
    while (true)
    {
      String str1 = paramHttpURLConnection.getHeaderField(i);
      if (str1 == null)
        break;
      localLinkedHashMap.put(paramHttpURLConnection.getHeaderFieldKey(i), str1);
      i++;
    }
    // the "key:" strings are built and then discarded
    Iterator localIterator = localLinkedHashMap.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      if (localEntry.getKey() != null)
        new StringBuilder(String.valueOf((String)localEntry.getKey())).append(":").toString();
    }
  }

  protected final void saveProgress()
  {
    synchronized (this)
    {
      // Goes through updateProgress, so only threads that already have a row for this URL are
      // persisted.
      this.progressStore.updateProgress(this.downloadUrl, this.threadProgress);
      return;
    }
  }

  protected final void addDownloadedBytes(int paramInt)
  {
    synchronized (this)
    {
      this.downloadedBytes += paramInt;
      return;
    }
  }

  /**
   * Keeps only the latest position per thread id.
   */
  protected final void putProgress(int paramInt1, int paramInt2)
  {
    this.threadProgress.put(Integer.valueOf(paramInt1), Integer.valueOf(paramInt2));
  }

  public final void start(DownloadListener paramDownloadListener)
  {
    // Returns at once. The transfer is run by DownloadWorker.
    new DownloadWorker(this, paramDownloadListener).start();
  }
}
