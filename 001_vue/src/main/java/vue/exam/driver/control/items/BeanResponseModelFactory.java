/*
 * Builds a ResponseModel for a content node by asking a SecondaryBeanFactory for a bean named by
 * the node's type string and handing the node to that bean as an ItemFactory. The decoded STRINGS
 * texts serve as validation and error messages.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;

public final class BeanResponseModelFactory implements ResponseModelFactory {
    private final SecondaryBeanFactory beanFactory;
    /**
     * Decoded message texts: index 2 labels the constructor's null check, index 0 the settings
     * check, and index 1 prefixes the missing-factory error.
     */
    private static final String[] STRINGS;

    // Message texts are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XOR is its own inverse, so applying the same five-key cycle, chosen by position modulo 5,
     * restores each text; interning lets equal texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    public BeanResponseModelFactory(SecondaryBeanFactory beanFactory) {
        Validator.notNull(STRINGS[2], beanFactory);
        this.beanFactory=beanFactory;
    }

    @Override
    public ResponseModel createModel(ContentNode settings) {
        Validator.notNull(STRINGS[0], settings);
        String type = settings.getType().toString();
        // The bean name is the type's toString form, while the error below reports its label; a
        // bean that is not an ItemFactory fails at this cast before the null check runs.
        ItemFactory factory= (ItemFactory) beanFactory.create(type);
        if (factory == null) {
            throw new IllegalStateException(STRINGS[1]+settings.getType().getLabel());
        }
        return factory.createModel(settings);
    }
}
