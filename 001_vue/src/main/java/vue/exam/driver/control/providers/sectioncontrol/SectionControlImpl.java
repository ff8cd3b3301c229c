/*
 * Supplies the section control settings for one content node in an exam's provider tree, and
 * builds the confirmation messages shown when a candidate navigates out of a section. initialize
 * reads the node's attributes into fields once, and every getter except hasNext and getClassName
 * calls ensureInitialized before reading them. getExitConfirmationMessages finds the node flagged
 * for exit confirmation, checks whether the navigation target leaves it, then picks configured or
 * default messages by a confirmation level property and the number of answered items. Message text
 * is filled with seen, answered, attempt, remaining and time-remaining counts taken from the
 * sequencer's journal and timer.
 */
package vue.exam.driver.control.providers.sectioncontrol;

import com.dorlera.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.control.providers.BaseServiceProvider;
import vue.exam.driver.control.providers.SequenceDispatcher;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.AttributeQuery;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.JournalSource;
import vue.exam.driver.control.sequencing.InputBuffer;
import vue.exam.driver.state.event.BaseJumpEvent;
import vue.exam.driver.state.event.DefaultJumpEvent;
import vue.exam.driver.state.event.NavigateNextEvent;
import vue.exam.driver.ui.controller.UIController;

public final class SectionControlImpl extends BaseServiceProvider implements SectionControl {

    public SectionControlImpl(final ResourceContainer resources,
                              final Sequencer sequencer,
                              final UIController messageFormatter) {
        // Passes the SectionControl interface, the same class that getEffectiveControl hands to
        // getProvider on the parent node.
        super(SectionControl.class);
        this.resources = resources;
        this.sequencer = sequencer;
        this.messageFormatter = messageFormatter;
    }

    /**
     * Yields null when the node is null or lacks the attribute; a present value is cast to String,
     * so a non-string value throws ClassCastException.
     */
    private static String getStringAttribute(final ContentNode contentNode, final AttributeKey key) {
        return contentNode != null && contentNode.getAttribute(key) != null
                ? (String) contentNode.getAttribute(key)
                : null;
    }

    @Override
    protected void initialize() {
        final ContentNode current = this.getProviderNode().getNode();

        this.nodeType = current.getType();
        // Only a root node is checked: a node without a parent must be an ASSESSMENT, and any
        // other type fails initialization with an IllegalStateException.
        if (current.getParent() == null) {
            if (!this.nodeType.equals(NodeType.ASSESSMENT)) {
                throw new IllegalStateException(lookupStrings[7] + NodeType.ASSESSMENT);
            }
        }

        // Read with getLocalAttribute rather than getAttribute; null or false leaves scratchPad
        // null, and getScratchPad returns it as is.
        final Boolean padAllowed = (Boolean) current.getLocalAttribute(AttributeKey.SCRATCH_PAD_ALLOWED);
        if (padAllowed != null && padAllowed) {
            this.scratchPad = new InputBuffer();
        }

        this.endAssessment = (Boolean) current.getAttribute(AttributeKey.END_ASSESSMENT);
        this.endAssessmentResumable = (Boolean) current.getAttribute(AttributeKey.END_ASSESSMENT_RESUMABLE);
        this.inputDisabled = (Boolean) current.getAttribute(AttributeKey.INPUT_DISABLED);
        this.presentational = (Boolean) current.getAttribute(AttributeKey.PRESENTATIONAL);
        this.breakable = (Boolean) current.getAttribute(AttributeKey.BREAKABLE);
        this.previousNavigationAvailable =
                (Boolean) current.getAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE);
        this.navigationMode = NavigationMode.fromString(
                (String) current.getAttribute(AttributeKey.MODE_OF_NAVIGATION));
        this.recordOutcome = (Boolean) current.getAttribute(AttributeKey.RECORD_OUTCOME);
        this.itemHistoryEnabled = (Boolean) current.getAttribute(AttributeKey.ITEM_HISTORY_ENABLED);
        this.viewMode = ViewMode
                .valueFromString((String) current.getAttribute(AttributeKey.VIEW_MODE));

        // Holds two groups of three messages keyed by ANSWERING_ATTEMPTED (1) and
        // ANSWERING_UNATTEMPTED (2); no group is stored under ANSWERING_DEFAULT (0).
        final Map<Integer, List<Message>> temp = new HashMap<>(2);

        List<Message> messageGroup = new ArrayList<>(3);
        messageGroup.add(this.resources.getMessageResource(lookupStrings[4], lookupStrings[6]));
        messageGroup.add(this.resources.getMessageResource(lookupStrings[4], lookupStrings[5]));
        messageGroup.add(this.resources.getMessageResource(lookupStrings[4], lookupStrings[3]));
        // The order inside each group matters, because getMessageFor picks element 0, 1 or 2 by
        // the answered count.
        temp.put(ANSWERING_ATTEMPTED, Collections.unmodifiableList(messageGroup));

