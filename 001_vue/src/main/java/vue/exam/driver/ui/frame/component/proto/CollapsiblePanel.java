/*
 * Builds a header row with a toggle button and two labels above a content panel, and hides or
 * shows that content when the button is toggled. The toggle's selected state is the collapsed
 * state: setCollapsed and isCollapsed read and write the button, and actionPerformed brings child
 * visibility in line with it. Callers' components never become direct children of this panel.
 * add(Component, Object) forwards them to the inner content panel, which requires
 * GridBagConstraints, while the no-constraint add is refused. Font, foreground, background and
 * anti-aliasing set on the panel are pushed down to the header parts.
 */
package vue.exam.driver.ui.frame.component.proto;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JLabelEx;

/**
 * The panel's own children are fixed at two, the header at index 0 and the content at index 1, and
 * actionPerformed relies on that order when it starts at index 1.
 */
public class CollapsiblePanel extends JPanel implements ActionListener {
    /**
     * Receives every component supplied through add(Component, Object). It uses GridBagLayout,
     * which is why only GridBagConstraints are accepted there.
     */
    private final JPanel contentPanel = new JPanel();
    private final AbstractButton headerButton = new JToggleButton();
    private final JPanel headerPanel = new JPanel();
    private final JLabelEx leftHeaderLabel = new JLabelEx();
    private final JLabelEx rightHeaderLabel = new JLabelEx();
    /**
     * Stored only so isAntiAliasingEnabled can report it; the labels get the same value in
     * setAntiAliasingEnabled.
     */
    private boolean antiAliasingEnabled;

