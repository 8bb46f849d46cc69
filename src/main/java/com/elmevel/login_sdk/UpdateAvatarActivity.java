/*
 * Lets the user edit the nickname and avatar, filled in either from a third-party login or from
 * what was saved before. With intent extras, the JSON under "data" is parsed by platform code into
 * UserData. Its fields go to LoginPreferences, and its avatar is downloaded and written to
 * AVATAR_PATH. Without extras, the saved nick and the file at AVATAR_PATH are shown. Tapping the
 * avatar opens a bottom popup whose camera or gallery choice leads to a square crop, and the
 * cropped picture replaces AVATAR_PATH. Saving checks the nick, sends an ordered broadcast when
 * something changed and, for a new user, goes on to UpdateStatureActivity; view tags on the two
 * widgets record which of them the user touched.
 */
package com.elmevel.login_sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elmevel.login_sdk.models.UserData;
import com.elmevel.login_sdk.ui.BottomPopupWindow;
import com.elmevel.login_sdk.ui.CircleImageView;
import com.elmevel.login_sdk.util.ImageHelper;
import com.elmevel.login_sdk.util.JsonParseUtil;
import com.elmevel.login_sdk.util.Logger;
import com.elmevel.login_sdk.util.PromptManager;
import com.elmevel.login_sdk.util.VerifyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人信息页面
 *
 */

