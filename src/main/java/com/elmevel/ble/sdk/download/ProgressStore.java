package com.elmevel.ble.sdk.download;

import java.util.Map;

/**
 * Persists each download's per-thread positions, keyed by the download path string.
 */
public abstract interface ProgressStore
{
  public abstract Map loadProgress(String paramString);

  public abstract void saveProgress(String paramString, Map paramMap);

  public abstract void deleteProgress(String paramString);

  public abstract void updateProgress(String paramString, Map paramMap);
}
