/*
 * Checks the Help and About pages that the main screen's toolbar menu opens, under Robolectric.
 * The open helper taps a menu item, checks the page key carried by the intent that was started,
 * and builds the help activity from that same intent. The drawn helper reads what a step list's
 * layout paints by capturing drawText calls on a throwaway canvas. The test opens Help and checks
 * two numbered lists, then uses the same main activity again to open About and read the
 * release-note rows.
 */
package com.dramefen.mypasswords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dramefen.mypasswords.help.HelpActivity;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help and About, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Taps the item, then takes the intent the main screen started. getNextStartedActivity removes
     * that intent from the queue, so each call sees only the activity its own tap started.
     */
    private HelpActivity open(MainActivity main, int menuItem, String page) {
        ((Toolbar) main.findViewById(R.id.list_toolbar)).getMenu().performIdentifierAction(menuItem, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page, intent.getStringExtra("key_page"));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Runs posted work so that views filled in after setup are in place before the caller
        // reads them.
        shadowOf(getMainLooper()).idle();
        return help;
    }

    /** The step numbers drawn in the margin, each followed by its line. */
    private static String drawn(TextView view) {
        StringBuilder out = new StringBuilder();
        // Only the drawText(String, ...) overload is overridden, so only text drawn through it is
        // recorded. The expected values show this to be the step numbers alone, not the line text.
        view.getLayout().draw(new Canvas(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text);
            }
        });
        String[] lines = view.getText().toString().split("\n");
        // The result is the captured numbers, a space, the line count and the first line, e.g.
        // "1.2.3.4. 4: Backup is turned on ..." for four steps.
        return out + " " + lines.length + ": " + lines[0];
    }

    @Test
    public void helpShowsNumberedStepsAndAboutTheReleaseNotes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelpActivity help = open(main, R.id.action_help, "page_help");
        assertEquals("1.2.3.4. 4: Backup is turned on in the device settings.",
                drawn(help.findViewById(R.id.auto_backup_conditions)));
        assertEquals("1.2.3.4.5. 5: On the old phone, open Settings and tap Export to CSV.",
                drawn(help.findViewById(R.id.manual_migration_steps)));

        ViewGroup notes = open(main, R.id.action_about, "page_about").findViewById(R.id.release_notes);
        StringBuilder titles = new StringBuilder();
        // Starts at 1 and skips the container's first child. In each later note row, child 0 holds
        // the version and child 1 the text, of which only the first line is kept.
        for (int i = 1; i < notes.getChildCount(); i++) {
            ViewGroup note = (ViewGroup) notes.getChildAt(i);
            titles.append(((TextView) note.getChildAt(0)).getText()).append(": ")
                    .append(((TextView) note.getChildAt(1)).getText().toString().split("\n")[0]).append('|');
        }
        assertEquals("v3.7: Log in with your fingerprint.|v3.6: Choose which categories the main list shows.|"
                + "v3.5: Export all accounts to a CSV file.|v3.4: Group your accounts in categories.|",
                titles.toString());
    }
}
