package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.io.File;

import javax.swing.ImageIcon;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.OnNavigateOption;

/**
 * Makes the applications of the application nodes of the content: the program named by the
 * node's URI with its argument, label, hot key, tool tip and icons.
 *
 */
public class ApplicationDescriptorFactory {

  /**
   * Makes the application of a node.
   *
   * @param node the application node
   * @return the application
   * @throws IllegalArgumentException if the node is not an application node
   */
  public Application create(final ContentNode node) {
    Validator.notNull("node", node);
    if (!NodeType.APPLICATION.equals(node.getType())) {
      throw new IllegalArgumentException(String.valueOf(node.getType()));
    }
    final String uri = (String) node.getAttribute(AttributeKey.URI);
    final Object hotKey = node.getAttribute(AttributeKey.HOT_KEY);
    final DefaultApplicationDescriptor descriptor = new DefaultApplicationDescriptor(
        uri == null ? null : new File(uri),
        (String) node.getAttribute(AttributeKey.ARGUMENT),
        (String) node.getAttribute(AttributeKey.LABEL),
        hotKey instanceof Character ? (Character) hotKey : null,
        (String) node.getAttribute(AttributeKey.TOOL_TIP),
        toIcon((byte[]) node.getAttribute(AttributeKey.ICON), "icon"),
        toIcon((byte[]) node.getAttribute(AttributeKey.ROLLOVER_ICON), "rollover_icon"),
        (OnNavigateOption) node.getAttribute(AttributeKey.ON_NAVIGATE));
    return descriptor.createApplication();
  }

  private static ImageIcon toIcon(final byte[] image, final String description) {
    return image == null ? null : new ImageIcon(image, description);
  }
}
