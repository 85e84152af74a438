/*
 * Robolectric test that draws a CircleTextView into a 100×100 ARGB bitmap and counts or samples
 * its pixels. It checks two cases: the view from the host layout draws enough pixels of the
 * expected stroke colour and draws the same image twice, and a view built without attributes draws
 * an icon with transparent pixels around it.
 */
package com.raldator.calling_show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.raldator.calling_show.ui.view.CircleTextView;
import com.raldator.example.HostActivity;
import com.raldator.example.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleTextViewTest {
    private static Bitmap draw(CircleTextView view) {
        // The canvas is always 100×100, whatever the view's own size.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Matches exact ARGB values, so antialiased edge pixels don't count. The check
                // below asks for more than 50 exact matches.
                found += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void drawsItsBitmapOrAStrokedCircleWithTextThatKeepsItsSize() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // In the host's layout: src is a colour, which does not decode, so a circle with text shows.
        CircleTextView circle = host.findViewById(R.id.circle_text);
        assertEquals(100, circle.getWidth());
        assertEquals(100, circle.getHeight());
        circle.setPadding(5, 5, 5, 5);
        Bitmap first = draw(circle);
        assertTrue(count(first, 0xFF1565C0) > 50);
        // sameAs compares pixels, so a second draw must produce the identical image.
        assertTrue(first.sameAs(draw(circle)));

        // Without attributes: the receive icon, inset by 3/20 of the 60 px area.
        Bitmap icon = draw(new CircleTextView(host));
        // The inset is 3/20 × 60 = 9 px, so (8,8) lies outside the icon, (39,39) lies inside it,
        // and (90,90) lies beyond the 60 px area.
        assertEquals(Color.TRANSPARENT, icon.getPixel(8, 8));
        assertEquals(0xFF2E7D32, icon.getPixel(39, 39));
        assertEquals(Color.TRANSPARENT, icon.getPixel(90, 90));
    }
}
