package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import vue.exam.core.script.api.Installation;
import vue.exam.driver.info.EventInfo;

/** On-disk registry that maps pending file names to their archive records.
 * Does not modify the files. It is only a registry. 
 *  */
public class ArchiveRegistry
{
  /////////////////////
  // FIELDS
  private static final Logger logger = Logger.getLogger(ArchiveRegistry.class);
  
  private final Properties properties;
  private final File storeFile;
  
  private static final String suffix = decode("");

  /** Encoded message texts, decoded when the class is loaded. */
  private static final String[] z = {
    decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""),
    decode(""), decode(""), decode("")
  };

  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++){
      int key;
      switch (i % 5){
        case 0: key = 10; break;
        case 1: key = 89; break;
        case 2: key = 33; break;
        case 3: key = 31; break;
        default: key = 93; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  ////////////////////
  // INTERFACE

  /** Deletes the file and it is only recreated on a register operation.*/
  public synchronized void deleteStore()
  {
    if (!storeFile.delete())
      logger.warn(String.format(z[0],storeFile.getPath()));
  }

  /**@return the archive entry mapped to this tempFile if it is registered,
   * or null if there is no current entry. */
  public synchronized String getEntry(File tempFile)    
  {
    Validator.notNull(z[6],tempFile);
    
    String key = tempFile.getName();
    String val = properties.getProperty(key);
    if (val != null){
      ArchiveRecord dat = new ArchiveRecord(val);
      return dat.getArchiveName();
    }
    return null;
  }

  public synchronized String getInfo(File dataFile)
  {
    String datum = properties.getProperty(dataFile.getName());
    ArchiveRecord info = new ArchiveRecord(dataFile,datum);
    return info.getInfo();
  }
  
  /** When non-zero, record listing and file copying stop early. */
  public static int counter;

  /**@return a map for each entry */
  public synchronized List<EnumMap<RecordInfoKeys, String>> listRecords()
  {
	int i = counter;
    List<EnumMap<RecordInfoKeys,String>> lst = 
        new ArrayList<EnumMap<RecordInfoKeys, String>>(properties.size());
    for(Enumeration e = properties.keys(); e.hasMoreElements();){
      String key = (String) e.nextElement();
      String val = properties.getProperty(key);
      
      ArchiveRecord rec = new ArchiveRecord(key,val);
      EnumMap<RecordInfoKeys, String> attr = rec.toMap();
      if (i != 0) {return lst;}
      lst.add(attr);
      if (i != 0) {break;}
    }
    return lst;
  }

  public synchronized String getLabel(File dataFile)
  {
    String datum = properties.getProperty(dataFile.getName());
    ArchiveRecord info = new ArchiveRecord(dataFile,datum);
    return info.getLabel();
  }
  
  /** Loads the registry from the store file.*/
  private void load()
  {
    FileInputStream fis = null;
    try {
      // create an empty store file on first use
      if (!storeFile.exists())
        storeFile.createNewFile();     

      fis = new FileInputStream(storeFile);
      properties.load(fis);
      fis.close();
    }
    catch (IOException e) {throw new RuntimeException(e);}
    finally {  
      try {  if (fis != null) fis.close(); }
      catch (IOException e) {}
    }
  }
  
  /** Registers the archive file with its group and category under the
   * name of the pending file and saves the store. */
  public synchronized void register(File pending, File archive, 
                                    String group, String categoryString)
  {
    Validator.notNull(z[2],pending);
    Validator.notNull(z[3],archive);
    Validator.notNull(z[5],group);
    Validator.notNull(z[4],categoryString);
    
    String key = pending.getName();
    
    ArchiveRecord info = new ArchiveRecord(archive,group, categoryString.toLowerCase());
    String value =  info.toPropertyString(); //Persistable parameter string
    properties.setProperty(key, value);
    
    save(); // store changes to disk
  }

  /** Removes the entry associated with this pending file from the registry.*/
  public synchronized String remove(File pendingFile)
  {
    Validator.notNull(z[2],pendingFile);
    
    String key = pendingFile.getName();
    Object o = properties.remove(key);
    if (o == null){
      String info = String.format(z[1],pendingFile.getPath());
      throw new IllegalArgumentException(info);
    }
    
    ArchiveRecord dat = new ArchiveRecord((String) o);
    
    save();
    return dat.getArchiveName();
  }

  /** Store changes to disk*/
  private void save()
  {
    BufferedWriter bw = null;
    try {            
      bw = new BufferedWriter(new FileWriter(storeFile));
      properties.store(bw,null);
      bw.flush();
      bw.close(); 
    }
    catch (IOException e) {throw new RuntimeException(e);} 
    finally {  
      if (bw != null){
        try {  bw.close(); }
        catch (IOException e) {}
      }
    }
  }
  
  /** Establish store file pathway and loads the current registry. */
  public ArchiveRegistry(Installation install, EventInfo evt)
  {
    Validator.notNull(z[8],install);
    Validator.notNull(z[7],evt);
    
    File tmpDir = install.getTempDirectory();
    
    int id = evt.getId();
    String fname = id < 1 ? suffix : (id + ""+suffix);
    
    this.storeFile = new File(tmpDir, fname);
    this.properties = new Properties();
    
    this.load(); 
  }

}
