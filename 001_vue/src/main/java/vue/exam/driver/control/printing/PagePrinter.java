package vue.exam.driver.control.printing;

import vue.exam.core.content.ContentNode;

/**
 * Prints content on pages.
 *
 */
public interface PagePrinter {
  /**
   * Prints the given content, each page with the header and footer.
   *
   * @param contents the content nodes
   * @param header the header, or null
   * @param footer the footer, or null
   */
  void print(ContentNode[] contents, ContentNode header, ContentNode footer);

  /** @return the number of sheets printed */
  int getSheetCount();

  /** @return the number of pages printed */
  int getNumberOfPages();
}
