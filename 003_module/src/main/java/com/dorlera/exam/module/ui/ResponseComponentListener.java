package com.dorlera.exam.module.ui;

import com.dorlera.exam.module.ExamComponentListener;

/**
 * Listener of a {@link ResponseComponent}, told of changed responses as well as changed state.
 */
public interface ResponseComponentListener extends ExamComponentListener
{
    /**
     * Called when a response of the component has changed.
     * @param response the changed response
     */
    void responseChanged( ResponseDescriptor response );
}
