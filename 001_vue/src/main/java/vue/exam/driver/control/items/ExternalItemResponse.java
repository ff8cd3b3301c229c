/*
 * Adapts an item shown by an external hosted component to the response model. Until
 * attachComponent supplies the host, or whenever the host returns null, every getter falls back to
 * the itemInput snapshot. The constructor seeds that snapshot as skipped and incorrect, with no
 * state data and a zero score. saveItemState rebuilds the snapshot from the live host values and
 * submits it through the controller stored by createController, so createController must have run
 * before saveItemState once a host is attached. Methods that touch the shared fields are
 * synchronized on the instance.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.ui.components.FlashItemInputComponent;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.display.ExternalInputState;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashControl;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.controllers.FlashItemController;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.inputs.ExternalItemInput;

public final class ExternalItemResponse extends ItemBase implements FlashResponseModel {

   private FlashItemController itemController;
   private final ItemFactory modelFactory;
   /**
    * Holds the last saved or injected input. It is replaced as a whole, by saveItemState or
    * setItemInput, and never changed in place.
    */
   private ExternalItemInput itemInput;
   /**
    * Stays null until attachComponent runs; each getter checks it before asking the host.
    */
   private FlashControl externalItem;
   private final Dimension size;
   private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode("")
   };

   // Reverses the XOR cipher applied to the string constants.
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch(index % 5) {
            case 0:
               key = 87;
               break;
            case 1:
               key = 58;
               break;
            case 2:
               key = 84;
               break;
            case 3:
               key = 44;
               break;
            default:
               key = 52;
               break;
         }
         chars[index] ^= key;
         index++;
      }
      return new String(chars).intern();
   }

   public ExternalItemResponse(final ContentNode itemNode, final ItemFactory modelFactory,
                               final Dimension size, final String uri) {
      super(itemNode);
      Validator.notNull(STRINGS[2], modelFactory);
      Validator.notNull(STRINGS[3], size);
      this.modelFactory = modelFactory;
      this.size = size;
      // The arguments follow the same order that saveItemState uses, so the uri sits where the
      // candidate response goes.
      this.itemInput = new ExternalItemInput(uri, false, InputState.SKIPPED,
                                             null, 0f, "");
   }

   @Override
   public synchronized String getStateData() {
      if( externalItem == null ) {
         return itemInput.getStateData();
      }
      // When the host reports no state, the saved snapshot's state is returned.
      final String stateData = externalItem.getState();
      if( stateData == null ) {
         return itemInput.getStateData();
      }
      return stateData;
   }
   
   @Override
   public void setCandidateResponse(final String response) {
      // Candidate responses come only from the host component or the saved snapshot, so setting
      // one directly always throws.
      throw new UnsupportedOperationException(STRINGS[4]);
   }
   
   @Override
   public synchronized String getCorrectResponse() {
      if( externalItem == null ) {
         return itemInput.getCorrectResponse();
      }
      final String correctResponse = externalItem.getResponse(
         vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType.CORRECT_RESPONSE);
      if( correctResponse == null ) {
         return itemInput.getCorrectResponse();
      }
      return correctResponse;
   }
   
   @Override
   synchronized List<String> getResponses() {
      String res = null;
      if( externalItem == null ) {
         res = itemInput.getCandidateResponse();
      }
      else{
         // The host's candidate response is preferred, and the snapshot is used only when the host
         // returns null.
         res = externalItem.getResponse(
            vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType.CANDIDATE_RESPONSE);
         if( res == null ) {
            res = itemInput.getCandidateResponse();
         }
      }
      // No response from either source gives an empty list. Otherwise the result is a fresh
      // one-element list.
      if(res == null){
         return Collections.emptyList();
      }
      return new ArrayList<String>(Arrays.asList(res));
   }
   
   @Override
   public synchronized float getRawScore() {
      if( externalItem == null ) {
         return itemInput.getRawScore();
      }
      final ExternalScore score = externalItem.getScore();
      if( score == null ) {
         return itemInput.getRawScore();
      }
      // The raw score is the host score's percentage, the same value saveItemState copies into the
      // snapshot.
      return score.getPercentage();
   }
   
   @Override
   public synchronized InputState getInputState() {
      if( externalItem == null ) {
         return itemInput.getInputState();
      }
      final DisplayStatus status = externalItem.getStatus();
      if( status == null ) {
         return itemInput.getInputState();
      }
      // The host's display-state id is mapped through ExternalInputState to the driver's
      // InputState.
      return ExternalInputState.fromID(status
      .getDisplayState()).getInputState();
   }
   
   @Override
   public synchronized String getCandidateResponse() {
      if( externalItem == null ) {
         return itemInput.getCandidateResponse();
      }
      final String candidateResponse = externalItem.getResponse(
         vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType.CANDIDATE_RESPONSE);
      if( candidateResponse == null ) {
         return itemInput.getCandidateResponse();
      }
      return candidateResponse;
   }
   
   @Override
   public synchronized boolean isCorrect() {
      if( externalItem == null ) {
         return itemInput.isCorrect();
      }
      final ExternalScore score = externalItem.getScore();
      if( score == null ) {
         return itemInput.isCorrect();
      }
      // The answer counts as correct only when the host score is flawless.
      return score.isFlawless();
   }
   
   @Override
   public synchronized ItemInputController createController(final int padOrder,
                                                           final ContentNode node) {
    // The factory's controller must be a FlashItemController, or this cast throws. It is kept so
    // that saveItemState can submit input through it.
    itemController = (FlashItemController)
                     modelFactory.createController(padOrder, node, this);
    return itemController;
   }
   
   @Override
   public synchronized void saveItemState() {
      if(externalItem != null){
         ExternalScore score = externalItem.getScore();
         // Without a host score no snapshot is built: the method logs a warning and keeps the
         // previous itemInput.
         if(score == null) {
            Logger.getLogger(ExternalItemResponse.class)
            .warn(STRINGS[0]);
            return;
         }
         // Each getter called here reads the host first, so the new snapshot captures the host's
         // current response, correctness, state and correct answer.
         itemInput = new ExternalItemInput(getCandidateResponse(),
                                           isCorrect(),
                                           getInputState(), 
                                           getStateData(),
                                           score.getPercentage(),
                                           getCorrectResponse());
         itemController.submitInput(itemInput);
      }
   }

   @Override
   public synchronized void attachComponent(FlashItemInputComponent component) {
      Validator.notNull(STRINGS[1], component);
      // The host is taken from the component and resized to the size given at construction.
      externalItem = component.getHost();
      externalItem.setSize(size);
   }

   @Override
   public synchronized void setItemInput(final ExternalItemInput input) {
      itemInput = input;
   }

   /** @return the initialization string of the item's node */
   @Override
   public String getFlashVars() {
      return (String) getNode().getAttribute(AttributeKey.INIT_STRING);
   }

   /** The response named by the item's identifier is the correct one and scores 1, any other 0. */
   @Override
   public Response findResponse(final String identifier) {
      final float weight = getIdentifier().equals(identifier) ? 1f : 0f;
      // The weight is worked out once, and the returned Response always yields it. The identifiers
      // are compared with equals, so case matters.
      return () -> weight;
   }
}
