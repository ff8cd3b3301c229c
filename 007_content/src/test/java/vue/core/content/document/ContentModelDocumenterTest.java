/*
 * Runs the documenter's main on one node-type class and checks the HTML pages it writes under a
 * folder named after that class's simple name.
 */
package vue.core.content.document;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentModelDocumenterTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /** The node type's page lists its attributes and links each to the attribute key's page. */
   @Test
   public void writesAPageForANodeTypeAndItsAttributes() throws Exception {
      ContentModelDocumenter.main(new String[] {folder.getRoot().getPath(),
            "com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType"});

      final File out = new File(folder.getRoot(), "DragDropNodeType");
      final String token = read(new File(out, "nodetype/TOKEN.html"));
      assertTrue(token, token.contains("<h1>TOKEN Node Type</h1>"));
      // The pattern, with (?s) so that dot spans lines, requires the IDENT link's row to go on
      // with cells reading String, null and then Required.
      assertTrue(token, token.matches("(?s).*\"\\.\\./attributeKey/IDENT\\.html\"[^<]*</a>\\s*</td>\\s*<td>String</td>\\s*<td>null</td>\\s*<td>\\s*<font>Required</font>.*"));
      final String ident = read(new File(out, "attributeKey/IDENT.html"));
      assertTrue(ident, ident.contains("<h1>IDENT Attribute Key</h1>"));
      assertTrue(ident, ident.contains("TOKEN"));
      assertTrue(read(new File(out, "index.html")).contains("nodeType-frame.html"));
   }

   private static String read(final File file) throws Exception {
      // Pages are read as UTF-16, the encoding the test expects the documenter to write.
      return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16);
   }
}
