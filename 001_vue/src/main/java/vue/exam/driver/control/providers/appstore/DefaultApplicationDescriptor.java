/*
 * Describes an external program to launch: an executable file plus an argument string, added to
 * the name, mnemonic, icons, tooltip and navigation option held by the base descriptor. The
 * command line is built by filling a format constant with the file's absolute path and the
 * arguments. createApplication wraps the descriptor in a DefaultApplication. equals and hashCode
 * extend the base class versions with the file and the arguments, which lets the store's HashMap
 * cache map equal descriptors to one Application.
 */
package vue.exam.driver.control.providers.appstore;

import java.io.File;

import javax.swing.ImageIcon;

import vue.exam.core.content.OnNavigateOption;

public final class DefaultApplicationDescriptor 
                extends BaseApplicationDescriptor {

        
    private final File applicationFile;
    private final String arguments;

    
    public DefaultApplicationDescriptor(final File applicationFile,
                                        final String arguments,
                                        final String name, 
                                        final Character mnemonic,
                                        final String tooltip,
                                        final ImageIcon icon,
                                        final ImageIcon rolloverIcon,
                                        final OnNavigateOption onNavigateOption) {
        super(onNavigateOption, name, mnemonic, icon, rolloverIcon, tooltip);
        this.applicationFile = applicationFile;
        this.arguments = arguments;
    }
       
    @Override
    public boolean equals(final Object obj) {

        // The base class comparison runs first, so a mismatch in the shared display fields rejects
        // the object before the type check.
        if (super.equals(obj) == false) {
            return false;
        }

        final DefaultApplicationDescriptor other;

        if (this == obj) {

            return true;
        }
        if (obj == null) {

            return false;
        }
        if ((obj instanceof DefaultApplicationDescriptor == false)) {

            return false;
        }

        other = (DefaultApplicationDescriptor) obj;

        // A field that is null on this side is not compared at all. Arguments are compared against
        // getArguments, which turns null into "", so this side "" and the other side null count as
        // equal.
        if ((this.applicationFile != null) && this.applicationFile.equals(other.getApplicationFile()) == false) {
            return false;
        }

        if ((this.arguments != null) && this.arguments.equals(other.getArguments()) == false) {
            return false;
        }

        return true;
    }

    public File getApplicationFile() {
        return this.applicationFile;
    }

    public String getArguments() {
        // Null arguments read as an empty string, so the command-line format never receives null.
        return (this.arguments == null)
               ? ""
               : this.arguments;
    }

    public String getCommandLine() {
        // The absolute path fills the first slot of the format and the arguments the second; trim
        // removes surrounding whitespace from the result.
        return String.format(DefaultApplicationDescriptor.commandLineFormat,
                             this.getModuleName(),
                             this.getArguments()).trim();
    }

    
    public String getModuleName() {
        // Requires a non-null file. A relative file is resolved against the current working
        // directory.
        return this.applicationFile.getAbsolutePath();
    }
    
    @Override
    public int hashCode() {

        int hash;

        // Each non-null field folds in as hash * 37 + fieldHash, starting from the base hash. For
        // example, base 5 and a file hash of 2 give 187.
        hash = super.hashCode();

        if (this.applicationFile != null) {
            hash = hash * 37 + this.applicationFile.hashCode();
        }

        if (this.arguments != null) {
            hash = hash * 37 + this.arguments.hashCode();
        }

        return hash;
    }

    @Override
    public Application createApplication() {
        return new DefaultApplication(this);
    }

    @Override
    public String getApplicationPath() {
        // String.valueOf renders a null file as "null" instead of throwing.
        return String.valueOf(getApplicationFile());
    }

    /**
     * Built once during class initialization through decrypt.
     */
    private static final String commandLineFormat = decrypt("");

    // Decodes an encoded string constant by XOR with a repeating five-value key.
    private static String decrypt(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
