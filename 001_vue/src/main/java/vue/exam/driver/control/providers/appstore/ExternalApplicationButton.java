/*
 * A highlighting Swing button bound to an application descriptor that can replace its default
 * icons with the application's own. setIcon and setRolloverIcon receive a default icon and
 * substitute one loaded through the look-and-feel controller when the current descriptor names an
 * icon. The descriptor is consulted only inside those setters, so setApplicationDescriptor must
 * run before them for custom icons to apply.
 */
package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import javax.swing.Icon;

import vue.exam.core.ui.swing.components.HighlightingJButton;
import vue.exam.driver.ui.controller.LookAndFeelController;

public class ExternalApplicationButton extends HighlightingJButton {

        
    public ExternalApplicationButton(final LookAndFeelController lookAndFeelController) {
        
        // The controller is required because it is the source of custom icons.
        Validator.notNull(messages, lookAndFeelController);
        
        this.lookAndFeelController = lookAndFeelController;
    }
    
    public ApplicationDescriptor getApplicationDescriptor() {
        return this.applicationDescriptor;
    }
   
    /**
     * Checks that a descriptor is set and that it names a rollover icon.
     */
    private boolean hasCustomRolloverIcon() {
        return (this.applicationDescriptor != null)
               && (this.applicationDescriptor.getRolloverIconName() != null);
    }
    
    private boolean hasCutomIcon() {
        return (this.applicationDescriptor != null)
               && (this.applicationDescriptor.getIconName() != null);
    }

    public void setApplicationDescriptor(final ApplicationDescriptor applicationDesc) {
        // Icons already set are not refreshed. They change only on the next setIcon or
        // setRolloverIcon call.
        this.applicationDescriptor = applicationDesc;
    }

    @Override
    public void setIcon(final Icon defaultIcon) {

        // If this runs before a descriptor is set, for example from a superclass constructor, the
        // default branch is taken and the controller is not used.
        if (hasCutomIcon()) {

            // The presence check uses the icon name, but the icon is loaded from the icon path.
            super.setIcon(this.lookAndFeelController.loadIcon(applicationDescriptor.getIconPath()));
        } else {
            super.setIcon(defaultIcon);
        }
    }

    @Override
    public void setRolloverIcon(final Icon defaultRolloverIcon) {

        if (hasCustomRolloverIcon()) {

            // Uses the same rule as setIcon: the check is on the rollover icon name, and loading
            // uses the rollover icon path.
            super.setRolloverIcon(this.lookAndFeelController.loadIcon(applicationDescriptor.getRolloverIconPath()));
        } else {
            super.setRolloverIcon(defaultRolloverIcon);
        }
    }

    
    
    private ApplicationDescriptor applicationDescriptor;
    private final LookAndFeelController lookAndFeelController;


    /**
     * Serialization identifier for this Swing component.
     */
    static final long serialVersionUID = 2525841178475213341L;

    private static final String messages;

    static {
        messages = decrypt("");
    }

    // Decodes an encoded string constant by XOR with a repeating five-value key.
    private static String decrypt(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
