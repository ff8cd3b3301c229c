package com.dorlera.exam.module.core.ui.components.dragdrop.response;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.core.ui.components.dragdrop.Target;
import com.dorlera.exam.module.core.ui.components.dragdrop.Token;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.List;

/**
 * Carries the responses of a drag-drop component between its targets and the host: one response
 * per target, whose value is the ident of the token in it.
 */
public interface ResponseCommunicator
{
    /**
     * Builds the responses of the targets shown, whose values follow the targets.
     * @param targets the targets
     * @param tokens all tokens
     * @return one response per target
     */
    List<ResponseDescriptor> buildResponsesFromComponents( List<Target> targets, List<Token> tokens );

    /**
     * Builds empty responses from the configuration alone.
     * @param targets the targets' idents and exclusions
     * @param tokenIdents idents of all tokens
     * @return one response per target
     */
    List<ResponseDescriptor> buildResponsesFromIdents( List<TargetAndExclusions> targets, List<String> tokenIdents );

    /**
     * @return the token in each target
     */
    ComponentState<String> getCurrentState();

    /**
     * Tells the listener that a target's token has changed, unless state is being restored.
     * @param target the target
     */
    void responseChanged( Target target );

    /**
     * @param listener told of changed responses and state
     */
    void setResponseComponentListener( ResponseComponentListener listener );

    /**
     * @param restoringState while {@code true}, changes come from the host and are not reported
     */
    void setRestoringState( boolean restoringState );
}
