package vue.exam.driver.ui.generation.swix;

/**
 * Gives the SwiXml renderers of the delivery, each with the delivery's tags
 * and converters. A renderer keeps the components it rendered by name, so each
 * dialog asks for one of its own.
 */
public interface SwixProvider {

    /**
     * @return a new renderer
     */
    SwixFactory createSwixFactory();
}
