/*
 * Shows the "Open Generic?" dialog and checks that getProcessImage reports which button closed it.
 */
package org.mivovik.gaiaxroads.i2k.plugin.GAIAProject;

import static org.junit.Assert.assertEquals;
import static org.mivovik.gaiaxroads.i2k.plugin.SwingDriver.*;

import org.junit.Test;

/** The "Open Generic?" dialog tells which button closed it. */
public class QueryOpenGenericDialogTest {
    static boolean answer(String button) throws Exception {
        start();
        // A one-element array lets the trigger, run later on the event thread, hand the dialog
        // back; building and showing it inside the trigger leaves the test thread free to press
        // the button.
        QueryOpenGenericDialog[] dialog = new QueryOpenGenericDialog[1];
        act(() -> {
            dialog[0] = new QueryOpenGenericDialog();
            dialog[0].displayDialog();
        }, "Open Generic?", press(button));
        return dialog[0].getProcessImage();
    }

    @Test
    public void openAnswersTrueAndCancelFalse() throws Exception {
        assertEquals(true, answer("Open"));
        assertEquals(false, answer("Cancel"));
    }
}
