/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for the GAIA plug-in:
 * a byte lookup table that keeps the caller's array itself, so that refilling it changes the table.
 */
package javax.media.jai;

public class LookupTableJAI {
    byte[] data;

    /**
     * Null data is kept here; JAI's constructor throws IllegalArgumentException.
     */
    public LookupTableJAI(byte[] data) {
        this.data = data;
    }
}
