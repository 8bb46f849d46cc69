/*
 * Calls LoginPost2ApiImpl with no screen, against the server LoginHost starts. Before each test
 * two fresh accounts, ann and bob, are created, and their session arrays are kept. Every call
 * takes one String array: the session first, then the call's own values, joined by with. A
 * response code of 0 is success. The tests reuse the same session arrays across many calls, which
 * is why with always builds a new array.
 */
package com.elmevel.login_sdk.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elmevel.login_sdk.LoginHost;
import com.elmevel.login_sdk.models.FriendsRequest;
import com.elmevel.login_sdk.models.Pedometer;
import com.elmevel.login_sdk.models.User;
import com.elmevel.login_sdk.util.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API calls a host makes with no screen: pedometer data, rankings, friends, user search, login check. */
@RunWith(RobolectricTestRunner.class)
public class LoginPost2ApiImplTest {
    private LoginPost2ApiImpl api;
    /**
     * Session arrays; element 1 is the user id, as the search test compares.
     */
    private String[] ann;
    private String[] bob;

    @Before
    public void setUp() throws Exception {
        LoginHost.start();
        api = LoginPost2ApiImpl.getInstance(LoginHost.app());
        ann = LoginHost.account("ann@mail.test", "secret12");
        bob = LoginHost.account("bob@mail.test", "secret34");
    }

    @After
    public void tearDown() {
        LoginHost.stop();
    }

    /** The session followed by the call's own values (each call URL-encodes its array in place). */
    private static String[] with(String[] session, Object... values) {
        // Copying the session into a new list leaves ann and bob untouched, so they stay valid for
        // later calls.
        List<String> all = new ArrayList<>(Arrays.asList(session));
        for (Object v : values) {
            // Numbers become their decimal text, e.g. 40.5f becomes "40.5" and a long time becomes
            // its digits.
            all.add(String.valueOf(v));
        }
        return all.toArray(new String[0]);
    }

    private void walk(String[] who, long beginTime, int steps) {
        // steps is passed twice. Asserting code 0 here makes a rejected upload fail at the call
        // that made it.
        assertEquals(0, api.getPedometerUpload(with(who, beginTime, 600000, steps, steps, 40.5f, 0, 2)).getCode());
    }

    private List<String> rankedNames(String[] who) throws Exception {
        List<String> names = new ArrayList<>();
        // The list is raw, so each entry is cast. Joining "name:steps" lets a whole ranking, with
        // its order, be compared as one list.
        for (Object p : api.getPedometerWeekRankings(with(who)).getPedometers()) {
            names.add(((Pedometer) p).user.getUserName() + ":" + ((Pedometer) p).step);
        }
        return names;
    }

    private FriendsRequest onlyRequest(String[] who) throws Exception {
        // Requiring exactly one request means a leftover or duplicate request from earlier in the
        // test fails here.
        List<?> requests = api.getFriendsRequestList(with(who)).getFriendsRequests();
        assertEquals(1, requests.size());
        return (FriendsRequest) requests.get(0);
    }

    @Test
    public void pedometerDownloadFromATimeAndSummaryUpload() throws Exception {
        long now = System.currentTimeMillis();
        // The long literal keeps the product from overflowing int: 30 × 24 × 3600 × 1000 =
        // 2,592,000,000, above the int maximum of 2,147,483,647.
        walk(ann, now - 30L * 24 * 3600 * 1000, 500);
        walk(ann, now, 1200);
        // Downloading from one second before now skips the 30-day-old walk, so only the 1200-step
        // record comes back.
        List<?> mine = api.getPedometerDownload(with(ann, now - 1000)).getPedometers();
        assertEquals(1, mine.size());
        assertEquals(1200, ((Pedometer) mine.get(0)).step);
        String[] summary = with(ann, 1200, 1700, 40.5f, 81f, 2, 4, now, now, now, now, now, now);
        assertEquals(0, api.getPedometerSummaryUpload(summary).getCode());
    }

    @Test
    public void rankingsAndFriendRequestsAddRefuseClearAgreeAndDelete() throws Exception {
        walk(ann, System.currentTimeMillis(), 1200);
        // Only ann appears, since bob has no steps and is not yet her friend.
        assertEquals(Arrays.asList("ann:1200"), rankedNames(ann));
        assertEquals(0, api.getFriendRequestAdd(with(ann, "bob")).getCode());
        FriendsRequest request = onlyRequest(bob);
        assertEquals("ann", request.getSender().getUserName());
        assertEquals("0", request.getRequestState());
        assertEquals(0, api.getFriendRequestRefuse(with(bob, request.getRequestId())).getCode());
        assertEquals("2", onlyRequest(bob).getRequestState());
        // Clearing empties bob's list, so the second add again yields a single request.
        assertEquals(0, api.getFriendRequestClearAll(with(bob)).getCode());
        assertEquals(0, api.getFriendsRequestList(with(bob)).getFriendsRequests().size());

        assertEquals(0, api.getFriendRequestAdd(with(ann, "bob")).getCode());
        assertEquals(0, api.getFriendRequestAgree(with(bob, onlyRequest(bob).getRequestId())).getCode());
        // After bob agrees, the request as listed for ann reads state "1".
        assertEquals("1", onlyRequest(ann).getRequestState());
        assertEquals(0, api.getFriendDelete(with(ann, "bob")).getCode());
    }

    @Test
    public void userSearchAndLoginCheck() throws Exception {
        List<?> found = api.getUsersSelectList(with(ann, "BO")).getUsers();
        assertEquals(1, found.size());
        assertEquals(bob[1], ((User) found.get(0)).getUserId());
        assertEquals(0, api.getUserLoginCheck(with(bob)).getCode());
    }

    @Test
    public void callsOfASessionEndedByALoginElsewhereGetTheRefusal() throws Exception {
        // A fresh login for ann, with the password sent as MD5 hex, replaces her earlier session.
        // Every call using the old array then gets code 17.
        assertEquals(0, api.getUserLogin(new String[] { "d", "ann@mail.test", MD5Util.md5Hex("secret12") }).getCode());
        assertEquals(17, api.getFriendsRequestList(with(ann)).getCode());
        assertEquals(17, api.getPedometerDownload(with(ann, 0)).getCode());
        assertEquals(17, api.getPedometerWeekRankings(with(ann)).getCode());
        assertEquals(17, api.getUsersSelectList(with(ann, "bob")).getCode());
        assertEquals(17, api.getUserCenter(with(ann)).getCode());
    }

    @Test
    public void aFailedAvatarUploadReachesTheListener() throws Exception {
        File avatar = new File(LoginHost.app().getCacheDir(), "avatar.jpg");
        Files.write(avatar.toPath(), new byte[] { 1, 2, 3 });
        // Stopping the server makes the upload fail. Its array order is user id, device id, check
        // key, then the file path.
        LoginHost.server.stop();
        List<Object> results = new ArrayList<>();
        api.sendUserAvatarUpload(new String[] { ann[1], ann[0], ann[2], avatar.getPath() }, results::add);
        // The listener is called asynchronously; a null result is how the failure reaches it.
        LoginHost.await(() -> results.size() == 1);
        assertNull(results.get(0));
    }
}
