package com.zalremex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalremex.customer.client.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import apistub.ApiServer;

/**
 * The start command (README), not a test: starts the app as the launcher does, with the API stub,
 * follows the screens it opens, then writes target/screen.png and prints the screen's texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The guide's arrows blink for ever (each animation restarts when it ends). Robolectric
        // plays an animation's frames at once unless the Choreographer is paused; paused, frames
        // follow the clock, which idleFor moves.
        ShadowChoreographer.setPaused(true);
        System.out.println("API stub at " + ApiServer.shared().address());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(CMApplication.getInstance().getPackageName());
        ResolveInfo launcher = CMApplication.getInstance().getPackageManager().resolveActivity(intent, 0);
        // -Dlaunch names another start activity (the other version's WelcomeActivity).
        intent.setClassName(launcher.activityInfo.packageName, System.getProperty("launch", launcher.activityInfo.name));
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("It opens " + intent.getComponent().getClassName() + ", which is not built yet: it stops here.");
                break;
            }
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // the splash waits 1.5 s, the welcome 3 s
            settle();
            View arrow = activity.findViewById(R.id.arrow2);
            if (arrow != null) {
                // The guide (and the boot pages) wait for their user: the last page's arrow leads on.
                arrow.performClick();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity == null) {
            return;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out what came in
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (target/screen.png)");
        printTexts(screen);
    }

    /** Lets the screen's network calls come back: runs the main looper until no request arrives for 0.5 s. */
    private static void settle() {
        int[] seen = {-1, 0};
        waitFor(() -> {
            int count = ApiServer.shared().requests().size();
            seen[1] = count == seen[0] ? seen[1] + 1 : 0;
            seen[0] = count;
            return seen[1] >= 25;
        });
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
