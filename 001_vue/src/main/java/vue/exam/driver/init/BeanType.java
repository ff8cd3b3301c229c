/*
 * Lists the beans of a delivery system and works out once, for each constant as the enum is
 * loaded, the lower camel case name it is registered under; getName only returns that stored
 * string.
 */
package vue.exam.driver.init;

/**
 * The beans of a delivery system. Each bean is registered under the name
 * {@link #getName()} gives: the constant's words in lower camel case.
 */
public enum BeanType {
    ACCOMMODATION_CONTROLLER,
    ACTION_FACTORY,
    ADMINISTRATOR,
    APPLICATION_CONTROLLER,
    ASSESSMENT,
    CENTER,
    CONTENT_MASK,
    CONTENT_MASK_SERIALIZER,
    CRITICAL_FAILURE_HANDLER,
    DELIVERY,
    DELIVERY_CONFIGURATION,
    DELIVERY_FRAME,
    DELIVERY_PAGE_COMPONENT_FACTORY,
    DELIVERY_STATE_MACHINE,
    DELIVERY_STATE_MACHINE_PROGRAMMER,
    DIALOG_MANAGER,
    DRIVER,
    DRIVER_SCRIPT,
    EVALUATION_ENGINE_FACTORY,
    EXAM,
    EXAM_COMPONENT_FACTORY,
    EXAM_STORE,
    EXTERNAL_ITEM_MESSAGE_SERVICE,
    GUARD_FACTORY,
    HISTORY_RECORDER,
    IMMUTABLE_SIMULATOR_SYSTEM,
    INSTALLATION,
    LOADER,
    LOOK_AND_FEEL_CONTROLLER,
    MEDIA_ENCRYPTION_BRIDGE,
    NAVIGATION_STATE_MACHINE,
    NAVIGATION_STATE_MACHINE_PROGRAMMER,
    OPERATING_MODE,
    ORDERING_BEAN_FACTORY,
    PORT_NUMBER_PROVIDER,
    PROGRAMMABLE_DELIVERY_STATE_MACHINE,
    PROGRAMMABLE_NAVIGATION_STATE_MACHINE,
    RANDOM,
    RESOURCE_CONTAINER,
    RESPONSE_FILE_ARCHIVING_SERVICE,
    RESULT_QUERY_SERVICE,
    RESULT_WRITER,
    ROOT_TOKEN_RESOLVER,
    SECTION_BREAK,
    SEQUENCER_STACK,
    SHUTDOWN_LISTENER,
    SIMULATOR_FACTORY,
    SOURCE_TO_VERSION,
    SYSTEM_JOBS,
    TRANSACTIONAL_SYSTEM,
    TRANSACTION_EXECUTOR_FACTORY,
    TRANSACTION_LOG,
    UI_CONTROLLER,
    USER;

    /**
     * Filled once in the constructor, so getName does no work on each call.
     */
    private final String name;

    private BeanType() {
        final StringBuilder sb = new StringBuilder();
        boolean upper = false;
        // Walks the constant's own name: an underscore is dropped and marks the next character to
        // be kept as it is, which stays upper case since every constant is upper case, while every
        // other character is lowercased; DELIVERY_STATE_MACHINE gives delivery, S, tate, M,
        // achine, so deliveryStateMachine, and RANDOM gives random.
        for (final char c : name().toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? c : Character.toLowerCase(c));
                upper = false;
            }
        }
        this.name = sb.toString();
    }

    /**
     * @return the name the bean is registered under
     */
    public String getName() {
        return name;
    }
}
