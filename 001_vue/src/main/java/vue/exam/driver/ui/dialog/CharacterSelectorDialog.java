package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.TextFocusTracker;
import vue.exam.driver.ui.generation.templating.model.SymbolPickerDialog;

/**
 * The symbol picker: a dialog of symbol buttons that types the chosen symbol
 * into the text component that last had the focus.
 */
public class CharacterSelectorDialog extends AthenaDialog {

    private static final long serialVersionUID = 1L;

    /** the panel of symbol buttons */
    final CharacterButtonPanel symbolPickerPanel;

    private final LookAndFeelController lookAndFeel;

    private final TextFocusTracker focusTracker;

    /**
     * @param owner the dialog's owner
     * @param lookAndFeel the look and feel
     * @param resources the dialog's resources
     * @param focusTracker knows the text component that last had the focus
     * @param characters the symbols to offer
     * @param strategy the symbol picker's model
     */
    public CharacterSelectorDialog(final Frame owner, final LookAndFeelController lookAndFeel,
            final ResourceContainer resources, final TextFocusTracker focusTracker,
            final List<Character> characters, final SymbolPickerDialog strategy) {
        super(owner, lookAndFeel, resources, false);
        Validator.notNull("lookAndFeel", lookAndFeel); //$NON-NLS-1$
        Validator.notNull("focusTracker", focusTracker); //$NON-NLS-1$
        Validator.notNull("characters", characters); //$NON-NLS-1$
        this.lookAndFeel = lookAndFeel;
        this.focusTracker = focusTracker;
        setFocusableWindowState(true);
        addWindowFocusListener(focusTracker);
        symbolPickerPanel = new CharacterButtonPanel(characters, lookAndFeel, strategy, this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(symbolPickerPanel), BorderLayout.CENTER);
    }

    /**
     * @param symbol the symbol
     * @return a button that types the symbol
     */
    JButton createButton(final String symbol) {
        final JButton button = new JButton(symbol);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                insertText(symbol, false);
            }
        });
        return button;
    }

    /**
     * Lets a symbol button be worked from the keyboard.
     * @param button the button
     */
    void addSymbolButtonKeyListener(final JButton button) {
        button.addKeyListener(new SymbolKeyListener(this, null));
    }

    /**
     * @return the colour of the symbol buttons' borders
     */
    Color getDefaultContentTextColor() {
        return getPrimaryTextColor();
    }

    /**
     * @return the font of the symbols at the current zoom
     */
    Font getZoomedFont() {
        return lookAndFeel.getFont(LookAndFeelController.FontCategory.TEXT_ENTRY);
    }

    /**
     * Types a text into the text component that last had the focus, replacing its selection.
     * @param text the text
     * @param keepFocus whether the focus stays in the symbol picker
     */
    void insertText(final String text, final boolean keepFocus) {
        final JTextComponent target = focusTracker.getLastFocused();
        if (target != null && target.isEditable()) {
            target.replaceSelection(text);
            if (!keepFocus) {
                target.requestFocus();
            }
        }
    }

    /**
     * Types a key's character, if it has one, into the text component that last had the focus.
     * @param event the key event
     */
    void insertCharacter(final KeyEvent event) {
        final char c = event.getKeyChar();
        if (c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) {
            insertText(String.valueOf(c), true);
        }
    }

    /**
     * Deletes the selection, or the character before the caret, of the text component that
     * last had the focus.
     */
    void handleBackSpace() {
        final JTextComponent target = focusTracker.getLastFocused();
        if (target == null || !target.isEditable()) {
            return;
        }
        final int start = target.getSelectionStart();
        final int end = target.getSelectionEnd();
        try {
            if (start != end) {
                target.getDocument().remove(start, end - start);
            } else if (start > 0) {
                target.getDocument().remove(start - 1, 1);
            }
        } catch (final BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
