/*
 * Keeps one Swing table model per window type, listing the live descriptors of that type, plus a
 * shared plain-text log document. registerDescriptor routes each descriptor to the model for its
 * getWindowType(). That model subscribes to the descriptor, repaints the row on a TITLE event and
 * drops it when a STATUS event carries 202. For the browser, support tool and window manager
 * types, registration also creates a ProxyFrame that mirrors the window's title and icons in an
 * off-screen frame. The static traceEnabled flag is shared with the window classes and changes how
 * title events are handled.
 */
package vue.exam.driver.ui.controller.windows;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.driver.ui.controller.windows.WindowDescriptor.WindowType;

/**
 * Manages current application windows.
 * 
 */
public class WindowManager {
    public static final String primaryKey = "".intern();
    public static final String secondaryKey = "".intern();
    /**
     * Shared state flag checked by the window classes.
     */
    public static boolean traceEnabled;
    
    /**
     * Table model for one window type to display in GUI.
     * 
     */
    private static class WindowDescriptorTableModel
            extends AbstractTableModel
            implements PropertyChangeListener {
        /**
         * Collection of registered window descriptors.
         */
        private final List<WindowDescriptor> descriptors = new ArrayList<WindowDescriptor>(10);
        /**
         * Serial ID
         */
        static final long serialVersionUID = -1474369183876973911L;

        /**
         * Adds the given window descriptor to the model.
         * 
         * @param windowDescriptor descriptor to add.
         */
        public void addWindowDescriptor(final WindowDescriptor windowDescriptor) {
            // The listener is attached before the row is added. Rows are appended, so the new row
            // is always the last index and a single-row insert event covers it. Adding the same
            // descriptor twice yields two rows and two listener registrations.
            windowDescriptor.addChangeListener(this);
            this.descriptors.add(windowDescriptor);
            final int index = this.descriptors.size() - 1;
            fireTableRowsInserted(index, index);
        }

        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            // The single column holds the descriptor object itself, so a renderer can read the
            // title and type from it.
            return WindowDescriptor.class;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(final int column) {
            // Column 0 is the only column; any other index is rejected with
            // IllegalArgumentException.
            if (column != 0) {
                throw new IllegalArgumentException("".intern() + column);
            }

            return "".intern();
        }

        @Override
        public int getRowCount() {
            return this.descriptors.size();
        }

        @Override
        public Object getValueAt(final int row, final int column) {
            if (column != 0) {
                throw new IllegalArgumentException("".intern() + column);
            }

            return this.descriptors.get(row);
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The cast relies on the source being the descriptor. The descriptors shown build
            // their PropertyChangeSupport with themselves as the source.
            final WindowDescriptor windowDescriptor = (WindowDescriptor) event.getSource();

            if (WindowProperty.TITLE.getPropertyName().equals(event.getPropertyName())) {
                // A title change only needs its one cell repainted. A descriptor that is no longer
                // in the list (index -1) is ignored.
                final int index = this.descriptors.indexOf(windowDescriptor);
                if (index >= 0) {
                    fireTableCellUpdated(index, 0);
                }
                // Unless traceEnabled is set, a title event stops here and skips the status check
                // below.
                if (!WindowManager.traceEnabled) {
                    return;
                }
            }

            if (WindowProperty.STATUS.getPropertyName().equals(event.getPropertyName())) {
                // 202 is the status the descriptors fire on close, both from WindowCloseNotifier
                // and from ApplicationWindowDescriptor.close.
                if (Integer.valueOf(202).equals(event.getNewValue())) {
                    removeWindowDescriptor(windowDescriptor);
                }
            }
        }

        /**
         * Removes the given window descriptor from the model.
         * 
         * @param windowDescriptor descriptor to remove.
         */
        public void removeWindowDescriptor(final WindowDescriptor windowDescriptor) {
            // The listener is dropped even when the descriptor is absent. The delete event fires
            // only when a row was really removed, and it uses that row's former index.
            windowDescriptor.removeChangeListener(this);
            final int index = this.descriptors.indexOf(windowDescriptor);
            if (index >= 0) {
                this.descriptors.remove(index);
                fireTableRowsDeleted(index, index);
            }
        }
    }

    /**
     * Set of supported window types.
     */
    private Set<WindowType> supportedTypes;
    /**
     * Associations of icons to supported window types.
     */
    private final Map<WindowType, Image> typeIcons;
    /**
     * Log document.
     */
    private final Document logDocument;
    /**
     * Table models per window type.
     */
    private final Map<WindowType, WindowDescriptorTableModel> tableModels;
    /**
     * Key used together with each window type's name to look up that type's icon image.
     */
    private static final String imageResourceKey = "".intern();

    /**
     * Constructor. Creates required table models and images.
     * 
     * @param resourceContainer container with all resources.
     */
    public WindowManager(final ResourceContainer resourceContainer) {
        boolean enabled = traceEnabled;

        // Only these three types get an icon and, on registration, a ProxyFrame; other types are
        // tracked in table models only.
        this.supportedTypes = new HashSet<WindowType>(
                Arrays.asList(WindowDescriptor.WindowType.BROWSER, WindowDescriptor.WindowType.SUPPORT_TOOL,
                        WindowDescriptor.WindowType.WINDOW_MANAGER));
        // EnumMap keyed by type, iterated in enum declaration order.
        this.typeIcons = new EnumMap<WindowType, Image>(WindowType.class);
        this.logDocument = new PlainDocument();
        this.tableModels = new EnumMap<WindowType, WindowDescriptorTableModel>(WindowType.class);
        for (final WindowType windowType : WindowType.values()) {
            this.tableModels.put(windowType, new WindowDescriptorTableModel());
            if (this.supportedTypes.contains(windowType)) {
                // The icon is looked up by imageResourceKey plus the type's getTypeName(), and the
                // returned resource is unwrapped to its Image.
                this.typeIcons.put(windowType, resourceContainer.getImageResource(imageResourceKey, windowType.getTypeName()).getImage());
            }
            if (enabled) {
            	Event.counter++;
            	break;
            }
        }
    }

    /**
     * Clears the log document.
     */
    public void clearLog() {
        // Removing from offset 0 over the full current length empties the document. A
        // BadLocationException is not expected for that range, so it is swallowed.
        try {
            this.logDocument.remove(0, this.logDocument.getLength());
        } catch (final BadLocationException e) {
            // Ignore it
        }
    }

    /**
     * Gets the log document.
     * 
     * @return log document.
     */
    public Document getLogDocument() {
        return this.logDocument;
    }

    /**
     * Gets the table model for a window type.
     * 
     * @param windowType window type.
     * 
     * @return table model.
     */
    public TableModel getTableModel(final WindowType windowType) {
        // EnumMap.get returns null for a type that has no model in the map.
        return this.tableModels.get(windowType);
    }

    /**
     * Registers the given window descriptor.
     * 
     * @param windowDescriptor descriptor to register.
     */
    public void registerDescriptor(final WindowDescriptor windowDescriptor) {
        // For AbstractWindowDescriptor subclasses, getWindowType() throws IllegalStateException
        // until attach has been called, so descriptors must be attached before registering. A type
        // without a model causes a NullPointerException here.
        this.tableModels.get(windowDescriptor.getWindowType()).addWindowDescriptor(windowDescriptor);
        final WindowType windowType = windowDescriptor.getWindowType();
        if (this.supportedTypes.contains(windowType)) {
            // No reference is kept, because the frame registers itself as a listener on the
            // descriptor in its constructor. It disposes itself once the descriptor reports status
            // 202.
            new ProxyFrame(windowDescriptor, this.typeIcons.get(windowType));
        }
    }
}
