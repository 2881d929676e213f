/*
 * Draws a SquareProgressBar into a 100 by 100 bitmap and counts its painted pixels. Half progress
 * must paint about half of the full outline, along the top and right edges only, and a transparent
 * colour must paint nothing. The bar must be laid out before draw, and draw sets the progress each
 * time.
 */
package com.talribex.selfshot.squareprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareProgressBarTest {

    static Bitmap draw(SquareProgressBar bar, double progress) {
        bar.setProgress(progress);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts pixels that are not 0, the fully transparent value a new ARGB_8888 bitmap starts
     * with.
     */
    static int painted(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                count += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void outlineFillsClockwiseFromTopLeft() {
        // set up as HomeActivity sets it up
        SquareProgressBar bar = new SquareProgressBar(RuntimeEnvironment.getApplication(), null);
        bar.setColor("#FF9a2255");
        bar.setWidth(3);
        bar.refresh();
        // Without layout the view has zero size and draws nothing.
        bar.layout(0, 0, 100, 100);
        int full = painted(draw(bar, 100));
        Bitmap half = draw(bar, 50);
        // Half progress must paint half the full outline's pixels, give or take 0.03 of the ratio.
        assertEquals(0.5, painted(half) / (double) full, 0.03);
        // the top and right edges, not the bottom and left ones
        assertNotEquals(0, half.getPixel(50, 1));
        assertNotEquals(0, half.getPixel(98, 50));
        assertEquals(0, half.getPixel(50, 98));
        assertEquals(0, half.getPixel(1, 50));

        // No refresh is called after this, so a transparent colour must take effect on the next
        // draw by itself.
        bar.setColor("#00000000");
        assertEquals(0, painted(draw(bar, 100)));
    }
}