public class UpdateAvatarActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Its tag is set as soon as the field is clicked, and onClick reads that as a changed
     * nickname; finish clears it.
     */
    EditText nickEditText;//昵称
    /**
     * Its tag is set after a cropped picture is applied, and onClick reads that as a changed
     * avatar; finish clears it.
     */
    CircleImageView avatarImageView;//头像

    /**
     * Holds the last popup opened by AvatarClickListener, so PopupClickListener can dismiss it
     * after starting the camera or gallery.
     */
    BottomPopupWindow popupWindow;

    View.OnClickListener popupClickListener = new PopupClickListener(this);

    private boolean isNewUser;

    private UserData userData;

    private Bundle extras;
    private String jsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.login_account_update_avartar);
        // Only an int extra of exactly 1 marks a new user, and a missing extra reads as 0. The
        // flag picks the right-hand label, the closing animation, and whether saving moves on to
        // the next setup screen.
        isNewUser = getIntent().getIntExtra("isNewUser", 0)==1;
        if(isNewUser) {
            setLeftRightItems(getString(R.string.login_return), null, getResources().getDrawable(R.drawable.login_ic_return),getString(R.string.login_next));
        }else{
            setLeftRightItems(getString(R.string.login_return), null, getResources().getDrawable(R.drawable.login_ic_return),getString(R.string.login_save));
        }
        setItemClickListeners(this);

        setContentView(R.layout.login_activity_update_avatar);

        nickEditText = (EditText) findViewById(R.id.login_nickEditText);
        nickEditText.setOnClickListener(new NickClickListener(this));
        avatarImageView = (CircleImageView) findViewById(R.id.login_avatarImageView);
        avatarImageView.setOnClickListener(new AvatarClickListener(this));

        extras = getIntent().getExtras();
        if(extras != null) {
            // getInt returns 0 when the key is missing, so a bundle without platformCode is parsed
            // as platform 0. Codes other than 0, 1 and 2 leave jsonData and userData null, and
            // then neither a nick nor an avatar is shown.
            int platformCode = extras.getInt("platformCode");
            switch (platformCode) {
                case 0:
                    jsonData = extras.getString("data");
                    break;
                case 1:
                    jsonData = extras.getString("data");
                    break;
                case 2:
                    jsonData = extras.getString("data");
                    break;
            }

            Logger.i("UpdateAvatarActivity", "jsonData =  " + jsonData);

            if (1 == platformCode) {// 腾讯
                userData = JsonParseUtil.parseJsonDataTencent(jsonData);
            } else if (2 == platformCode) {
                userData = JsonParseUtil.parseJsonDataSina(jsonData);
            } else if (platformCode == 0) {
                userData = JsonParseUtil.parseJsonDataQq(jsonData);
            }
            // 接收从第三方平台登录获取的数据
            if(userData != null) {
                String nick = userData.getNick();
                String year = userData.getBirth_year();
                // This default is kept when the year is empty or not a number, because the parse
                // exception is swallowed; for example "abc" keeps it, while "1990" gives 1990.
                int birth_year = 2014;
                if(TextUtils.isEmpty(year)){
                }else{
                    try{
                        birth_year = Integer.parseInt(year);
                    }catch (Exception e){

                    }
                }
                // onClick later reads these saved profile values back into the broadcast.
                LoginPreferences.getInstance(context).setNick(nick);
                LoginPreferences.getInstance(context).setBirthday(birth_year);
                LoginPreferences.getInstance(context).setSex(userData.getSex());
                LoginPreferences.getInstance(context).setCity(userData.getLocation());

                // Appending "" turns a null nick into the text "null" instead of failing.
                nickEditText.setText(nick + "");
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.login_rank_default)
                        .showImageForEmptyUri(R.drawable.login_rank_default)
                        .showImageOnFail(R.drawable.login_rank_default)
                        .cacheInMemory()
                        .cacheOnDisc().build();

                String head = userData.getHead();
                // A head of "/100" or an empty head counts as no avatar and is replaced by the URL
                // in the system property login_sdk.defaultAvatar, or by the built-in fallback when
                // that property is unset.
                if("/100".equals(head) || TextUtils.isEmpty(head)) {
                    head = System.getProperty("login_sdk.defaultAvatar", "http://www.images.example/bloc//images/default_avatar.png");
                }
                // The listener writes the downloaded picture to AVATAR_PATH, so a later visit
                // without extras can show it from the file.
                ImageLoader.getInstance().displayImage(head, avatarImageView, displayOptions, new PlatformAvatarLoadListener(this));
            }
        }else {
            String nick = LoginPreferences.getInstance(context).getNick();
            nickEditText.setText(nick + "");
            // The picture is shown only if one was saved before; otherwise the image from the
            // layout stays.
            Bitmap bitmap = ImageHelper.createSmallImage(AVATAR_PATH);
            if(bitmap != null) {
                avatarImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Asks a system crop activity for a 1:1 area scaled to 96 by 96 pixels and returned inside the
     * result intent. The answer arrives in onActivityResult with request code 3.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 96);
        intent.putExtra("outputY", 96);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void finish() {
        super.finish();

        nickEditText.setTag(null);
        avatarImageView.setTag(null);

        if(isNewUser) {
            // New users slide out sideways, and everyone else slides down.
            overridePendingTransition(R.anim.login_slide_left_in, R.anim.login_slide_right_out);
        }else {
            overridePendingTransition(R.anim.login_slide_top_in, R.anim.login_slide_bottom_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode: 1 拍照, 2 图库, 3 裁剪
        if (1 == requestCode && resultCode == RESULT_OK) {
            PromptManager.showToastTest(context, "\u62cd\u7167\u5b8c\u6bd5 : requestCode = " + requestCode);

            // 读取照相机图片
            File in = new File(AVATAR_PATH);
            // The camera was told to write its picture to AVATAR_PATH, so the picture is read from
            // that file and not from the result intent.
            cropImage(Uri.fromFile(in));
        } else if (2 == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // A gallery pick carries the chosen image's URI in the result, and a null result
                // intent is ignored.
                cropImage(data.getData());
            }
        } else if (3 == requestCode && resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            // The crop result is read from its URI first. When there is no URI or it can't be
            // decoded, the bitmap in the "data" extra, which return-data asked for, is used
            // instead.
            Uri uri = data.getData();
            if (uri != null) {
                // A content URI (the crop app's own store) is read through the resolver, as a file URI is.
                try (InputStream is = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(is); // 拿到图片
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap == null) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.get("data") != null) {
                    bitmap = (Bitmap) extras.get("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }
            }
            // No picture came back: the avatar stays as it was.
            if (bitmap == null) {
                return;
            }
            // 同步生成头像到本地
            ImageHelper.getFileFromBytes(ImageHelper.Bitmap2Bytes(bitmap),
                    AVATAR_PATH);

            avatarImageView.setImageBitmap(bitmap);
            // Marks the avatar as changed for onClick.
            avatarImageView.setTag(new Object());

        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.login_itemLeftTextView == id) {
            finish();
        } else if (R.id.login_itemRightTextView == id) {

            String nick = nickEditText.getText().toString();

            // An invalid nick stops the save with a toast; nothing is broadcast and the screen
            // stays open.
            if (!VerifyUtil.checkUserName(nick)) {
                PromptManager.showToast(context, "\u65e0\u6548\u7528\u6237\u540d");
                return;
            }

            Intent i = new Intent();
            // A change is inferred from the tags and not by comparing values, so clicking the nick
            // field counts as a change even if the text ends up the same.
            boolean nickIsNew = nickEditText.getTag() != null;
            boolean avatarIsNew = avatarImageView.getTag() != null;

            // 昵称或者头像有修改
            if (nickIsNew || avatarIsNew || isNewUser) {
                // 头像是否有修改
                if (!avatarIsNew && !isNewUser) {
                    i.putExtra("avatar", true);
                }

                String pkgName = getPackageName();
                String action = pkgName + ".synchro";
                // 设置包名，然后发送广播
                i.putExtra("flag", 1);
                i.putExtra("nick", nick);
                i.putExtra("sex", LoginPreferences.getInstance(context).getSex());
                i.putExtra("year", LoginPreferences.getInstance(context).getBirthday());
                i.putExtra("height", LoginPreferences.getInstance(context).getBodyHeight());
                i.putExtra("weight", LoginPreferences.getInstance(context).getBodyWeight());
                i.putExtra("city", LoginPreferences.getInstance(context).getCity());

                i.setAction(action);
                // Sends an ordered broadcast with action package + ".synchro". Only receivers
                // holding the package + ".RECV_LOGIN" permission get it, one at a time in priority
                // order.
                sendOrderedBroadcast(i, getPackageName() + ".RECV_LOGIN");
            }

            // New users go on to the stature screen with the same new-user flag, and this screen
            // finishes either way.
            if(isNewUser){
                startActivity(new Intent(context, UpdateStatureActivity.class).putExtra("isNewUser", 1));
                overridePendingTransition(R.anim.login_slide_right_in, R.anim.login_slide_left_out);
            }
            finish();
        }
    }

    /**
     * Handles the two popup buttons. Each starts its capture activity with the request code that
     * onActivityResult checks, then dismisses the popup if it is still showing.
     */
    static class PopupClickListener
            implements View.OnClickListener {
        final UpdateAvatarActivity activity;
        Intent intent;

        PopupClickListener(UpdateAvatarActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            int id = view.getId();
            if (R.id.login_openCameraButton == id) {
                PromptManager.showToastTest(this.activity.context, "\u6253\u5f00\u7167\u76f8\u673a");
                this.intent = new Intent();
                this.intent.setAction("android.media.action.IMAGE_CAPTURE");
                this.intent.addCategory("android.intent.category.DEFAULT");
                // The "output" extra makes the camera save its full picture straight to the avatar
                // file.
                this.intent.putExtra("output", Uri.fromFile(new File(UpdateAvatarActivity.AVATAR_PATH)));
                this.activity.startActivityForResult(this.intent, 1);
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.cancelPopupWindow();
                }
            } else if (R.id.login_openGalleryButton == id) {
                PromptManager.showToastTest(this.activity.context, "\u6253\u5f00\u56fe\u5e93");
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

    /**
     * Marks the nickname as changed as soon as the field is clicked.
     */
    static class NickClickListener
            implements View.OnClickListener {
        final UpdateAvatarActivity activity;

        NickClickListener(UpdateAvatarActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            this.activity.nickEditText.setTag(new Object());
        }
    }

    /**
     * Hides the keyboard and builds a new popup on each tap. The gallery and camera buttons are
     * wired to the shared popupClickListener, a cancel button is added, and the popup is anchored
     * at avatarLinearLayout.
     */
    static class AvatarClickListener
            implements View.OnClickListener {
        final UpdateAvatarActivity activity;

        AvatarClickListener(UpdateAvatarActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            this.activity.hideSoftInputFromWindow();
            BottomPopupWindow popupWindow = new BottomPopupWindow(this.activity);
            Button button = popupWindow.addButton(R.drawable.login_selector_btn_white, this.activity.getString(R.string.login_choose_photo));
            button.setId(R.id.login_openGalleryButton);
            button.setOnClickListener(this.activity.popupClickListener);
            button = popupWindow.addButton(R.drawable.login_selector_btn_white, this.activity.getString(R.string.login_take_photo));
            button.setId(R.id.login_openCameraButton);
            button.setOnClickListener(this.activity.popupClickListener);
            popupWindow.addCancelButton(R.drawable.login_selector_btn_white, this.activity.getString(R.string.login_cancel));
            popupWindow.showPopupWindow(this.activity.findViewById(R.id.avatarLinearLayout));
            this.activity.popupWindow = popupWindow;
        }
    }

    /**
     * 下载平台头像监听类
     */
    static class PlatformAvatarLoadListener implements ImageLoadingListener {
        final UpdateAvatarActivity activity;

        PlatformAvatarLoadListener(UpdateAvatarActivity activity) {
            this.activity = activity;
        }

        public void onLoadingCancelled(String imageUri, View view) {
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            ImageHelper.getFileFromBytes(ImageHelper.Bitmap2Bytes(bitmap), UpdateAvatarActivity.AVATAR_PATH);
            Logger.i("UpdateAvatarActivity", "\u4ece\u7b2c\u4e09\u65b9\u5e73\u53f0\u4e0b\u8f7d\u56fe\u7247\u7684\u672c\u5730\u5730\u5740: " + UpdateAvatarActivity.AVATAR_PATH);
            this.activity.avatarImageView.setImageBitmap(bitmap);
        }

        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        public void onLoadingStarted(String imageUri, View view) {
        }
    }
}
