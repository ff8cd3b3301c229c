package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.util.concurrent.Callable;

/** A callable archive job that is identified by a name. */
public interface ArchiveJob extends Callable<File>
{
  /**@return the name that identifies this job */
  public String getName();
}
