/*
 * Checks how rank adjustment treats sections with and without a select limit after an item leaves
 * the tree. Root S holds section L, which is limited to one selection and holds I1; section O,
 * which has no limit and holds I2; and a loose item I3. After I3 is unbound and reported as
 * removed, L is expected at rank 2 and O at rank 0.
 */
package vue.exam.driver.control.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.providers.eligibility.EligibilityFixture;
import vue.exam.driver.control.providers.eligibility.EligibilityNode;
import vue.exam.driver.control.providers.eligibility.EligibilityProvider;

public class RankAdjustmentComputerTest {

  /** Gives every item the level 2. */
  private static final class ItemLevels implements RankAdjustmentListener {
    @Override
    public void onNodeAdded(final ContentNode node) {}

    @Override
    public void onNodeRemoved(final ContentNode node) {}

    @Override
    public void onItemAdjusted(final EligibilityNode node) {
      node.setLevel(2);
    }
  }

  @Test
  public void aSectionWithoutASelectLimitKeepsTheLowestRankWhenRanksAreRecomputed() {
    final ContentNode root = new ContentNode(NodeType.SECTION, "S");
    final ContentNode limited = new ContentNode(NodeType.SECTION, "L");
    limited.setAttribute(AttributeKey.MAX_SELECT_COUNT, Integer.valueOf(1));
    limited.addChild(new ContentNode(NodeType.ITEM, "I1"));
    final ContentNode open = new ContentNode(NodeType.SECTION, "O");
    open.addChild(new ContentNode(NodeType.ITEM, "I2"));
    final ContentNode removed = new ContentNode(NodeType.ITEM, "I3");
    root.addChild(limited);
    root.addChild(open);
    root.addChild(removed);
    final EligibilityProvider resolver = new EligibilityProvider(root, EligibilityFixture.store());
    final ProviderNode provider = new ProviderNode(null, root);
    final SecondaryBeanFactory beans = new SecondaryBeanFactory(null, new String[0]);
    beans.register(NodeType.ITEM.toString(), new ItemLevels());
    final RankAdjustmentComputer ranks = new RankAdjustmentComputerImpl(resolver, beans, provider);

    // I3 is unbound from the eligibility tree first, and only then is the computer told of its
    // removal.
    resolver.unbind(provider, removed);
    ranks.onNodeRemoved(removed);

    // L's rank 2 matches the level ItemLevels gives its item. O, without MAX_SELECT_COUNT, stays
    // at the lowest rank, 0.
    assertEquals(2, ranks.getRank(limited));
    assertEquals(0, ranks.getRank(open));
  }
}
