package com.dorlera.exam.module.ui;

import java.util.List;

/**
 * Describes one response of a {@link ResponseComponent}: its identifier, the choices it allows
 * and its current value.
 */
public interface ResponseDescriptor
{
    /**
     * @return the identifiers of all choices the response may take
     */
    List<String> getAllChoices();

    /**
     * @return the identifier of the response
     */
    String getIdent();

    /**
     * @return the largest number of choices the response may hold
     */
    int getMaxChoices();

    /**
     * @return the smallest number of choices the response must hold
     */
    int getMinChoices();

    /**
     * @return the type under which the response is reported
     */
    String getReportedType();

    /**
     * @return whether the response has been given
     */
    ResponseStatus getStatus();

    /**
     * @return the kind of value the response holds
     */
    ResponseType getType();

    /**
     * @return the current value, never {@code null}
     */
    String getValue();
}
