/*
 * Shows the signed-in user's profile from LoginPreferences: nickname, city, a sex/height/weight
 * line and the avatar. Tapping the bar's right item opens a bottom popup of account actions. When
 * started with isNewUser 0, it first sends an ordered ".synchro" broadcast and fills the view only
 * when a "<package>.update" broadcast with serviceFlag 1 arrives; otherwise setValue runs at once.
 * The receiver is registered in onCreate and unregistered in onDestroy. All popup buttons share
 * one PopupItemListener, which reads popupWindow to dismiss the popup after a choice.
 */
package com.elmevel.login_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevel.login_sdk.ui.BottomPopupWindow;
import com.elmevel.login_sdk.ui.CircleImageView;
import com.elmevel.login_sdk.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AccountActivity extends BaseActivity implements View.OnClickListener
{
    private TextView nickView;

    private TextView averageView;

    private TextView detailView;

    private LoginPreferences preferences;

    private boolean loading;

    private InnerReceiver receiver;

    BottomPopupWindow popupWindow;

    CircleImageView avatarView;

    LinearLayout container;

    /**
     * One listener instance serves all four popup buttons and tells them apart by the view ids
     * assigned in onClick.
     */
    private View.OnClickListener popupListener = new PopupItemListener(this);


    @Override
    public void onClick(View v)
    {
        // Both ids are the bar items built by BaseActivity; setItemClickListeners also routes the
        // title view here, and that view matches neither branch.
        int id = v.getId();
        if (id == R.id.login_itemLeftTextView)
        {
            finish();
        }
        else if (id == R.id.login_itemRightTextView)
        {
            // A new popup is built on every tap of the right item; popupWindow keeps only the
            // latest one, which PopupItemListener cancels after an action is chosen.
            final BottomPopupWindow window = new BottomPopupWindow(this);

            Button avatarButton = window.addButton(R.drawable.login_selector_btn_white,
                    getString(R.string.login_account_update_avartar));
            // PopupItemListener switches on these ids, so each button needs its id for its click
            // to do anything.
            avatarButton.setId(R.id.login_openAvatarButton);
            avatarButton.setOnClickListener(popupListener);

            Button statureButton = window.addButton(R.drawable.login_selector_btn_white,
                    getString(R.string.login_account_update_stature));
            statureButton.setId(R.id.login_openInformationButton);
            statureButton.setOnClickListener(popupListener);

            Button updateButton = window.addButton(R.drawable.login_selector_btn_white,
                    getString(R.string.login_account_update_password));
            updateButton.setId(R.id.login_openUpdatePasswordButton);
            updateButton.setOnClickListener(popupListener);

            Button logoutButton = window.addButton(R.drawable.login_selector_btn_white,
                    getString(R.string.login_account_logout));
            logoutButton.setId(R.id.login_openLogoutButton);
            logoutButton.setOnClickListener(popupListener);

            window.addCancelButton(R.drawable.login_selector_btn_white, getString(R.string.login_cancel));
            window.showPopupWindow(findViewById(R.id.accountLinearLayout));

            popupWindow = window;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.i("AccountActivity", "onCreate");

        // The bar views are created in BaseActivity.onCreate, so super.onCreate must run first;
        // these calls do nothing when the activity has no action bar.
        setTitleRes(R.string.login_title_account);
        setLeftRightItems(getString(R.string.login_return), null,
                getResources().getDrawable(R.drawable.login_ic_return), getString(R.string.login_more));
        setItemClickListeners(this);

        preferences = LoginPreferences.getInstance(context);
        loading = false;
        setContentView(R.layout.login_activity_account);
        nickView = (TextView)findViewById(R.id.login_nickTextView);
        averageView = (TextView)findViewById(R.id.login_averageTextView);
        detailView = (TextView)findViewById(R.id.login_userDetailTextView);
        avatarView = (CircleImageView)findViewById(R.id.login_avatarImageView);
        container = (LinearLayout)findViewById(R.id.login_containerLinearLayout);
        // A host-supplied view, if any, is appended below the profile; a serviceFlag 5 broadcast
        // appends it again later.
        if (LoginManager.getInstance().getCustomView() != null)
        {
            container.addView(LoginManager.getInstance().getCustomView());
        }

        receiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        getPackageName();
        // Only intents whose action is the package name plus ".update" reach InnerReceiver.
        filter.addAction(getPackageName() + ".update");
        registerReceiver(receiver, filter);

        // Only 0 requests a sync first; any other value, including a missing extra (default 1),
        // shows the stored values immediately.
        int isNewUser = getIntent().getIntExtra("isNewUser", 1);
        if (0 == isNewUser)
        {
            // 发送同步广播
            Intent intent = new Intent();
            String action = getPackageName() + ".synchro";
            intent.putExtra("flag", 2);
            intent.setAction(action);
            // Delivered only to receivers holding the package's ".RECV_LOGIN" permission, with
            // flag 2; the display waits for an update broadcast carrying serviceFlag 1.
            sendOrderedBroadcast(intent, getPackageName() + ".RECV_LOGIN");
        }
        else
        {
            setValue();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every finish, including the one after a successful logout, plays the slide-to-the-right
        // transition.
        overridePendingTransition(R.anim.login_slide_left_in, R.anim.login_slide_right_out);
    }

    /**
     * Rereads preferences on each call, so it reflects values written by other screens or a sync;
     * repeated calls overwrite the texts.
     */
    public void setValue()
    {
        preferences = LoginPreferences.getInstance(context);
        String nick = preferences.getNick();
        // Concatenating "" turns a null nick into the text "null" instead of passing null to
        // setText.
        nickView.setText(nick + "");
        String city = preferences.getCity();
        if (TextUtils.isEmpty(city))
        {
            // An empty or null city falls back to a fixed default label.
            city = "北京 北京";
        }
        averageView.setText(city);
        // getSex() 0 selects the female string and any other value the male one; the format then
        // receives sex, height and weight in that order, e.g. male, 175, 70.
        detailView.setText(String.format(getString(R.string.login_user_detail),
                preferences.getSex() == 0 ? getString(R.string.login_female) : getString(R.string.login_male),
                preferences.getBodyHeight(), preferences.getBodyWeight()));

        String avatarFilePath = preferences.getAvatarFilePath();
        // With no stored path, the avatar view keeps the image its layout gives it.
        if (!TextUtils.isEmpty(avatarFilePath))
        {
            // 加载图片显示界面
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.login_rank_default)
                    .showImageForEmptyUri(R.drawable.login_rank_default)
                    .showImageOnFail(R.drawable.login_rank_default).cacheInMemory().cacheOnDisc().build();
            // One default drawable covers loading, an empty URI and failure; on success
            // AvatarLoadListener also saves the bitmap locally.
            ImageLoader.getInstance().displayImage(avatarFilePath, avatarView, options, new AvatarLoadListener(this));
        }
    }

    private class InnerReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 1 refreshes the profile, 2 only logs, and 5 appends the custom view; a missing extra
            // (0) or any other value is ignored.
            int updateFlag = intent.getIntExtra("serviceFlag", 0);
            if (1 == updateFlag)
            {
                setValue();
            }
            else if (2 == updateFlag)
            {
                Logger.i("AccountActivity", "登录状态成功");
            }
            else if (5 == updateFlag)
            {
                if (LoginManager.getInstance().getCustomView() != null)
                {
                    container.addView(LoginManager.getInstance().getCustomView());
                }
            }
        }

    }
}
