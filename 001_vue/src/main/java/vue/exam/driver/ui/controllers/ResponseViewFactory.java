/*
 * Chooses the playback view for a video response item. The constructor checks each of its six
 * collaborators with Validator.notNull before storing them. createView returns a
 * SimpleVideoPlayback outside review mode; in review mode it derives, from the current item's
 * correct conditions, a map from window start to window number and hands it with the item's
 * windows to a ReviewVideoPlayback.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseCondition;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ImmutableResponseRuleSet;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.control.items.VideoResponseItem;
import vue.exam.driver.ui.components.MediaPlaybackHandler;
import vue.exam.driver.ui.components.ReviewVideoPlayback;
import vue.exam.driver.ui.components.SimpleVideoPlayback;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.frame.DeliveryFrame;

public class ResponseViewFactory {
    private final ImmutableSystem system;
    private final UIController itemController;
    private final ResourceContainer resources;
    private final DeliveryFrame frame;
    private final LookAndFeelController lookAndFeel;
    private final DialogManager dialogs;
    /**
     * One message per constructor argument, looked up by fixed index in the constructor.
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an encoded string constant
    private static String decode(final String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public ResponseViewFactory(final ImmutableSystem system, final UIController itemController,
                               final ResourceContainer resources, DeliveryFrame frame, LookAndFeelController lookAndFeel,
                               final DialogManager dialogs) {
        // Each argument is checked against its own entry of MESSAGES before any field is assigned.
        Validator.notNull(MESSAGES[5], system);
        Validator.notNull(MESSAGES[1], itemController);
        Validator.notNull(MESSAGES[3], resources);
        Validator.notNull(MESSAGES[4], frame);
        Validator.notNull(MESSAGES[2], lookAndFeel);
        Validator.notNull(MESSAGES[0], dialogs);

        this.system = system;
        this.itemController = itemController;
        this.resources = resources;
        this.frame = frame;
        this.lookAndFeel = lookAndFeel;
        this.dialogs = dialogs;
    }

    /**
     * The current item is read from system on each call, so the map reflects whichever item is
     * current at that moment.
     */
    public MediaPlaybackHandler createView(final VideoResponseController controller, final VideoResponseItem item) {
        if (controller.isReviewMode()) {
            final Map<String, String> correctWindows = new HashMap<>();
            final ImmutableResponseRuleSet responseRuleSet = system.getCurrentItem().getResponseRuleSet();
            final String videoKey = system.getCurrentItem().getName();
            // For each correct condition the window number is the value of its first response
            // action.
            for (final ImmutableResponseCondition condition : responseRuleSet.getCorrectConditions()) {
                final String windowNumber = condition.getResponseActions().get(0).getActionValue();
                final ImmutableResponseOperator operator = condition.getResponseOperator();
                // Conditions with a comparison operator are skipped; for the rest the window start
                // is the comparison target of the operator's first subordinate, e.g. action value
                // 2 with target 1500 adds 1500 -> 2, and a later condition with the same start
                // overwrites it.
                if (!operator.getResponseOperatorType().isComparisonOperator()) {
                    final String windowStart = operator.getSubordinates().get(0).getComparisonTarget();
                    correctWindows.put(windowStart, windowNumber);
                }
            }
            return new ReviewVideoPlayback(controller, resources, item.getWindows(), correctWindows, videoKey, frame,
                    lookAndFeel, dialogs);
        } else {
            // Live delivery needs only the controller and the item controller, none of the review
            // data.
            return new SimpleVideoPlayback(controller, itemController);
        }
    }
}
