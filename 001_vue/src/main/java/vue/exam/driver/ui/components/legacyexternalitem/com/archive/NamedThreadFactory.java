package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * Creates the daemon threads of the archive executor, named after it, at a priority that can be raised later (to finish the
 * pending archiving on shutdown).
 */
final class NamedThreadFactory implements ThreadFactory
{
  private final List<Thread> threads = new ArrayList<Thread>();

  private int priority;

  /**
   * @param priority of the threads created.
   */
  NamedThreadFactory(int priority)
  {
    this.priority = priority;
  }

  @Override
  public synchronized Thread newThread(Runnable task)
  {
    final Thread thread = new Thread(task, ArchiveExecutor.class.getSimpleName() + '-' + (threads.size() + 1));
    thread.setDaemon(true);
    thread.setPriority(priority);
    threads.add(thread);
    return thread;
  }

  /**
   * Sets the priority of the threads created and of those still alive.
   */
  public synchronized void setPriority(int priority)
  {
    this.priority = priority;
    for (Thread thread : threads) {
      if (thread.isAlive()) {
        thread.setPriority(priority);
      }
    }
  }
}
