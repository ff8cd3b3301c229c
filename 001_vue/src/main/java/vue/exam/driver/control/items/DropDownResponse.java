/*
 * Models a single-choice drop-down item. The constructor turns the item node's RESPONSES array of
 * option nodes into a list of option identifiers, and the chosen identifier is kept in
 * selectedOption. Each option's identifier comes from its DROP_DOWN_OPTION_IDENT attribute, or
 * from the node name when that attribute is empty. Responses, input state and the candidate
 * response are all derived from that one field, while isValidResponse checks a proposed value
 * against the options. Controllers are built by the supplied ItemFactory, which receives this
 * instance as their model.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;

public final class DropDownResponse extends ResponseItem {

   private final ItemFactory responseFactory;
   private Collection<String> options;
   /**
    * Null means nothing is selected, which makes getResponses empty and getInputState SKIPPED.
    */
   private String selectedOption;
   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode("")
   };

   // Reverses the XOR cipher applied to the string constants.
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         // The key repeats every five positions, so indexes 0, 5 and 10 share a key; because XOR
         // undoes itself, applying the same key sequence twice restores the input.
         switch(index % 5) {
            case 0:
               key = 127;
               break;
            case 1:
               key = 65;
               break;
            case 2:
               key = 45;
               break;
            case 3:
               key = 121;
               break;
            default:
               key = 50;
               break;
         }
         chars[index] ^= key;
         index++;
      }
      return new String(chars).intern();
   }
   
   public DropDownResponse(final ContentNode itemNode, final ItemFactory responseFactory) {
      super(itemNode, ResponseType.LOGICAL_IDENTIFIER);
      Validator.isEqual(STRINGS[2], NodeType.DROP_DOWN_ITEM, itemNode.getType());
      Validator.notNull(STRINGS[1], responseFactory);
      this.responseFactory = responseFactory;
      // The cast assumes the attribute holds a ContentNode array; any other type fails here with a
      // ClassCastException.
      final ContentNode[] optionNodes = (ContentNode[])itemNode.
            getAttribute(AttributeKey.RESPONSES);
      if(( optionNodes == null )) {
         throw new IllegalStateException(STRINGS[0] + AttributeKey.RESPONSES);
      }
      // Options keep the order of the option nodes, and duplicate identifiers are kept as they
      // are.
      options = new ArrayList<String>(optionNodes.length);
      for(ContentNode node : optionNodes) {
         Validator.notNull(STRINGS[3], node);
         Validator.isEqual(STRINGS[2], 
                           NodeType.DROP_DOWN_OPTION,
                           node.getType());
         String identifier = (String)node.getAttribute(AttributeKey.DROP_DOWN_OPTION_IDENT);
         // For example, an option node without an identifier attribute is listed under its node
         // name.
         if(StringUtil.isEmpty(identifier)) {
            identifier = node.getName();
         }
         options.add(identifier);
      }
      // The initial response is applied only after the options are built, and it is stored without
      // being checked against them.
      final String initialResponse = (String)itemNode.getAttribute(AttributeKey.INITIAL_RESPONSE);
      if(!StringUtil.isEmpty(initialResponse)) {
         setCandidateResponse(initialResponse);
      }
   }
 
   @Override
   public int getOptionCount() {
      return options.size();
   }
   
   @Override
   public int getMaxResponses() {
      return 1;
   }

   public int getScore() {
      // Scores 1 when the inherited isScored() is true and 0 otherwise.
      return isScored() ? 1 : 0;
   }

   @Override
   List<String> getResponses() {
      if(selectedOption != null)
         return new ArrayList<String>(Arrays.asList(selectedOption));
      return Collections.emptyList();
   }

   @Override
   public String getResultType() {
      return ItemResultType.SINGLE.getID();
   }

   @Override
   public InputState getInputState() {
      return (selectedOption != null) ? InputState.COMPLETE : InputState.SKIPPED;
   }

   @Override
   public String getCandidateResponse() {
      return selectedOption;
   }

   @Override
   public boolean isMultiValued() {
      return false;
   }

   @Override
   public boolean isCompletable() {
      return false;
   }
   
   @Override
   public boolean isValidResponse(final String response) {
      // A null response counts as valid, which is how an empty selection passes. With options "A"
      // and "b", both "a" and "B" pass because the comparison ignores case, while "c" fails.
      if(response == null) {
         return true;
      }
      for(String lid : options) {
         if(response.equalsIgnoreCase(lid)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public ItemInputController createController(final int padOrder, 
                                               final ContentNode node) {
    return responseFactory.createController(padOrder, node, this);
   }

   @Override
   public void setCandidateResponse(final String optionIdent) {
      // Stores the identifier as given; checking it is left to isValidResponse.
      selectedOption = optionIdent;
   }
}
