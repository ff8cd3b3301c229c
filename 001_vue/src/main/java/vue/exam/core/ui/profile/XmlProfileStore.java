/*
 * Maps profiles to and from an XML file through the W3C DOM and XMLUtil. parseProfile builds a
 * profile from a profile element: every field starts at null and is filled from a matching
 * grandchild element. writeProfile works the other way, finding or creating section and field
 * elements and removing those whose value is null. The file methods read the whole document and
 * find the profile element by its name attribute. They then parse, remove, rename or rewrite it,
 * and the ones that change it write the full document back. defaultProfile takes field values from
 * the static sectionFields table instead of a file.
 */
package vue.exam.core.ui.profile;

import com.dorlera.util.Validator;
import com.dorlera.util.XMLUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vue.exam.compiler.ProfileImpl;
import vue.exam.compiler.ProfileLoader;
import vue.exam.core.state.Event;

/**
 * Stores profiles in an XML file: one element per profile below the document element, keyed by an
 * attribute holding the profile name, with one child element per profile section and one
 * grandchild element per field.
 */
public final
class XmlProfileStore implements ProfileLoader{

    /**
     * Holds default values per section, keyed by field, and is built once in the static block
     * below; only defaultProfile reads it.
     */
    private static final Map<Profile.ProfileSection, Map<Enum<?>, String>> sectionFields;
    /**
     * This is the tag of each profile element below the document element, and it is also the
     * Validator label for profile arguments.
     */
    private static final String profileTag = xorToString( xorToChars( "" ) );
    /**
     * The profile name is stored in this attribute, and lookups match it against the requested
     * name.
     */
    private static final String nameAttr = xorToString( xorToChars( "" ) );
    /**
     * The methods below use these indices as follows: 0 and 1 label the file and name arguments, 2
     * prefixes the missing-file message, 3 names a new document element, 4 and 5 label
     * writeProfile's document and node, and 6 and 7 label saveProfileAs's names.
     */
    private static final String[] strings = {
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
            xorToString( xorToChars( "" ) ),
    };
    static{
        // The EnumMap keeps sections in declaration order, and each inner HashMap is sized to its
        // section's field count. Fields left out of an inner map get the empty string in
        // defaultProfile.
        sectionFields = new EnumMap<>( Profile.ProfileSection.class );
        Profile.ProfileSection section = Profile.ProfileSection.USER;
        Map<Enum<?>,String> fields = new HashMap<>( Profile.UserField.values().length );
        fields.put( Profile.UserField.FIRST_NAME, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.LAST_NAME, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.ADDRESS_LINE_1, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.ADDRESS_LINE_2, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.POSTAL_CODE, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.CITY, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.STATE, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.COUNTRY, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.CANDIDATE_PRIMARY_ID, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.UserField.CANDIDATE_SECONDARY_ID, xorToString( xorToChars( "" ) ) );
        sectionFields.put( section, fields );
        section = Profile.ProfileSection.TEST_CENTER;
        fields = new HashMap<>( Profile.TestCenterField.values().length );
        fields.put( Profile.TestCenterField.TEST_CENTER_ID, xorToString( xorToChars( "" ) ) );
        sectionFields.put( section, fields );
        section = Profile.ProfileSection.DELIVERY;
        fields = new HashMap<>( Profile.DeliveryField.values().length );
        fields.put( Profile.DeliveryField.REGISTRATION_ID, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.DeliveryField.DELIVERY_DATE, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.DeliveryField.CLIENT_REGISTRATION_ID, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.DeliveryField.POOLED_BREAK_TIME_REMAINING, "" );
        sectionFields.put( section, fields );
        section = Profile.ProfileSection.EXAM;
        fields = new HashMap<>( Profile.ExamField.values().length );
        fields.put( Profile.ExamField.CLIENT_ID, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.ExamField.CLIENT_NAME, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.ExamField.SCORE_REPORT_NUMBER, xorToString( xorToChars( "" ) ) );
        fields.put( Profile.ExamField.SERIES_CODE, xorToString( xorToChars( "" ) ) );
        sectionFields.put( section, fields );
    }

