/*
 * Exercises the notes screens: the staggered grid in MainActivity, NoteDetailActivity for writing,
 * editing and sharing a note, deleting by long press, and search. Helpers open a fresh
 * MainActivity, reach the detail screen through the add button, type into a field and go back.
 * Afterwards the grid's adapter is read to compare the listed contents with what should be stored.
 * Rows are also inserted and checked through the same greenDAO session the app uses, reached
 * through MyApplication.I.
 */
package com.brirator.note.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.brirator.note.MyApplication;
import com.brirator.note.R;
import com.brirator.note.db.Note;
import com.brirator.note.db.NoteDao;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotesTest extends AppTest {

    /**
     * The most recent MainActivity built by main(). grid, listed and newNote all read it, so each
     * test calls main() first.
     */
    private MainActivity main;

    private MainActivity main() {
        return main = start(MainActivity.class, new Intent());
    }

    private StaggeredGridView grid() {
        return (StaggeredGridView) main.findViewById(R.id.gridview);
    }

    /**
     * Returns note contents in adapter order, so the assertions also check the order in which
     * notes are listed.
     */
    private List<String> listed() {
        List<String> texts = new ArrayList<>();
        Adapter adapter = grid().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((Note) adapter.getItem(i)).getContent());
        }
        return texts;
    }

    private NoteDetailActivity newNote() throws Exception {
        // img_right is the add button; next builds the detail activity from the intent it started.
        main.findViewById(R.id.img_right).performClick();
        return (NoteDetailActivity) next(main);
    }

    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idling lets listeners and posted work triggered by the text change run before the test
        // goes on.
        idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void write(String content) throws Exception {
        NoteDetailActivity detail = newNote();
        type(detail, R.id.edit_note, content);
        detail.onBackPressed();
        // The tests read the grid right after this call, so the save and the list refresh must
        // have run by then.
        idle(0);
    }

    @Test
    public void listShowsEachNoteWithItsTimeOrTheEmptyText() {
        main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_empty).getVisibility());
        assertEquals(main.getString(R.string.empty_note), text(main, R.id.text_empty));

        NoteDao dao = MyApplication.I.getPublicDaoSession().getNoteDao();
        // Both notes use time 0, the epoch. Formatted in local time this gives a date in 1970, or
        // in 1969 for zones west of UTC, so the check below only requires a year starting with 19.
        dao.insert(new Note(null, "第一条", 0L));
        dao.insert(new Note(null, "第二条", 0L));
        // A second main() builds a new activity, which loads the rows inserted after the first one
        // was built.
        main();
        assertEquals(Arrays.asList("第一条", "第二条"), listed());
        View item = grid().getAdapter().getView(1, null, grid());
        assertEquals("第二条", ((TextView) item.findViewById(R.id.text_content)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.text_time)).getText().toString().matches("19\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void newNoteIsSavedByBackOrTheArrowButAnEmptyOneIsNot() throws Exception {
        main();
        NoteDetailActivity detail = newNote();
        assertEquals("新的笔记", text(detail, R.id.title));
        // The leading and trailing spaces are expected to be gone in the list, so the save trims
        // the text.
        type(detail, R.id.edit_note, "  买牛奶  ");
        detail.onBackPressed();
        idle(0);
        assertTrue(detail.isFinishing());
        assertEquals(Arrays.asList("买牛奶"), listed());

        detail = newNote();
        type(detail, R.id.edit_note, "交电费");
        // The text_left arrow saves the note just as back does.
        detail.findViewById(R.id.text_left).performClick();
        idle(0);
        assertTrue(detail.isFinishing());

        // Whitespace-only content is not saved: the list still holds only the two earlier notes.
        write("   ");
        assertEquals(Arrays.asList("买牛奶", "交电费"), listed());
    }

    @Test
    public void tappedNoteOpensFilledAndIsSavedOverTheSameNote() throws Exception {
        main();
        write("草稿");
        // Tapping position 0 opens the detail screen in edit mode, filled with that note.
        grid().performItemClick(null, 0, 0);
        NoteDetailActivity detail = (NoteDetailActivity) next(main);
        assertEquals("编辑笔记", text(detail, R.id.title));
        assertEquals("草稿", text(detail, R.id.edit_note));
        type(detail, R.id.edit_note, "定稿");
        detail.onBackPressed();
        idle(0);

        assertEquals(Arrays.asList("定稿"), listed());
        List<Note> stored = MyApplication.I.getPublicDaoSession().getNoteDao().loadAll();
        // One stored row shows that the edit updated the existing note rather than inserting a new
        // one.
        assertEquals(1, stored.size());
        assertEquals("定稿", stored.get(0).getContent());
    }

    @Test
    public void longPressAsksThenDeletesOnlyOnConfirm() throws Exception {
        main();
        write("旧笔记");
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除这条笔记吗?", shadowOf(alert).getMessage().toString());
        // The negative button cancels the deletion, so the note stays.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("旧笔记"), listed());

        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming is done through the first child of the dialog's custom view, not through a
        // standard dialog button.
        TextView confirm = (TextView) ((ViewGroup) shadowOf(alert).getView()).getChildAt(0);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        idle(0);
        assertEquals(0, listed().size());
        assertEquals(0, MyApplication.I.getPublicDaoSession().getNoteDao().count());
    }

    @Test
    public void searchFiltersByTextAndClosingBringsBackTheList() throws Exception {
        main();
        write("苹果派");
        write("香蕉船");
        // The search item swaps the title bar for the search bar.
        menu(main, "search");
        assertEquals(View.GONE, main.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_search).getVisibility());

        // Filtering matches the typed text inside the content: "果" is found only in "苹果派".
        type(main, R.id.edit_search, "果");
        assertEquals(Arrays.asList("苹果派"), listed());
        type(main, R.id.edit_search, "葡萄");
        assertEquals(0, listed().size());
        // An empty search result shows empty_search, which is a different text from empty_note.
        assertEquals(main.getString(R.string.empty_search), text(main, R.id.text_empty));

        main.findViewById(R.id.text_search_left).performClick();
        idle(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar).getVisibility());
        assertEquals(Arrays.asList("苹果派", "香蕉船"), listed());
        assertEquals(main.getString(R.string.empty_note), text(main, R.id.text_empty));

        menu(main, "search");
        type(main, R.id.edit_search, "香");
        // Back while searching closes search and restores the full list, and the activity keeps
        // running.
        main.onBackPressed();
        idle(0);
        assertEquals(View.GONE, main.findViewById(R.id.title_search).getVisibility());
        assertEquals(2, listed().size());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void shareSendsTheTextToAChooserOrToastsWhenEmpty() throws Exception {
        main();
        NoteDetailActivity detail = newNote();
        // text_right shares the note; with no text, it only shows a toast.
        detail.findViewById(R.id.text_right).performClick();
        assertEquals("您分享的内容为空", ShadowToast.getTextOfLatestToast());

        type(detail, R.id.edit_note, "周末去爬山");
        detail.findViewById(R.id.text_right).performClick();
        // The share goes through a chooser that wraps the ACTION_SEND intent carrying the note
        // text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("发送到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("周末去爬山", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
