/*
 * Copies each entry of a repository unchanged. isCopied accepts every entry, and copy reads the
 * whole source contents and writes them to the destination's output stream, wrapping any
 * IOException in an unchecked RepositoryException.
 */
package vue.exam.core.repo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies every entry unchanged.
 */
public class VerbatimTransformer implements EntryTransformer
{
    public void copy(final Entry source, final Entry destination) {
        final OutputStream out = destination.getOutputStream();
        try {
            out.write(source.readContents());
            out.close();
        } catch (final IOException ex) {
            throw new RepositoryException(ex);
        } finally {
            try {
                out.close();
            } catch (final IOException ignored) {
            }
        }
    }

    public boolean isCopied(final Entry source) {
        return true;
    }
}
