package com.dorlera.exam.module.ui;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

/**
 * An exam component plug-in that takes responses from the candidate.
 */
public interface ResponseComponent
{
    /**
     * Applies a changed runtime configuration.
     * @param runtimeConfiguration the runtime configuration document
     */
    void applyRuntimeConfig( String runtimeConfiguration );

    /**
     * @return the visual component, {@code null} before init
     */
    JComponent getComponent();

    /**
     * @return the resource files the component's configuration refers to
     */
    Collection<String> getFileResources();

    /**
     * @return the responses of the component
     */
    List<ResponseDescriptor> getResponses();

    /**
     * @return the current state of the component
     */
    ComponentState getState();

    /**
     * Initialises the component.
     * @param componentConfiguration the component configuration document
     * @param runtimeConfiguration the runtime configuration document
     * @param componentListener listener told of response and state changes
     * @param state the state to restore, or {@code null}
     */
    void init( String componentConfiguration, String runtimeConfiguration, ResponseComponentListener componentListener,
        ComponentState state );

    /**
     * Validates the component configuration and builds the responses without building the visual
     * component.
     * @param componentConfiguration the component configuration document
     * @return the faults found
     */
    List<ValidationFault> initHeadless( String componentConfiguration );

    /**
     * @return whether the component has a fixed height
     */
    boolean isFixedHeight();

    /**
     * @return whether the component has a fixed width
     */
    boolean isFixedWidth();

    /**
     * @return whether {@link #release()} has been called
     */
    boolean isReleased();

    /**
     * @return whether the candidate has seen the whole component
     */
    boolean isViewedCompletely();

    /**
     * Releases the component.
     */
    void release();

    /**
     * Sets a response, as when restoring one.
     * @param respIdent identifier of the response
     * @param responseValue the value
     */
    void setResponse( String respIdent, String responseValue );

    /**
     * Enables or disables the candidate's input.
     * @param enabled whether input is enabled
     */
    void setInputEnabled( boolean enabled );
}
