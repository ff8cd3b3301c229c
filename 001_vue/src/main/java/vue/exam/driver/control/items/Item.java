package vue.exam.driver.control.items;

import java.util.List;
import java.util.SortedSet;
import javax.swing.JComponent;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ModeOption;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.sequencing.ItemSelection;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.components.BooleanOption;
import vue.exam.driver.ui.components.ColorSchemeOption;
import vue.exam.driver.ui.components.ContentComponent;
import vue.exam.driver.ui.components.FlaggedText;
import vue.exam.driver.ui.components.FontSpec;
import vue.exam.driver.ui.components.HighlightDecoration;
import vue.exam.driver.ui.components.MediaSetting;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * An item on display: its components, inputs and state, and the styles applied to it.
 * Some callers name members differently; those answer through the members of the display.
 *
 */
public interface Item {
  void apply(ZoomFactorHolder holder);

  void apply(BooleanOption option);

  void apply(HighlightDecoration decoration);

  void apply(FlaggedText flagged);

  void updateLayout();

  void apply(ColorSchemeOption scheme);

  void apply(MediaSetting setting);

  void apply(AccommodationEvent event);

  void refreshJournal();

  void apply(FontSpec spec);

  SortedSet<Application> getApplications();

  String getId();

  AvailabilityOption getCorrectResponseAvailability();

  ModeOption getCorrectResponseMode();

  ContentComponent[] getReferences();

  AvailabilityOption getIsCorrectAvailability();

  String getName();

  List<IdentifierKey> getIdentifierKeys();

  ItemSelection getSelection();

  ProviderNode getProviderNode();

  ItemInputController getController(int i);

  ItemInputController[] getControllers();

  ResponseModel[] getResponseModels();

  ContentComponent getItemComponent();

  ContentComponent[] getRubricComponents();

  ResponseRuleSet getResponseRuleSet();

  String getSolutionLabel();

  ContentComponent[] getSolutionComponents();

  Variable getVariable(String string);

  JComponent getLayoutComponent();

  boolean hasRubrics();

  boolean hasSolutionFeedbacks();

  boolean isViewed();

  boolean isAnswered();

  boolean isSkipped();

  boolean isVisited();

  boolean persist();

  boolean isAnyResponseRequired();

  boolean isInitialReviewAvailable();

  boolean isShowItemIdentifier();

  boolean isNoResponseConfirmation();

  boolean isMarked();

  boolean isPreviousNavigationAvailable();

  boolean isPreviousSectionNavigationAvailable();

  boolean isResponseConfirmation();

  boolean isReviewMode();

  boolean isResponseRequired();

  boolean isComplete();

  boolean isViewedCompletely();

  boolean isLocked();

  boolean isTimedOut();

  boolean isAnyControllerReady();

  boolean isSymbolPickerEnabled();

  Boolean hasLayoutComponent();

  void prepare(Sequencer sequencer);

  void reset();

  void dispose();

  void revert( AccommodationEvent event);

  void setReviewComment(String review);

  /** @return the candidate's review comment on the item, or null */
  String getText();

  void showIsCorrect();

  void hideCorrectResponses();

  void setHighlighted(boolean highlight);

  void markViewed();

  void setMarked(boolean value);

  void setSkipped(boolean value);

  void showCorrectResponses();

  List<String> getTitles();

  /** @return the content node of the item's component */
  default ContentNode getContentNode() {
    return getItemComponent().getNode();
  }

  /** Same as {@link #getProviderNode()}. */
  default ProviderNode getProviders() {
    return getProviderNode();
  }

  /** Same as {@link #getProviderNode()}. */
  default ProviderNode getNode() {
    return getProviderNode();
  }

  /** Same as {@link #getControllers()}. */
  default ItemInputController[] getItemInputControllers() {
    return getControllers();
  }

  /** Same as {@link #prepare(Sequencer)}. */
  default void attach(final Sequencer sequencer) {
    prepare(sequencer);
  }

  /** Same as {@link #getLayoutComponent()}. */
  default JComponent getView() {
    return getLayoutComponent();
  }

  /** Marks the item viewed once it is shown. */
  default void onShown() {
    markViewed();
  }

  /**
   * Enables or disables the inputs of the item.
   *
   * @param enabled <code>true</code> to enable them
   */
  default void setInputEnabled(final boolean enabled) {
    for (final ItemInputController controller : getControllers()) {
      controller.setEnabled(enabled);
    }
  }

  /** Completes the inputs of the item before it is left. */
  default void stop() {
    for (final ItemInputController controller : getControllers()) {
      controller.complete();
    }
  }

  /** Disables the inputs while the delivery is paused. */
  default void pause() {
    setInputEnabled(false);
  }

  /** Enables the inputs again after a pause. */
  default void resume() {
    setInputEnabled(true);
  }
}
