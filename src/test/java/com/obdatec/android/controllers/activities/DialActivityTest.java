/*
 * Checks that DialActivity fills its IMAGS view with an image from the test server. The test waits
 * for a drawable with a positive width, which rules out the empty placeholder. It then renders
 * that drawable into a bitmap and compares the centre pixel with the server's blue square.
 */
package com.obdatec.android.controllers.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialActivityTest extends AppTestBase {

    @Test
    public void showsTheRemoteImageFromTheApiHost() {
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        ImageView image = dial.findViewById(R.id.IMAGS);
        // xUtils shows an empty placeholder until the image has arrived
        idleUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);

        // the server's placeholder is a plain blue square
        Drawable d = image.getDrawable();
        // Drawing into a bitmap of the drawable's intrinsic size works for any Drawable type, so
        // the test does not depend on the drawable being a BitmapDrawable.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The third argument lets each channel differ by up to 4; for example, a red value
        // anywhere from 0x2f to 0x37 passes.
        assertEquals(0x33, Color.red(pixel), 4);
        assertEquals(0x66, Color.green(pixel), 4);
        assertEquals(0xcc, Color.blue(pixel), 4);
    }
}
