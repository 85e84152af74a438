/*
 * Boots HostActivity under Robolectric and lets 100 ms of main-looper time pass. It checks that
 * the poster, the circle text and the three call buttons are shown. It then draws the whole decor
 * view into an ARGB bitmap, saves it as a PNG and checks the colour of the last pixel.
 */
package com.raldator.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example host and writes a picture of its screen to target/host.png. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {
    @Test
    public void hostShowsPosterCircleAndThreeCallButtons() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        HostSupport.idle(100);
        for (int id : new int[]{R.id.poster, R.id.circle_text, R.id.btn_party, R.id.btn_celebrity, R.id.btn_social}) {
            assertTrue(host.findViewById(id).isShown());
        }
        View screen = host.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, because FileOutputStream does not create folders
        // and throws FileNotFoundException when one is missing.
        try (FileOutputStream out = new FileOutputStream(new File("target/host.png"))) {
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // 0xFFFFFFFF is opaque white in ARGB, so the bottom-right corner of the drawn screen must
        // be covered by a white background rather than left transparent or dark.
        assertEquals(0xFFFFFFFF, picture.getPixel(screen.getWidth() - 1, screen.getHeight() - 1));
    }
}
