/*
 * Checks that writing a profile with only the test-centre section set still writes a USER element,
 * left empty, next to the filled TEST_CENTER element.
 */
package vue.exam.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorlera.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.ui.profile.Profile;
import vue.exam.core.ui.profile.XmlProfileStore;

public class ProfileImplTest {

    @Test
    public void aProfileWithOnlySomeSectionsSetIsWrittenWithTheOthersEmpty() {
        // Only TEST_CENTER_ID is put, and the USER section is never set. writeProfile must still
        // produce a USER element, but with no FIRST_NAME child.
        ProfileImpl profile = new ProfileImpl("candidate");
        Map<Enum<?>, String> testCenter = new HashMap<Enum<?>, String>();
        testCenter.put(Profile.TestCenterField.TEST_CENTER_ID, "TC-7");
        profile.setSection(Profile.ProfileSection.TEST_CENTER, testCenter);

        Document document = XMLUtil.newDocument();
        Element node = document.createElement("profile");
        document.appendChild(node);
        XmlProfileStore.writeProfile(document, node, profile);

        Element center = XMLUtil.getChildElement(node, "TEST_CENTER");
        assertEquals("TC-7", XMLUtil.getChildElement(center, "TEST_CENTER_ID").getTextContent());
        Element user = XMLUtil.getChildElement(node, "USER");
        assertNotNull(user);
        assertNull(XMLUtil.getChildElement(user, "FIRST_NAME"));
    }
}
