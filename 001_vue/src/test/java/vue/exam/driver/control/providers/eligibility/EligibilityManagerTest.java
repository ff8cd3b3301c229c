/*
 * Tests the eligibility manager on EligibilityFixture sections and on a small hand-built tree. It
 * covers how masked and selected items lose eligibility, how unbinding detaches an item, that
 * eligibility needs a loaded mask, and that excluding the last item of a limited section keeps the
 * section eligible.
 */
package vue.exam.driver.control.providers.eligibility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ProviderNode;

public class EligibilityManagerTest {

  @Test
  public void maskedAndSelectedItemsBecomeIneligible() {
    // Three items without metadata, with I2 marked SELECTED by the mask. After the section is
    // included, I2 is NONE, I3 is STRICT, and the children returned for NONE are I1 and I3,
    // leaving out I2.
    final EligibilityFixture fixture = new EligibilityFixture(new String[] {"I2"}, null, null, null);
    fixture.manager.include(fixture.provider, fixture.section);
    assertEquals(Eligibility.NONE, fixture.manager.getEligibility(fixture.item("I2")));
    assertEquals(Eligibility.STRICT, fixture.manager.getEligibility(fixture.item("I3")));
    assertEquals("[I1, I3]", EligibilityFixture.names(fixture.manager.getChildrenBelow(fixture.section, Eligibility.NONE)).toString());

    // Selecting I3 through the manager takes it out as well, leaving only I1.
    fixture.manager.select(fixture.item("I3"), fixture.provider);
    assertEquals("[I1]", EligibilityFixture.names(fixture.manager.getChildrenBelow(fixture.section, Eligibility.NONE)).toString());
  }

  @Test
  public void unbindingAnItemDetachesItFromItsSection() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[0], null, null, null);
    final StringBuilder names = new StringBuilder();
    // unbind returns the eligibility node of I2's section, whose remaining children are I1 and I3,
    // in order.
    for (final EligibilityNode child : fixture.resolver.unbind(fixture.provider, fixture.item("I2")).getChildren()) {
      names.append(child.getName());
    }
    assertEquals("I1I3", names.toString());
  }

  @Test(expected = IllegalStateException.class)
  public void eligibilityIsUnknownBeforeAMaskIsLoaded() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[0], (Integer) null);
    // The fixture's own manager has a mask loaded, but a second manager on the same resolver has
    // none, so getEligibility throws IllegalStateException.
    new EligibilityManager(fixture.resolver).getEligibility(fixture.item("I1"));
  }

  @Test
  public void excludingTheLastItemOfALimitedSectionLeavesTheSectionEligible() {
    final ContentNode root = new ContentNode(NodeType.SECTION, "S");
    final ContentNode limited = new ContentNode(NodeType.SECTION, "L");
    limited.setAttribute(AttributeKey.MAX_SELECT_COUNT, Integer.valueOf(1));
    final ContentNode item = new ContentNode(NodeType.ITEM, "I1");
    limited.addChild(item);
    root.addChild(limited);
    final EligibilityManager manager = new EligibilityManager(new EligibilityProvider(root, EligibilityFixture.store()));
    manager.load(new ContentMask());

    // The exclusion is made through provider node L under provider node S, matching the content
    // tree. The item excluded is the only one in L, whose limit is one.
    manager.exclude(new ProviderNode(new ProviderNode(null, root), limited), item);

    assertEquals(Eligibility.STRICT, manager.getEligibility(limited));
  }
}
