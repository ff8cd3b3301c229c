package vue.exam.driver.control.providers.timing;

import java.util.Collection;
import java.util.Date;

import vue.exam.driver.control.providers.DurationEvent;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ProviderService;

/**
 * The timing service of a provider node: counts the time of its section in each timing mode
 * against the section's duration.
 *
 */
public interface TimingProvider extends ProviderService {
  /** @return the provider node whose time is counted */
  ProviderNode getScope();

  /** @return the phase being timed */
  TimingMode getTimingMode();

  /**
   * Sets the phase being timed.
   *
   * @param mode the phase
   */
  void setTimingMode(TimingMode mode);

  /**
   * Ends the timing of the section.
   *
   * @param end the time the section ended
   */
  void setEndTime(Date end);

  /**
   * Adds time to, or takes it from, the duration of the section.
   *
   * @param time the time of the adjustment
   * @param delta the time added, in milliseconds; negative to take time away
   * @param source what made the adjustment
   */
  void adjustDuration(Date time, long delta, String source);

  /**
   * Returns the time used in the given phases, in milliseconds; in all phases when none is
   * given.
   *
   * @param modes the phases
   * @return the time used
   */
  long computeDuration(TimingMode... modes);

  /** @return the time left in the section, in milliseconds, or null when it is not limited */
  Long getTimeRemaining();

  /** Same as {@link #getTimeRemaining()}. */
  default Long getRemainingTime() {
    return getTimeRemaining();
  }

  /** @return <code>true</code> if the section's time is limited in the current phase */
  boolean isLimitActive();

  /** @return <code>true</code> if the time left is always displayed */
  boolean isDisplayForced();

  /** @return the outermost node whose time has run out, or null */
  ProviderNode getTimedOutNode();

  /** @return the duration events of the section due now */
  Collection<DurationEvent> getDurationEvents();

  /** @return <code>true</code> if duration events are due */
  default boolean hasDurationEvents() {
    return !getDurationEvents().isEmpty();
  }
}
