package vue.exam.driver.control.printing;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.providers.PrintingScript;

/**
 * A print entry of a section: the items its script names, printed with a header and footer.
 * A script names its items by a <code>getItemNames</code> method giving a collection or an
 * array of names.
 *
 */
public final class PrintEntry {
  private final ContentNode node;
  private final ContentNode header;
  private final ContentNode footer;
  private final PrintingScript script;

  /**
   * Constructor.
   *
   * @param node the print node, not null
   * @param header the header, or null
   * @param footer the footer, or null
   * @param script the script naming the items, not null
   */
  public PrintEntry(
      final ContentNode node,
      final ContentNode header,
      final ContentNode footer,
      final PrintingScript script) {
    Validator.notNull("node", node);
    Validator.notNull("script", script);
    this.node = node;
    this.header = header;
    this.footer = footer;
    this.script = script;
  }

  /** @return the print node */
  public ContentNode getNode() {
    return node;
  }

  /** @return the header, or null */
  public ContentNode getHeader() {
    return header;
  }

  /** @return the footer, or null */
  public ContentNode getFooter() {
    return footer;
  }

  /**
   * Returns the names of the items to print, as the script names them.
   *
   * @return the names; empty if the script names none
   * @throws IllegalStateException if the script fails to name them
   */
  public String[] getItemNames() {
    if (script instanceof NameListScript) {
      return ((NameListScript) script).getItemNames().toArray(new String[0]);
    }
    final Object names;
    try {
      final Method method = script.getClass().getMethod("getItemNames");
      names = method.invoke(script);
    } catch (final NoSuchMethodException none) {
      return new String[0];
    } catch (final ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    if (names instanceof Collection) {
      final Collection<?> collection = (Collection<?>) names;
      final String[] result = new String[collection.size()];
      int i = 0;
      for (final Object name : collection) {
        result[i++] = name == null ? null : name.toString();
      }
      return result;
    }
    return names instanceof String[] ? (String[]) names : new String[0];
  }
}
