/*
 * Holds a free-form essay answer in an EssayDocument and reports it as HTML or as plain text,
 * depending on whether the toolbar type enables styling. The constructor checks the node type and
 * the factories, fills the document from the node's INITIAL_RESPONSE through setResponse, and
 * picks a validator. The validator is the shared default one when the node has no INPUT_VALIDATION
 * child, or one built by reflection from that child otherwise. Edits go through applyChange, which
 * maps INSERT, REPLACE and REMOVE changes onto the document. getInputState combines an emptiness
 * check with the validator's FINAL check to classify the answer.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.components.essay.EssayDocument;
import vue.exam.driver.ui.components.essay.IncrementalHTMLInput;
import vue.exam.driver.ui.controllers.EssayToolbarType;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.controllers.validator.DefaultInputValidator;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.controllers.validator.ValidationMode;

public final class EssayItem extends ResponseItem {

  /**
   * Messages for the Validator checks and the exception text, plus the EssayDocument constructor
   * argument, read by index and built once when the class loads.
   */
  private static final String[] STRINGS = unmask("", "", "", "", "", "", "");

  /**
   * Shared by every EssayItem whose node has no INPUT_VALIDATION child, so it is created once for
   * the class.
   */
  private static final InputValidator defaultValidator = new DefaultInputValidator();

  public EssayItem(ContentNode node, EssayToolbarType toolbarType, ItemFactory responseModelFactory, SecondaryBeanFactory reflectionFactory) {
    super(node, ResponseType.STRING);
    Validator.isEqual(STRINGS[3], NodeType.ESSAY_ITEM, node.getType());
    Validator.notNull(STRINGS[6], responseModelFactory);
    Validator.notNull(STRINGS[5], reflectionFactory);
    Validator.notNull(STRINGS[4], toolbarType);
    // Assigned before setResponse runs below, because setResponse calls hasStyleToolbar, which
    // reads this field to choose between HTML and literal text insertion.
    this.toolbarType = toolbarType;
    this.responseModelFactory = responseModelFactory;
    String initialResponse = (String)node.getAttribute(AttributeKey.INITIAL_RESPONSE);
    // An absent or empty initial response leaves the document empty; essayDocument already exists
    // here because field initializers run before the constructor body.
    if (! StringUtil.isEmpty(initialResponse)) {
      setResponse(initialResponse);
    }

    ContentNode cn = (ContentNode)node.getAttribute(AttributeKey.INPUT_VALIDATION);
    if( cn == null ) {
      validator = defaultValidator;
    }
    else {
      validator = (InputValidator)reflectionFactory.createBean(cn);
    }
    // configure runs in both branches, so the default validator is given null when the node
    // carries no validation data.
    validator.configure(cn);
  }

  // Strings are stored XOR-masked with a five-character key and unmasked at class load.
  private static String[] unmask(String... masked) {
    String[] plain = new String[masked.length];
    for (int index = 0; index < masked.length; index++) {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 110;
            break;
          case 3:
            mask = 43;
            break;
          default:
            mask = 33;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      // Each result is interned, so equal strings share one instance.
      plain[index] = new String(chars).intern();
    }
    return plain;
  }

  @Override
  public int getChoiceCount() {
    return 1;
  }

  @Override
  public int getMaxResponses() {
    return 1;
  }

  @Override
  public int getMinResponses() {
    // getMaxResponses is fixed at 1, so a required essay needs exactly one response and an
    // optional one needs zero or one.
    return isRequired() ? 1 : 0;
  }

  @Override
  public List<String> getResponseValues() {
    // Always exports HTML whatever the toolbar type, unlike getResponse; an empty document yields
    // an empty list, not a list holding an empty string.
    if (essayDocument.getLength() > 0) {
      try {
        return new ArrayList<String>(Arrays.asList(new String[] {essayDocument.exportAsHTML(0, essayDocument.getLength())}));
      }
      catch (BadLocationException ex) {
        throw new RuntimeException(ex);
      }
    }
    else
      return Collections.emptyList();
  }

  @Override
  public String getResultType() {
    return ItemResultType.FREEFORM.getID();
  }

  @Override
  public InputState getInputState() {
    // Empty essay questions are flagged as skipped
    String response = getResponse();
    // An empty response is classed as SKIPPED before the validator is asked, so the validator only
    // ever sees non-empty text.
    if( StringUtil.isEmpty(response) ) {
      return InputState.SKIPPED;
    }
    // Non-empty text that fails the FINAL check counts as INCOMPLETE, not SKIPPED.
    if( validator.isValid(ValidationMode.FINAL, response) ) {
      return InputState.COMPLETE;
    }
    return InputState.INCOMPLETE;
  }

  /**
   * Return the response as an HTML string if the item is configured to use HTML. Otherwise,
   * return plain text.
   */
  @Override
  public String getResponse() {
    return hasStyleToolbar() ? exportHtml() : getPlainText();
  }

  private String exportHtml() {
    try {
      return essayDocument.exportAsHTML(0, essayDocument.getLength());
    }
    catch (BadLocationException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Exports the document to an HTML string.
   * Ignores {@link #hasStyleToolbar()}.
   */
  public String getHtml() {
    try {
      return essayDocument.exportAsHTML(0, essayDocument.getLength());
    }
    catch (BadLocationException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Export the document to plain text (ignores formatting).
   */
  public String getPlainText() {
    try {
      return essayDocument.getText(0, essayDocument.getLength());
    }
    catch (BadLocationException ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public boolean isMultiValued() {
    return false;
  }

  @Override
  public boolean hasMultipleSelections() {
    return false;
  }

  @Override
  public boolean isValidResponse(String response) {
    // Every string is accepted here; content rules are applied later by the validator in
    // getInputState.
    return true;
  }

  @Override
  public ItemInputController createController(int itemIndex, ContentNode node) {
    return responseModelFactory.createController(itemIndex, node, this);
  }

  /**
   * Only ALL and STYLE_ONLY make the item HTML-based; any other toolbar type makes it plain text.
   */
  private boolean hasStyleToolbar() {
    return EssayToolbarType.ALL.equals(toolbarType) || EssayToolbarType.STYLE_ONLY.equals(toolbarType);
  }

  @Override
  public void setResponse(String response) {
    // The length is taken before the removal, so the INSERT below receives the old length as its
    // raw length; the INSERT branch of applyChange reads only the offset and the HTML, so that
    // value has no effect.
    int length = essayDocument.getLength();

    // Start by removing all text.
    applyChange(new IncrementalHTMLInput(IncrementalHTMLInput.ChangeType.REMOVE, 0, length, ""));

    // With a style toolbar the response is parsed as HTML; otherwise it is inserted literally with
    // an empty attribute set. A null response leaves the document empty.
    if (response != null && hasStyleToolbar()) {
      applyChange(new IncrementalHTMLInput(IncrementalHTMLInput.ChangeType.INSERT, 0, length, response));
    }
    else if (response != null) {
      try {
        essayDocument.remove(0, essayDocument.getLength());
        essayDocument.insertString(0, response, new SimpleAttributeSet());
      }
      catch(BadLocationException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Apply a change to this response model.
   */
  public void applyChange(IncrementalHTMLInput htmlInput) {
    Validator.notNull(STRINGS[1], htmlInput);
    IncrementalHTMLInput.ChangeType changeType = htmlInput.getChangeType();
    int offset = htmlInput.getOffset();
    int rawLength = htmlInput.getRawLength();
    String html = htmlInput.getHtml();

    try {
      // INSERT uses only offset and html; REPLACE and REMOVE also use rawLength as the span to
      // overwrite or delete, e.g. REMOVE with offset 0 and rawLength 5 deletes the first five
      // positions.
      switch (changeType) {
        case INSERT:
          essayDocument.insertHTML(offset, html);
          break;
        case REPLACE:
          essayDocument.replaceHTML(offset, rawLength, html);
          break;
        case REMOVE:
          essayDocument.remove(offset, rawLength);
          break;
        default:
          // An unknown change type raises IllegalArgumentException with the type appended to the
          // message.
          throw new IllegalArgumentException(STRINGS[0] + changeType);
      }
    }
    catch (BadLocationException e) {
      throw new RuntimeException(e);
    }
  }

  final InputValidator validator;
  final EssayToolbarType toolbarType;
  /**
   * The only store of the response text; every getter exports from it and every setter edits it.
   */
  private final EssayDocument essayDocument = new EssayDocument(STRINGS[2]);
  private final ItemFactory responseModelFactory;
}
