package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.border.LineBorder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.generation.templating.model.SymbolPickerDialog;

/**
 * This class is in charge of rendering the symbol button strip of the {@see
 * CharacterSelectorDialog}.
 */
class CharacterButtonPanel extends JPanel implements Scrollable {
    private static final int VERTICAL_SCROLL_INCREMENT = 25;

    private static final Category LOG;

    private List<JButton> symbolButtons;

    final private SymbolButtonFocusListener symbolButtonFocusListener;

    //List of symbols to display in the symbol button panel.
    private List<Character> characters;

    //Currently selected symbol button.
    JButton currentButton;

    //Look and feel controller
    private LookAndFeelController lAndFController;

    //Symbol picker dialog strategy
    SymbolPickerDialog characterSelectorDlgStrtg;

    //Parent dialog
    CharacterSelectorDialog parentDialog;

    static final long serialVersionUID = -4026399755655831553L;

    private static final String[] strings;

    // Builds the string table and the logger.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int pos = 0;
            int limit = length;
            char[] buffer = source;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 53;
                                break;
                            case 1:
                                key = 69;
                                break;
                            case 2:
                                key = 98;
                                break;
                            case 3:
                                key = 40;
                                break;
                            default:
                                key = 82;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            LOG = Logger.getLogger(CharacterButtonPanel.class);
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Instantiates a new {@code CharacterButtonPanel}.
     *
     * @param characters            list of Characters to include
     * @param lAndFController LookAndFeelController used to adjust look/feel
     * @param characterSelectorDlgStrtg SymbolPickerDialog strategy
     * @param parentDialog parent CharacterSelectorDialog
     */
    CharacterButtonPanel(
            final List<Character> characters,
            final LookAndFeelController lAndFController,
            final SymbolPickerDialog characterSelectorDlgStrtg,
            final CharacterSelectorDialog parentDialog) {
        this.characters = characters;
        this.lAndFController = lAndFController;
        this.characterSelectorDlgStrtg = characterSelectorDlgStrtg;
        this.parentDialog = parentDialog;

        symbolButtonFocusListener = new SymbolButtonFocusListener(this, parentDialog);

        setLayout(
            new FlowLayout(
                FlowLayout.LEADING,
                GAP,
                GAP));

        addSymbolButtonsToPanel();
        setButtonCount(characters.size());
        revalidate();

        setBackground(lAndFController.getBackgroundColor());
    }

    /**
     * Gets the current symbol JButton.
     *
     * @return JButton current symbol JButton
     */
    JButton getCurrentButton() {
        return currentButton;
    }

    /*************************************************************************/
    // individual button size, horizontal gap & vertical gap
    private static final int SYMBOL_BUTTON_WIDTH = 32;
    private static final int SYMBOL_BUTTON_HEIGHT = 32;
    private static final int GAP = 0;

    /* Default text entry font size */
    private static final double DEFAULT_TEXT_ENTRY_FONT_SIZE = 12.0;
    /*************************************************************************/

    /*
     * Used to perform layout calculations.
     */
    private Dimension prototypeButtonSize = new Dimension(1,1);


    private int buttonCount = 1;

    /* (non-Javadoc)
     * @see javax.swing.Scrollable#
     * getPreferredScrollableViewportSize()
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(1, this.getPreferredSize().height);
    }

    /*
     * Recomputes the preferred height from the number of rows that fit the
     * current width.
     */
    @Override
    public void doLayout() {
        super.doLayout();

        int panelWidth = getSize().width;

        if (panelWidth <= 0) {
            return;
        }

        int rows = getRowCount(panelWidth);

        setPreferredSize(
            new Dimension(
                getSize().width,
                rows * prototypeButtonSize.height));
    }

    /*
     * Figure out how many rows we need to render the buttons.
     */
    private int getRowCount(int panelWidth) {
        int panelColumns =
            (int) Math.floor((double) panelWidth / prototypeButtonSize.width);

        return (int) Math.ceil((double) buttonCount / panelColumns);
    }

    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableUnitIncrement(
     * java.awt.Rectangle, int, int)
     */
    @Override
    public int getScrollableUnitIncrement(
            Rectangle visibleRect,
            int orientation,
            int direction) {
        return VERTICAL_SCROLL_INCREMENT;
    }

    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableBlockIncrement(
     * java.awt.Rectangle, int, int)
     */
    @Override
    public int getScrollableBlockIncrement(
            Rectangle visibleRect,
            int orientation,
            int direction) {
        return getParent().getSize().height - VERTICAL_SCROLL_INCREMENT;
    }

    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /**
     * Sets the number of the buttons to display in the panel.
     *
     * @param count number of the buttons to display in the panel
     */
    private void setButtonCount(final int count) {
        this.buttonCount = count;
    }

    /**
     * Sets the prototype button size for layout.
     *
     * @param size size of the prototype button
     */
    public void setPrototypeButtonSize(final Dimension size) {
        prototypeButtonSize = size;
    }

    /**
     * Redraw the panel in response to look & feel changes.
     *
     * @param changeEvent LookAndFeelController instance
     */
    public void lookAndFeelChanged(
            final LookAndFeelController changeEvent) {
        setPreferredSizeOfPrototypeButton();
        int rows = getRowCount(this.getSize().width);
        setPreferredSize(
            new Dimension(
                getSize().width,
                rows * prototypeButtonSize.height));

        for (JButton b: symbolButtons) {
            if (b != null) {
                setComponentToNonFocusLook(b);
                b.setFont(
                    changeEvent.getScaledFont(
                        LookAndFeelController.FontCategory.TEXT_ENTRY, 96));
                createSymbolButtonBorder(b);
                setPreferredSizeOfButton(b);
            }
        }

        if (currentButton != null) {
            setButtonToFocusLook(currentButton);
        }
    }

