package vue.exam.driver.ui.generation.swix;

import org.swixml.Factory;

/**
 * A component that a SwiXml template places by a tag of its own: it is its own
 * factory, so the template receives this very instance.
 */
public interface SwixTemplate extends Factory {

    /**
     * @return the tag that stands for the component in a template
     */
    String getTagName();
}
