package vue.exam.driver.control.providers.eligibility;

import com.dorlera.util.Validator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads content mask files: one entry a line, the name or revision of an item, followed after
 * a tab by the name of its exclusion; a line without an exclusion masks the item out.  Blank
 * lines and lines starting with # are skipped.
 *
 */
public class ContentMaskSerializer {

  /**
   * Returns <code>true</code> if the file is readable and every line is an entry.
   *
   * @param file the file
   * @return <code>true</code> if the file can be read
   */
  public boolean isValid(final File file) {
    try {
      read(file);
      return true;
    } catch (final IllegalArgumentException invalid) {
      return false;
    }
  }

  /**
   * Reads the entries of a mask file.
   *
   * @param file the file, not null
   * @return the entries, in file order
   * @throws IllegalArgumentException if the file cannot be read or holds a bad line
   */
  public List<ContentMaskEntry> read(final File file) {
    Validator.notNull("file", file);
    final List<ContentMaskEntry> entries = new ArrayList<ContentMaskEntry>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        Files.newInputStream(file.toPath()), StandardCharsets.UTF_8))) {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        final String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
          continue;
        }
        final int tab = trimmed.indexOf('\t');
        if (tab < 0) {
          entries.add(new ContentMaskEntry(trimmed, null));
        } else {
          entries.add(new ContentMaskEntry(trimmed.substring(0, tab).trim(),
              Exclusion.valueOf(trimmed.substring(tab + 1).trim())));
        }
      }
    } catch (final IOException e) {
      throw new IllegalArgumentException(file.getPath(), e);
    }
    return entries;
  }
}
