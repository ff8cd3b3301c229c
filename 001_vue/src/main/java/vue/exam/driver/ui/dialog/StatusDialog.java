/*
 * Shows a fixed-size message window without a title bar, centred on the screen. Three constructors
 * put a single label in a GridBagLayout. The fourth lays out an icon beside a read-only text area
 * and fills it from a CountdownMessage. It also creates a one-second Swing Timer whose
 * CountdownActionListener updates that text. setVisible starts the timer on showing and stops it
 * on hiding, but only when a timer exists, and only the fourth constructor creates one.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

public class StatusDialog extends AthenaDialog
{
   /**
    * Null unless the countdown constructor ran; setVisible checks for that.
    */
   Timer countdownTimer;
   private final JLabel      label;
   static final long         serialVersionUID = 7829658910195349793L;
   /**
    * Index 0 names the argument for Validator.notEmpty, index 1 is the countdown constructor's
    * initial label text, and index 2 is its BorderLayout constraint.
    */
   private static final String[] decodedStrings;

   static
   {
      decodedStrings = new String[]
      {
         decode(""),
         decode(""),
         decode("")
      };
   }

   // Decodes an obfuscated string constant by XOR-ing each character with a repeating five-value key.
   private static String decode(String encoded)
   {
      char[] charArray = encoded.toCharArray();

      for (int i = 0; i < charArray.length; i++)
      {
         char c = charArray[i];

         // At index 8, 8 % 5 = 3, so that character is XORed with 107.
         switch (i % 5)
         {
            case 0:
               c = (char) (c ^ 60);
               break;
            case 1:
               c = (char) (c ^ 66);
               break;
            case 2:
               c = (char) (c ^ 103);
               break;
            case 3:
               c = (char) (c ^ 107);
               break;
            default:
               c = (char) (c ^ 58);
         }

         charArray[i] = c;
      }

      return new String(charArray).intern();
   }

   public StatusDialog(Message statusMessage, Font defaultFont, boolean isModal)
   {
      this(statusMessage.getText(), defaultFont, isModal);
   }

   public StatusDialog(String statusMessage, Font defaultFont, boolean isModal)
   {
      super(null, null, isModal);

      // An empty message is rejected before any component is built.
      Validator.notEmpty(decodedStrings[0], statusMessage);

      label = new JLabel(statusMessage);
      label.setOpaque(false);

      label.setForeground(getPrimaryTextColor());

      // A null font falls back to the superclass's default status font for both the dialog and the
      // label.
      if (defaultFont == null)
      {
         setFont(getDefaultStatusFont());
         label.setFont(getDefaultStatusFont());
      }
      else
      {
         setFont(defaultFont);
         label.setFont(defaultFont);
      }

      setResizable(false);
      setTitleBarVisible(false);

      setForeground(getPrimaryTextColor());
      setBackground(getPrimaryBackgroundColor());
      getContentPane().setLayout(new GridBagLayout());
      // Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH, so the label fills its single
      // cell with 10-pixel insets above and below and 20 at the sides.
      getContentPane().add(
         label,
         new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, 10, 1, new Insets(10, 20, 10, 20), 0, 0));
      // pack runs first so that getSize below returns the laid-out size.
      pack();

      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();
      Dimension frameSize = getSize();
      // Centres the window: on a 1920 by 1080 screen, a 400 by 100 dialog lands at (760, 490).
      setLocation((screenSize.width / 2) - (frameSize.width / 2),
                  (screenSize.height / 2) - (frameSize.height / 2));
   }

   public StatusDialog(LookAndFeelController lookAndFeelController, ResourceContainer resourceContainer, String title,
                       Font defaultFont,
                       boolean isModal)
   {
      super(lookAndFeelController, resourceContainer, isModal);
      setModal(isModal);

      Validator.notEmpty(decodedStrings[0], title);

      label = new JLabel();
      label.setText(title);
      label.setOpaque(false);
      label.setForeground(getPrimaryTextColor());

      if (defaultFont == null)
      {
         setFont(getDefaultStatusFont());
         label.setFont(getDefaultStatusFont());
      }
      else
      {
         setFont(defaultFont);
         label.setFont(defaultFont);
      }

      setResizable(false);
      setTitleBarVisible(false);

      setForeground(getPrimaryTextColor());
      setBackground(getPrimaryBackgroundColor());
      getContentPane().setLayout(new GridBagLayout());
      getContentPane().add(
         label,
         new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, 10, 1, new Insets(10, 20, 10, 20), 0, 0));
      pack();

      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();
      Dimension frameSize = getSize();
      setLocation((screenSize.width / 2) - (frameSize.width / 2),
                  (screenSize.height / 2) - (frameSize.height / 2));
   }

   public void setMessage(String message)
   {
      label.setText(message);
   }

   /**
    * The timer starts before super.setVisible because, for a modal dialog, that call does not
    * return until the dialog closes. Hiding stops a running timer so it does not tick while
    * hidden.
    */
   public void setVisible(boolean visibility)
   {
      if (countdownTimer != null)
      {
         if (visibility)
         {
            countdownTimer.start();
            super.setVisible(visibility);
            return;
         }

         if (countdownTimer.isRunning())
         {
            countdownTimer.stop();
         }
      }

      super.setVisible(visibility);
   }

   public StatusDialog(Frame owner, LookAndFeelController lookAndFeelController, ResourceContainer resourceContainer,
                       String message, String countdownFormat, int countdownSeconds, Font defaultFont, Icon icon,
                       boolean isModal)
   {
      super(owner, lookAndFeelController, resourceContainer, isModal);
      Validator.notEmpty(decodedStrings[0], message);

      // The field gets this initial text; the local label declared below shadows it and holds the
      // icon instead.
      label = new JLabel(decodedStrings[1]);

      Container dialogPanel = new JPanel(new GridBagLayout());
      dialogPanel.setBackground(getPrimaryBackgroundColor());
      dialogPanel.setForeground(getPrimaryTextColor());
      setForeground(getPrimaryTextColor());
      setBackground(getPrimaryBackgroundColor());

      JTextComponent dialogPanelTextField = new JTextArea(message);

      Component label = new JLabel(icon);

      dialogPanelTextField.setEditable(false);
      dialogPanelTextField.setForeground(getPrimaryTextColor());
      dialogPanelTextField.setBackground(getPrimaryBackgroundColor());
      dialogPanelTextField.setFocusable(false);
      dialogPanelTextField.setOpaque(false);

      if (defaultFont == null)
      {
         setFont(getDefaultStatusFont());
         dialogPanelTextField.setFont(defaultFont);
      }
      else
      {
         setFont(defaultFont);
         dialogPanelTextField.setFont(defaultFont);
      }

      label.setBackground(getPrimaryBackgroundColor());

      // Anchor 18 is NORTHWEST and fill 3 is VERTICAL, and the x weight of 0 keeps the icon column
      // at its preferred width while the text column takes the spare width.
      dialogPanel.add(
         label,
         new GridBagConstraints(0, 0, 1, 1, 0.0d, 1.0d, 18, 3, new Insets(8, 2, 8, 2), 0, 0));

      JComponent dialogPanelLabel = new JPanel();
      dialogPanelLabel.setOpaque(false);
      dialogPanel.add(
         dialogPanelLabel,
         new GridBagConstraints(1, 0, 1, 1, 1.0d, 1.0d, 10, 1, new Insets(8, 5, 8, 10), 0, 0));

      dialogPanelLabel.add(
         dialogPanelTextField,
         new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, 10, 2, new Insets(0, 0, 0, 0), 0, 0));

      setResizable(false);
      setTitleBarVisible(false);

      // The owner must be non-null, since its cursor is copied to both the dialog and the text.
      setCursor(owner.getCursor());
      dialogPanelTextField.setCursor(owner.getCursor());
      getContentPane().setLayout(new BorderLayout());

      getContentPane().add(dialogPanel, decodedStrings[2]);

      CountdownMessage countdownMessage = new CountdownMessage(this, message, countdownFormat, countdownSeconds);
      // The text is replaced by the countdown message's text before pack, so the window is sized
      // to fit it.
      dialogPanelTextField.setText(countdownMessage.getText());

      pack();

      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();
      Dimension frameSize = getSize();
      setLocation((screenSize.width / 2) - (frameSize.width / 2),
                  (screenSize.height / 2) - (frameSize.height / 2));

      ActionListener timerListener = new CountdownActionListener(this, countdownMessage, countdownFormat,
            dialogPanelTextField);

      // Fires every 1000 ms, but only after setVisible(true) starts it.
      countdownTimer = new Timer(1000, timerListener);
   }
}
