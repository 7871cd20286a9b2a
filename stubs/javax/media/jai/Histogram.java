/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for the GAIA plug-in:
 * the counts of the "histogram" operation, a row of bins for each band.
 */
package javax.media.jai;

public class Histogram {
    int[][] bins;

    public Histogram(int[] numBins, double[] low, double[] high) {
        bins = new int[numBins.length][];
        for (int b = 0; b < numBins.length; b++)
            bins[b] = new int[numBins[b]];
    }

    public int getNumBins(int band) {
        return bins[band].length;
    }

    public int getBinSize(int band, int bin) {
        return bins[band][bin];
    }
}
