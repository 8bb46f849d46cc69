package com.elmevel.login_sdk;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.a_2;
import com.a.a.b.a.d;
import com.elmevel.login_sdk.util.ImageHelper;
import com.elmevel.login_sdk.util.Logger;

/**
 * 下载平台头像监听类
 */
class UpdateAvatarActivity$4 implements d {
    final UpdateAvatarActivity activity;

    UpdateAvatarActivity$4(UpdateAvatarActivity updateavataractivity) {
        this.activity = updateavataractivity;
    }

    public void onLoadingCancelled(String s, View view) {
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ImageHelper.getFileFromBytes(ImageHelper.Bitmap2Bytes(bitmap), UpdateAvatarActivity.AVATAR_PATH);
        Logger.i("UpdateAvatarActivity", (new StringBuilder("\u4ece\u7b2c\u4e09\u65b9\u5e73\u53f0\u4e0b\u8f7d\u56fe\u7247\u7684\u672c\u5730\u5730\u5740: ")).append(UpdateAvatarActivity.AVATAR_PATH).toString());
        this.activity.avatarImageView.setImageBitmap(bitmap);
    }

    public void onLoadingFailed(String s, View view, a_2 failReason) {
    }

    public void onLoadingStarted(String s, View view) {
    }
}
