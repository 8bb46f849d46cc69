package com.elmevel.ble.sdk.download;

/**
 * Callbacks for a download's end states: completion, failure with a message, or pause.
 */
public abstract interface DownloadListener
{
  public abstract void onComplete();

  public abstract void onError(String paramString);

  public abstract void onPause();
}
