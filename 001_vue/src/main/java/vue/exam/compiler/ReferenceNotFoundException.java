/*
 * Checked exception that carries a message and, optionally, a cause; CompilerOps.requireNode
 * declares it.
 */
package vue.exam.compiler;

public final class ReferenceNotFoundException extends Exception
{
	public static int count;
	
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompilations of this
     * class.
     */
    static final long serialVersionUID = -9153642467849161832L;

    public ReferenceNotFoundException(final String message) {
        super(message);
    }
    
    public ReferenceNotFoundException(final String message, final Throwable thrown) {
        super(message, thrown);
    }
}
