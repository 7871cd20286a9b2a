/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for ISODATA:
 * a RectIter that also writes the current sample.
 */
package javax.media.jai.iterator;

public interface WritableRectIter extends RectIter {
    void setSample(int sample);
}
