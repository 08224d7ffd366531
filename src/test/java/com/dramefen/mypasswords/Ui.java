/*
 * Static steps shared by the screen tests, all run on Robolectric's main looper. Data goes in
 * through the application's repository and shared preferences. Screens are built with Robolectric
 * and then idled, and what they show is read back as text by walking the view tree. open and
 * result work as a pair through the request field: open keeps the intent a parent started for a
 * result, and result hands the child's outcome back against that same intent.
 */
package com.dramefen.mypasswords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.PlainRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the screen tests share: seed the store, start screens, read and tap what is shown. */
public final class Ui {
    /**
     * The last intent taken by open. result reuses it, so a result must follow its own open before
     * another open replaces this.
     */
    static Intent request;

    public static PasswordRepository repo() {
        // Reaches the repository through the application's component.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getAppComponent().getRepository();
    }

    /** The app's settings store, which holds the PIN. */
    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref", 0);
    }

    /** An account whose user id, password and notes derive from its name. */
    public static String account(String name, String categoryId) {
        // For name Mail this stores user id Mail@me, password pw-Mail and notes "notes Mail". A
        // null categoryId leaves the account unassigned. Returns the repository's id for the new
        // account.
        return repo().addPassword(new PlainRecord.Builder().setName(name).setUsername(name + "@me")
                .setPassword("pw-" + name).setNotes("notes " + name).setLabelId(categoryId).build());
    }

    /** Starts a screen past the first-run PIN offer and the what's-new note. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Marks the first run as done and records 537 as the last seen what's-new version, so
        // neither shows over the screen.
        prefs().edit().putBoolean("PREF_FIRST_TIME", false).putInt("PREF_WHAT_IS_NEW_VERSION", 537).commit();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that from asked for a result. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Takes the parent's next started-for-result request and keeps its intent for result.
        request = shadowOf(from).getNextStartedActivityForResult().intent;
        return start(cls, request);
    }

    /** Hands the finished child's result to its parent. */
    public static void result(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent as if Android returned them for
        // request.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    public static void idle() {
        // Runs main-looper tasks due within the next second of simulated time, so short delays
        // that the screens post also fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles until a background result has arrived. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each a 10 ms real sleep plus a looper idle, which is about two seconds
        // of waiting. Fails if the condition is still false after that.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts shown under view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown, non-empty TextViews count. isShown checks every ancestor, so the children of
        // a hidden group are left out too.
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recurses depth-first into groups, so texts come out in view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public static List<String> texts(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        // Depth-first: returns the first shown TextView whose whole text equals text, or null.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text: its clickable row, list item or button. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched text to the first view that has a click listener or whose parent
        // is an AdapterView, that is, a list row.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A click listener takes precedence. Otherwise the row is clicked through its list with
        // its position and item id, as a tap on a list item would be.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void menu(Activity activity, int toolbarId, int itemId) {
        ((Toolbar) activity.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }
}
