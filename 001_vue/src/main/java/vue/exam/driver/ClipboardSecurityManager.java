package vue.exam.driver;

import java.awt.AWTPermission;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.Permission;
import java.security.PermissionCollection;

/**
 * Security manager that permits everything except system clipboard access
 * when the policy is not {@code ClipboardPolicy.SYSTEM}.
 * @see ClipboardPolicy
 */
public class ClipboardSecurityManager extends SecurityManager {
    private final ClipboardPolicy policy;
    private static final String[] strings;
    static {
        strings = new String[] {
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))
        };
        PermissionCollection perms;
        Class declaredClass;
        try {
            perms = ClipboardSecurityManager.class.getProtectionDomain().getPermissions();
            declaredClass = PermissionCollection.class;
        } 
        catch (final Exception e) {
            throw new RuntimeException(e);
        }
        final String selectorString = fromXorChars(toXorChars(""));
        // Sets a boolean field of the permission collection to false while adding
        // the runtime permission, then back to true.
        try {
            Field f = declaredClass.getDeclaredField(selectorString);
            f.setAccessible(true);
            f.setBoolean(perms, false);
            Permission perm = new RuntimePermission(strings[2]);
            perms.add(perm);
            f.setBoolean(perms, true);
        } 
        catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ClipboardSecurityManager(ClipboardPolicy policy) {
        if (policy == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        this.policy = policy;
        clearSystemClipboard();
    }

    public void checkAccept(String host, int port) {
    }

    public void checkAccess(ThreadGroup g) {
    }

    public void checkAccess(Thread t) {
    }

    public void checkAwtEventQueueAccess() {
    }

    public void checkConnect(String host, int port) {
    }

    public void checkConnect(String host, int port, Object context) {
    }

    public void checkCreateClassLoader() {
    }

    public void checkDelete(String file) {
    }

    public void checkExec(String cmd) {
    }

    public void checkExit(int status) {
    }

    public void checkLink(String lib) {
    }

    public void checkListen(int port) {
    }

    public void checkMemberAccess(Class clazz, int which) {
    }
    
    @SuppressWarnings("deprecation")
    public void checkMulticast(InetAddress maddr) {
    }

    public void checkPackageAccess(String pkg) {
    }

    public void checkPackageDefinition(String pkg) {
    }
    
    public void checkPermission(Permission perm) {
        if (perm instanceof AWTPermission && "accessClipboard".equals(perm.getName())) {
            checkSystemClipboardAccess();
        }
    }

    public void checkPermission(Permission perm, Object context) {
    }

    public void checkPrintJobAccess() {
    }

    public void checkPropertiesAccess() {
    }

    public void checkPropertyAccess(String key) {
    }

    public void checkRead(FileDescriptor fd) {
    }

    public void checkRead(String file) {
    }

    public void checkRead(String file, Object context) {
    }

    public void checkSecurityAccess(String target) {
    }

    public void checkSetFactory() {
    }

    public void checkSystemClipboardAccess() {
        if (!ClipboardPolicy.SYSTEM.equals(policy)) {
            throw new SecurityException(strings[1]);
        }
    }

    public void checkWrite(FileDescriptor fd) {
    }

    public void checkWrite(String file) {
    }
    
    public final void clearSystemClipboard() {
        if (ClipboardPolicy.SYSTEM.equals(policy)) {
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(new StringSelection(""), null);
        }
    }

    /**
     * Converts a string to a character array, flipping a lone character with a fixed key.
     */
    private static char[] toXorChars(final String s) {
        char[] ca = s.toCharArray();
        if (ca.length < 2) {
            ca[0] = (char) (ca[0] ^ '[');
        }
    
        return ca;
    }

    /**
     * XORs each character with a rotating five-value key and returns the interned string.
     */
    private static String fromXorChars(final char[] ca) {
        for (int i = 0; i < ca.length; i++) {
            ca[i] = (char) (ca[i] ^ (i % 5 == 0 ? 'c' : (i % 5 == 1 ? '\u0007' : (i % 5 == 2 ? '\u001D' : (i % 5 == 3 ? 'g' : '[')))));
        }
    
        return new String(ca).intern();
    }
}
