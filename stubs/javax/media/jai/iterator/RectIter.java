/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for ISODATA:
 * walks the samples of a rectangle, line by line and pixel by pixel, in the current band.
 */
package javax.media.jai.iterator;

public interface RectIter {
    void startBands();

    void startLines();

    void startPixels();

    void nextLine();

    void nextPixel();

    boolean finishedLines();

    boolean finishedPixels();

    int getSample();
}
