package com.elmevel.ble.sdk.download;

/**
 * Callbacks of a download, in the order DownloadWorker calls them: onStart when the transfer
 * starts, onError with a message when it fails, onFinish when the whole file is written.
 */
public interface DownloadListener
{
  void onStart();

  void onError(String message);

  void onFinish();
}
