package com.obdatec.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.obdatec.stubserver.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * Runs the app under Robolectric against the stand-in API server, started once in-process on a
 * free loopback port; the app's API host setting points at it. Each test starts with an empty
 * database. Views draw as on a device (native graphics), so scrolls and image loads complete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        loadNativeRuntime();
        if (server == null) {
            server = new ApiServer(new File("stubs/server/data")).start(0);
            System.setProperty("obdatec.api.host", server.getBaseUrl());
        }
    }

    /**
     * Loads Robolectric's native runtime (graphics, SQLite) on the main thread, and has it look up
     * java.nio's buffer classes, which it does once, on first use: App opens the database from its
     * own thread at once and the image loaders decode on theirs, and a first use there can abort
     * the JVM ("Class not found: java/nio/...").
     */
    static void loadNativeRuntime() {
        DefaultNativeRuntimeLoader.injectAndLoad();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /**
     * Robolectric creates App (which connects at once) before a test runs, so it empties afterwards;
     * the server answers every action again.
     */
    @After
    public void emptyDatabase() throws Exception {
        server.failing.clear();
        x.getDb(new DbManager.DaoConfig().setDbName("obdatec").setDbVersion(1)).close();
        x.app().deleteDatabase("obdatec");
    }

    /**
     * Lets the main looper run until the condition holds (xUtils answers from its own threads),
     * its clock advancing with the time waited.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for a while of real time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** A finger pull down (or up, at the list's end) far enough to release into a refresh. */
    protected static void pull(PullToRefreshBase<? extends AbsListView> ptr, boolean up) {
        AbsListView list = ptr.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 : 0); // scrolled to that end first
        // a gesture made before the list has settled at that end is only a scroll: pull again
        for (int attempt = 0; attempt < 3 && !ptr.isRefreshing(); attempt++) {
            idleUntil(() -> !list.isLayoutRequested());
            long t = SystemClock.uptimeMillis();
            float x = ptr.getWidth() / 2f, from = up ? ptr.getHeight() - 5 : 5, dir = up ? -1 : 1;
            // past the touch slop, a little (pulling), then far (release to refresh)
            float[] ys = {from, from + dir * 40, from + dir * 50, from + dir * (ptr.getHeight() - 10)};
            for (int i = 0; i < ys.length; i++) {
                ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
            }
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, ys[3], 0));
        }
    }

    /** A finger on a row at x, moved left by `distance` (0: a tap) and lifted. */
    protected static void drag(ListView list, View row, float x, int distance) {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - distance * step / 4f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - distance, y, 0));
        idleFor(100);
    }
}
