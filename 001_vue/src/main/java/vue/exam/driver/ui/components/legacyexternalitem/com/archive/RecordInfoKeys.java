package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

/**
 * The fields of an archive registry record.
 */
public enum RecordInfoKeys {
  /** Name of the pending file the record is registered under. */
  NAME,
  /** Name of the archived file. */
  ARCHIVE,
  /** The group of the attachment: its label. */
  GROUP,
  /** The category of the attachment: its information. */
  CATEGORY
}
