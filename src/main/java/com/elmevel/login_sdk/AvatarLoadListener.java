/*
 * Receives image-loader callbacks for the account avatar, and only the success callback acts. It
 * encodes the bitmap to bytes, writes them to AVATAR_PATH and shows the bitmap in the activity's
 * avatarView. The start, failure and cancel callbacks do nothing, so after a failure the loader's
 * fallback drawable stays.
 */
package com.elmevel.login_sdk;

import android.graphics.Bitmap;
import android.view.View;

import com.elmevel.login_sdk.util.ImageHelper;
import com.elmevel.login_sdk.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener
{
    final AccountActivity activity;

    AvatarLoadListener(AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // The bytes go to the fixed AVATAR_PATH regardless of which imageUri was loaded.
        byte[] datas = ImageHelper.Bitmap2Bytes(loadedImage);
        ImageHelper.getFileFromBytes(datas, AccountActivity.AVATAR_PATH);
        Logger.i("AccountActivity", "从第三方平台下载图片的本地地址: " + AccountActivity.AVATAR_PATH);
        activity.avatarView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
}
