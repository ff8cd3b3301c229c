package vue.exam.driver.control.providers.eligibility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EligibilityManagerTest {

  @Test
  public void maskedAndSelectedItemsBecomeIneligible() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[] {"I2"}, null, null, null);
    fixture.manager.include(fixture.provider, fixture.section);
    assertEquals(Eligibility.NONE, fixture.manager.getEligibility(fixture.item("I2")));
    assertEquals(Eligibility.STRICT, fixture.manager.getEligibility(fixture.item("I3")));
    assertEquals("[I1, I3]", EligibilityFixture.names(fixture.manager.getChildrenBelow(fixture.section, Eligibility.NONE)).toString());

    fixture.manager.select(fixture.item("I3"), fixture.provider);
    assertEquals("[I1]", EligibilityFixture.names(fixture.manager.getChildrenBelow(fixture.section, Eligibility.NONE)).toString());
  }

  @Test
  public void unbindingAnItemDetachesItFromItsSection() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[0], null, null, null);
    final StringBuilder names = new StringBuilder();
    for (final EligibilityNode child : fixture.resolver.unbind(fixture.provider, fixture.item("I2")).getChildren()) {
      names.append(child.getName());
    }
    assertEquals("I1I3", names.toString());
  }

  @Test(expected = IllegalStateException.class)
  public void eligibilityIsUnknownBeforeAMaskIsLoaded() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[0], (Integer) null);
    new EligibilityManager(fixture.resolver).getEligibility(fixture.item("I1"));
  }
}
