package com.dorlera.exam.geck.item;

import java.util.List;
import java.util.Map;

/**
 * An item a form may be assembled from.
 */
public interface Item {

    /** @return the name of the item's content */
    String getIdentity();

    /** @return the content areas the item covers */
    List<ContentArea> getContentAreas();

    /** @return the item's metadata */
    Map<String, String> getMetadata();
}
