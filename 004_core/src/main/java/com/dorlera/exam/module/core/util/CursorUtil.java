/*
 * Builds three drag-and-drop mouse cursors from PNG images on the classpath when the class is
 * first loaded. Each constant goes through defineCursor, which checks its arguments, loads the
 * image through getImage, and asks the default AWT toolkit for a cursor with the given hotspot.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.util.Validator;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

@SuppressWarnings("javadoc")
public final class CursorUtil
{
    /**
     * All three cursors share the hotspot (8, 9), the image pixel that marks the pointer position.
     */
    public static final Cursor CURSOR_DROP_ALLOWED =
                    defineCursor("grabbed_drop.png", new Point(8, 9), "Cursor Drop Allowed");

    public static final Cursor CURSOR_DROP_NOT_ALLOWED =
                    defineCursor("grabbed_no_drop.png", new Point(8, 9), "Cursor Drop Not Allowed");

    public static final Cursor CURSOR_GRABBER =
                    defineCursor("grabber.png", new Point(8, 9), "Cursor Grabber");

    private CursorUtil()
    {}

    private static Cursor defineCursor(String name, Point hotspot, String accessibleName)
    {
        Validator.notNull("name", name);
        Validator.notNull("hotspot", hotspot);
        Validator.notNull("accessibleName", accessibleName);

        Image cursorImage = getImage(name);
        return Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, hotspot, accessibleName);
    }

    private static Image getImage(String name)
    {
        Validator.notNull("name", name);

        // Without a leading slash, the path resolves against this class's package directory.
        final URL url = CursorUtil.class.getResource("resources/" + name);
        if (url == null)
        {
            // Because the constants call this during static initialisation, a missing image makes
            // the first use of the class fail.
            throw new RuntimeException(String.format("Unable to locate image resource '%s'.", name));
        }
        return new ImageIcon(url).getImage();
    }
}
