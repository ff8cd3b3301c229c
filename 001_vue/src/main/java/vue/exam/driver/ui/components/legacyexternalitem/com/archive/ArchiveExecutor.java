package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/** Runs archive jobs asynchronously on a single background thread.
 *  */
public class ArchiveExecutor
{
  /////////////////////
  // FIELDS
  private static final Category logger = Logger.getLogger(ArchiveExecutor.class);
  
  private final ThreadPoolExecutor executor;
  
  /** To cancel pending updates in the work queue, we need a back-reference 
   * to the object stored in the queue. */
  private final Map<String,WeakReference<Future<File>>> futures;
  
  /** Thread factory whose priority is raised on shutdown */
  private final NamedThreadFactory threadFactory;

  /** Encoded message texts, decoded when the class is loaded. */
  private static final String[] z = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode("")
  };

  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++){
      int key;
      switch (i % 5){
        case 0: key = 91; break;
        case 1: key = 32; break;
        case 2: key = 39; break;
        case 3: key = 27; break;
        default: key = 25; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /////////////////////
  // INTERFACE
  
  public synchronized void submit(ArchiveJob ft)
  {
    Validator.notNull(z[10], ft);
    logger.debug(String.format(z[9],getClass().getSimpleName(),ft.getName()));
    
    if (executor.isShutdown())
      throw new IllegalStateException(String.format(z[8], ft.getName()));
    
    Future<File> f = executor.submit(ft);
    futures.put(ft.getName(), new WeakReference<Future<File>>(f));
  }
  public synchronized void submitIfAbsent(PendingTask pt)
  {
    Validator.notNull(z[7], pt);
    logger.debug(String.format(z[5],getClass().getSimpleName(),pt.getName()));
    
    if (executor.isShutdown())
      throw new IllegalStateException(String.format(z[6], pt.getName()));
    
    cancelPending(pt);
    Future<File> f = executor.submit(pt, null);
    futures.put(pt.getName(), new WeakReference<Future<File>>(f));
  }

  public synchronized boolean isShutdown()
  {
    return executor.isShutdown();
  }
  
  /**Stop threads and return true if the queue is finished without time/interrupt error. 
   * @param millis
   *    to wait for pending queue to complete
   * @return
   *    true if the queue is finished with this timeout; false if it times out or
   *    one of the threads is interrupted. */
  public boolean shutdown(long millis)
  {
    if (this.isShutdown()){
      logger.info(String.format(z[4],this.getClass().getSimpleName()));
      return true;
    }
    logger.info(String.format(z[0], this.getClass().getSimpleName()));
    threadFactory.setPriority(Thread.NORM_PRIORITY);

    boolean isFinished = false;
    synchronized(this)
    {
      executor.shutdown();
      try {
        isFinished = executor.awaitTermination(millis, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException e) {
        logger.error(String.format(z[1],this.getClass().getSimpleName())
                     ,e);
      }
    }
    
    String msg = isFinished ? z[2] : z[3];
    logger.info(String.format(msg,getClass().getSimpleName()));
    return isFinished;
  }

  /** Cancels the queued job with the same name; true if it was cancelled. */
  private boolean cancelPending(PendingTask pt)
  {
    WeakReference<Future<File>> rval = futures.get(pt.getName());
    if (rval == null){
      futures.remove(pt.getName()); // no entry for this name
      return false;
    }

    Future<File> task = rval.get();
    // cancel(false) does not interrupt a task that is already running
    boolean b = (task != null && task.cancel(false));
    futures.remove(pt.getName());
    return b;
  }
    
  /////////////////////
  // CONSTRUCTION
  
  public ArchiveExecutor()
  {
    futures = new HashMap<String, WeakReference<Future<File>>>();
    executor = new ThreadPoolExecutor(1, 1, 0l, TimeUnit.MILLISECONDS, 
                                      new LinkedBlockingQueue<Runnable>());
    threadFactory = new NamedThreadFactory(1);
    executor.setThreadFactory(threadFactory);
  }
  
}
