package vue.exam.driver.ui.controller.windows;

import java.beans.PropertyChangeListener;

import vue.exam.core.resource.NativeFrameDecoration;

/**
 * A window that the window manager lists: its title, kind and decoration, with
 * notice of changes of its {@link WindowProperty properties}.
 */
public interface WindowDescriptor {

    /** The kinds of window the window manager lists. */
    enum WindowType {
        APPLICATION,
        BROWSER,
        SUPPORT_TOOL,
        WINDOW_MANAGER;

        /**
         * @return the name of the kind in content and resources: the constant's name in lower case
         */
        public String getTypeName() {
            return name().toLowerCase();
        }

        /**
         * @param typeName the name of a kind, ignoring case
         * @return the kind of that name
         * @throws IllegalArgumentException if there is no kind of that name
         */
        public static WindowType fromTypeName(final String typeName) {
            for (final WindowType type : values()) {
                if (type.getTypeName().equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
            throw new IllegalArgumentException(typeName);
        }
    }

    WindowDescriptor addChangeListener(PropertyChangeListener listener);

    WindowDescriptor removeChangeListener(PropertyChangeListener listener);

    NativeFrameDecoration getFrameDecoration();

    String getTitle();

    WindowType getWindowType();

    /**
     * Shows the window and brings it to the front.
     * @return this descriptor
     */
    WindowDescriptor show();

    /**
     * @return the name the window manager's filter matches: the title
     */
    default String getName() {
        return getTitle();
    }

    /**
     * @return the key the window manager sorts by: the title
     */
    default String getSortKey() {
        return getTitle();
    }

    /**
     * Opens the window from the window manager's list: shows it.
     */
    default void open() {
        show();
    }
}
