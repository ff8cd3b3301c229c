/*
 * Holds the label, tooltip, optional mnemonic and five icons for one button, and turns them into a
 * Swing JButton when asked. All values are fixed at construction and the getters return them
 * unchanged. createJButton copies them onto a new JButtonEx on every call, so buttons built from
 * one instance share the same ImageIcon objects.
 */
package vue.exam.core.resource;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import vue.exam.core.ui.swing.components.JButtonEx;

public class Button {
    private final String text;
    private final String toolTips;
    /**
     * Boxed so that null can mean no mnemonic; createJButton then leaves the button's mnemonic at
     * its default.
     */
    private final Character mnemonic;
    private final ImageIcon image;
    private final ImageIcon rolloverImage;
    private final ImageIcon disabledImage;
    private final ImageIcon selectedImage;
    private final ImageIcon selectedRolloverImage;

    public Button(final String text,
                  final String toolTips,
                  final Character mnemonic,
                  final ImageIcon image,
                  final ImageIcon rolloverImage,
                  final ImageIcon disabledImage,
                  final ImageIcon selectedImage,
                  final ImageIcon selectedRolloverImage) {
        this.text = text;
        this.toolTips = toolTips;
        this.mnemonic = mnemonic;
        this.image = image;
        this.rolloverImage = rolloverImage;
        this.disabledImage = disabledImage;
        this.selectedImage = selectedImage;
        this.selectedRolloverImage = selectedRolloverImage;
    }

    public String getText() {
        return text;
    }

    public Character getMnemonic() {
        return mnemonic;
    }

    public ImageIcon getImage() {
        return image;
    }

    public ImageIcon getRolloverImage() {
        return rolloverImage;
    }

    public ImageIcon getDisabledImage() {
        return disabledImage;
    }

    public ImageIcon getSelectedImage() {
        return selectedImage;
    }

    public ImageIcon getSelectedRolloverImage() {
        return selectedRolloverImage;
    }

    public String getToolTips() {
        return toolTips;
    }

    /**
     * Builds a new button on each call; with withIcons false only text, tooltip and mnemonic are
     * applied, giving a text-only button even when icons were supplied.
     */
    public JButton createJButton(final boolean withIcons) {
        JButton jButton = new JButtonEx();
        jButton.setText(text);
        jButton.setToolTipText(toolTips);
        if (mnemonic != null) {
            jButton.setMnemonic(mnemonic.charValue());
        }
        if (withIcons) {
            jButton.setIcon(image);
            jButton.setRolloverIcon(rolloverImage);
            jButton.setDisabledIcon(disabledImage);
            jButton.setSelectedIcon(selectedImage);
            jButton.setRolloverSelectedIcon(selectedRolloverImage);
        }

        return jButton;
    }

    /**
     * Shorthand that always includes the icons.
     */
    public JButton createJButton() {
        return createJButton(true);
    }

}
