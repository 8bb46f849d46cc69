/*
 * Copies one file from the assets root into the app's internal files directory on a background
 * thread, in 1 KB chunks. After a full copy it posts CopySuccessRunnable to the activity's UI
 * thread. If the asset is not listed, nothing is copied and no message is shown. Any exception
 * posts CopyFailRunnable instead.
 */
package com.elmevel.login_sdk;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

class CityDbCopyThread extends Thread
{
    private final String fileName;

    final BaseActivity activity;

    CityDbCopyThread(BaseActivity activity, String fileName)
    {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run()
    {
        try
        {
            AssetManager assetManager = activity.getAssets();
            String assets[] = assetManager.list("");
            // list("") returns only the assets root, so fileName must be a top-level asset.
            if (Arrays.asList(assets).contains(fileName))
            {
                InputStream is = assetManager.open(fileName);
                File outputFile = new File(activity.getFilesDir(), fileName);
                FileOutputStream fos = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // read returns -1 at end of stream; writing just byteCount bytes keeps the last
                // partial chunk exact.
                while ((byteCount = is.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, byteCount);
                }
                fos.close();
                is.close();
                // 拷贝成功
                activity.runOnUiThread(new CopySuccessRunnable(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // 拷贝失败
            activity.runOnUiThread(new CopyFailRunnable(this));
        }
    }
}
