/*
 * Tests a Flash response model using proxies. The ItemFactory proxy builds a real
 * FlashItemController on each call. The FlashControl proxy records its size and each variable pair
 * in a list. The PersistenceContext proxy collects the ExternalItemInput of every UpdateResponse
 * it is given.
 */
package vue.exam.driver.control.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlera.util.Pair;

import java.awt.Dimension;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JPanel;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.persistence.UpdateResponse;
import vue.exam.driver.ui.components.FlashItemInputComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashControl;
import vue.exam.driver.ui.controllers.FlashItemController;
import vue.exam.driver.ui.controllers.ListenerRegistry;
import vue.exam.driver.ui.inputs.ExternalItemInput;

/**
 * A Flash item's model makes its controller, which hands the movie the item's variables, joins
 * the movie's control to the model and saves the correct or an incorrect response with its score.
 */
public class ExternalItemResponseTest {

    /**
     * Casts a dynamic proxy of the one given interface.
     */
    private static <T> T proxy(final Class<T> type, final java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theControllerJoinsTheMovieToTheModelAndSavesScoredResponses() throws Exception {
        final ContentNode node = new ContentNode(NodeType.FLASH_RESPONSE, "movie");
        node.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 0);
        // Pairs are split at "&" and each pair at "=": "level=2&mode=exam" reaches the control as
        // (level,2) and then (mode,exam).
        node.setAttribute(AttributeKey.INIT_STRING, "level=2&mode=exam");
        final List<ExternalItemInput> saved = new ArrayList<ExternalItemInput>();
        // Every persistence call is expected to carry an UpdateResponse as its first argument.
        final PersistenceContext persistence = proxy(PersistenceContext.class, (p, m, a) ->
                saved.add((ExternalItemInput) ((UpdateResponse) a[0]).getDescriptor()));
        // the delivery's factory of Flash items, as its configuration makes it
        final ItemFactory<FlashResponseModel> factory = proxy(ItemFactory.class, (p, m, a) ->
                new FlashItemController((Integer) a[0], (ContentNode) a[1], (FlashResponseModel) a[2], persistence,
                        new ListenerRegistry()));
        // The dimension given here is the size the control is later set to.
        final ExternalItemResponse model = new ExternalItemResponse(node, factory, new Dimension(400, 300), "movie.swf");
        // the movie's control: it keeps its size and its state and takes the variables
        final List<Object> control = new ArrayList<Object>();
        // setVariable is handed a Callable, so the pair is computed when the control records it.
        final FlashControl host = proxy(FlashControl.class, (p, m, a) -> {
            if (m.getName().equals("setSize")) {
                control.add(a[0]);
            } else if (m.getName().equals("setVariable")) {
                control.add(((Callable<Pair<String, String>>) a[0]).call());
            }
            // getState gives the state the model reports, and getComponent answers with a real
            // JPanel; all other calls return null.
            return m.getName().equals("getState") ? "frame 7" : m.getName().equals("getComponent") ? new JPanel() : null;
        });
        final FlashItemInputComponent component = new FlashItemInputComponent(host, AttributeKey.FILE_NAME);

        // createController goes through the factory proxy, which receives the index, the node and
        // the model.
        final FlashItemController controller = (FlashItemController) model.createController(0, node);
        controller.setComponents(new PageComponent[] {component});
        // After the controller has its component, onControlCreated sets the size first and then
        // passes the two variables in the order they appear in the string.
        component.onControlCreated();

        assertEquals(new Dimension(400, 300), control.get(0));
        assertEquals("level", ((Pair<String, String>) control.get(1)).getLeft());
        assertEquals("exam", ((Pair<String, String>) control.get(2)).getRight());
        // The model reads its state data from the control.
        assertEquals("frame 7", model.getStateData());
        controller.applyCorrectResponse(null);
        controller.applyIncorrectResponse(null);
        // Each apply call saved one response: the correct one with raw score 1, the incorrect one
        // with 0.
        assertEquals(2, saved.size());
        assertTrue(saved.get(0).isCorrect());
        assertEquals(1f, saved.get(0).getRawScore(), 0f);
        assertFalse(saved.get(1).isCorrect());
        assertEquals(0f, saved.get(1).getRawScore(), 0f);
        // After the incorrect response, applied last, the model's raw score reads 0.
        assertEquals(0f, model.getRawScore(), 0f);
    }
}
