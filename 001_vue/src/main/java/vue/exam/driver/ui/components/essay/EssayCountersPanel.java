/*
 * Shows a row of word and character counters below an essay editor, and each counter is built and
 * shown only when the mediator enables it. The constructor checks its collaborators and compiles
 * the word pattern from a property resource. setMediator must be called next, because configure,
 * configureColor, apply, shouldDisplay and updateLabels all read the mediator's flags. configure
 * then creates the enabled labels and lays them out. After that, updateLabels rewrites their text
 * from the current essay text, and apply and configureColor restyle them.
 */
package vue.exam.driver.ui.components.essay;

import com.dorlera.util.Validator;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.swing.components.JLabelEx;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;

/**
 * Any label field whose counter was disabled when configure ran stays null, so every use of a
 * label sits behind the same enabled check.
 */
final public class EssayCountersPanel extends JPanel {
   static final long serialVersionUID = -2067471577191845718L;

   /**
    * Holds the strings this panel passes to the validator, the resource container and the token
    * replacer; code reads the entries only by index.
    */
   private static final String[] stringTable;

   static {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];

      // Each entry is rebuilt by XOR-ing every character with a key picked by its position modulo
      // 5, so the key sequence repeats every five characters.
      for (int index = 0; index < encoded.length; index++) {
         char[] chars    = encoded[index].toCharArray();
         int    position = 0;

         // XOR every character with a rotating five-value key
         while (position < chars.length) {
            int key;

            switch (position % 5) {
            case 0 :
               key = 39;

               break;

            case 1 :
               key = 64;

               break;

            case 2 :
               key = 117;

               break;

            case 3 :
               key = 114;

               break;

            default :
               key = 24;

               break;
            }

            chars[position] = (char) (chars[position] ^ key);
            position++;
         }

         // Interning lets equal decoded entries share a single String instance.
         decoded[index] = new String(chars).intern();
      }

