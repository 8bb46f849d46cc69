/*
 * Exercises the Tips, Expert and More tabs of a freshly opened app with method 2, and the question
 * and web page screens those tabs start. Robolectric does not launch started screens: tests read
 * each intent with shadowOf(main).getNextStartedActivity() and, when the screen itself is checked,
 * build it from that intent with Robolectric.buildActivity. item finds a More-tab row by its label
 * across two list views, clicks it and settles the worker thread. field reaches private framework
 * fields so the WebView's Back handling can be driven directly.
 */
package com.elmevel.tonometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.elmevel.tonometer.models.Comment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Tips, Expert and More tabs, the question screen and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class TipsExpertMoreTest {

    @Test
    public void tipsTabLoadsItsPageAndKeepsLinksInside() throws Exception {
        // Picking Tips from the menu loads a fixed page in the tab's WebView.
        MainActivity main = Screens.open(2);
        Screens.menu(main, R.id.btnMainTips);
        WebView web = main.findViewById(R.id.webview);
        assertEquals("http://zh.wikipedia.org/wiki/%E8%A1%80%E5%8E%8B", shadowOf(web).getLastLoadedUrl());
        // The client returns true and loads the link into the same WebView itself, so links stay
        // inside the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://zh.wikipedia.org/wiki/X"));
        assertEquals("http://zh.wikipedia.org/wiki/X", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void expertCommentOpensItsQuestionWithReplies() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.menu(main, R.id.btnMainExpert);
        ListView list = main.findViewById(R.id.fmExpertListView);
        // The Expert list holds ten comments.
        assertEquals(10, list.getAdapter().getCount());
        // A click at position 3 with a null view starts QuestionActivity; the Comment travels in
        // the "bundle" extra under "comment".
        list.performItemClick(null, 3, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
        Comment comment = (Comment) next.getBundleExtra("bundle").get("comment");
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
        String screen = Host.describe(question);
        // The question screen's text begins with the title bar line, followed by the comment's
        // nickname.
        assertTrue(screen, screen.startsWith("title bar: [Cancel] Question [Send]\n" + comment.nickname + "\n"));
        assertTrue(screen, screen.contains(comment.content));
        // Ten replies are listed under the question.
        assertEquals(10, ((ListView) question.findViewById(R.id.comment)).getAdapter().getCount());
        // The title bar's left item (Cancel) finishes the screen.
        Screens.click(question, R.id.login_itemLeftTextView);
        assertTrue(question.isFinishing());
    }

    /** Clicks the row of the More tab that reads label. */
    static void item(MainActivity main, String label) {
        // Looks in cornerListView1 and then cornerListView2, both found by resource name.
        for (int n = 1; n <= 2; n++) {
            ListView list = main.findViewById(main.getResources().getIdentifier("cornerListView" + n, "id",
                    main.getPackageName()));
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built from the adapter instead of read from laid-out children, so
                // rows off screen are still found.
                android.view.View row = list.getAdapter().getView(i, null, list);
                if (ShowFragmentTest.text(row, R.id.tv_item).equals(label)) {
                    // Clicks using the built row at its adapter position, then settles the app's
                    // worker thread.
                    list.performItemClick(row, i, i);
                    Screens.settle();
                    return;
                }
            }
        }
        // Fails with the label when neither list has that row.
        throw new AssertionError(label);
    }

    @Test
    public void moreTabItemsDoWhatTheySay() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.menu(main, R.id.btnMainMore);
        // Pairs of a row label and the p value expected in that page's URL.
        String[] pages = {"Buy", "buy", "Join us", "join", "About", "about", "More apps", "apps"};
        for (int i = 0; i < pages.length; i += 2) {
            item(main, pages[i]);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("title"));
            // Each page opens WebViewActivity with the row's label as title and a URL ending in p=
            // plus the paired value.
            assertEquals("http://www.vendor.example/bloc/page.do?p=" + pages[i + 1], page.getStringExtra("url"));
        }
        item(main, "Rate this app");
        Intent rate = shadowOf(main).getNextStartedActivity();
        // Rate opens a market details view for the app's own package.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + main.getPackageName(),
                rate.getAction() + " " + rate.getDataString());
        item(main, "Status");
        // Status shows a toast instead of opening anything.
        assertEquals("Not available yet", ShadowToast.getTextOfLatestToast());
        item(main, "Feedback");
        // Feedback shows a second toast, so the test has seen two toasts in total.
        assertEquals(2, ShadowToast.shownToastCount());
        item(main, "Check for updates");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Check for updates opens a dialog and starts no screen: the Rate intent was already taken
        // off the queue above.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clearCacheEmptiesTheImageCachesAndCacheFolders() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.menu(main, R.id.btnMainMore);
        // Seeds a nested folder with a file in the internal cache, a file in the external cache
        // and a bitmap in the image loader's memory cache.
        File folder = new File(main.getCacheDir(), "pages");
        assertTrue(folder.mkdirs() && new File(folder, "a.html").createNewFile());
        assertTrue(new File(main.getExternalCacheDir(), "b.jpg").createNewFile());
        ImageLoader.getInstance().getMemoryCache().put("avatar", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        item(main, "Clear cache");
        // Both cache folders end up empty, the subfolder included.
        assertEquals(0, main.getCacheDir().list().length);
        assertEquals(0, main.getExternalCacheDir().list().length);
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
    }

    static java.lang.reflect.Field field(Class<?> cls, String name) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void webPageShowsItsTitleAndUrlGoesBackAndCloses() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.menu(main, R.id.btnMainMore);
        item(main, "About");
        // Builds the web page screen from the intent the About row started.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals("About", Screens.title(page));
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.vendor.example/bloc/page.do?p=about", shadowOf(web).getLastLoadedUrl());
        // A link is loaded into the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/bloc/next");
        assertEquals("http://www.vendor.example/bloc/next", shadowOf(web).getLastLoadedUrl());
        // The engine's history holds both pages: Back goes back once, then is left to the screen.
        shadowOf(web).pushEntryToHistory("http://www.vendor.example/bloc/page.do?p=about");
        shadowOf(web).pushEntryToHistory("http://www.vendor.example/bloc/next");
        // The host's WebView has no engine to pass keys to its key listener: hand Back to it as the engine would.
        Object listeners = field(android.view.View.class, "mListenerInfo").get(web);
        android.view.View.OnKeyListener keys = (android.view.View.OnKeyListener) field(listeners.getClass(), "mOnKeyListener").get(listeners);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two pages in history, Back is consumed and goBack is called once.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After going back only one entry is left, so the listener returns false and leaves Back
        // to the screen.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        assertFalse(page.isFinishing());
        // The title bar's left item finishes the screen.
        Screens.click(page, R.id.login_itemLeftTextView);
        assertTrue(page.isFinishing());
    }
}
