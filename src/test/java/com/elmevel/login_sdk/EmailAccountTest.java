/*
 * Drives the login SDK's email-account screens, opened from a host activity, against the account
 * server that LoginHost starts before each test and stops after it. Several tests first register
 * an account with signedIn and then clear the local keys, so the screens start signed out while
 * the server still knows the user. next follows each screen to the activity it starts. Server
 * replies come on other threads, so checks wait with await and awaitToast instead of asserting at
 * once. Passwords and sessions are confirmed by calling the server's API directly.
 */
package com.elmevel.login_sdk;

import static com.elmevel.login_sdk.LoginHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.TextView;

import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.util.MD5Util;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account entry, host theming, email login, register, find password, account page, change password, logout. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {
    /**
     * The host app's launcher screen, new for each test, from which LoginHost.login opens the SDK.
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
     * Opens the login screen and picks the email row, returning the email form that row starts.
     */
    private LoginBlocActivity blocForm() {
        LoginActivity login = LoginHost.login(host);
        choose(login, R.string.login_login_use_bloc);
        return next(login);
    }

    /**
     * Fills both fields and taps OK. The same button id is also used on the register and
     * change-password forms.
     */
    private static void logIn(LoginBlocActivity bloc, String email, String password) {
        type(bloc, R.id.login_emailEditText, email);
        type(bloc, R.id.login_passwordEditText, password);
        click(bloc, R.id.login_registerOKButton);
    }

    /**
     * Signs ann in, opens the account page and taps the bar's right item, which leaves its popup
     * showing for popup to tap.
     */
    private AccountActivity accountPage() throws Exception {
        signedIn("ann@mail.test", "secret12");
        AccountActivity account = LoginHost.login(host);
        barRight(account);
        return account;
    }

    @Test
    public void accountEntryOpensLoginUntilSignedInThenTheAccountPage() throws Exception {
        // With no session stored, the entry opens the login screen.
        assertTrue(LoginHost.login(host) instanceof LoginActivity);
        signedIn("ann@mail.test", "secret12");
        // These are set straight into the preferences. The account page shows sex 0 as Female and
        // adds cm and kg to height and weight.
        prefs().setNick("Ann");
        prefs().setCity("广东 广州");
        prefs().setSex(0);
        prefs().setBodyHeight(165);
        prefs().setBodyWeight(52.5f);
        AccountActivity account = LoginHost.login(host);
        assertEquals("Ann", text(account, R.id.login_nickTextView));
        assertEquals("广东 广州", text(account, R.id.login_averageTextView));
        assertEquals("Female 165cm 52.5kg", text(account, R.id.login_userDetailTextView));
        // the avatar comes from the server and is kept as the local avatar file
        await(() -> new File(Constants.AVATAR_PATH).length() > 0);
    }

    @Test
    public void hostColoursAndSizesStyleTheScreens() {
        // Set before the screen opens so that it takes the style. The first three values and the
        // fifth are checked below.
        LoginManager.getInstance().setActionBarStyle(android.R.color.holo_blue_dark, android.R.color.white,
                android.R.dimen.app_icon_size, android.R.dimen.notification_large_icon_height,
                android.R.color.holo_green_dark, android.R.color.black);
        LoginActivity login = LoginHost.login(host);
        View bar = login.getActionBar().getCustomView();
        int blue = login.getResources().getColor(android.R.color.holo_blue_dark);
        assertEquals(blue, ((ColorDrawable) bar.getBackground()).getColor());
        TextView title = bar.findViewById(R.id.login_bar_titleTextView);
        assertEquals(login.getResources().getColor(android.R.color.white), title.getCurrentTextColor());
        // getDimension and getTextSize both work in pixels, so they compare directly within 0.01.
        assertEquals(login.getResources().getDimension(android.R.dimen.app_icon_size), title.getTextSize(), 0.01);
        View register = login.findViewById(R.id.login_registerButton);
        // getCurrent picks the drawable for the button's present state, and its shape paint
        // carries the colour.
        assertEquals(login.getResources().getColor(android.R.color.holo_green_dark),
                ((ShapeDrawable) register.getBackground().getCurrent()).getPaint().getColor());
    }

    @Test
    public void emailLoginOpensTheAccountPageFilledFromTheServer() throws Exception {
        signedIn("ann@mail.test", "secret12");
        // Clearing the keys signs the phone out while the account stays on the server.
        prefs().clearAllKey();
        LoginBlocActivity bloc = blocForm();
        logIn(bloc, "ann@mail.test", "secret12");
        AccountActivity account = next(bloc);
        // On success the email form returns RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(bloc).getResultCode());
        // The nick, city, sex 1 shown as Male, 170 and 60.0 are what LoginHost.account registered,
        // with the email's local part as the nick.
        await(() -> "ann".equals(text(account, R.id.login_nickTextView)));
        assertEquals("北京 北京", text(account, R.id.login_averageTextView));
        assertEquals("Male 170cm 60.0kg", text(account, R.id.login_userDetailTextView));
        // A successful login stores a new check key.
        assertFalse(prefs().getCheckKey().isEmpty());
    }

    @Test
    public void emailLoginRefusalsAreShownAndBadFormatsAreNotSent() throws Exception {
        signedIn("ann@mail.test", "secret12");
        prefs().clearAllKey();
        LoginBlocActivity bloc = blocForm();
        logIn(bloc, "ann@mail.test", "wrong123");
        // The server refuses a wrong password and an unknown email, so those toasts arrive later
        // and are awaited.
        awaitToast("用户名或密码错误");
        logIn(bloc, "bob@mail.test", "secret12");
        awaitToast("该邮箱未注册");
        logIn(bloc, "ann@mail", "secret12");
        // A bad email format or a short password is caught before anything is sent, so the toast
        // is already there.
        assertEquals("邮箱格式有误", ShadowToast.getTextOfLatestToast());
        logIn(bloc, "ann@mail.test", "short");
        assertEquals("密码格式有误", ShadowToast.getTextOfLatestToast());
        // None of the four attempts signed anyone in or opened a screen.
        assertTrue(prefs().getUserId().isEmpty());
        assertNull(shadowOf(bloc).getNextStartedActivity());
    }

    @Test
    public void registerSignsTheNewUserInAndOpensTheAccountPage() {
        LoginActivity login = LoginHost.login(host);
        click(login, R.id.login_registerButton);
        RegisterActivity register = next(login);
        type(register, R.id.login_emailEditText, "new@mail.test");
        type(register, R.id.login_passwordEditText, "secret12");
        click(register, R.id.login_registerOKButton);
        // Registering from the login screen goes straight to the account page, filled in from the
        // server.
        awaitToast("注册成功");
        AccountActivity account = next(register);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A new account gets a nick that starts with User.
        await(() -> text(account, R.id.login_nickTextView).startsWith("User"));
        assertEquals("北京 北京", text(account, R.id.login_averageTextView));
        assertEquals("Male 170cm 60.0kg", text(account, R.id.login_userDetailTextView));
    }

    @Test
    public void registerWithATakenEmailSignsNobodyIn() throws Exception {
        signedIn("ann@mail.test", "secret12");
        prefs().clearAllKey();
        LoginActivity login = LoginHost.login(host);
        click(login, R.id.login_registerButton);
        RegisterActivity register = next(login);
        type(register, R.id.login_emailEditText, "ann@mail.test");
        type(register, R.id.login_passwordEditText, "other123");
        click(register, R.id.login_registerOKButton);
        // The progress dialog closing marks the server's answer, and no toast follows for a taken
        // email.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // the first account keeps its password
        assertEquals(0, LoginPost2ApiImpl.getInstance(app()).getUserLogin(new String[] { "d", "ann@mail.test",
                MD5Util.md5Hex("secret12") }).getCode());
        // Nobody is signed in, and the register form stays open for another try.
        assertTrue(prefs().getUserId().isEmpty());
        assertFalse(register.isFinishing());
    }

    @Test
    public void findPasswordMailsANewPasswordThatSignsIn() throws Exception {
        signedIn("ann@mail.test", "secret12");
        prefs().clearAllKey();
        LoginBlocActivity bloc = blocForm();
        click(bloc, R.id.login_findPasswordButton);
        FindPasswordActivity find = next(bloc);
        // The unknown email is refused first, then the same form is resent with the known one.
        type(find, R.id.emailEditText, "bob@mail.test");
        click(find, R.id.login_submitButton);
        awaitToast("该邮箱未注册");
        type(find, R.id.emailEditText, "ann@mail.test");
        click(find, R.id.login_submitButton);
        awaitToast("提交成功,请查收邮件");
        assertTrue(find.isFinishing());
        // The new password is taken from the mail sent to ann, with its fixed prefix removed.
        String password = server.mail("ann@mail.test").replace("Your new password: ", "");
        logIn(bloc, "ann@mail.test", password);
        // Logging in with the mailed password reaches the account page.
        assertTrue(next(bloc) instanceof AccountActivity);
    }

    @Test
    public void changePasswordKeepsTheSessionAndNeedsTheOldPassword() throws Exception {
        AccountActivity account = accountPage();
        // The form's first field takes the old password and the second the new one; a wrong old
        // password is refused.
        popup(R.id.login_openUpdatePasswordButton);
        UpdatePasswordActivity update = next(account);
        type(update, R.id.login_passwordEditText, "wrong123");
        type(update, R.id.login_confirmPasswordEditText, "better34");
        click(update, R.id.login_registerOKButton);
        awaitToast("原密码错误");
        // Only the old-password field is retyped; the new password stays in its field.
        type(update, R.id.login_passwordEditText, "secret12");
        click(update, R.id.login_registerOKButton);
        awaitToast("修改成功");
        assertTrue(update.isFinishing());
        String[] session = { prefs().getDeviceId(), prefs().getUserId(), prefs().getCheckKey() };
        // Code 0 on both calls: the stored session still checks after the change, and the new
        // password logs in.
        assertEquals(0, LoginPost2ApiImpl.getInstance(app()).getUserLoginCheck(session).getCode());
        assertEquals(0, LoginPost2ApiImpl.getInstance(app()).getUserLogin(new String[] { "d", "ann@mail.test",
                MD5Util.md5Hex("better34") }).getCode());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextEntryAsksToLogIn() throws Exception {
        AccountActivity account = accountPage();
        String[] session = { prefs().getDeviceId(), prefs().getUserId(), prefs().getCheckKey() };
        popup(R.id.login_openLogoutButton);
        confirmDialog();
        awaitToast("注销成功");
        assertTrue(account.isFinishing());
        assertTrue(prefs().getUserId().isEmpty());
        // The session saved before logout now gets code 17 instead of 0.
        assertEquals(17, LoginPost2ApiImpl.getInstance(app()).getUserLoginCheck(session).getCode());
        // With the session gone, the entry opens the login screen again.
        assertTrue(LoginHost.login(host) instanceof LoginActivity);
    }
}
