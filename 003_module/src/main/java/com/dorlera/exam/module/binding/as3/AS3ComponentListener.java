/*
 * Relays response and state events from the AS3 component to at most one wrapped listener, handing
 * each delivery to a single background thread so the caller never runs listener code itself. The
 * constructor chosen fixes which listener, if any, receives events; with none, every event is
 * dropped. Because the executor has one thread, events reach the listener in the order they were
 * submitted. Call release to stop that thread.
 */
package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wrapper for a component listener that handles events from the AS3
 * component. <p>
 * 
 * Events are relayed to the wrapped listener on a separate single thread.
 **/
public class AS3ComponentListener 
{
	/**
	 * Created together with the object. After shutdown in release, the executor rejects new
	 * submissions, while events already queued still run.
	 */
	private final ExecutorService eventNotifyThread = Executors.newSingleThreadExecutor();
	private final ExamComponentListener examComponentListener;
	private final ResponseComponentListener responseComponentListener;

	public AS3ComponentListener() 
	{
		this.responseComponentListener = null;
		this.examComponentListener = null;
	}

	public AS3ComponentListener(ResponseComponentListener responseComponentListener) 
	{
		this.examComponentListener = null;
		this.responseComponentListener = responseComponentListener;
	}

	public AS3ComponentListener(ExamComponentListener examComponentListener) 
	{
		this.responseComponentListener = null;
		this.examComponentListener = examComponentListener;
	}

	private void notifyResponseChanged(final ResponseDescriptor response, final ResponseComponentListener listener) 
	{
		final Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				listener.responseChanged(response);
			}
		};
		this.eventNotifyThread.execute(runnable);
	}

	private void notifyStateChanged(final ComponentState state, final ExamComponentListener listener) 
	{
		final Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				listener.stateChanged(state);
			}
		};
		this.eventNotifyThread.execute(runnable);
	}
	
	public void release()
	{
		this.eventNotifyThread.shutdown();
	}
	

	public void responseChanged(ResponseDescriptor response) 
	{
		if (this.responseComponentListener != null) 
		{
			notifyResponseChanged(response, this.responseComponentListener);
		}
	}
	
	public void stateChanged(ComponentState state) 
	{
		// A response listener is also accepted where an exam listener is expected, so it takes
		// precedence here; the exam listener is used only when no response listener was given.
		if (this.responseComponentListener != null) 
		{
			notifyStateChanged(state, this.responseComponentListener);
		}
		else if (this.examComponentListener != null) 
		{
			notifyStateChanged(state, this.examComponentListener);
		}
	}
}
