package com.obdatec.android;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatec.android.controllers.activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): the host's part. Android would create App, then MainActivity; this does
 * the same under Robolectric against the API server named by -Dobdatec.api.host, lets the main
 * looper run until the home page's requests are answered, prints the texts on screen and writes
 * the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @BeforeClass
    public static void loadNativeRuntime() {
        AppTestBase.loadNativeRuntime();
    }

    @Test
    public void start() throws Exception {
        assertNotNull("start with -Dobdatec.api.host=<the server>", System.getProperty("obdatec.api.host"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View window = activity.getWindow().getDecorView();
        AppTestBase.idleUntil(() -> ((TextView) window.findViewById(R.id.textviewhuat)).length() > 0
                && ((ListView) window.findViewById(R.id.first_pager_list)).getCount() > 0
                && ((ViewPager) window.findViewById(R.id.viewpager)).getAdapter() != null);
        // the banner and thumbnail images arrive a little later
        AppTestBase.idleFor(3000);

        printTexts(window);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to target/start.png");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
