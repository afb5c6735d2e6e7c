/*
 * Base for the app's Robolectric UI tests. start builds and sets up an activity, records its
 * controller and drains the main looper. next follows the intent that the previous screen started,
 * so tests walk from screen to screen as the app does. Before each test, AsyncTask work is made to
 * run inline; after each test, every recorded activity the app has not already destroyed is torn
 * down. waitFor polls for results from other threads, and menu drives MainActivity's popup menu.
 */
package com.brirator.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's activities as the app joins them: each started activity is built from its intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Controllers in the order start built them, kept so that destroyActivities can reach every
     * activity the test opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void runBackgroundTasksInline() {
        // Runnable::run executes each AsyncTask on the thread that calls execute, so its results
        // exist before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Activities that the app already finished and destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // A zero duration runs everything already posted to the main looper without moving the
        // clock forward.
        idle(0);
        return controller.get();
    }

    /** Starts the activity that {@code from} asked for. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The intent must name its component; an implicit intent has none, and getClassName would
        // then fail.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for work on the app's own threads to reach the main thread. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 rounds of 10 ms, about 5 seconds. Each round drains the main looper so
        // that results posted from other threads can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Chooses the item of MainActivity's menu whose titleCondensed is {@code mark}. */
    protected static void menu(MainActivity main, String mark) {
        main.findViewById(com.brirator.note.R.id.text_left).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitleCondensed().toString().equals(mark)) {
                // The listener is invoked directly because the shadow popup has no drawn item to
                // tap; idle then runs whatever the choice posted.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                idle(0);
                return;
            }
        }
        throw new AssertionError("no menu item " + mark);
    }
}
