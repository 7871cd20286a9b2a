/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * a text field's document that takes only what can still become an integer.
 */
package gov.nasa.gsfc.i2k.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        String text = getText(0, getLength());
        if ((text.substring(0, offs) + str + text.substring(offs)).matches("-?[0-9]*"))
            super.insertString(offs, str, a);
    }
}
