package com.elmevel.login_sdk;

import android.view.View;

class UpdateAvatarActivity$2
        implements View.OnClickListener {
    final UpdateAvatarActivity activity;

    UpdateAvatarActivity$2(UpdateAvatarActivity updateavataractivity) {
        this.activity = updateavataractivity;
    }

    public void onClick(View view) {
        this.activity.nickEditText.setTag(new Object());
    }
}
