package vue.exam.driver.control.providers;

/**
 * The printing service of a provider node: prints the print entries of its section.
 *
 */
public interface PrintingProvider extends ProviderService {
  /** Prints every print entry whose condition is met. */
  void printAll();

  /** Same as {@link #printAll()}. */
  default void print() {
    printAll();
  }

  /** @return the number of sheets printed */
  int getSheetCount();

  /** @return the number of pages printed */
  int getPageCount();

  /** @return the name of the provider */
  String getProviderName();
}
