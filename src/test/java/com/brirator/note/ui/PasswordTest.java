/*
 * Exercises PasswordActivity's four-digit lock in its two roles: setting or clearing a password
 * from MainActivity's menu, and unlocking the app when LauncherActivity finds a saved one. The
 * tests read and write the stored password directly under the "PASSWORD" key of MyPreference, with
 * an empty string meaning no password. Digits are typed by clicking keypad buttons, and the radio
 * buttons are checked to see how much input remains.
 */
package com.brirator.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirator.note.MyPreference;
import com.brirator.note.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    /**
     * Indexed by digit value: for '7', '7' - '0' = 7 selects btn_7.
     */
    private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    private static void enter(Activity password, String digits) {
        for (char digit : digits.toCharArray()) {
            password.findViewById(KEYS[digit - '0']).performClick();
        }
        // Advancing the main looper half a second lets delayed work run before the test checks,
        // such as the reaction to a fourth digit.
        idle(500);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String password() {
        return MyPreference.I().getString("PASSWORD", "");
    }

    private PasswordActivity fromMenu() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "password");
        return (PasswordActivity) next(main);
    }

    private Activity launch() throws Exception {
        LauncherActivity launcher = start(LauncherActivity.class, new Intent());
        // 1.5 seconds covers the launcher's delay, after which it finishes and starts either the
        // lock or the notes screen.
        idle(1500);
        assertTrue(launcher.isFinishing());
        return next(launcher);
    }

    @Test
    public void startLeadsToNotesWithoutPasswordAndToTheLockWithOne() throws Exception {
        assertTrue(launch() instanceof MainActivity);
        MyPreference.I().putString("PASSWORD", "1234");
        Activity lock = launch();
        assertTrue(lock instanceof PasswordActivity);
        // Opened at launch, the lock's back button reads 退出; opened from the menu, it reads 返回.
        assertEquals("退出", text(lock, R.id.btn_back));
    }

    @Test
    public void passwordIsSavedWhenTheSameFourDigitsComeTwice() throws Exception {
        PasswordActivity password = fromMenu();
        assertEquals("返回", text(password, R.id.btn_back));
        assertEquals("新建密码", text(password, R.id.text_title));
        enter(password, "1234");
        assertEquals("请再次输入密码", text(password, R.id.text_tip));
        enter(password, "1234");
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", password());
        assertTrue(password.isFinishing());
    }

    @Test
    public void mismatchAsksAgainAndDeleteTakesBackTheLastDigit() throws Exception {
        PasswordActivity password = fromMenu();
        // Delete with nothing entered must do nothing harmful before any digit is typed.
        password.findViewById(R.id.btn_delete).performClick();
        enter(password, "12");
        password.findViewById(R.id.btn_delete).performClick();
        assertFalse(((RadioButton) password.findViewById(R.id.radio_2)).isChecked());
        // "12", then delete, then "345" gives 1345 as the first entry. "1355" then mismatches: a
        // toast appears, the prompt asks again, the radios clear and nothing is saved. The final
        // "1345" matches the kept first entry and is saved.
        enter(password, "345");
        enter(password, "1355");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("请再次输入密码", text(password, R.id.text_tip));
        assertFalse(((RadioButton) password.findViewById(R.id.radio_1)).isChecked());
        assertEquals("", password());
        enter(password, "1345");
        assertEquals("1345", password());
    }

    @Test
    public void rightDigitsUnlockAndWrongOnesAreRefused() throws Exception {
        MyPreference.I().putString("PASSWORD", "2580");
        Activity lock = launch();
        // A wrong code shows a toast, clears the entered digits and starts no activity.
        enter(lock, "2581");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(((RadioButton) lock.findViewById(R.id.radio_4)).isChecked());
        assertNull(shadowOf(lock).peekNextStartedActivity());
        enter(lock, "2580");
        // The right code starts MainActivity and finishes the lock.
        assertTrue(next(lock) instanceof MainActivity);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void savedPasswordIsAskedForThenClearedOrReplaced() throws Exception {
        MyPreference.I().putString("PASSWORD", "1111");
        PasswordActivity password = fromMenu();
        assertEquals("输入密码", text(password, R.id.text_title));
        // Entering the saved password opens a dialog that asks whether to clear it.
        enter(password, "1111");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您想清空笔记密码吗?", shadowOf(alert).getMessage().toString());
        // Declining keeps the saved password and switches the screen to the new-password prompt.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("新建密码", text(password, R.id.text_title));
        assertEquals("1111", password());

        password = fromMenu();
        enter(password, "1111");
        ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0).performClick();
        assertEquals("", password());
        assertTrue(password.isFinishing());
    }
}
