/*
 * Reads a content mask from a text file, writes a restart exposure file from submitted items, and
 * checks that an unknown exclusion makes a mask file invalid.
 */
package vue.exam.driver.control.providers.eligibility;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentMaskTest {
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void restartExposureFileIsReadBackAsSelectedItems() throws Exception {
    final File maskFile = folder.newFile("mask.txt");
    // The lines are a comment, I1 with the exclusion ENEMY after a tab, a blank line, and a bare
    // I4. The expected mask keeps I1 as an include and I4 as an exclude, so the comment and the
    // blank line add nothing.
    Files.write(maskFile.toPath(), Arrays.asList("# earlier attempt", "I1\tENEMY", "", "I4"),
        StandardCharsets.UTF_8);
    final ContentMaskSerializer serializer = new ContentMaskSerializer();
    final ContentMask mask = new ContentMask();
    for (final ContentMaskEntry entry : serializer.read(maskFile)) {
      mask.addEntry(entry);
    }
    assertEquals(Collections.singletonList(new ContentMaskEntry("I1", Exclusion.ENEMY)),
        Arrays.asList(mask.getIncludes().toArray()));
    assertEquals("[I4]", mask.getExcludes().toString());

    final File restart = new File(folder.getRoot(), "restart.txt");
    mask.setRestartExposureSupported(true);
    mask.setRestartExposureFile(restart);
    // With restart exposure supported and a file set, submitting I2 writes it as a SELECTED entry,
    // which the serializer reads back.
    mask.submit(Collections.singletonMap("I2", "source"));
    assertEquals("[I2\tSELECTED]", serializer.read(restart).toString());

    Files.write(maskFile.toPath(), Arrays.asList("I1\tUNKNOWN"), StandardCharsets.UTF_8);
    // Once the file names an exclusion the serializer does not know, the serializer reports the
    // whole file as invalid.
    assertEquals(false, serializer.isValid(maskFile));
  }
}
