package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.util.EnumMap;

/**
 * An entry of the archive registry: the archived file with the group and category of the attachment, kept as the property
 * string <code>archive|group|category</code> under the name of the pending file.
 */
final class ArchiveRecord
{
  private static final char SEPARATOR = '|';

  private final String name;

  private final String archiveName;

  private final String group;

  private final String category;

  /**
   * @param archive the archived file.
   * @param group the group of the attachment.
   * @param category the category of the attachment.
   */
  ArchiveRecord(File archive, String group, String category)
  {
    this.name = null;
    this.archiveName = archive.getName();
    this.group = group;
    this.category = category;
  }

  /**
   * @param value a property string; a record of nothing if null.
   */
  ArchiveRecord(String value)
  {
    this((String) null, value);
  }

  /**
   * @param dataFile the pending file.
   * @param value its property string, null if it is not registered.
   */
  ArchiveRecord(File dataFile, String value)
  {
    this(dataFile.getName(), value);
  }

  /**
   * @param name the name of the pending file.
   * @param value its property string, null if it is not registered.
   * @throws IllegalArgumentException if the string is not a property string.
   */
  ArchiveRecord(String name, String value)
  {
    this.name = name;
    if (value == null) {
      archiveName = null;
      group = null;
      category = null;
      return;
    }
    final int first = value.indexOf(SEPARATOR);
    final int last = value.lastIndexOf(SEPARATOR);
    if (first < 0 || first == last) {
      throw new IllegalArgumentException(value);
    }
    archiveName = value.substring(0, first);
    group = value.substring(first + 1, last);
    category = value.substring(last + 1);
  }

  String getArchiveName()
  {
    return archiveName;
  }

  /**
   * @return the group of the attachment.
   */
  String getLabel()
  {
    return group;
  }

  /**
   * @return the category of the attachment.
   */
  String getInfo()
  {
    return category;
  }

  String toPropertyString()
  {
    return archiveName + SEPARATOR + group + SEPARATOR + category;
  }

  EnumMap<RecordInfoKeys, String> toMap()
  {
    final EnumMap<RecordInfoKeys, String> map = new EnumMap<RecordInfoKeys, String>(RecordInfoKeys.class);
    map.put(RecordInfoKeys.NAME, name);
    map.put(RecordInfoKeys.ARCHIVE, archiveName);
    map.put(RecordInfoKeys.GROUP, group);
    map.put(RecordInfoKeys.CATEGORY, category);
    return map;
  }
}
