/*
 * A read-only script wrapper for a CenterInfo that exposes only its ID. The constructor rejects a
 * null CenterInfo with an IllegalArgumentException, using a message prepared once by the static
 * initializer.
 */
package vue.exam.core.script.api;

import vue.exam.driver.info.CenterInfo;

public final class ImmutableCenter implements Scriptable {
    private static final String errorMessage;
    private final CenterInfo proxy;


    public ImmutableCenter(CenterInfo proxy) {
        // Failing here keeps proxy non-null for every instance, so getID can call it without a
        // check.
        if (proxy == null) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            this.proxy = proxy;
        }
    }


    public String getID() {
        return proxy.getID();
    }


    static {
        // XOR-decodes the stored message text.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends on i % 5. For example, index 3 uses key 103 and index 6 uses key 60.
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        errorMessage = new String(chars).intern();
    }
}
