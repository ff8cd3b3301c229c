package vue.exam.core.script.api;

import java.util.Map;
import java.util.Set;

/**
 * A named group of the exam (a section) as scripts see it.
 */
public interface Groupable extends Scriptable {
    /**
     * @return the name of the group
     */
    String getName();

    /**
     * @return the metadata of the group
     */
    Map<String, Object> getMetadata();

    /**
     * @param metadataKey the metadata key
     * @return the metadata value, <code>null</code> if there is none
     */
    String getMetadataValue(String metadataKey);

    /**
     * @return the variables of the group
     */
    Set<ImmutableVariable> getVariables();
}
