/*
 * setUp registers an item model factory under SHORT_RESPONSE_ITEM in a bean factory. Its
 * collaborators are proxies that answer null, and models are made through a
 * BeanResponseModelFactory over that same bean factory. One test follows the response and input
 * state through setResponse. The other registers a digits-only validator under the type of the
 * item's INPUT_VALIDATION node.
 */
package vue.exam.driver.control.items;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.ui.controllers.validator.DefaultInputValidator;
import vue.exam.driver.ui.controllers.validator.ValidationMode;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * A short response (text) item model, made by the factory registered under its node type as the
 * delivery makes it, holds the candidate's text and judges it by the validator its node names.
 */
public class FreeformItemTest {
    private SecondaryBeanFactory beans;

    private ResponseModelFactory models;

    /**
     * A proxy whose every method returns null; a method with a primitive return type would fail
     * when called.
     */
    private static <T> T none(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> null));
    }

    @Before
    public void setUp() {
        beans = new SecondaryBeanFactory(null, new String[0]);
        // The item factory gets the same bean factory, so a validator a test registers later is
        // still found when a model is made.
        beans.register(NodeType.SHORT_RESPONSE_ITEM.toString(), new ItemModelFactoryImpl(
                none(PersistenceContext.class), none(ResourceContainer.class), beans,
                none(MessageDialogFactory.class)));
        models = new BeanResponseModelFactory(beans);
    }

    @Test
    public void theItemStartsWithItsInitialResponseAndRecordsTheTypedText() {
        final ContentNode node = new ContentNode(NodeType.SHORT_RESPONSE_ITEM, "capital");
        // The model returns this initial response until text is set.
        node.setAttribute(AttributeKey.INITIAL_RESPONSE, "Bern");
        final ResponseModel model = models.createModel(node);
        assertEquals("Bern", model.getResponse());
        ((FreeformItem) model).setResponse("Paris");
        assertEquals("Paris", model.getResponse());
        assertEquals(InputState.COMPLETE, model.getInputState());
        assertEquals("capital", model.getIdentifier());
        ((FreeformItem) model).setResponse("");
        assertEquals(InputState.SKIPPED, model.getInputState());
    }

    @Test
    public void aTextItsValidatorRefusesAtTheEndIsIncomplete() {
        // Registered under the validator node's type; it accepts only text made of digits,
        // whatever the mode.
        beans.register(NodeType.INTEGER_INPUT_VALIDATOR.toString(), new DefaultInputValidator() {
            @Override
            public boolean validate(final ValidationMode mode, final String text) {
                return text.matches("\\d+");
            }
        });
        final ContentNode node = new ContentNode(NodeType.SHORT_RESPONSE_ITEM, "count");
        node.setAttribute(AttributeKey.INPUT_VALIDATION, new ContentNode(NodeType.INTEGER_INPUT_VALIDATOR, "digits"));
        final FreeformItem model = (FreeformItem) models.createModel(node);
        model.setResponse("12a");
        // "12a" fails the validator, so the item is incomplete rather than complete or skipped.
        assertEquals(InputState.INCOMPLETE, model.getInputState());
        model.setResponse("12");
        assertEquals(InputState.COMPLETE, model.getInputState());
    }
}
