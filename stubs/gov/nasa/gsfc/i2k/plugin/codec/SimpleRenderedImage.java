/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the base of the LAN codec's image. The subclass sets the fields and makes the tiles.
 */
package gov.nasa.gsfc.i2k.plugin.codec;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Vector;

public abstract class SimpleRenderedImage implements RenderedImage {
    protected int minX;
    protected int minY;
    protected int width;
    protected int height;
    protected int tileGridXOffset;
    protected int tileGridYOffset;
    protected int tileWidth;
    protected int tileHeight;
    protected SampleModel sampleModel;
    protected ColorModel colorModel;
    protected Hashtable properties = new Hashtable();

    public int tileXToX(int tx) {
        return tx * tileWidth + tileGridXOffset;
    }

    public int tileYToY(int ty) {
        return ty * tileHeight + tileGridYOffset;
    }

    public Vector getSources() {
        return null;
    }

    public Object getProperty(String name) {
        Object value = properties.get(name);
        return value == null ? Image.UndefinedProperty : value;
    }

    public String[] getPropertyNames() {
        return (String[]) properties.keySet().toArray(new String[0]);
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public SampleModel getSampleModel() {
        return sampleModel;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getNumXTiles() {
        return getMaxTileX() - getMinTileX() + 1;
    }

    public int getNumYTiles() {
        return getMaxTileY() - getMinTileY() + 1;
    }

    public int getMinTileX() {
        return Math.floorDiv(minX - tileGridXOffset, tileWidth);
    }

    public int getMinTileY() {
        return Math.floorDiv(minY - tileGridYOffset, tileHeight);
    }

    private int getMaxTileX() {
        return Math.floorDiv(minX + width - 1 - tileGridXOffset, tileWidth);
    }

    private int getMaxTileY() {
        return Math.floorDiv(minY + height - 1 - tileGridYOffset, tileHeight);
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public int getTileGridXOffset() {
        return tileGridXOffset;
    }

    public int getTileGridYOffset() {
        return tileGridYOffset;
    }

    public Raster getData() {
        return copyData(null);
    }

    public Raster getData(Rectangle rect) {
        return copyData(Raster.createWritableRaster(
                sampleModel.createCompatibleSampleModel(rect.width, rect.height), rect.getLocation()));
    }

    /** Copies the tiles into the raster, one of the image's size where it is null. */
    public WritableRaster copyData(WritableRaster raster) {
        if (raster == null)
            raster = Raster.createWritableRaster(sampleModel.createCompatibleSampleModel(width, height),
                    new Point(minX, minY));
        for (int ty = getMinTileY(); ty <= getMaxTileY(); ty++)
            for (int tx = getMinTileX(); tx <= getMaxTileX(); tx++)
                raster.setRect(getTile(tx, ty));
        return raster;
    }
}