    /**
     * Sets a component to non-focus look.
     *
     * @param component Component to set non-focus look for
     */
    final void setComponentToNonFocusLook(JComponent component) {
        component.setOpaque(true);
        component.setBackground(lAndFController.getBackgroundColor());
        component.setForeground(lAndFController.getForegroundColor());
    }

    /**
     * Create a border around the symbol button using the default content text
     * color and a preset line width.
     *
     * @param symbolButton symbol button to put the border on
     */
    private void createSymbolButtonBorder(JComponent symbolButton) {
        symbolButton.setBorder(
            new LineBorder(parentDialog.getDefaultContentTextColor(), 1));
    }

    /**
     * Iterate through the character set and add all available JButtons to the
     * panel, skipping characters not on the font.
     */
    private void addSymbolButtonsToPanel() {
        symbolButtons = new ArrayList<JButton>(characters.size());
        boolean firstButton = false;

        for (Character character : characters) {
            JButton symbolButton;
            Font f = parentDialog.getZoomedFont();
            char c = (char)character;

            if (!f.canDisplay(c)) {
                String message = String.format(
                    strings[0],
                    character,
                    String.format(strings[1], (int)c),
                    f.getName());
                LOG.error(message);

                continue;
            }

            symbolButton = createSymbolButton(character, f);
            add(symbolButton);

            String currentSymbol = characterSelectorDlgStrtg.getSymbol();

            if (!firstButton) {
                if (currentSymbol == null) {
                    currentButton = symbolButton;
                    characterSelectorDlgStrtg.setSymbol(currentButton.getText());
                    setButtonToFocusLook(symbolButton);
                } else if (symbolButton.getText().equals(currentSymbol)) {
                    currentButton = symbolButton;
                    setButtonToFocusLook(symbolButton);
                }

                firstButton=true;
            } else if (symbolButton.getText().equals(currentSymbol)) {
                currentButton = symbolButton;
                setButtonToFocusLook(symbolButton);
            }

            setPrototypeButtonSize(
                new Dimension(
                    symbolButton.getPreferredSize().width,
                    symbolButton.getPreferredSize().height));

            symbolButtons.add(symbolButton);
        }
    }

    /**
     * Sets a component to focus look.
     *
     * @param button AbstractButton
     */
    final void setButtonToFocusLook(AbstractButton button) {
        button.setOpaque(true);
        button.setForeground(lAndFController.getFocusForegroundColor());
        button.setBackground(
            lAndFController.getColor(
                LookAndFeelController.ColorCategory.BACKGROUND));
    }

    /**
     * Create a symbol JButton with a line border.
     *
     * @param symbol character to create a JButton for
     * @param font Font instance for the button
     * @return JButton created
     */
    private JButton createSymbolButton(
            final char symbol,
            final Font font) {
        String symbolString = String.valueOf(symbol);
        JButton symbolButton = parentDialog.createButton(symbolString);

        symbolButton.setFont(font);
        setPreferredSizeOfButton(symbolButton);
        setComponentToNonFocusLook(symbolButton);
        createSymbolButtonBorder(symbolButton);
        symbolButton.setBorderPainted(true);
        parentDialog.addSymbolButtonKeyListener(symbolButton);
        symbolButton.addFocusListener(symbolButtonFocusListener);
        symbolButton.addMouseListener(new SymbolButtonMouseListener(this));

        return symbolButton;
    }

    /**
     * Determines if this Component is one of the symbol buttons of this panel.
     *
     * @param component Component to be searched for
     * @return boolean True if the component is in the panel
     */
    boolean isSymbolButton(final Component component) {
        return symbolButtons.contains(component);
    }

    /**
     * Sets the preferred size of a JButton.
     *
     * @param button JButton to set preferred size for
     */
    private void setPreferredSizeOfButton(final JButton button) {
        double factor = getButtonChangeFactor();

        button.setPreferredSize(
            new Dimension((int)Math.round(factor * SYMBOL_BUTTON_WIDTH),
                (int)Math.round(factor * SYMBOL_BUTTON_HEIGHT)));
    }

    /**
     * Sets the preferred size of the prototype button.
     */
    private void setPreferredSizeOfPrototypeButton() {
        double factor = getButtonChangeFactor();

        setPrototypeButtonSize(
            new Dimension(
                (int) Math.round(factor * SYMBOL_BUTTON_WIDTH),
                (int) Math.round(factor * SYMBOL_BUTTON_HEIGHT)));
    }

    /**
     * Calculates current zoom factor as multiplied by the degree of enlargement
     * in the font.
     *
     * @return double zoom factor
     */
    private double getButtonChangeFactor() {
        //Get text entry font
        Font textEntryFont = lAndFController.getFont(
            LookAndFeelController.FontCategory.TEXT_ENTRY);

        //Get point size
        float textEntryPointSize = textEntryFont.getSize();

        return
            lAndFController.getZoom().getFactor() *
                (textEntryPointSize / DEFAULT_TEXT_ENTRY_FONT_SIZE);
    }
}
