package vue.exam.core.repo;

import com.dorlera.util.Validator;

import java.io.File;

/**
 * SearchCriteria for checking the existence of a file by its name.
 *
 * Only a simple file name (without path) can match; it is compared case-insensitively with the
 * name of the source file. A name that includes a path never matches.
 */
public final class FileNameCriteria implements SearchCriteria<File>
{
  private final String fileName;

  /**
   * Constructs an instance for the file name specified.
   * @param fileName - not empty.
   */
  public FileNameCriteria(final String fileName)
  {
    Validator.notEmpty("fileName", fileName);
    
    this.fileName = fileName;
  }

  /**
   * @see vue.exam.core.repo.SearchCriteria#matches(java.lang.Object)
   */
  @Override
  public boolean matches(final File source)
  {
    Validator.notNull("source", source);
    
    // Directories and paths that do not exist never match.
    if (source.isFile())
    {
      File targetFile = new File(fileName);
      // A fileName with a directory part, e.g. "dir/a.txt", has a parent and is rejected without
      // comparing.
      if (targetFile.getParent() == null)
      {
        // For example, "Exam.DAT" matches a source named "exam.dat".
        if (source.getName().equalsIgnoreCase(fileName)) return true;
      } 
    }
    return false;
  }
}
