package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom;

import com.dorlera.exam.module.binding.as3.AS3ComponentListener;
import com.dorlera.exam.module.binding.as3.AS3ComponentLogger;
import com.dorlera.exam.module.binding.as3.flashplayer.FlashPlayer;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.event.EventForwarder;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash.ShockwaveFlash;
import com.obtenex.axjni.JActiveX;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.comjni.ComJniException;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;

/**
 * Plays the movie in the Flash Player ActiveX control. The control calls {@link #init(AxEvent)}
 * once it exists; the movie is then loaded and its events go to an {@link EventForwarder}, which
 * counts the latches down as the movie reports that it is ready and initialised.
 */
public class FlashPlayerImpl implements FlashPlayer, AxEventListener
{
	/** ProgID of the Flash Player ActiveX control. */
	private static final String PROG_ID = "ShockwaveFlash.ShockwaveFlash";

	private final JActiveX activeX;
	private final EventForwarder eventForwarder;
	private final AS3ComponentLogger logger;
	private final File swfFile;
	/** The control, set once it exists. */
	private volatile ShockwaveFlash flash;

	public FlashPlayerImpl(AS3ComponentLogger logger, AS3ComponentListener componentListener, CountDownLatch movieReady,
			CountDownLatch movieInitialized, File swfFile)
	{
		this.logger = logger;
		this.swfFile = swfFile;
		this.eventForwarder = new EventForwarder(logger, componentListener, movieReady, movieInitialized);
		this.activeX = new JActiveX(PROG_ID);
		this.activeX.addAxEventListener(this);
	}

	/**
	 * The movie is called on the control's thread; without a control the call fails.
	 */
	@Override
	public String callFunction(final String request)
	{
		final ShockwaveFlash control = this.flash;
		if (control == null)
		{
			throw new IllegalStateException("No Flash Player control to call");
		}
		final String[] result = new String[1];
		final ComJniException[] failure = new ComJniException[1];
		this.activeX.staCall(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					result[0] = control.callFunction(request);
				}
				catch (ComJniException e)
				{
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null)
		{
			throw new IllegalStateException("Flash Player call failed: " + request, failure[0]);
		}
		return result[0];
	}

	@Override
	public void done(AxEvent event)
	{
		this.flash = null;
	}

	@Override
	public JComponent getComponent()
	{
		return this.activeX;
	}

	/**
	 * The control exists: listen to it and load the movie.
	 */
	@Override
	public void init(AxEvent event)
	{
		try
		{
			ShockwaveFlash control = ShockwaveFlash.getShockwaveFlashFromUnknown(this.activeX.getUnknown());
			control.add_IShockwaveFlashEventsListener(this.eventForwarder);
			control.setMovie(this.swfFile.getAbsolutePath());
			this.flash = control;
		}
		catch (ComJniException e)
		{
			this.logger.error("Could not load " + this.swfFile + " into the Flash Player", e);
		}
	}

	@Override
	public void release()
	{
		ShockwaveFlash control = this.flash;
		this.flash = null;
		if (control != null)
		{
			try
			{
				control.remove_IShockwaveFlashEventsListener(this.eventForwarder);
			}
			catch (ComJniException e)
			{
				this.logger.error("Could not stop listening to the Flash Player", e);
			}
		}
		this.activeX.removeAxEventListener(this);
		this.activeX.release();
	}
}
