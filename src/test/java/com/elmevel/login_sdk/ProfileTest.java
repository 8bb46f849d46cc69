/*
 * Covers editing the signed-in user's profile through the SDK's screens, and the profile and
 * pedometer sync that DataService does on ordered broadcasts. Each test starts the host and signs
 * ann in. It then either goes through the account page's popup to the avatar or stature screen, or
 * sends the package's synchro broadcast with a flag and extras. Results are compared across the
 * preferences, the account page and the server's own copy read through the API. Gallery and crop
 * results are handed back to the avatar screen through Robolectric's ShadowActivity.
 */
package com.elmevel.login_sdk;

import static com.elmevel.login_sdk.LoginHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elmevel.login_sdk.api.UserCenter;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.models.Pedometer;
import com.elmevel.tonometer.Host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Avatar, stature and city editing, and DataService's profile and pedometer sync. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The host app's launcher screen, new for each test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = LoginHost.start();
        signedIn("ann@mail.test", "secret12");
    }

    @After
    public void tearDown() {
        LoginHost.stop();
    }

    /**
     * The stored session in the order the API takes it: device id, user id, check key.
     */
    private static String[] session() {
        return new String[] { prefs().getDeviceId(), prefs().getUserId(), prefs().getCheckKey() };
    }

    /**
     * The profile as the server holds it, fetched with the current session.
     */
    private static UserCenter profileOnServer() {
        return LoginPost2ApiImpl.getInstance(app()).getUserCenter(session());
    }

    /** Drags the wheel by whole items, as a finger would (up: later items). */
    private static void spin(WheelView wheel, int items) {
        // A fifth of the wheel's height is treated as one item's drag.
        int itemHeight = wheel.getHeight() / 5;
        // A zero height means the wheel was never laid out, and no drag would move it.
        assertTrue(itemHeight > 0);
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(items); i++) {
            // A positive count moves the finger up one item height per step, toward later items.
            // For example, 5 ends five item heights above the centre.
            y -= Integer.signum(items) * itemHeight;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        Host.idle();
    }

    @Test
    public void galleryPhotoCroppedBecomesTheAvatarOnTheServerAndTheAccountPage() throws Exception {
        AccountActivity account = LoginHost.login(host);
        barRight(account);
        popup(R.id.login_openAvatarButton);
        UpdateAvatarActivity avatar = next(account);
        click(avatar, R.id.login_nickEditText);
        type(avatar, R.id.login_nickEditText, "Annie");
        click(avatar, R.id.login_avatarImageView);
        popup(R.id.login_openGalleryButton);
        ShadowActivity screen = shadowOf(avatar);
        // The gallery pick is the screen's first request for a result.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(avatar.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handing back a file uri as the picked photo makes the screen ask a crop app to crop that
        // same uri.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // This crop app answers with the bitmap itself in the data extra.
        screen.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        // The cropped image is written to the local avatar file right away, before anything is
        // saved.
        assertTrue(new File(Constants.AVATAR_PATH).length() > 0);
        // Saving closes the screen; the account page shows the new nick only after the server
        // answers.
        barRight(avatar);
        assertTrue(avatar.isFinishing());
        await(() -> "Annie".equals(text(account, R.id.login_nickTextView)));
        String url = profileOnServer().getAvatar();
        // The server gives the avatar a url under /avatars/, and the preferences keep that same
        // url.
        assertTrue(url.contains("/avatars/"));
        assertEquals(url, prefs().getAvatarFilePath());
    }

    @Test
    public void aCropAppAnsweringWithAContentUriGivesTheAvatar() throws Exception {
        AccountActivity account = LoginHost.login(host);
        barRight(account);
        popup(R.id.login_openAvatarButton);
        UpdateAvatarActivity avatar = next(account);
        click(avatar, R.id.login_avatarImageView);
        popup(R.id.login_openGalleryButton);
        ShadowActivity screen = shadowOf(avatar);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        // The gallery answers with a content uri instead of a file.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        Uri cropped = Uri.parse("content://com.android.gallery3d.crop/cropped/1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The cropped image can only be read through the content resolver, so its JPEG bytes are
        // registered for that uri.
        shadowOf(avatar.getContentResolver()).registerInputStream(cropped, new ByteArrayInputStream(jpeg.toByteArray()));
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
        // A width of 120 shows the avatar file holds the image behind the content uri.
        assertEquals(120, BitmapFactory.decodeFile(Constants.AVATAR_PATH).getWidth());
    }

    @Test
    public void statureWheelsAndCityPickerAreSavedAndShownOnTheAccountPage() {
        AccountActivity account = LoginHost.login(host);
        barRight(account);
        popup(R.id.login_openInformationButton);
        UpdateStatureActivity stature = next(account);
        // Tapping a row opens its picker; opening the city picker then hides the height wheel.
        click(stature, R.id.login_heightRelativeLayout);
        assertEquals(View.VISIBLE, stature.findViewById(R.id.login_heightLinearLayout).getVisibility());
        // Five items later gives 175, so the wheel started at 170, the registered height.
        spin(stature.findViewById(R.id.login_bodyHeightWheelView), 5);
        assertEquals("175", text(stature, R.id.login_heightTextView));
        click(stature, R.id.login_cityRelativeLayout);
        assertEquals(View.GONE, stature.findViewById(R.id.login_heightLinearLayout).getVisibility());
        // The assert accepts any city in 广东 other than 广州, whatever these spins land on.
        spin(stature.findViewById(R.id.login_provinceWheelView), 18);
        spin(stature.findViewById(R.id.login_cityWheelView), 1);
        String city = text(stature, R.id.login_cityTextView);
        assertTrue(city.startsWith("广东 ") && !city.equals("广东 广州"));
        // Saving sends the new height and city, which the account page then shows.
        barRight(stature);
        assertTrue(stature.isFinishing());
        await(() -> city.equals(text(account, R.id.login_averageTextView)));
        // Weight stays at its registered 60.0.
        assertEquals("Male 175cm 60.0kg", text(account, R.id.login_userDetailTextView));
        assertEquals(175, profileOnServer().getBodyHeight());
    }

    @Test
    public void dataServiceSyncsTheProfileBothWaysAndUploadsPedometerRecords() throws Exception {
        String pkg = app().getPackageName();
        // Flag 1 uploads the profile in the extras. Only receivers holding the package's
        // RECV_LOGIN permission get the ordered broadcast.
        Intent upload = new Intent(pkg + ".synchro").putExtra("flag", 1).putExtra("avatar", true)
                .putExtra("nick", "Annie").putExtra("sex", 0).putExtra("year", 1985).putExtra("height", 160)
                .putExtra("weight", 50.5f).putExtra("city", "上海 上海");
        app().sendOrderedBroadcast(upload, pkg + ".RECV_LOGIN");
        // The preferences change once the upload is done, and the server's height and sex then
        // match the extras.
        await(() -> "Annie".equals(prefs().getNick()));
        assertEquals("上海 上海", prefs().getCity());
        assertEquals(1985, prefs().getBirthday());
        assertEquals(160, profileOnServer().getBodyHeight());
        assertEquals(0, profileOnServer().getSex());

        // Blanking nick and city locally and then sending flag 2 shows that the download restores
        // them from the server.
        prefs().setNick("");
        prefs().setCity("");
        app().sendOrderedBroadcast(new Intent(pkg + ".synchro").putExtra("flag", 2), pkg + ".RECV_LOGIN");
        await(() -> "Annie".equals(prefs().getNick()));
        assertEquals("上海 上海", prefs().getCity());
        // The 50.5 sent in the upload comes back unchanged.
        assertEquals(50.5f, prefs().getBodyWeight(), 0.01);

        String[] answer = new String[1];
        // Registered before flag 5 is sent, because the uploaded record comes back as JSON in an
        // updatePedometer broadcast.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = intent.getStringExtra("pedometerJsonUpload");
            }
        }, new IntentFilter(pkg + ".updatePedometer"));
        Pedometer walk = new Pedometer();
        walk.beginTime = System.currentTimeMillis();
        // Ten minutes in milliseconds.
        walk.duration = 600000;
        walk.distance = 800;
        walk.step = 1000;
        walk.kcal = 40.5f;
        app().sendOrderedBroadcast(new Intent(pkg + ".synchro").putExtra("flag", 5)
                .putExtra("pedometerJson", JSON.toJSONString(walk)), pkg + ".RECV_LOGIN");
        await(() -> answer[0] != null);
        Pedometer uploaded = JSON.parseObject(answer[0], Pedometer.class);
        assertEquals(1000, uploaded.step);
        List<Pedometer> stored = LoginPost2ApiImpl.getInstance(app()).getPedometerDownload(
                new String[] { prefs().getDeviceId(), prefs().getUserId(), prefs().getCheckKey(), "0" }).getPedometers();
        // The record downloaded from the server has the same upload id as the one broadcast back.
        assertEquals(uploaded.uploadId, stored.get(0).uploadId);
        assertEquals(40.5f, stored.get(0).kcal, 0.01);
    }

    @Test
    public void aProfileWithNoBirthdayOrCityIsFetchedAsUnset() {
        // The server drops ann's birthday and address. Blanking the nick lets the wait below see
        // when the fetch has finished.
        server.unsetBirthdayAndAddress("ann@mail.test");
        prefs().setNick("");
        String pkg = app().getPackageName();
        app().sendOrderedBroadcast(new Intent(pkg + ".synchro").putExtra("flag", 2), pkg + ".RECV_LOGIN");
        await(() -> "ann".equals(prefs().getNick()));
        // An unset birthday arrives as 0 and an unset city as an empty string.
        assertEquals(0, prefs().getBirthday());
        assertEquals("", prefs().getCity());
        // a new nick is saved with the unset year, as the avatar page sends it
        app().sendOrderedBroadcast(new Intent(pkg + ".synchro").putExtra("flag", 1).putExtra("avatar", true)
                .putExtra("nick", "Annie").putExtra("year", prefs().getBirthday()), pkg + ".RECV_LOGIN");
        // The nick is saved even when year 0 comes with it.
        await(() -> "Annie".equals(prefs().getNick()));
    }
}
