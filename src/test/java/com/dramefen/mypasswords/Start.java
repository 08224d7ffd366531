/*
 * Records what the launcher activity shows when started under Robolectric with native graphics on
 * a 360x640dp xhdpi screen. main runs the single test through JUnit and turns the outcome into the
 * process exit code. The test resolves the launch intent, builds and resumes the activity, and
 * draws its window and every dialog still showing onto one bitmap. It then prints the visible
 * texts of each window, depth-first.
 */
package com.dramefen.mypasswords;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app the way Android does, under Robolectric as the host: the manifest's launcher
 * activity is created and resumed, its window and the dialogs over it are drawn into
 * target/screen.png and the texts on screen are printed. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * Prints each failure's stack trace to standard error, then exits with 0 if the test passed
     * and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the launcher class, so none is hard-coded
        // here. The same intent is handed to the activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets posted work, such as dialogs shown after setup, run before anything is drawn.
        shadowOf(getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view. Dialogs are drawn onto this same bitmap.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(decor);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow's list, so only the ones still showing are
            // drawn.
            if (!dialog.isShowing()) {
                continue;
            }
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog, e.g. a 300px-wide dialog on the 720px-wide decor moves right by
            // 210px.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f,
                    (decor.getHeight() - dialogView.getHeight()) / 2f);
            // Dims the screen under the dialog with half-transparent black before the dialog is
            // drawn on top.
            canvas.drawARGB(0x80, 0, 0, 0);
            dialogView.draw(canvas);
            canvas.restore();
            System.out.println("== dialog");
            printTexts(dialogView);
        }
        // Saved at full quality. The target directory must exist, or opening the stream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Prints non-empty texts depth-first. A view that is not shown is skipped along with all its
     * children.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