      stringTable = decoded;
   }

   /**
    * Compiled once per panel; updateLabels counts its matches to get the word count.
    */
   private final Pattern        wordCountRegularExpression;
   private final LookAndFeelController lookAndFeel;
   private final ResourceContainer resourceContainer;
   private final UIController   uiController;

   private JLabelEx             characterCountLabel;
   private String               characterCountText;
   private EssayMediator        mediator;

   private JLabelEx             wordCountLabel;
   private String               wordCountText;

   public EssayCountersPanel(LookAndFeelController lookAndFeel,
                             ResourceContainer resourceContainer, UIController uiController) {
      // Each collaborator must be non-null, and the name given to each check comes from the string
      // table.
      Validator.notNull(stringTable[5], lookAndFeel);
      Validator.notNull(stringTable[4], resourceContainer);
      Validator.notNull(stringTable[7], uiController);
      this.lookAndFeel       = lookAndFeel;
      this.resourceContainer = resourceContainer;
      this.uiController      = uiController;

      // A malformed pattern in the resource is rethrown as IllegalArgumentException, with the
      // syntax error as its cause, so a bad property stops construction rather than the first word
      // count.
      try {
         this.wordCountRegularExpression =
            Pattern.compile(resourceContainer.getPropertyResource(stringTable[2], stringTable[8]));
      } catch (PatternSyntaxException ex) {
         throw new IllegalArgumentException(stringTable[6], ex);
      }
   }

   /**
    * Applies the label font again to the visible counters.
    *
    * @param zoomFactor
    */
   public void apply(ZoomFactorHolder zoomFactor) {
      // Rebuilds the font from the current look-and-feel zoom level and sets it only on counters
      // that are enabled.
      final Font labelFont = getLabelFont();

      if(this.mediator.isWordCountEnabled()) {
         this.wordCountLabel.setFont(labelFont);
      }

      if(this.mediator.isCharacterCountEnabled()) {
         this.characterCountLabel.setFont(labelFont);
      }
   }

   /**
    * Configure the panel.
    */
   public void configure() {
      // Must run after setMediator; labels and their message templates are created only for
      // enabled counters.
      final Font labelFont = getLabelFont();

      if(this.mediator.isCharacterCountEnabled()) {
         this.characterCountText =
            this.resourceContainer.getPropertyResource(stringTable[2], stringTable[0]);
         this.characterCountLabel = new JLabelEx();
         this.characterCountLabel.setFont(labelFont);
      }

      if(this.mediator.isWordCountEnabled()) {
         this.wordCountText =
            this.resourceContainer.getPropertyResource(stringTable[2], stringTable[1]);
         this.wordCountLabel = new JLabelEx();
         this.wordCountLabel.setFont(labelFont);
      }

      // Layout needs the labels created above, and updating with an empty string then shows every
      // enabled counter at zero.
      layoutGui();
      updateLabels("");
   }

   /**
    * Set the colors of the panel.
    */
   public void configureColor() {
      setBackground(this.lookAndFeel.getBackgroundColor());
      // The matte border draws a 2-pixel line on the top edge only.
      setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0,
            this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.TWOCOLORBORDER)));

      if(this.mediator.isWordCountEnabled()) {
         this.wordCountLabel.setForeground(this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
      }

      if(this.mediator.isCharacterCountEnabled()) {
         this.characterCountLabel.setForeground(this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
      }
   }

   private Font getLabelFont() {
      // Example: a zoom factor of 1.5 floors to 1, so a 12-point small font becomes an 11-point
      // bold font; any factor below 1 floors to 0 and leaves the size unchanged.
      final int sizeStep = (int) Math.floor(this.lookAndFeel.getZoomFactor().getFactor());

      Font labelFont = this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96);

      return new Font(labelFont.getName(), Font.BOLD, labelFont.getSize() - sizeStep);
   }

   private void layoutGui() {
      // All labels sit in one GridBag row, and only the last cell has weightx 1, so it takes all
      // spare width and keeps the counters packed to the left.
      setLayout(new GridBagLayout());

      GridBagConstraints c = new GridBagConstraints();

      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(2, 10, 2, 2);
      c.weightx = 0;
      c.gridx   = 0;

      // With both counters on, the columns are word label 0, empty spacer 1, character label 2,
      // filler 3; with only characters on, column 0 stays empty and the character label lands in
      // column 1.
      if(this.mediator.isWordCountEnabled()) {
         add(this.wordCountLabel, c);
         c.weightx = 0;
         c.gridx++;
         add(new JLabel(), c);
      }

      if(this.mediator.isCharacterCountEnabled()) {
         c.weightx = 0;
         c.gridx++;
         add(this.characterCountLabel, c);
      }

      c.weightx = 1;
      c.gridx++;

      final JLabel nullLabel = new JLabel();

      add(nullLabel, c);
   }

   public void setMediator(EssayMediator mediator) {
      Validator.notNull(stringTable[3], mediator);
      this.mediator = mediator;
   }

   /**
    * Should the panel get displayed.
    *
    * @return
    */
   public boolean shouldDisplay() {
      // False only when both counters are off.
      return this.mediator.isWordCountEnabled() || this.mediator.isCharacterCountEnabled();
   }

   /**
    * Update the labels which count the characters and words.
    *
    * @param text
    */
   public void updateLabels(String text) {
      if(this.mediator.isCharacterCountEnabled()) {
         // A null text counts as zero characters; length counts UTF-16 units, so a character
         // outside the Basic Multilingual Plane adds 2.
         final int count = (text == null)
                           ? 0
                           : text.length();

         // Set the new value.
         String messageText = this.uiController.replaceTokens(this.characterCountText,
                                 stringTable[9], count);

         this.characterCountLabel.setText(messageText);
      }

      if(this.mediator.isWordCountEnabled()) {
         int count = 0;
         // A null text is matched as an empty string, which gives a word count of zero unless the
         // pattern matches empty input.
         final Matcher matcher = this.wordCountRegularExpression.matcher((text == null)
                                                                         ? ""
                                                                         : text);

         // Each find resumes after the end of the previous match, so the count is the number of
         // non-overlapping matches in the text.
         while(matcher.find()) {
            count++;
         }

         // Set the new value.
         String messageText = this.uiController.replaceTokens(this.wordCountText, stringTable[10],
                                 count);

         this.wordCountLabel.setText(messageText);
      }
   }
}
