/*
 * Exercises the menu screens that depend on outside services: feedback, the update check and the
 * about page, and also the double-back exit. The update check reads its release description from
 * the address in the UmengUpdateAgent.URL_PROPERTY system property. release writes that
 * description as a properties file in a temporary folder, and clearUpdateSetting removes the
 * property after each test so later tests do not see it. Checks run on a thread of their own, so
 * the tests wait with waitFor until the dialog or toast appears.
 */
package com.brirator.note.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirator.note.R;
import com.brirator.note.utils.HttpActions;
import com.brirator.note.widget.WebActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

    /**
     * JUnit creates the folder before each test and deletes it, with the release files,
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main() {
        return start(MainActivity.class, new Intent());
    }

    @After
    public void clearUpdateSetting() {
        System.clearProperty(UmengUpdateAgent.URL_PROPERTY);
    }

    @Test
    public void feedbackIsListedAndKeptButAnEmptyOneIsRefused() throws Exception {
        MainActivity main = main();
        menu(main, "feedback");
        Activity feedback = next(main);
        assertTrue(feedback instanceof UmengFeedbackActivity);
        ListView replies = (ListView) feedback.findViewById(R.id.fb_reply_list);
        // Sending empty content shows a toast and adds no reply.
        feedback.findViewById(R.id.fb_send_btn).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, replies.getAdapter().getCount());

        TextView content = (TextView) feedback.findViewById(R.id.fb_send_content);
        content.setText("希望能加个标签");
        feedback.findViewById(R.id.fb_send_btn).performClick();
        assertEquals("", content.getText().toString());
        assertEquals(1, replies.getAdapter().getCount());
        TextView row = replies.getAdapter().getView(0, null, replies).findViewById(R.id.fb_reply_content);
        assertEquals("希望能加个标签", row.getText().toString());

        // A new activity instance still lists the earlier reply, so replies are kept beyond one
        // activity.
        Activity again = start(UmengFeedbackActivity.class, new Intent());
        assertEquals(1, ((ListView) again.findViewById(R.id.fb_reply_list)).getAdapter().getCount());
    }

    private void release(int versionCode) throws Exception {
        File file = folder.newFile();
        // The check compares versionCode with the installed app's version code. The test relies on
        // 2 being above that code and 1 not.
        Files.write(file.toPath(), ("versionCode=" + versionCode + "\nversion=2.0\nupdateLog=Tags\npath=file:///apk\n").getBytes());
        System.setProperty(UmengUpdateAgent.URL_PROPERTY, file.toURI().toString());
    }

    @Test
    public void updateCheckShowsTheDialogOnlyForANewerVersion() throws Exception {
        release(2);
        MainActivity main = main();
        // Building MainActivity starts the silent check, which shows the first dialog; the check
        // asked for from the menu adds the second.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        menu(main, "update");
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());

        release(1);
        menu(main, "update");
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A release that is not newer shows only the up-to-date toast, so the dialog count stays
        // at two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // With no address, reading the release yields null, which gives status 3 and the busy
        // toast.
        System.clearProperty(UmengUpdateAgent.URL_PROPERTY);
        menu(main, "update");
        waitFor(() -> "网络繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutOpensTheLocalPageAndAFailedLoadShowsThe404Page() throws Exception {
        MainActivity main = main();
        menu(main, "about");
        WebActivity about = (WebActivity) next(main);
        WebView web = (WebView) about.findViewById(R.id.webview);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        // Reporting a load error through the page's WebViewClient makes the activity load the
        // HTTP_404 page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", "file:///android_asset/www/index.html");
        assertEquals(HttpActions.HTTP_404, shadowOf(web).getLastLoadedUrl());
        about.findViewById(R.id.text_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void secondBackWithinThreeSecondsFinishesEveryActivity() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.img_right).performClick();
        Activity detail = next(main);
        // The first back only shows the exit toast. The second, sent right after, finishes
        // MainActivity and the detail screen opened from it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_exit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(detail.isFinishing());
    }
}
