package com.elmevel.login_sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elmevel.login_sdk.util.PromptManager;

import java.io.File;

class UpdateAvatarActivity$1
        implements View.OnClickListener {
    final UpdateAvatarActivity activity;
    Intent intent;

    UpdateAvatarActivity$1(UpdateAvatarActivity updateavataractivity) {
        this.activity = updateavataractivity;
    }

    public void onClick(View view) {
        int i = view.getId();
        if (R.id.login_openCameraButton == i) {
            PromptManager.showToastTest(this.activity.context7, "\u6253\u5f00\u7167\u76f8\u673a");
            this.intent = new Intent();
            this.intent.setAction("android.media.action.IMAGE_CAPTURE");
            this.intent.addCategory("android.intent.category.DEFAULT");
            this.intent.putExtra("output", Uri.fromFile(new File(UpdateAvatarActivity.AVATAR_PATH)));
            this.activity.startActivityForResult(this.intent, 1);
            if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                this.activity.popupWindow.cancelPopupWindow();
            }
        } else if (R.id.login_openGalleryButton == i) {
            PromptManager.showToastTest(this.activity.context7, "\u6253\u5f00\u56fe\u5e93");
            this.intent = new Intent();
            this.intent.setAction("android.intent.action.PICK");
            this.intent.addCategory("android.intent.category.DEFAULT");
            this.intent.setType("image/*");
            this.activity.startActivityForResult(this.intent, 2);
            if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                this.activity.popupWindow.cancelPopupWindow();
            }
        }
    }
}
