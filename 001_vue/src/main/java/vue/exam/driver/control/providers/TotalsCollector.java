package vue.exam.driver.control.providers;

import vue.exam.core.dispatch.Visitor;
import vue.exam.driver.control.providers.timing.TimingProvider;

/**
 * Totals, during a walk of a provider tree, the time of its timed sections: the outermost
 * nodes with a timing service count, and the nodes below them are not visited.
 *
 */
public final class TotalsCollector implements Visitor<ProviderNode> {
  private long used;
  private long remaining;
  private boolean limited;

  @Override
  public boolean enter(final ProviderNode node) {
    final TimingProvider timing = node.getService(TimingProvider.class);
    if (timing == null) {
      return true;
    }
    used += timing.computeDuration();
    final Long left = timing.getTimeRemaining();
    if (left != null) {
      remaining += left.longValue();
      limited = true;
    }
    return false;
  }

  @Override
  public boolean leave(final ProviderNode node) {
    return true;
  }

  /** @return the time used, in milliseconds */
  public Long getTimeUsed() {
    return Long.valueOf(used);
  }

  /** @return the time left, in milliseconds, or null when no section is limited */
  public Long getTimeRemaining() {
    return limited ? Long.valueOf(remaining) : null;
  }

  /** @return the time allowed, used and left, in milliseconds, or null when no section is limited */
  public Long getDuration() {
    return limited ? Long.valueOf(used + remaining) : null;
  }
}