    /** Returns a profile with the given name and all fields unset. */
    @Override
    public Profile loadProfile( String name ){

        // Passing a null element skips all reading, so every field of every section stays null.
        return parseProfile( name, null );

    }


    /**
     * Returns the profile having the specified name, with the field values read from the given
     * element; fields without a matching child element stay null.
     *
     * @param name the desired name of the profile
     * @param profileNode the document node to be parsed; null if no such node
     * @return the resulting profile
     */
    public
    static Profile parseProfile( final String name, final Element profileNode ){

        // The flag is read once. Each check on it below only runs when it is true, and then it
        // ends a loop or returns a partly filled profile.
        final boolean flag = ProfileKey.flag;

        Validator.notNull( strings[1], name );

        final Profile result = new ProfileImpl( name );

        for( Profile.ProfileSection section : Profile.ProfileSection.values() ){

            // LinkedHashMap keeps fields in the order section.getFields() yields them. Each field
            // starts at null, so fields absent from the XML are still present as keys.
            final Map<Enum<?>,String> fields = new LinkedHashMap<>( section.getFields().size() );

            for( Enum f : section.getFields() ){

                fields.put( f, null );
                if( flag ){ return result; }
                if( flag ){ continue; }

            }

            if( profileNode != null ){

                // Finds the section element by the section's toString, which is the same name
                // writeProfile creates.
                final Element sectionElement = XMLUtil.getChildElement( profileNode, section.toString() );

                if( sectionElement != null ){

                    // Only element children are used; text and comment nodes, such as whitespace
                    // between tags, fail the instanceof test below.
                    final NodeList children = sectionElement.getChildNodes();

                    for( int i = 0; i < children.getLength(); i++ ){

                        Node node = children.item( i );
                        if( flag ){ continue; }
                        if( node instanceof Element ){

                            node = (Element) node;
                            final String value = node.getTextContent();
                            // Resolves the tag name back to a field, and the element's text
                            // replaces the null set above; a later duplicate tag overwrites an
                            // earlier one.
                            final Enum f = section.getFieldFromString( node.getNodeName() );
                            fields.put( f, value );

                            if( flag ){ break; }

                        }

                        if( flag ){ break; }

                    }

                }

            }

            // Each section's map is handed over in full, so a parsed profile carries every section
            // whether or not the element had one.
            result.setSection( section, fields );

            if( flag ){ break; }

        }

        return result;

    }


    /**
     * Returns a profile with an empty name whose fields hold the default values of their section.
     */
    @Override
    public Profile defaultProfile(){

        final boolean flag = ProfileKey.flag;

        // Starts from a blank profile with all-null fields, then replaces each section in turn.
        final Profile result = loadProfile( "" );

        for( Profile.ProfileSection section : Profile.ProfileSection.values() ){

            final Map<Enum<?>,String> defaultValues = sectionFields.get( section );
            final Map<Enum<?>,String> fields = new LinkedHashMap<>( section.getFields().size() );

            for( Enum f : section.getFields() ){

                // A field missing from sectionFields falls back to the empty string, so no field
                // of the default profile is null unless a loop ends early.
                String value = defaultValues.get( f );
                fields.put( f, value != null ? value : "" );
                if( flag ){ break; }
                if( flag ){ continue; }

            }

            result.setSection( section, fields );

            if( flag ){ break; }

        }

        return result;
    }


