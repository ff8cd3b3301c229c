/*
 * Adds to SwixML's SwingEngine one call that renders a template and then maps the result's members
 * onto the controller. The mapping depends on the render having run first, so the two steps stay
 * in this order.
 */
package vue.exam.driver.ui.generation.swix;

import java.awt.Container;
import java.io.Reader;

import org.swixml.SwingEngine;

public class TemplateEngine extends SwingEngine implements SwixFactory {
    @Override
    public Container renderAndMap(Reader reader, Object controller) throws Exception {
        Container result = render(reader);
        mapMembers(controller);
        return result;
    }
}
