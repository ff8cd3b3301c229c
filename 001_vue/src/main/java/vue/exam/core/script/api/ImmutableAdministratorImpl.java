/*
 * Exposes an Administrator to scripts through the ImmutableAdministrator contract. The constructor
 * validates the wrapped object using a message that the static initializer builds, and
 * getPrimaryID forwards to it.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import vue.exam.driver.info.Administrator;

public class ImmutableAdministratorImpl implements ImmutableAdministrator {
    private static final String errorMessage;
    private final Administrator proxy;


    public ImmutableAdministratorImpl(Administrator proxy) {
        // The check runs before the field is assigned. It relies on errorMessage, which class
        // initialization has already set before any constructor can run.
        Validator.notNull(errorMessage, proxy);
        this.proxy = proxy;
    }


    @Override
    public String getPrimaryID() {
        return proxy.getPrimaryID();
    }


    static {
        // XOR-decodes the stored message text.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles through five values by position. For example, index 7 gives 7 % 5 =
            // 2, so key 77 is used, and index 10 wraps back to key 2.
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal strings share one pooled instance.
        errorMessage = new String(chars).intern();
    }
}