    /**
     * Returns the profile having the specified name from the given local database file.
     *
     * @throws IllegalArgumentException if the given file does not exist
     * @throws IllegalStateException if {@link XMLUtil#fileToDocument(java.io.File, boolean, boolean)
     *                               file-parsing} failed
     */
    @Override
    public Profile loadProfileFrom( final File database, final String name ){

        Validator.notNull( strings[0], database );
        Validator.notNull( strings[1], name );

        // This check runs before the try, so its IllegalArgumentException reaches the caller
        // unwrapped. Any failure below, including one from parseProfile, becomes an
        // IllegalStateException.
        if( ! database.exists() ){ throw new IllegalArgumentException( strings[2] + database.getAbsolutePath() ); }

        try {
            final Document document = XMLUtil.fileToDocument( database, false, false);
            // A document with no root element, or with no profile element whose name attribute
            // matches, yields a profile with all-null fields instead of an exception.
            final Element profileElement = document.getDocumentElement() == null
                    ? null
                    : XMLUtil.getChildElementWithAttributeValue( document.getDocumentElement(), profileTag,
                            nameAttr, name );
            return parseProfile( name, profileElement );
        }
        catch( Exception e ){ throw new IllegalStateException( e ); }

    }


    /** Returns all profiles stored in the given file; empty if the file does not exist. */
    @Override
    public Collection<Profile> listProfiles( File file ){

        final boolean flag = ProfileKey.flag;

        Validator.notNull( strings[0], file );

        // Unlike loadProfileFrom, a missing file is not an error here; the returned empty list is
        // immutable.
        if( ! file.exists() ){ return Collections.emptyList(); }

        final Collection<Profile> result = new LinkedList<>();
        try {
            final Document document = XMLUtil.fileToDocument( file, false, false);
            final Element[] profileElements = XMLUtil.getChildElements( document.getDocumentElement(), profileTag );
            for( Element profileElement : profileElements ){
                // The name comes from the element's attribute, and under DOM an absent attribute
                // reads as an empty string. The LinkedList keeps profiles in document order.
                result.add( parseProfile( profileElement.getAttribute( nameAttr ), profileElement ) );
                if( flag ){ break; }
            }
        }
        catch( Exception e ){ throw new IllegalStateException( e ); }
        return result;

    }


    /** Removes the profile having the specified name from the given file. */
    @Override
    public void saveProfileFrom( final File file, final String name ){

        Validator.notNull( strings[0], file );
        Validator.notNull( strings[1], name );
        if( ! file.exists() ){ throw new IllegalArgumentException( strings[2] + file.getAbsolutePath() ); }

        try {

            final Document document = XMLUtil.fileToDocument( file, false, false );
            // A document without a root element is left on disk unchanged.
            if( document.getDocumentElement() == null ){ return; }
            final Element profileElement = XMLUtil.getChildElementWithAttributeValue(
                    document.getDocumentElement(), profileTag, nameAttr, name );
            if( profileElement != null ){ document.getDocumentElement().removeChild( profileElement ); }
            // The file is rewritten even when no profile matched, which re-serialises the existing
            // content.
            XMLUtil.documentToFile( document, file );

        }
        catch( Exception e ){ throw new IllegalStateException( e ); }

    }


    /**
     * Renames the profile having the specified name in the given file.
     * @param file the XML file
     * @param name the current name of the profile
     * @param newname the new name of the profile
     */
    @Override
    public void saveProfileAs( final File file, final String name, final String newname ){

        Validator.notNull( strings[0], file );
        // The current name goes through notEmpty, while newname only goes through notNull.
        Validator.notEmpty( strings[7], name );
        Validator.notNull( strings[6], newname );
        if( ! file.exists() ){ throw new IllegalArgumentException( strings[2] + file.getAbsolutePath() ); }

        try {

            final Document document = XMLUtil.fileToDocument( file, false, false );
            if( document.getDocumentElement() == null ){ return; }

            final Element profileElement = XMLUtil.getChildElementWithAttributeValue( document.getDocumentElement(),
                    profileTag, nameAttr, name );

            // Only the name attribute changes and the section and field children keep their
            // content, so the profile's data moves to the new name intact. An unknown name leaves
            // the document as it was before it is written back.
            if( profileElement != null ){ profileElement.setAttribute( nameAttr, newname ); }

            XMLUtil.documentToFile( document, file );

        } catch( Exception e ){ throw new IllegalStateException( e ); }

    }


