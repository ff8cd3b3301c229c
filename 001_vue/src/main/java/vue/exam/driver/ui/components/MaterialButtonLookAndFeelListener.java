/*
 * Reapplies a material button's icons and font each time the look and feel changes. It reads the
 * icon keys from its owner component, resolves each one through the controller, and sets the
 * result on the owner's button. The rollover icon key also supplies the pressed icon. The font
 * keeps its current family and style and takes its size from the controller's small font category.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.LookAndFeelListener;

final class MaterialButtonLookAndFeelListener implements LookAndFeelListener {
    private static final String lookAndFeelMessage;

    final MaterialButtonComponent owner;

    MaterialButtonLookAndFeelListener(MaterialButtonComponent component) {
        this.owner = component;
    }

    @Override
    public void lookAndFeelChanged(LookAndFeelController controller) {
        Validator.notNull(lookAndFeelMessage, controller);
        // A null icon key is skipped, so the button keeps whatever icon it already has.
        if (owner.icon != null) {
            owner.button.setIcon(controller.getIcon(owner.icon));
        }
        if (owner.rolloverIcon != null) {
            owner.button.setRolloverIcon(controller.getIcon(owner.rolloverIcon));
            owner.button.setPressedIcon(controller.getIcon(owner.rolloverIcon));
        }
        // The float cast selects the deriveFont(float) overload, which changes only the size;
        // deriveFont(int) would set the style instead.
        owner.button.setFont(owner.button.getFont().deriveFont(
                (float) controller.getFont(LookAndFeelController.FontCategory.SMALL, 96).getSize()));
    }

    static {
        // Decodes the obfuscated message text
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        lookAndFeelMessage = new String(chars).intern();
    }
}
