/*
 * Checks that ResponseRoutingComponent stops passing changed responses to a listener once that
 * listener is removed. The listener records each response it handles and reports the identifier
 * "q1", which matches the "ident" field of the responses sent.
 */
package vue.exam.driver.ui.components;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.dorlera.exam.module.binding.as3.AS3ResponseDescriptor;
import com.dorlera.exam.module.ui.ResponseDescriptor;

/**
 * The routing component hands a changed response to the listeners of its identifier.
 */
public class ResponseRoutingComponentTest {

    private final List<ResponseDescriptor> handled = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void handleResponse(final ResponseDescriptor response) {
            handled.add(response);
        }

        @Override
        public String getIdentifier() {
            return "q1";
        }
    };

    /**
     * Builds a descriptor from a map of its fields, with one allowed choice, value "A" and an
     * empty map of all choices.
     */
    private static ResponseDescriptor response(final String ident) {
        final Map<String, Object> map = new HashMap<>();
        map.put("ident", ident);
        map.put("maxChoices", "1");
        map.put("minChoices", "0");
        map.put("value", "A");
        map.put("allChoices", new HashMap<String, Object>());
        return new AS3ResponseDescriptor(map);
    }

    @Test
    public void aRemovedListenerIsNoLongerToldOfResponses() {
        // The constructor's callback ignores its id and state arguments.
        final ResponseRoutingComponent router = new ResponseRoutingComponent((id, state) -> { }, "router");
        router.addListener(listener);
        router.responseChanged(response("q1"));
        router.removeListener(listener);
        router.responseChanged(response("q1"));
        // Only the first response counts, because it was sent while the listener was still
        // registered.
        assertEquals(1, handled.size());
    }
}
