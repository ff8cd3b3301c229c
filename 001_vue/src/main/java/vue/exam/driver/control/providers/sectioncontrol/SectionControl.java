package vue.exam.driver.control.providers.sectioncontrol;

import java.util.List;

import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.Message;
import vue.exam.core.state.Event;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.sequencing.InputBuffer;
import vue.exam.driver.control.sequencing.SectionContext;

/**
 * The navigation control of a section: how candidates move within it and whether they may
 * change its responses.
 *
 */
public interface SectionControl extends ProviderService {
  /**
   * Returns the messages to confirm before leaving the section on an event.
   *
   * @param event the event
   * @return the messages
   */
  List<Message> getExitConfirmationMessages(Event event);

  /** @return the view mode of the section */
  ViewMode getViewMode();

  /** @return the navigation mode of the section */
  NavigationMode getNavigationMode();

  /** @return the provider node whose control applies to the section */
  ProviderNode getEffectiveControl();

  /** @return the scratch pad of the section */
  InputBuffer getScratchPad();

  /** @return the class name of the section */
  String getClassName();

  /** @return the type of the section's node */
  NodeType getNodeType();

  /** @return <code>true</code> if a break may be taken in the section */
  boolean isBreakable();

  /** @return <code>true</code> if the section ends the assessment */
  boolean isEndAssessment();

  /** @return <code>true</code> if an ended assessment may be resumed */
  boolean isEndAssessmentResumable();

  /** @return <code>true</code> if input is disabled in the section */
  boolean isInputDisabled();

  /** @return <code>true</code> if the outcome is recorded */
  boolean isRecordOutcome();

  /** @return <code>true</code> if the section only presents content */
  boolean isPresentational();

  /** @return <code>true</code> if the candidate may go back */
  boolean isPreviousNavigationAvailable();

  /** @return <code>true</code> if the history of items is recorded */
  boolean isItemHistoryRecorded();

  /** @return <code>true</code> if the responses of the section may not be changed */
  default boolean isLocked() {
    return isInputDisabled();
  }

  /** @return <code>true</code> if the section takes input */
  default boolean isEnabled() {
    return !isInputDisabled();
  }

  /** @return <code>true</code> if the next node of the sequence lies in the section */
  boolean hasNext();

  /** @return the state the section keeps, its scratch pad, or null when it keeps none */
  default SectionContext getSectionState() {
    return getScratchPad();
  }

  /** @return <code>true</code> if the candidate may go back */
  default boolean hasPrevious() {
    return isPreviousNavigationAvailable();
  }
}
