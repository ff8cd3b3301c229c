/*
 * Holds a zoom option's display name and factor, copied once from a ZoomFactor at construction. A
 * null zoom factor gives the default name built at class load and a factor of 1.0. Both fields are
 * final, so the holder keeps the values it read at construction.
 */
package vue.exam.driver.ui.components;

import vue.exam.driver.ui.controller.ZoomFactor;

public class ZoomFactorHolder implements ComponentOption {
    private static final String defaultDisplayName;

    private final String displayName;
    private final double factor;
    public ZoomFactorHolder(ZoomFactor zoomFactor) {
        // Use defaults when no zoom factor is given
        if (zoomFactor != null) {
            displayName = zoomFactor.getDisplayName();
            factor = zoomFactor.getFactor();
        } else {
            displayName = defaultDisplayName;
            factor = 1.0d;
        }
    }
    public String getDisplayName() {
        return displayName;
    }
    public double getFactor() {
        return factor;
    }
    static {
        // Decodes the obfuscated default name
        char[] chars = "".toCharArray();
        // The key comes from i % 5, so characters 0 and 5 share a key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        defaultDisplayName = new String(chars).intern();
    }
}