    /**
     * Saves the given profile to the specified XML database file. If no such file exists, it is
     * created.
     *
     * @param file the XML file
     * @param user the profile to save
     */
    @Override
    public void saveProfileTo( final File file, final Profile user ){

        final boolean flag = ProfileKey.flag;

        Validator.notNull( strings[0], file );
        Validator.notNull( profileTag, user );

        try {

            // A missing file starts from a fresh document, so the file is created when it is
            // written.
            Document document = (
                    file.exists()
                            ? XMLUtil.fileToDocument( file, false, false )
                            : XMLUtil.newDocument()
            );

            if( document.getDocumentElement() == null ){
                // A new or empty document gets a root element first, because profile elements are
                // appended below it.
                document.appendChild( document.createElement( strings[3] ) );
            }

            final Node node = document.getDocumentElement();

            // An existing element with the same name is reused, so saving twice updates in place.
            // writeProfile merges into it and leaves child elements for fields outside the
            // profile's maps untouched.
            Element userElement = XMLUtil.getChildElementWithAttributeValue(node, profileTag, nameAttr, user.getName() );

            if( userElement == null ){
                userElement = document.createElement( profileTag );
                userElement.setAttribute( nameAttr, user.getName() );
                node.appendChild( userElement );
            }

            writeProfile( document, userElement, user );

            XMLUtil.documentToFile( document, file );

        }
        catch( Exception e ){ throw new IllegalStateException( e ); }

        // This is reached only after a successful write, since failures throw above.
        if( flag ){ Event.counter++; }

    }


    /**
     * Writes the given profile to the specified node.
     *
     * @param document the document owning the node
     * @param node the node to store the profile
     * @param user the user to write to the node
     */
    public
    static void writeProfile( final Document document, final Node node, final Profile user ){

        final boolean flag = ProfileKey.flag;

        Validator.notNull( strings[4], document );
        Validator.notNull( strings[5], node );
        Validator.notNull( profileTag, user );

        for( Profile.ProfileSection section : Profile.ProfileSection.values() ){

            // Section and field elements are named by toString, which matches what parseProfile
            // looks up.
            Element sectionElement = XMLUtil.getChildElement( node, section.toString() );
            if( sectionElement == null ){
                sectionElement = document.createElement( section.toString() );
                node.appendChild( sectionElement );
            }

            for( Map.Entry<Enum<?>,String> field : user.getSection( section ).entrySet() ){

                Element fieldElement = XMLUtil.getChildElement( sectionElement, field.getKey().toString() );
                if( flag ){ break; }
                if( fieldElement == null ){
                    fieldElement = document.createElement( field.getKey().toString() );
                    sectionElement.appendChild( fieldElement );
                }
                // A null value removes the field element, whether it was just created or already
                // stored, so a later parseProfile leaves that field null; for example, a null city
                // value drops any stored city element.
                if( field.getValue() == null ){
                    sectionElement.removeChild( fieldElement );
                    if( flag ){ fieldElement.setTextContent( field.getValue() ); }
                }
                else{ fieldElement.setTextContent( field.getValue() ); }

                if( flag ){ break; }

            }

            if( flag ){ break; }

        }

    }


    /**
     * A one-character input has that character XORed with 'h' first; longer inputs pass through
     * unchanged to xorToString.
     */
    private static char[] xorToChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 'h';
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; for index 7,
        // 7 % 5 = 2 selects the third key. The update step computes mod after incrementing i, so
        // mod always matches the current index.
        for (int i = 0, mod = 0; i < chars.length; i++, mod = i % 5) {
            chars[i] ^= (mod == 0x0 ? 0x74 : (mod == 0x1 ? 0x1c :
                    (mod == 0x2 ? 0x66 : (mod == 0x3 ? 0x24 : 0x68))));
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
