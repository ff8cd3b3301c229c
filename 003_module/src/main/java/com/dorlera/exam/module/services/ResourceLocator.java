package com.dorlera.exam.module.services;

import java.net.URL;

/**
 * Service the host hands to a component plug-in to find the resources, such as images, that the
 * component configuration names.
 */
public interface ResourceLocator
{
    /**
     * @param ident the resource's name in the component configuration
     * @return where the resource is, or {@code null} if there is none of that name
     */
    URL locate( String ident );
}
