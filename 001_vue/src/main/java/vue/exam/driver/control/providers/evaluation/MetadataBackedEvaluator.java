/*
 * Base for named metadata sources that takes a name at construction and exposes it to subclasses.
 * The name is passed to a Validator check before being stored. A static helper gives subclasses
 * the MetadataStore service of the provider node behind a given journal.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.sequencing.EntryJournal;

abstract class MetadataBackedEvaluator implements MetadataSource {

    private final String name;


    protected MetadataBackedEvaluator(String name) {

        // The name is checked before assignment, so a failing check leaves no half-built instance.
        Validator.notEmpty(label, name);
        this.name = name;
    }


    protected String getName() {

        return name;
    }


    protected static MetadataStore getMetadataStore(EntryJournal journal) {

        // Reaches the store through the journal's provider node rather than holding it in a field.
        return journal.getProviderNode().getService(MetadataStore.class);
    }
    private static final String label;
    static {
        // The label is built once at class load by XOR-ing each character with a key that repeats
        // every five positions.
        char[] chars = "".toCharArray();
        int read = 0;
        // each character is run through the key; an empty string stays empty
        while (read < chars.length) {
            int key;
            switch (read % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[read] = (char) (chars[read] ^ key);
            read++;
        }
        label = new String(chars).intern();
    }

}
