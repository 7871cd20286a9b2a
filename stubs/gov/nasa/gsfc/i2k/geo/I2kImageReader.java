/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * reads an image file: a registered codec that recognises it decodes its first page, else
 * javax.imageio reads it.
 */
package gov.nasa.gsfc.i2k.geo;

import com.sun.media.jai.codec.ForwardSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.media.jai.RenderedOp;

public class I2kImageReader {
    /** The image, with the decoded image's properties. */
    public static RenderedOp readImage(String path) throws IOException {
        SeekableStream header = new ForwardSeekableStream(new BufferedInputStream(new FileInputStream(path)));
        String[] names = ImageCodec.getDecoderNames(header);
        header.close();
        InputStream in = new FileInputStream(path);
        RenderedImage image;
        if (names.length > 0)
            image = ImageCodec.createImageDecoder(names[0], in, null).decodeAsRenderedImage();
        else
            image = ImageIO.read(in);
        if (image == null)
            throw new IOException("Unknown image format");
        RenderedOp op = new RenderedOp(image.getColorModel(), image.copyData(null));
        in.close();
        String[] props = image.getPropertyNames();
        for (int i = 0; props != null && i < props.length; i++)
            op.setProperty(props[i], image.getProperty(props[i]));
        return op;
    }
}
