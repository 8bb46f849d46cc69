/*
 * Persists per-thread download positions, keyed by download URL, as maps of thread id to position.
 */
package com.elmevel.ble.sdk.download;

import java.util.Map;

public interface ProgressStore
{
  Map loadProgress(String downloadUrl);

  void saveProgress(String downloadUrl, Map progress);

  void deleteProgress(String downloadUrl);

  void updateProgress(String downloadUrl, Map progress);
}
