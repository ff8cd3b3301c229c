package vue.exam.driver.control.providers.ordering;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ChildCursor;
import vue.exam.driver.control.providers.eligibility.EligibilityFixture;

public class OrderingTest {

  /** Walks an ordering over the fixture's section and returns the names of the items given. */
  private static List<String> walk(final ChildCursor ordering, final EligibilityFixture fixture) {
    ordering.start(fixture.section, fixture.provider);
    final List<String> names = new ArrayList<String>();
    for (ContentNode node = ordering.nextNode(); node != null; node = ordering.nextNode()) {
      names.add(node.getName());
      ordering.advance();
    }
    return names;
  }

  @Test
  public void sequentialOrderingGivesTheEligibleItemsInContentOrder() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[] {"I2"}, null, null, null, null, null);
    assertEquals("[I1, I3, I4]", walk(new SequentialOrdering(), fixture).toString());
  }

  @Test
  public void randomOrderingDrawsTheSelectionNumberOfEligibleItems() {
    final List<String> first = walk(new RandomOrdering(new Random(7)),
        new EligibilityFixture(new String[] {"I2"}, null, null, null, null, null));
    final List<String> again = walk(new RandomOrdering(new Random(7)),
        new EligibilityFixture(new String[] {"I2"}, null, null, null, null, null));
    assertEquals(again, first);
    assertEquals(3, first.size());
    assertEquals(false, first.contains("I2"));
    assertEquals("[I1, I4, I5]", first.toString());
  }

  @Test
  public void weightedOrderingDrawsOnlyWeightedItems() {
    final List<String> drawn = walk(new RandomWeightedOrdering(new Random(7)),
        new EligibilityFixture(new String[] {"I2"}, 1, 9, 3, 6, null));
    assertEquals("[I4, I3, I1]", drawn.toString());
  }
}
