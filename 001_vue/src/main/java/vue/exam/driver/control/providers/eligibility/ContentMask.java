package vue.exam.driver.control.providers.eligibility;

import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The mask of a delivery: the exclusions recorded for items (such as items already selected
 * in an earlier attempt) and the items masked out.  When restart exposure is supported, the
 * items exposed in this delivery are written to the restart exposure file as they are
 * submitted, so that a restarted delivery reads them back as selected.
 *
 */
public class ContentMask {
  private final Set<ContentMaskEntry> includes = new LinkedHashSet<ContentMaskEntry>();
  private final Set<ContentMaskEntry> excludes = new LinkedHashSet<ContentMaskEntry>();
  private final Set<ContentMaskEntry> exposed = new LinkedHashSet<ContentMaskEntry>();
  private final Map<String, Integer> sourceToVersion = new HashMap<String, Integer>();
  private boolean restartExposureSupported;
  private File restartExposureFile;

  /**
   * Adds an entry of a mask file.
   *
   * @param entry the entry, not null
   */
  public void addEntry(final ContentMaskEntry entry) {
    Validator.notNull("entry", entry);
    if (entry.getExclusion() == null) {
      excludes.add(entry);
    } else {
      includes.add(entry);
    }
  }

  /**
   * Adds an entry read back from the restart exposure file; it is written again with the
   * exposures of this delivery.
   *
   * @param entry the entry, not null
   */
  public void restoreEntry(final ContentMaskEntry entry) {
    addEntry(entry);
    exposed.add(entry);
  }

  /** @return the entries recording an exclusion */
  public Collection<ContentMaskEntry> getIncludes() {
    return Collections.unmodifiableSet(includes);
  }

  /** @return the entries masking an item out */
  public Collection<ContentMaskEntry> getExcludes() {
    return Collections.unmodifiableSet(excludes);
  }

  /** @param supported <code>true</code> if restart exposure is supported */
  public void setRestartExposureSupported(final boolean supported) {
    this.restartExposureSupported = supported;
  }

  /** @param file the restart exposure file */
  public void setRestartExposureFile(final File file) {
    this.restartExposureFile = file;
  }

  /** @param versions the versions of the content sources, by source */
  public void setSourceToVersion(final Map<String, Integer> versions) {
    sourceToVersion.clear();
    if (versions != null) {
      sourceToVersion.putAll(versions);
    }
  }

  /**
   * Records the items exposed so far (as the eligibility snapshot names them, by name or
   * revision) and writes them to the restart exposure file when it is supported.
   *
   * @param snapshot the exposed items, with the source of each
   * @throws IOException if the file cannot be written
   */
  public void submit(final Map<String, String> snapshot) throws IOException {
    for (final String name : snapshot.keySet()) {
      exposed.add(new ContentMaskEntry(name, Exclusion.SELECTED));
    }
    if (restartExposureSupported) {
      writeRestartExposure(Collections.<String, File>emptyMap());
    }
  }

  /**
   * Writes the restart exposure file: the exposed items, followed by the entries of the given
   * mask files.
   *
   * @param maskFiles further mask files whose entries are written along, by source
   * @throws IOException if the file cannot be written
   * @throws IllegalStateException if no restart exposure file is set
   */
  public void writeRestartExposure(final Map<String, File> maskFiles) throws IOException {
    if (restartExposureFile == null) {
      throw new IllegalStateException("no restart exposure file");
    }
    final Set<ContentMaskEntry> entries = new LinkedHashSet<ContentMaskEntry>(exposed);
    final ContentMaskSerializer serializer = new ContentMaskSerializer();
    for (final File file : maskFiles.values()) {
      entries.addAll(serializer.read(file));
    }
    try (Writer writer = Files.newBufferedWriter(restartExposureFile.toPath(), StandardCharsets.UTF_8)) {
      for (final ContentMaskEntry entry : entries) {
        writer.write(entry.toString());
        writer.write('\n');
      }
    }
  }
}
