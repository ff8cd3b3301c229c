package vue.core.content.serialize;

/**
 * Transorms an {@link ContentNode} attribute to an {@link Element Element} attribute as its
 * serialized value or vice-versa.
 */
public interface AttributeTransformation<IN, OUT>
{
    /**
     * Transforms a object to its xml serialized value
     * @param attributeValue the value to transform
     * @return a string serialized value
     */
    public OUT toXML(IN attributeValue);

    /**
     * Transformers a string xml serialized value to an object
     * @param attributeValueText the string value
     * @return the object
     */
    public IN toObject(OUT attributeValueText);
}