        messageGroup = new ArrayList<>(3);
        messageGroup.add(this.resources.getMessageResource(lookupStrings[4], lookupStrings[1]));
        messageGroup.add(this.resources.getMessageResource(lookupStrings[4], lookupStrings[2]));
        messageGroup.add(this.resources.getMessageResource(lookupStrings[4], lookupStrings[0]));
        temp.put(ANSWERING_UNATTEMPTED, Collections.unmodifiableList(messageGroup));

        // Both the map and its lists are wrapped unmodifiable, so the message table is fixed once
        // initialize has run.
        this.messages = Collections.unmodifiableMap(temp);
    }

    /**
     * source picks the group (1 or 2) and reg is the answered count, which picks the element: 0
     * gives element 0, 1 gives element 1, and any other count gives element 2; for example source
     * 2 with 5 answered gives the third message of the unattempted group.
     */
    private Message getMessageFor(final int source, final int reg) {
        if (reg == ANSWERING_DEFAULT) {
            return this.messages.get(source).get(reg);
        } else if (reg == ANSWERING_ATTEMPTED) {
            return this.messages.get(source).get(reg);
        } else {
            return this.messages.get(source).get(2);
        }
    }

    /**
     * Title falls back to the default message whenever the confirmation node is null or its title
     * is empty; the text falls back only when the node itself is null, otherwise the node's own
     * text is used even with an empty title. In every case the text goes through formatText.
     */
    private Message buildMessage(final ProviderNode defaultFragment, final ContentNode confirmationNode, final int i) {
        JournalSource nodeState = this.sequencer.getJournalSource();
        // Partially answered items count as answered here, the same sum formatText uses.
        int answeredCount = nodeState.getAnsweredCount(defaultFragment) + nodeState.getPartialCount(defaultFragment);
        String text = getStringAttribute(confirmationNode, AttributeKey.TEXT);
        String title = getStringAttribute(confirmationNode, AttributeKey.TITLE);
        Message message;
        if (confirmationNode == null) {
            Message defaultMessage = this.getMessageFor(i, answeredCount);
            message = new Message(defaultMessage.getTitle(),
                    formatText(defaultMessage.getText(), nodeState, defaultFragment));
        } else if (StringUtil.isEmpty(title)) {
            Message defaultMessage = this.getMessageFor(i, answeredCount);
            message = new Message(defaultMessage.getTitle(),
                    formatText(text, nodeState, defaultFragment));
        } else {
            message = new Message(title,
                    formatText(text, nodeState, defaultFragment));
        }
        return message;
    }

    /**
     * Dispatches an EXIT_CONFIRMATION == TRUE query from the sequencer's current item and returns
     * what the query reports; a null result makes isConfirmationRequired answer false.
     */
    private static ProviderNode resolveConfirmationItem(final Sequencer sequencer) {
        Dispatcher dispatcher = new SequenceDispatcher();
        AttributeQuery confirm = new AttributeQuery(AttributeKey.EXIT_CONFIRMATION, Boolean.TRUE);
        dispatcher.dispatch(sequencer.getCurrentItem().getNode(), confirm);
        return confirm.getResult();
    }

    /**
     * Confirmation is needed only when the navigation target lies outside the exit node: for a
     * next event the navigator's next node, for a jump event the journal entry at the event's
     * entry index. Any other event type throws an IllegalStateException.
     */
    private boolean isConfirmationRequired(final ProviderNode exit, final Event event) {
        if (exit == null) {
            return false;
        } else if (NavigateNextEvent.class.isAssignableFrom(event.getClass())) {
            return !exit.contains(this.sequencer.getNavigator().getNextNode());
        } else if (DefaultJumpEvent.class.isAssignableFrom(event.getClass())) {
            int itemRef = ((BaseJumpEvent) event).getEntryIndex();
            return !exit.contains(sequencer.getJournalSource().getEntry(itemRef).getNode());
        }
        throw new IllegalStateException(lookupStrings[13] + event);
    }

    @Override
    public List<Message> getExitConfirmationMessages(final Event event) {
        this.ensureInitialized();
        ProviderNode selected = resolveConfirmationItem(this.sequencer);

        // When no confirmation is needed the result is an immutable empty list, so callers must
        // not add to it.
        if (this.isConfirmationRequired(selected, event)) {
            ContentNode[] exitConfirmations =
                    (ContentNode[]) selected.getNode().getAttribute(AttributeKey.EXIT_CONFIRMATIONS);
            // With no configured confirmations, two null slots make buildMessage fall back to
            // default message groups 1 and 2.
            if (exitConfirmations == null || exitConfirmations.length == 0) {
                //Add default Message A and B
                exitConfirmations = new ContentNode[] {null, null};
            }

            List<Message> result = new ArrayList<>();

            // The confirmation level must parse as an integer from 0 to 2; a missing, non-numeric
            // or out-of-range value throws an IllegalStateException.
            String confirmationLevel =
                    this.resources.getPropertyResource(lookupStrings[4], lookupStrings[17]);
            if (confirmationLevel == null) {
                throw new IllegalStateException(lookupStrings[16]);
            }

            int i = 0;
            try {
                i = Integer.valueOf(confirmationLevel);
                if (i < ANSWERING_DEFAULT || i > ANSWERING_UNATTEMPTED) {
                    throw new IllegalStateException(lookupStrings[19] + confirmationLevel);
                }
            } catch (NumberFormatException e) {
                throw new IllegalStateException(lookupStrings[18] + confirmationLevel, e);
            }

            // The first slot uses group 1 and is shown when configured or the level is at least 1;
            // every later slot uses group 2 and is shown when configured or the level is 2. For
            // example, with no configured confirmations, level 0 returns no messages, level 1
            // returns one, and level 2 returns two.
            if (exitConfirmations[0] != null || i >= ANSWERING_ATTEMPTED) {
                result.add(this.buildMessage(selected, exitConfirmations[0], 1));
            }

            for (int x = 1; x < exitConfirmations.length; x++) {
                if (exitConfirmations[x] != null || i >= ANSWERING_UNATTEMPTED) {
                    result.add(this.buildMessage(selected, exitConfirmations[x], 2));
                }
            }
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Without a timer limit the text is "0"; otherwise the remaining time goes through a
     * DurationFormatter built from a pattern held in the property resources.
     */
    private String getDurationText() {
        Long limit = this.sequencer.getTimer().getTimeRemaining();
        final String durationDesc;
        if (limit == null) {
            durationDesc = String.valueOf(0);
        } else {
            String durationFormatter =
                    this.resources.getPropertyResource(lookupStrings[14], lookupStrings[15]);
            DurationFormatter formatter = new DurationFormatter(durationFormatter);
            durationDesc = formatter.format(limit);
        }
        return durationDesc;
    }

    private String formatText(final String text,
                              final JournalSource nodeState,
                              final ProviderNode defaultFragment) {
        // All counts are taken over defaultFragment, which is the exit node resolved in
        // getExitConfirmationMessages.
        int seen = nodeState.getSeenCount(defaultFragment);
        int answered = nodeState.getAnsweredCount(defaultFragment) + nodeState.getPartialCount(defaultFragment);
        int tries = nodeState.getAttemptCount(defaultFragment);
        // Example: total 10, answered 3 and partial 1 give answered 4 and remainingAttempts 6.
        int remainingAttempts = nodeState.getTotalCount(defaultFragment) - answered;
        String timeRemaining = this.getDurationText();

        // Arguments come as five pairs, each a token name from lookupStrings followed by the value
        // that replaces it in text.
        return this.messageFormatter.replaceTokens(
                text, lookupStrings[12], seen, lookupStrings[10], answered, lookupStrings[9], tries,
                lookupStrings[11], remainingAttempts, lookupStrings[8], timeRemaining);
    }


    @Override
    public boolean hasNext() {
        // Reads no initialized field, so it skips ensureInitialized; true when the navigator's
        // next node is contained in this provider node.
        return this.getProviderNode().contains(this.sequencer.getNavigator().getNextNode());
    }

    @Override
    public ViewMode getViewMode() {
        this.ensureInitialized();
        return this.viewMode;
    }

    /**
     * Returns the {@link NavigationMode navigation mode} of this item or section.
     *
     * @return the {@code NavigationMode} for this item or section.
     */
    @Override
    public NavigationMode getNavigationMode() {
        this.ensureInitialized();
        return this.navigationMode;
    }

    /**
     * Returns the node whose section control settings should be used. A node
     * that is not presentational and has a parent defers to the parent's
     * effective node; otherwise the node itself is returned.
     *
     * @return the {@link ProviderNode} whose settings should be used
     */
    @Override
    public ProviderNode getEffectiveControl() {
        this.ensureInitialized();
        ProviderNode parent = this.getProviderNode().getParent();
        if (!this.presentational && parent != null) {
            // Recurses up through ancestors until it reaches a presentational node or the root, so
            // every non-presentational ancestor must supply a SectionControl provider.
            return parent.getProvider(SectionControl.class).getEffectiveControl();
        } else {
            return getProviderNode();
        }
    }

    /**
     * Returns the scratch pad {@link InputBuffer} of this node, or {@code null}
     * if the node does not allow a scratch pad.
     *
     * @return the {@link InputBuffer} settings
     */
    @Override
    public InputBuffer getScratchPad() {
        this.ensureInitialized();
        return this.scratchPad;
    }

    /**
     * Returns the name of the {@code SectionControl} class.
     *
     * @return the name of the class as defined by {@link Class#getName()}.
     */
    @Override
    public String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Returns the {@link NodeType node type} property.
     *
     * @return the {@link NodeType node type}
     */
    @Override
    public NodeType getNodeType() {
        this.ensureInitialized();
        return this.nodeType;
    }

    /**
     * Returns the breakable attribute of this {@link ContentNode node}.
     *
     * @return the breakable property
     */
    @Override
    public boolean isBreakable() {
        this.ensureInitialized();
        // Unboxes the Boolean stored by initialize, so the node must carry the BREAKABLE
        // attribute; the same holds for the other boolean getters below.
        return this.breakable;
    }

    /**
     * Returns the end assessment attribute of this {@link ContentNode node}.
     *
     * @return the end assessment property
     */
    @Override
    public boolean isEndAssessment() {
        this.ensureInitialized();
        return this.endAssessment;
    }

    /**
     * Returns the end assessment resumable attribute of this
     * {@link ContentNode node}.
     *
     * @return the resumable property
     */
    @Override
    public boolean isEndAssessmentResumable() {
        this.ensureInitialized();
        return this.endAssessmentResumable;
    }

    /**
     * Returns true if input is disabled for this {@link ContentNode node}.
     *
     * @return the input disabled property
     */
    @Override
    public boolean isInputDisabled() {
        this.ensureInitialized();
        return this.inputDisabled;
    }

    /**
     * Returns true if the outcome for this section or item should be
     * recorded.
     *
     * @return the record outcome property
     */
    @Override
    public boolean isRecordOutcome() {
        this.ensureInitialized();
        return this.recordOutcome;
    }

    /**
     * Returns true if this section or item is presentational.
     *
     * @return the presentational property
     */
    @Override
    public boolean isPresentational() {
        this.ensureInitialized();
        return this.presentational;
    }

    /**
     * Returns true if this section or item has previous navigation available.
     *
     * @return the previous navigation available property
     */
    @Override
    public boolean isPreviousNavigationAvailable() {
        this.ensureInitialized();
        return this.previousNavigationAvailable;
    }

    /**
     * Returns true if outcome of item should be
     * recorded and item history is enabled.
     *
     * @return whether item history is recorded
     */
    @Override
    public boolean isItemHistoryRecorded() {
        this.ensureInitialized();
        // Both flags must be true; for example, history enabled with outcome recording off gives
        // false.
        return this.itemHistoryEnabled && this.recordOutcome;
    }

    private NodeType nodeType;

    private boolean itemHistoryEnabled;

    /**
     * Filled once by initialize and only read afterwards, through getMessageFor.
     */
    private Map<Integer, List<Message>> messages;

    /**
     * These values are both the keys of the message groups and the bounds of the confirmation
     * level property.
     */
    private static final int ANSWERING_DEFAULT = 0;
    private static final int ANSWERING_ATTEMPTED = 1;
    private static final int ANSWERING_UNATTEMPTED = 2;

    private InputBuffer scratchPad;
    private Boolean endAssessment;
    private Boolean endAssessmentResumable;
    private Boolean inputDisabled;
    private Boolean recordOutcome;

    private NavigationMode navigationMode;

    private Boolean presentational;
    private Boolean breakable;
    private final ResourceContainer resources;
    private final Sequencer sequencer;
    private final UIController messageFormatter;
    private Boolean previousNavigationAvailable;

    private ViewMode viewMode;

    /**
     * Filled once in the static initializer below and indexed by the fixed positions used
     * throughout the class.
     */
    private static final String[] lookupStrings;
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        lookupStrings = new String[encoded.length];
        // Each entry is decoded at class load, so the decoded strings exist before any instance is
        // built.
        for (int index = 0; index < encoded.length; index++) {
            lookupStrings[index] = decode(encoded[index]);
        }
    }

    // stored strings are XOR-masked with a repeating five-value key
    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: key = 55; break;
                case 1: key = 29; break;
                case 2: key = 20; break;
                case 3: key = 15; break;
                default: key = 95;
            }
            // XOR with the same key restores the original character, so one routine serves both
            // encoding and decoding.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(chars).intern();
    }

}
