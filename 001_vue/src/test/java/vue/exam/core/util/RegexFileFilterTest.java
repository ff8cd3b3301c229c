/*
 * Checks that the regex file filter matches a Perl5 pattern against the file's own name and not
 * its whole path, because the anchored pattern accepts a file whose parent directories do not
 * match.
 */
package vue.exam.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.oro.text.perl.Perl5Util;
import org.junit.Test;

public class RegexFileFilterTest {

    @Test
    public void acceptsOnlyNamesThatMatchThePattern() {
        RegexFileFilter filter = new RegexFileFilter(new Perl5Util(), "/^item\\d+\\.xml$/");
        assertTrue(filter.accept(new File("/tmp/dir/item12.xml")));
        // The path contains item12.xml, but only as a directory, so the name other.txt is what is
        // tested and it fails.
        assertFalse(filter.accept(new File("/tmp/item12.xml/other.txt")));
    }
}
