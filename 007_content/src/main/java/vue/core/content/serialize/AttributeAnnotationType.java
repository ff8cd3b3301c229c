/*
 * Kinds of meaning an annotation can give to an attribute's value.
 */
package vue.core.content.serialize;

public enum AttributeAnnotationType
{
    EXTERNAL_REFERENCE,
    OPTION_IDENT,
    OPTION_TEXT,
    RESPONSE_IDENT,
    RESPONSE_TEXT,
    IDENT_EXCLUSION,
    STEM_TEXT
}
