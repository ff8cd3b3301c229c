package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.event;

import com.dorlera.exam.module.binding.as3.AS3ComponentListener;
import com.dorlera.exam.module.binding.as3.AS3ComponentLogger;
import com.dorlera.exam.module.binding.as3.AS3ComponentState;
import com.dorlera.exam.module.binding.as3.flashplayer.FlashPlayerListener;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash._IShockwaveFlashEvents;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Forwards events from Flash to the component listener.
 */
public class EventForwarder implements _IShockwaveFlashEvents, FlashPlayerListener
{
	/** The listener for the Flash Component. */
	private final AS3ComponentListener componentListener;

	/** Parses XML responses from Flash. */
	private final EventFactory eventFactory;

	/** Logs all messages. */
	private final AS3ComponentLogger logger;

	/** Signals Flash is ready to be used. */
	private final CountDownLatch movieReady;

	/** Signals Flash has finished initializing. */
	private final CountDownLatch movieInitialized;
	
	/** Construct a new EventForwarder.
	 * @param logger the logging service for all events
	 * @param componentListener the listener to forward all events from Flash to
	 * @param movieReady counted down when the movie is ready
	 * @param movieInitialized counted down when initialization is complete
	 */
	public EventForwarder(final AS3ComponentLogger logger,
			final AS3ComponentListener componentListener,
			final CountDownLatch movieReady,
			final CountDownLatch movieInitialized)
	{
		this.componentListener = componentListener;
		eventFactory = new EventFactory(logger);
		this.logger = logger;
		this.movieReady = movieReady;
		this.movieInitialized = movieInitialized;
	}

	/** {@inheritDoc} */
	public void fSCommand(final String command, //
			final String args)
	{
		logger.debug("FlashEventsHandler fSCommand " + command + " " + args);
	}

	/** {@inheritDoc} */
	public void flashCall(final String rawXml)
	{
		try
		{
			if (rawXml != null && rawXml.contains("Render Complete"))
			{
				//received render complete, ignore it.
				return;
			}
			final Event message = eventFactory.makeEvent(rawXml);

			logger.debug("Received: " + message.toString());
			message.notifyListener(this);
		}
		catch (final Throwable t)
		{
			logger.debug("RawXML: " + rawXml);
			logger.error("Flash Communication Error", t);
		}
	}

	/** {@inheritDoc} */
	public void onInitializationComplete()
	{
		movieInitialized.countDown();
	}

	/** {@inheritDoc} */
	public void onInitializationFailed(final List<String> errors)
	{
		if (errors != null)
		{
			logger.error("Initialization Failed: " + errors.toString());
		}
		else
		{
			logger.error("Initialization Failed");
		}
	}

	/** {@inheritDoc} */
	public void onMovieReady()
	{
		movieReady.countDown();
	}

	/** {@inheritDoc} */
	public void onProgress(final int percentDone)
	{
		logger.debug("FlashEventsHandler onProgress " + percentDone);
	}

	/** {@inheritDoc} */
	public void onReadyStateChange(final int newState)
	{
		logger.debug("FlashEventsHandler onReadyStateChange " + newState);
	}

	/** Forwards all incoming responses to the component listener.
	 * @param responses a list of parsed responses from Flash
	 */
	public void onResponseChange(final List<ResponseDescriptor> responses)
	{
		for (final ResponseDescriptor response : responses)
		{
			componentListener.responseChanged(response);
		}
	}

	/** Forwards all incoming state changes to the component listener.
	 * @param newState a string containing the new state
	 */
	public void onStateChange(final String newState)
	{
		componentListener.stateChanged(new AS3ComponentState(newState));
	}
}
