/*
 * Handles the four buttons of AccountActivity's bottom popup by view id. Three of them open the
 * avatar, stature or password screen with a slide-up transition. The logout button shows a
 * confirmation dialog whose confirm button goes to LogoutDialogListener. Each branch then
 * dismisses the activity's current popup if it is showing, and unmatched ids are ignored.
 */
package com.elmevel.login_sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class PopupItemListener implements View.OnClickListener
{
    Intent intent;

    final AccountActivity activity;

    PopupItemListener(AccountActivity activity)
    {
        this.activity = activity;
        intent = null;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.login_openAvatarButton)
        {
            intent = new Intent(activity.context, UpdateAvatarActivity.class);
            activity.startActivity(intent);
            // Placed right after startActivity so the transition applies to that launch.
            activity.overridePendingTransition(R.anim.login_slide_bottom_in, R.anim.login_slide_top_out);
            // popupWindow holds the most recently built popup; the isShowing check skips one that
            // is already dismissed, e.g. by its cancel button.
            if (activity.popupWindow != null && activity.popupWindow.isShowing())
            {
                activity.popupWindow.cancelPopupWindow();
            }
        }
        else if (id == R.id.login_openInformationButton)
        {
            intent = new Intent(activity.context, UpdateStatureActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.login_slide_bottom_in, R.anim.login_slide_top_out);
            if (activity.popupWindow != null && activity.popupWindow.isShowing())
            {
                activity.popupWindow.cancelPopupWindow();
            }
        }
        else if (id == R.id.login_openUpdatePasswordButton)
        {
            intent = new Intent(activity.context, UpdatePasswordActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.login_slide_bottom_in, R.anim.login_slide_top_out);
            if (activity.popupWindow != null && activity.popupWindow.isShowing())
            {
                activity.popupWindow.cancelPopupWindow();
            }
        }
        else if (id == R.id.login_openLogoutButton)
        {
            new AlertDialog.Builder(activity.context).setTitle("退出登录").setMessage("确定退出登录吗?")
                    .setPositiveButton("确定", new LogoutDialogListener(this)).setNegativeButton("取消", null).show();
            // The popup closes right after the dialog opens, so only the dialog stays on screen;
            // its cancel button has no listener and just dismisses it.
            if (activity.popupWindow != null && activity.popupWindow.isShowing())
            {
                activity.popupWindow.cancelPopupWindow();
            }
        }
    }
}
