package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

/**
 * A task queued in the archive executor under the name of the archive job it stands in for; submitting it cancels that job
 * if it has not started yet.
 */
public interface PendingTask extends Runnable
{
  /**@return the name of the archive job */
  String getName();
}
