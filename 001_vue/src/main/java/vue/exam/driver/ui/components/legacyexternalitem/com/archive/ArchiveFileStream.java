package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Reads a file written by a legacy item for the archive.
 */
final class ArchiveFileStream extends FileInputStream
{
  /**
   * @throws FileNotFoundException if the file is absent or can't be read.
   */
  ArchiveFileStream(File file) throws FileNotFoundException
  {
    super(file);
  }
}
