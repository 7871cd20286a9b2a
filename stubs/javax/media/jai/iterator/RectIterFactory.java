/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for ISODATA:
 * makes the iterators over an image's or a raster's rectangle.
 */
package javax.media.jai.iterator;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

/**
 * Both factories give one iterator that walks the rectangle in raster coordinates, reading or
 * writing the current band's sample; create iterates a copy of the region.
 */
public class RectIterFactory {
    public static RectIter create(RenderedImage im, Rectangle bounds) {
        return new Iter(im.getData(bounds), bounds);
    }

    public static WritableRectIter createWritable(WritableRaster raster, Rectangle bounds) {
        return new Iter(raster, bounds);
    }

    private static class Iter implements WritableRectIter {
        private Raster raster;
        private Rectangle bounds;
        private int x, y, band;

        Iter(Raster raster, Rectangle bounds) {
            this.raster = raster;
            this.bounds = bounds;
            x = bounds.x;
            y = bounds.y;
        }

        public void startBands() {
            band = 0;
        }

        public void startLines() {
            y = bounds.y;
        }

        public void startPixels() {
            x = bounds.x;
        }

        public void nextLine() {
            y++;
        }

        public void nextPixel() {
            x++;
        }

        public boolean finishedLines() {
            return y >= bounds.y + bounds.height;
        }

        public boolean finishedPixels() {
            return x >= bounds.x + bounds.width;
        }

        public int getSample() {
            return raster.getSample(x, y, band);
        }

        public void setSample(int sample) {
            ((WritableRaster) raster).setSample(x, y, band, sample);
        }
    }
}
