package com.elmevel.login_sdk;

import android.view.View;
import android.widget.Button;

import com.elmevel.login_sdk.ui.BottomPopupWindow;

class UpdateAvatarActivity$3
        implements View.OnClickListener {
    final UpdateAvatarActivity activity;

    UpdateAvatarActivity$3(UpdateAvatarActivity updateavataractivity) {
        this.activity = updateavataractivity;
    }

    public void onClick(View view) {
        this.activity.hideSoftInputFromWindow();
        this.activity.avatarImageView.setTag(new Object());
        BottomPopupWindow bottompopupwindow = new BottomPopupWindow(this.activity);
        Button button = bottompopupwindow.addButton(R.drawable.login_selector_btn_white, this.activity.getString(R.string.login_choose_photo));
        button.setId(R.id.login_openGalleryButton);
        button.setOnClickListener(this.activity.popupClickListener);
        button = bottompopupwindow.addButton(R.drawable.login_selector_btn_white, this.activity.getString(R.string.login_take_photo));
        button.setId(R.id.login_openCameraButton);
        button.setOnClickListener(this.activity.popupClickListener);
        bottompopupwindow.addCancelButton(R.drawable.login_selector_btn_white, this.activity.getString(R.string.login_cancel));
        bottompopupwindow.showPopupWindow(this.activity.findViewById(R.id.avatarLinearLayout));
        this.activity.popupWindow = bottompopupwindow;
    }
}
