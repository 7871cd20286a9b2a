/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for the GAIA plug-in:
 * the two operations it uses, "histogram" and "lookup", computed at once.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

/**
 * Computes each operation at once inside create and returns a finished image, unlike JAI, which
 * returns a node rendered later; any name but these two throws.
 */
public class JAI {
    public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new RenderingHints.Key(1) {
        public boolean isCompatibleValue(Object value) {
            return value instanceof ImageLayout;
        }
    };

    public static RenderedOp create(String opName, ParameterBlock pb, RenderingHints hints) {
        RenderedImage source = pb.getRenderedSource(0);
        if (opName.equals("histogram")) {
            // Parameter 0, the region of interest that limits the counted pixels in JAI, is never
            // read here, so every sampled pixel counts.
            int xPeriod = pb.getIntParameter(1);
            int yPeriod = pb.getIntParameter(2);
            int[] numBins = (int[]) pb.getObjectParameter(3);
            double[] low = (double[]) pb.getObjectParameter(4);
            double[] high = (double[]) pb.getObjectParameter(5);
            WritableRaster data = source.copyData(null);
            int bands = data.getNumBands();
            // one entry of numBins, low or high serves every band
            int[] n = new int[bands];
            double[] lo = new double[bands];
            double[] hi = new double[bands];
            for (int b = 0; b < bands; b++) {
                n[b] = numBins[Math.min(b, numBins.length - 1)];
                lo[b] = low[Math.min(b, low.length - 1)];
                hi[b] = high[Math.min(b, high.length - 1)];
            }
            Histogram histogram = new Histogram(n, lo, hi);
            for (int y = data.getMinY(); y < data.getMinY() + data.getHeight(); y += yPeriod)
                for (int x = data.getMinX(); x < data.getMinX() + data.getWidth(); x += xPeriod)
                    for (int b = 0; b < bands; b++) {
                        double v = data.getSampleDouble(x, y, b);
                        if (v >= lo[b] && v < hi[b])
                            histogram.bins[b][(int) ((v - lo[b]) * n[b] / (hi[b] - lo[b]))]++;
                    }
            RenderedOp result = new RenderedOp(source.getColorModel(), data);
            result.setProperty("histogram", histogram);
            return result;
        }
        if (opName.equals("lookup")) {
            byte[] table = ((LookupTableJAI) pb.getObjectParameter(0)).data;
            Raster data = source.getData();
            WritableRaster out = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE,
                    data.getWidth(), data.getHeight(), data.getNumBands(), null);
            for (int y = 0; y < data.getHeight(); y++)
                for (int x = 0; x < data.getWidth(); x++)
                    for (int b = 0; b < data.getNumBands(); b++)
                        out.setSample(x, y, b, table[data.getSample(x + data.getMinX(), y + data.getMinY(), b)]);
            ColorModel cm = source.getColorModel();
            if (hints != null && hints.get(KEY_IMAGE_LAYOUT) != null)
                cm = ((ImageLayout) hints.get(KEY_IMAGE_LAYOUT)).colorModel;
            return new RenderedOp(cm, out);
        }
        throw new IllegalArgumentException("Unknown operation: " + opName);
    }
}
