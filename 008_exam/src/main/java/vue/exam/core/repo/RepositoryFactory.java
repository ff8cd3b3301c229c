package vue.exam.core.repo;

import com.dorlera.util.Validator;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * Adapter factory for creating repositories
 */
public class RepositoryFactory
{
  public static final String ARCHIVE_REPOSITORY = "ArchiveRepository";
  public static final String CENTER_REPOSITORY  = "CenterRepository";

  /**
   * An empty signature and empty arguments select and call a public no-argument constructor.
   */
  private static final Object[] ARGUMENTS = new Object[0];
  private static final String REPOSITORY_PACKAGE = "vue.exam.core.repo";
  private static final Class<?>[] SIGNATURE = new Class<?>[0];

  /**
   * Prevents instantiation of this utility class.
   */
  private RepositoryFactory()
  {
    throw new AssertionError("Can not instanciate this class.");
  }

  /**
   * Creates a new repository.
   *
   * @param file The path to the file that will be updated by the repository
   * @param strategies the strategies to use for updating the repository
   * @param type The type of repository to create
   * @return The new repository
   */
  public static Repository createRepository(
    final File file,
    final SearchStrategies strategies,
    final String type)
  {
    Validator.notNull("file", file);
    
    Repository repository = null;

    // A null type falls back to the center repository.
    if ((type == null)
    || (CENTER_REPOSITORY.equalsIgnoreCase(type)))
    {
      // Built reflectively through a public constructor taking SearchStrategies. strategies is
      // passed on unchecked and may be null.
      repository = createRepositoryFromName(
        CENTER_REPOSITORY,
        new Class<?>[] { SearchStrategies.class },
        new Object[] { strategies });
    }
    else if (ARCHIVE_REPOSITORY.equalsIgnoreCase(type))
    {
      repository = createRepositoryFromName(ARCHIVE_REPOSITORY, SIGNATURE, ARGUMENTS);
    }
    else throw new IllegalArgumentException("Unrecognized repository type: " + type);

    // createRepositoryFromName turns every reflective failure into null, so this is the only sign
    // that loading, constructor lookup or instantiation failed.
    if (repository == null)
    {
      throw new IllegalArgumentException("Unable to construct specified repository type: " + type);
    }
    else repository.create(file);
    
    return repository;
  }

  /**
   * Loads REPOSITORY_PACKAGE + "." + name, e.g. "vue.exam.core.repo.ArchiveRepository", and calls
   * the public constructor matching signature. Any exception, including one thrown by the
   * constructor itself, yields null.
   */
  private static Repository createRepositoryFromName(
    final String repositoryName,
    final Class<?>[] signature,
    final Object[] arguments)
  {
    try
    {
      Class<?> repositoryClass = Class.forName(REPOSITORY_PACKAGE +  "." + repositoryName);
      Constructor<Repository> constructor = (Constructor<Repository>) repositoryClass.getConstructor(signature);
      return constructor.newInstance(arguments);
    }
    catch (Exception ex)
    {
      return null;
    }
  }

  /**
   * Opens the specified repository
   *
   * @param file the path to the file that will be used by the repository
   * @param writable True - The repository may be created, updated, or deleted. False, otherwise
   * @param strategies the search strategies to use in locating mount points for external repositories
   * @return The specified repository
   */
  public static Repository openRepository(final File file, final boolean writable, final SearchStrategies strategies)
  {
    Repository repository;
    // Candidates are tried in order, center first and then archive. The first whose canRead
    // accepts the file opens it, so a file both can read always opens as a center repository.
    if (file == null)
    {
      throw new IllegalArgumentException("Null: file");
    }
    else if (file.exists() == false) throw new RepositoryNotFoundException("Does Not Exist: " + file);
    else if (((repository = createRepositoryFromName(
                              CENTER_REPOSITORY,
                              new Class<?>[] { SearchStrategies.class },
                              new Object[] {strategies })) != null)
          && (repository.canRead(file)))
    {
      repository.open(file, writable);
    }
    else if (((repository = createRepositoryFromName(
                              ARCHIVE_REPOSITORY,
                              SIGNATURE,
                              ARGUMENTS)) != null)
          && (repository.canRead(file)))
    {
      repository.open(file, writable);
    }
    else
    {
      throw new RepositoryException(
        "The specified Repository '" +
        file.toString() +
        "' is in an unrecognized format and cannot be opened."
      );
    }

    return repository;
  }

  /**
   * Opens an external repository based on the specified criteria.
   *
   * @param strategies - the strategies to use for finding the repository.
   * @param criteria - the criteria that will be used to find the repository.
   * @return The specified repository; an exception is thrown if none is found.
   */
  public static Repository openRepository(final SearchStrategies strategies, final SearchCriteria<File> criteria)
  {
    Validator.notNull("criteria", criteria);
    Validator.notNull("strategies", strategies);

    // A missing REPOSITORY strategy and a search with no result are reported as different
    // exceptions.
    SearchStrategy strategy = strategies.getStrategy(ResourceType.REPOSITORY);
    if (strategy == null)
    {
      throw new EntryNotFoundException("No search strategy for external repositories");
    }
    File file = strategy.find(criteria);
    if (file == null)
    {
      throw new RepositoryNotFoundException("Search strategy cannot locate external repository.");
    }
    // A repository found by search is always opened read-only.
    return openRepository(file, false, strategies);
  }
}
