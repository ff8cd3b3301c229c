package vue.exam.driver.control.providers.eligibility;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import vue.exam.core.content.ContentNode;

public class EligibilityManagerTest {

  private static List<String> names(final List<ContentNode> nodes) {
    final List<String> names = new ArrayList<String>();
    for (final ContentNode node : nodes) {
      names.add(node.getName());
    }
    return names;
  }

  @Test
  public void maskedAndSelectedItemsBecomeIneligible() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[] {"I2"}, null, null, null);
    fixture.manager.include(fixture.provider, fixture.section);
    assertEquals(Eligibility.NONE, fixture.manager.getEligibility(fixture.item("I2")));
    assertEquals(Eligibility.STRICT, fixture.manager.getEligibility(fixture.item("I3")));
    assertEquals("[I1, I3]", names(fixture.manager.getChildrenBelow(fixture.section, Eligibility.NONE)).toString());

    fixture.manager.select(fixture.item("I3"), fixture.provider);
    assertEquals("[I1]", names(fixture.manager.getChildrenBelow(fixture.section, Eligibility.NONE)).toString());
  }

  @Test(expected = IllegalStateException.class)
  public void eligibilityIsUnknownBeforeAMaskIsLoaded() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[0], (Integer) null);
    new EligibilityManager(fixture.resolver).getEligibility(fixture.item("I1"));
  }
}
