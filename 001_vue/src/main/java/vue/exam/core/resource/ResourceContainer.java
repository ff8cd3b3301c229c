package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Gives the delivery's resources (texts, images, fonts, colors, borders, windows ...)
 * by group and name.
 */
public interface ResourceContainer {
    /**
     * @return the border of a name
     * @throws ResourceNotFoundException if there is none
     */
    Border getBorderResource(String resourceGroup, String localName);

    /**
     * @return the button of a name
     * @throws ResourceNotFoundException if there is none
     */
    Button getButtonResource(String resourceGroup, String localName);

    /**
     * @param allowNull whether a missing color gives <code>null</code> instead of an exception
     * @return the color of a name
     * @throws ResourceNotFoundException if there is none and <code>allowNull</code> is false
     */
    Color getColorResource(String resourceGroup, String localName, boolean allowNull);

    /**
     * @return the container that lookups made on behalf of this one go through
     */
    ResourceContainer getDelegate();

    /**
     * @param value the container that lookups made on behalf of this one go through
     */
    void setDelegate(ResourceContainer value);

    /**
     * @return the dimension of a name
     * @throws ResourceNotFoundException if there is none
     */
    DimensionResource getDimensionResource(String resourceGroup, String localName);

    /**
     * @return the font of a name
     * @throws ResourceNotFoundException if there is none
     */
    Font getFontResource(String resourceGroup, String localName);

    /**
     * @return the image of a name
     * @throws ResourceNotFoundException if there is none
     */
    ImageIcon getImageResource(String resourceGroup, String localName);

    /**
     * @param imageURI the location of the image among the resources
     * @return the image
     * @throws ResourceNotFoundException if there is none
     */
    ImageIcon getImageResourceByURI(String imageURI);

    /**
     * @return the input events of a name
     * @throws ResourceNotFoundException if there are none
     */
    InputEventsResource getInputEvents(String resourceGroup, String localName);

    /**
     * @return the values of an ordered property list
     * @throws ResourceNotFoundException if there is none
     */
    List<String> getOrderedPropertyListResource(String resourceGroup, String localName);

    /**
     * @return the message of a name
     * @throws ResourceNotFoundException if there is none
     */
    Message getMessageResource(String resourceGroup, String localName);

    /**
     * @return the property of a name
     * @throws ResourceNotFoundException if there is none
     */
    String getPropertyResource(String resourceGroup, String localName);

    /**
     * @param resourceURI the group of the resources
     * @param componentClass the class of the resources wanted
     * @return the resources of the group that are of the class, by name
     */
    <T> Map<String, T> getResources(String resourceURI, Class<T> componentClass);

    /**
     * @return the window of a name
     * @throws ResourceNotFoundException if there is none
     */
    Window getWindowResource(String resourceGroup, String localName);

    /**
     * @param location the location of a file among the resources
     * @return its contents, <code>null</code> if there is none
     */
    InputStream getResourceAsStream(String location);
}
