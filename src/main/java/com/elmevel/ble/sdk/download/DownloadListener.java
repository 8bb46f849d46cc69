package com.elmevel.ble.sdk.download;

/**
 * Callbacks of a download, in the order DownloadWorker calls them: onComplete when the transfer
 * starts, onError with a message when it fails, onPause when the whole file is written.
 */
public abstract interface DownloadListener
{
  public abstract void onComplete();

  public abstract void onError(String paramString);

  public abstract void onPause();
}
