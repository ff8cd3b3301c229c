package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import vue.exam.core.Archiver;
import vue.exam.core.script.api.Installation;
import vue.exam.core.state.Event;

/** Light-weight task that can be used for registry and identifying results.
 * 
 *  */
public class ArchiveTask implements ArchiveJob
{
  ////////////////////////////
  // FIELDS
  private static final Logger logger = Logger.getLogger(ArchiveTask.class);

  private static final int bufferSize = 8 * 1024;

  private final String category; 

  /** Whether the file is encrypted instead of copied. */
  private final boolean encrypted;

  private final String password;      

  /** Group identifier stored in the registry */
  private final String group; 

  private final ArchiveRegistry registry;
  
  /** Backend that encrypts the file. */
  private final Archiver archiver;

  /** Directory where the result file will be copied or encrypted */
  private final File resultDirectory;

  /** Source file which will be copied or encrypted. */
  private final File tempFile;

  /** Encoded message texts, decoded when the class is loaded. */
  private static final String[] z = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++){
      int key;
      switch (i % 5){
        case 0: key = 54; break;
        case 1: key = 45; break;
        case 2: key = 50; break;
        case 3: key = 44; break;
        default: key = 11; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  // LOCATE RESULTANT PERSISTED FILE ON DISK
  /** Resolve whether or not the file is in the registry, and if not, copy or encrypt it. */
  protected File resolveResultFile()
  {
    String entry = registry.getEntry(tempFile);
    if (entry != null)
      return new File(resultDirectory, entry);

    return encrypted ? encryptToResult() : copyToResult();
  }

  // PORT PENDING TEMP FILE TO RESULT
  private File encryptToResult()
  {
    checkSourceExists();

    File resultFile = new File(resultDirectory, tempFile.getName()); 

    File tmp = copyToTempFile(tempFile);
    archiver.encrypt(tmp, password, resultFile);

    if (!resultFile.exists()){
      String msg = String.format(z[0],resultFile.getPath());
      throw new IllegalStateException(msg);
    }
    if (!tmp.delete())
      logger.debug(z[1] + tmp.getPath());

    // store the results and options in our archive registry
    registry.register(tempFile, resultFile, group, category);

    return resultFile;
  }

  /** Confirm that there's a temp version of this file. */
  private void checkSourceExists()
  {
    if (!tempFile.exists()){
      String msg = String.format(z[9],tempFile.getPath());
      throw new IllegalStateException(msg);
    }
  }

  private File copyToResult()
  {
    int flag = ArchiveRegistry.counter;
    checkSourceExists();

    File out = new File(resultDirectory, tempFile.getName());

    BufferedInputStream in = null;
    BufferedOutputStream fos = null;
    try {
      in = new BufferedInputStream(new ArchiveFileStream(tempFile));
      fos = new BufferedOutputStream(new FileOutputStream(out));

      byte[] b = new byte[bufferSize];
      for(int readLen, avail = in.available(); 0 < avail; avail = in.available()){
        readLen = in.read(b,0,b.length);
        fos.write(b,0,readLen);
        if (flag != 0)
          return out;
      }
      fos.flush();

      // store the results and options in our archive registry
      registry.register(tempFile, out, group, category);
    }
    catch (FileNotFoundException e) { throw new RuntimeException(e); }
    catch (IOException e) { throw new RuntimeException(e); } 
    finally {   
      try {  if (in != null) in.close(); } catch (IOException e) {}
      try {  if (fos != null) fos.close(); } catch (IOException e) {}
    }

    return out;
  }

  private static File copyToTempFile(File f)
  {
    int flag = ArchiveRegistry.counter;
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;

    File tmp = null;
    try {
      tmp = File.createTempFile(z[11],z[10], f.getParentFile());
      tmp.deleteOnExit();

      bos = new BufferedOutputStream(new FileOutputStream(tmp));     
      bis = new BufferedInputStream(new ArchiveFileStream(f));

      byte[] b = new byte[bufferSize];
      for(int readLen, avail = bis.available(); 0 < avail; avail = bis.available()){
        readLen = bis.read(b,0,b.length);
        bos.write(b,0,readLen);
        if (flag != 0)
          return tmp;
      }
      bos.flush();
    }
    catch (FileNotFoundException e) { throw new RuntimeException(e); }
    catch (IOException e) { throw new RuntimeException(e); }
    finally
    {
      try {  if (bis != null) bis.close(); } catch (IOException e) {}
      try {  if (bos != null) bos.close();  } catch (IOException e) {}
    }
    return tmp;
  }

  ///////////////////////////
  // META INFO
  
  @Override
  public String getName(){return tempFile.getName();}

  ///////////////////////////
  // SUBMITTABLE EXECUTION

  @Override
  public File call() throws Exception{return resolveResultFile();}

  ////////////////////////////
  // CONSTRUCTION

  public ArchiveTask(String pendingFilename, Installation install, boolean encrypted, 
                     String pwd, ArchiveRegistry reg, 
                     String category, String group, Archiver archiver)
  {
    int flag = ArchiveRegistry.counter;
    Validator.notEmpty(z[5],pendingFilename);
    Validator.notNull(z[8],install);
    Validator.notNull(z[4],reg);
    Validator.notNull(z[7],category);
    Validator.notNull(z[3],group);
    Validator.notNull(z[6],archiver);
    if (encrypted && (pwd == null || pwd.length() == 0))
      throw new IllegalArgumentException(z[2]);

    // path info
    tempFile = new File(install.getTempDirectory(), pendingFilename);
    resultDirectory = install.getResultDirectory();

    // extended result info
    this.encrypted = encrypted;
    this.password = pwd;
    this.registry = reg;
    this.category = category;
    this.group = group;

    this.archiver = archiver;

    if (flag != 0)
      Event.counter++;
  }

}