    public CollapsiblePanel() {
        super();

        setOpaque(false);
        contentPanel.setOpaque(false);
        contentPanel.setBorder(BorderFactory.createEmptyBorder());
        contentPanel.setLayout(new GridBagLayout());
        leftHeaderLabel.setOpaque(false);
        leftHeaderLabel.setName(strings[4]);
        rightHeaderLabel.setOpaque(false);
        rightHeaderLabel.setName(strings[3]);
        // Unselected means expanded, so the plain icon shows while the content is open and the
        // selected icon shows while it is collapsed.
        headerButton.setIcon(MINUS_IMAGE);
        headerButton.setSelectedIcon(PLUS_IMAGE);
        headerButton.setOpaque(false);
        headerButton.setBorderPainted(false);
        headerButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        headerButton.setContentAreaFilled(false);
        headerButton.setMargin(UiHelper.ZERO_INSETS);
        headerButton.addActionListener(this);
        headerPanel.setBorder(BorderFactory.createEmptyBorder());
        headerPanel.setLayout(new GridBagLayout());
        // The button takes no extra width, and the left label takes all spare width (weightx 1.0).
        // That pushes the right label against the east edge, where it has an 8-pixel right inset.
        headerPanel.add(headerButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        headerPanel.add(leftHeaderLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        headerPanel.add(rightHeaderLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 8), 0, 0));
        super.setLayout(new GridBagLayout());
        // The indexed add bypasses the overridden add(Component, Object), which routes into the content panel
        add(headerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0), -1);
        // Both weights of 1.0 let the content fill all remaining width and height below the
        // header.
        add(contentPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0), -1);
    }

    /**
     * Builds the empty panel first, then rejects a null component before any label is touched. The
     * single component goes to cell 0,0 of the content panel with the caller's insets.
     */
    public CollapsiblePanel(String leftText, Icon leftIcon, String rightText, Icon rightIcon, Component component, Insets insets) {
        this();
        if (component == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        setLeftLabel(leftText);
        setLeftIcon(leftIcon);
        setRightLabel(rightText);
        setRightIcon(rightIcon);
        add(component, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Label colours are reset to the panel's foreground on every toggle, overwriting any
        // colour set directly on the labels.
        leftHeaderLabel.setForeground(getForeground());
        rightHeaderLabel.setForeground(getForeground());
        Component[] components = getComponents();
        // Everything after the header is hidden while collapsed
        for (int i = 1; i < components.length; i++) {
            components[i].setVisible(!headerButton.isSelected());
        }
    }

    @Override
    public final Component add(Component comp) {
        // Refused so that nothing is added without GridBagConstraints; add(Component, Object) is
        // the supported route into the content panel.
        throw new UnsupportedOperationException(strings[5]);
    }

    @Override
    public final void add(Component comp, Object constraints) {
        Validator.notNull(strings[2], comp);
        Validator.notNull(strings[1], constraints);
        if (!(constraints instanceof GridBagConstraints)) {
            throw new IllegalArgumentException(String.format(strings[0], constraints.getClass().getName()));
        }
        contentPanel.add(comp, constraints);
    }

    @Override
    public Color getBackground() {
        return super.getBackground();
    }

    public Icon getCollapsedIcon() {
        return headerButton.getSelectedIcon();
    }

    public Icon getExpandedIcon() {
        return headerButton.getIcon();
    }

    @Override
    public Font getFont() {
        return super.getFont();
    }

    @Override
    public Color getForeground() {
        return super.getForeground();
    }

    /**
     * Typed as JComponent, so callers can style or place the toggle but must cast to use its
     * button methods.
     */
    public JComponent getHeaderButton() {
        return headerButton;
    }

    public Icon getLeftIcon() {
        return leftHeaderLabel.getIcon();
    }

    public Icon getRightIcon() {
        return rightHeaderLabel.getIcon();
    }

    public boolean isAntiAliasingEnabled() {
        return antiAliasingEnabled;
    }

    /**
     * Reads the toggle's selected flag, which is the collapsed state set either by a click or by
     * setCollapsed.
     */
    public boolean isCollapsed() {
        return headerButton.isSelected();
    }

    /**
     * Only the two labels take the setting; the header button is left as it is.
     */
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
        this.antiAliasingEnabled = antiAliasingEnabled;
        leftHeaderLabel.setAntiAliasingEnabled(antiAliasingEnabled);
        rightHeaderLabel.setAntiAliasingEnabled(antiAliasingEnabled);
    }

    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        // Field initializers run after super(). If JPanel's constructor calls this override,
        // headerPanel is still null, and only the panel's own colour is set.
        if (headerPanel != null) {
            headerPanel.setBackground(background);
        }
    }

    public void setCollapsed(boolean collapsed) {
        headerButton.setSelected(collapsed);
        // Calling setSelected on a button does not fire an ActionEvent, so the handler is invoked
        // directly to apply the visibility change.
        actionPerformed(new ActionEvent(this, 0, strings[7]));
    }

    public void setCollapsedIcon(Icon collapsedIcon) {
        headerButton.setSelectedIcon(collapsedIcon);
    }

    /**
     * Shown while the mouse is over the toggle in the collapsed (selected) state.
     */
    public void setCollapsedRollOverIcon(Icon collapsedRolloverIcon) {
        headerButton.setRolloverSelectedIcon(collapsedRolloverIcon);
    }

    public void setExpandedIcon(Icon expandedIcon) {
        headerButton.setIcon(expandedIcon);
    }

    public void setExpandedRollOverIcon(Icon expandedRolloverIcon) {
        headerButton.setRolloverIcon(expandedRolloverIcon);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // Same null guard as setBackground. Both labels are assigned in the same initializer pass,
        // so checking one covers the other.
        if (leftHeaderLabel != null) {
            leftHeaderLabel.setFont(font);
            rightHeaderLabel.setFont(font);
        }
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (leftHeaderLabel != null) {
            leftHeaderLabel.setForeground(foreground);
            rightHeaderLabel.setForeground(foreground);
        }
    }

    /**
     * Replaces the empty border set in the constructor.
     */
    public void setHeaderPanelBorder(Border border) {
        headerPanel.setBorder(border);
    }

    public final void setLeftIcon(Icon leftIcon) {
        leftHeaderLabel.setIcon(leftIcon);
    }

    public final void setLeftLabel(String leftText) {
        leftHeaderLabel.setText(leftText);
    }

    public final void setRightIcon(Icon rightIcon) {
        rightHeaderLabel.setIcon(rightIcon);
    }

    public final void setRightLabel(String rightText) {
        rightHeaderLabel.setText(rightText);
    }

    private static final byte[] MINUS_IMAGE_DATA;
    private static final byte[] PLUS_IMAGE_DATA;
    private static final Icon MINUS_IMAGE;
    private static final Icon PLUS_IMAGE;
    static final long serialVersionUID = 6885285910918471088L;
    private static final String[] strings;

    static {
        // Index 0 is the format for the wrong-constraints error, and 1 and 2 name the arguments
        // checked in add. Indexes 3 and 4 are the label component names, 5 and 6 are exception
        // messages, and 7 is the action command used by setCollapsed.
        strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        MINUS_IMAGE_DATA = new byte[]{};
        PLUS_IMAGE_DATA = new byte[]{};
        // Icons built from raw image bytes; they are the defaults that setCollapsedIcon and
        // setExpandedIcon can replace.
        MINUS_IMAGE = new ImageIcon(MINUS_IMAGE_DATA);
        PLUS_IMAGE = new ImageIcon(PLUS_IMAGE_DATA);
    }

    // Undoes the per-character XOR applied to the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so position 7 uses 126 (7 % 5 = 2) and
            // position 10 uses 76.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared canonical instance of the decoded text.
        return new String(chars).intern();
    }
}
