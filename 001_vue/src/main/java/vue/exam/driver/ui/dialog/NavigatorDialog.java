package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.StateMachine;
import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.JournalSource;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.state.event.DefaultJumpEvent;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.dialog.renderer.CellRenderer;
import vue.exam.driver.ui.dialog.renderer.StatusIconCellRenderer;
import vue.exam.driver.ui.dialog.table.JTableColumnHeader;
import vue.exam.driver.ui.dialog.table.JTableColumnTraversal;
import vue.exam.driver.ui.dialog.table.JTableNavigator;
import vue.exam.driver.ui.dialog.table.NavigatorEntry;

/**
 * The navigator (review) dialog: a table of the items of the current section
 * with their number, status and flags. Clicking an item's number (or Enter on
 * its row) jumps to the item while the user interface is enabled; Tab and
 * Shift+Tab move through the numbers; clicking the number column's header
 * reverses the order. Any jump and the close button are reported to the option
 * listeners.
 */
public class NavigatorDialog extends AthenaDialog {

    private static final long serialVersionUID = 1L;

    /** the status of an answered item */
    public static final String ANSWERED = "answered"; //$NON-NLS-1$

    /** the status of an item seen but not answered */
    public static final String INCOMPLETE = "incomplete"; //$NON-NLS-1$

    /** the status of an item not seen yet */
    public static final String UNSEEN = "unseen"; //$NON-NLS-1$

    private final Sequencer sequencer;

    private final UIController controller;

    private final StateMachine stateMachine;

    private final List<ItemJournalEntry> entries;

    private final DefaultTableModel tableModel;

    /** the item table */
    final JTableNavigator table;

    /** the table of the column titles above it */
    final JTableColumnHeader header;

    /** the button that closes the dialog */
    final JButton closeButton = new JButton();

    private final List<OptionSelectedListener> optionListeners = new CopyOnWriteArrayList<OptionSelectedListener>();

    private boolean descending;

    /**
     * @param root the delivery's frame
     * @param sequencer the sequencer, whose current section is listed
     * @param controller the user interface, which must not be busy for a jump
     * @param lookAndFeel the look and feel
     * @param resources the navigator's labels and icons
     * @param stateMachine the state machine, which takes the jump
     * @param leftToRight whether the delivery's language is written left to right
     */
    public NavigatorDialog(final JFrame root, final Sequencer sequencer, final UIController controller,
            final LookAndFeelController lookAndFeel, final ResourceContainer resources,
            final StateMachine stateMachine, final boolean leftToRight) {
        super(root, lookAndFeel, resources, false);
        Validator.notNull("sequencer", sequencer); //$NON-NLS-1$
        Validator.notNull("controller", controller); //$NON-NLS-1$
        Validator.notNull("stateMachine", stateMachine); //$NON-NLS-1$
        this.sequencer = sequencer;
        this.controller = controller;
        this.stateMachine = stateMachine;

        final JournalSource journal = sequencer.getJournalView();
        entries = new ArrayList<ItemJournalEntry>();
        Collections.addAll(entries, journal.getItemEntriesFor(sequencer.getCurrentScope()));

        final Object[] columnNames = new Object[NavigatorEntry.values().length];
        for (final NavigatorEntry column : NavigatorEntry.values()) {
            columnNames[column.ordinal()] = column.name().toLowerCase();
        }
        tableModel = new DefaultTableModel(columnNames, 0);
        fillRows();

        final CellRenderer original = new CellRenderer(lookAndFeel);
        table = new JTableNavigator(tableModel, original, lookAndFeel, resources, true);
        table.setTableHeader(null);
        header = new JTableColumnHeader(new Object[][] {columnNames.clone() }, columnNames, original,
                leftToRight ? "LEFT_TO_RIGHT" : "RIGHT_TO_LEFT", lookAndFeel, resources, true); //$NON-NLS-1$ //$NON-NLS-2$

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (table.columnAtPoint(e.getPoint()) == 0) {
                    jumpTo(table.rowAtPoint(e.getPoint()));
                }
            }

            @Override
            public void mouseExited(final MouseEvent e) {
                table.mouseCellPositonChanged(-1, -1);
                table.repaint();
            }
        });
        table.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(final MouseEvent e) {
                table.mouseCellPositonChanged(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
                table.repaint();
            }
        });
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (header.columnAtPoint(e.getPoint()) == 0) {
                    descending = !descending;
                    header.sortDirectionChanged(descending);
                    Collections.reverse(entries);
                    fillRows();
                    header.repaint();
                }
            }
        });

        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "nextItem"); //$NON-NLS-1$
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "previousItem"); //$NON-NLS-1$
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "jumpToItem"); //$NON-NLS-1$
        table.getActionMap().put("nextItem", new JTableColumnTraversal(0, true)); //$NON-NLS-1$
        table.getActionMap().put("previousItem", new JTableColumnTraversal(0, false)); //$NON-NLS-1$
        table.getActionMap().put("jumpToItem", new AbstractAction() { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                jumpTo(table.getSelectedRow());
            }
        });

        closeButton.setActionCommand(DialogButton.CLOSE.name().toLowerCase());
        closeButton.setText(resources.getPropertyResource(StatusIconCellRenderer.RESOURCE_GROUP,
                closeButton.getActionCommand()));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                fireOptionSelected(closeButton);
            }
        });

        final JPanel tables = new JPanel(new BorderLayout());
        tables.add(header, BorderLayout.NORTH);
        tables.add(table, BorderLayout.CENTER);
        final JPanel buttons = new JPanel();
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tables), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        applyComponentOrientation(leftToRight ? ComponentOrientation.LEFT_TO_RIGHT
                : ComponentOrientation.RIGHT_TO_LEFT);
        pack();
    }

    private void fillRows() {
        tableModel.setRowCount(0);
        for (final ItemJournalEntry entry : entries) {
            final Object[] row = new Object[NavigatorEntry.values().length];
            row[NavigatorEntry.ITEM_ORDINAL.ordinal()] = Integer.valueOf(
                    sequencer.getJournalView().indexOfEntry(entry) + 1);
            row[NavigatorEntry.ITEM_STATUS.ordinal()] = entry.isAnswered() ? ANSWERED
                    : entry.isVisited() ? INCOMPLETE : UNSEEN;
            row[NavigatorEntry.ITEM_REVIEW_FLAGGED_STATUS.ordinal()] = Boolean.valueOf(entry.isMarked());
            row[NavigatorEntry.ITEM_COMMENT_FLAGGED_STATUS.ordinal()] = Boolean.valueOf(entry.isFlagged());
            row[NavigatorEntry.ITEM_HAS_COMMENT.ordinal()] = Boolean.valueOf(entry.hasComment());
            tableModel.addRow(row);
        }
    }

    /**
     * Jumps to the item of a row, unless the user interface is busy, and reports it.
     * @param row the row, -1 for none
     */
    void jumpTo(final int row) {
        if (row < 0 || controller.isEnabled()) {
            return;
        }
        stateMachine.post(new DefaultJumpEvent(sequencer.getJournalView().indexOfEntry(entries.get(row))));
        fireOptionSelected(null);
    }

    private void fireOptionSelected(final JButton button) {
        for (final OptionSelectedListener listener : optionListeners) {
            listener.optionSelected(button);
        }
    }

    /**
     * @param listener told of a jump (with <code>null</code>) and of the close button
     */
    public void addOptionListener(final OptionSelectedListener listener) {
        optionListeners.add(listener);
    }

    /**
     * @param listener a listener added before
     */
    public void removeOptionListener(final OptionSelectedListener listener) {
        optionListeners.remove(listener);
    }
}
