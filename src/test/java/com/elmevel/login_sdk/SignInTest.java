/*
 * Drives sign-in through the QQ, Tencent Weibo and Sina Weibo choices of the login screen. Each
 * test gets a host started before it and stopped after it. The tests then check the new user's
 * screens, the values kept in prefs and the profile the server returns. signInAsNewUser is the
 * common start: it opens login, picks an option and hands back the avatar screen that follows. The
 * last test parses Tencent user JSON directly, without any screen.
 */
package com.elmevel.login_sdk;

import static com.elmevel.login_sdk.LoginHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elmevel.login_sdk.api.UserCenter;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.JsonParseUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ, Tencent Weibo and Sina sign-in through their SDKs' stand-ins, and the new user's onboarding. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The activity LoginHost.start returns; every login screen in these tests is opened from it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = LoginHost.start();
    }

    @After
    public void tearDown() {
        LoginHost.stop();
    }

    /**
     * option is the string resource of the sign-in button to choose. The extra defaults to 0 when
     * absent, so a missing isNewUser flag fails here. The login screen must be finishing, so that
     * Back does not return to it.
     */
    private UpdateAvatarActivity signInAsNewUser(int option) {
        LoginActivity login = LoginHost.login(host);
        choose(login, option);
        UpdateAvatarActivity avatar = next(login);
        assertEquals(1, avatar.getIntent().getIntExtra("isNewUser", 0));
        assertTrue(login.isFinishing());
        return avatar;
    }

    /**
     * The session is read from prefs on each call in the order device id, user id, check key, so
     * it always reflects the user who signed in last.
     */
    private UserCenter profileOnServer() {
        return LoginPost2ApiImpl.getInstance(app()).getUserCenter(
                new String[] { prefs().getDeviceId(), prefs().getUserId(), prefs().getCheckKey() });
    }

    @Test
    public void qqNewUserOnboardingUploadsTheAvatarAndEndsOnTheAccountPage() {
        UpdateAvatarActivity avatar = signInAsNewUser(R.string.login_login_use_qq);
        String nick = text(avatar, R.id.login_nickEditText);
        assertTrue(nick.startsWith("QQ"));
        // the platform's picture (none: the default one) is downloaded and kept as the avatar file
        await(() -> new File(Constants.AVATAR_PATH).length() > 0);
        barRight(avatar);
        UpdateStatureActivity stature = next(avatar);
        assertTrue(avatar.isFinishing());
        // Once the upload ends, the stored path becomes a server path containing /avatars/; only
        // then can it be compared with the server profile.
        await(() -> prefs().getAvatarFilePath().contains("/avatars/"));
        assertEquals(prefs().getAvatarFilePath(), profileOnServer().getAvatar());
        assertEquals(nick, profileOnServer().getUserName());
        barRight(stature);
        AccountActivity account = next(stature);
        // Awaited because the account page fills its detail line after it opens, not at once.
        await(() -> "Male 170cm 70.0kg".equals(text(account, R.id.login_userDetailTextView)));
        assertEquals(nick, text(account, R.id.login_nickTextView));
    }

    @Test
    public void tencentWeiboSignsInTheSameUserAgainWithAFreshToken() {
        UpdateAvatarActivity avatar = signInAsNewUser(R.string.login_login_use_tencent_weibo);
        assertTrue(text(avatar, R.id.login_nickEditText).startsWith("WB"));
        assertEquals("北京 北京", prefs().getCity());
        assertEquals(1990, prefs().getBirthday());
        String userId = prefs().getUserId();
        // Wiping every key drops the local session, so the second sign-in must go through the
        // platform again. Getting the same user id, and the account page instead of the avatar
        // screen, shows that the server matched the existing user.
        prefs().clearAllKey();
        LoginActivity login = LoginHost.login(host);
        choose(login, R.string.login_login_use_tencent_weibo);
        assertTrue(next(login) instanceof AccountActivity);
        assertEquals(userId, prefs().getUserId());
    }

    @Test
    public void sinaWeiboNewUserGetsItsNickAndCity() {
        UpdateAvatarActivity avatar = signInAsNewUser(R.string.login_login_use_sina_weibo);
        assertTrue(text(avatar, R.id.login_nickEditText).startsWith("Weibo"));
        assertEquals("北京 北京", prefs().getCity());
        assertEquals(1, prefs().getSex());
        assertEquals(0, profileOnServer().getCode());
    }

    @Test
    public void tencentWeiboSexTwoIsFemaleAndAMissingLocationIsEmpty() {
        // %d takes the sex value. The three-word location comes back without its first word.
        String user = "{\"data\":{\"nick\":\"n\",\"openid\":\"o\",\"head\":\"\",\"location\":\"中国 广东 广州\",\"sex\":%d}}";
        // Tencent's sex 2 becomes 0, and 1 stays 1.
        assertEquals(0, JsonParseUtil.parseJsonDataTencent(String.format(user, 2)).getSex());
        assertEquals(1, JsonParseUtil.parseJsonDataTencent(String.format(user, 1)).getSex());
        assertEquals("广东 广州", JsonParseUtil.parseJsonDataTencent(String.format(user, 1)).getLocation());
        String noLocation = "{\"data\":{\"nick\":\"n\",\"openid\":\"o\",\"head\":\"\",\"sex\":1}}";
        // With no location key the result is an empty string, not null.
        assertEquals("", JsonParseUtil.parseJsonDataTencent(noLocation).getLocation());
    }
}
