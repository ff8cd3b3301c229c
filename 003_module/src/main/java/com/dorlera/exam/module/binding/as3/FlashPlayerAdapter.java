/*
 * Hosts a Flash movie player for one AS3 component and exposes its external calls as plain Java
 * methods. The player's Swing component sits in an undecorated frame placed off screen. Two
 * latches handed to the player gate most calls: a method first waits until the movie is ready,
 * then until it is initialized, and each wait fails with a RuntimeException after 30 seconds.
 * Configuration text is checked against a schema before init passes it on. release tears down the
 * movie, then the player, then the frame.
 */
package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.binding.as3.content.AS3ComponentConfiguration;
import com.dorlera.exam.module.binding.as3.external.ExternalInterface;
import com.dorlera.exam.module.binding.as3.flashplayer.FlashPlayer;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.FlashPlayerImpl;
import com.dorlera.exam.module.core.content.SimpleXMLParser;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.awt.Point;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class FlashPlayerAdapter 
{
	private static final long MOVIE_READY_TIMEOUT = 30; // Seconds
	/**
	 * Integer.MAX_VALUE on both axes puts the frame far outside any screen, so pack can realize
	 * the player's component without it being seen.
	 */
	private static final Point POINT_OFFSCREEN = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
	private final SimpleXMLParser configurationParser;
	private final FlashPlayer flashPlayer;
	private final LoggingService logger;
	/**
	 * Both latches start at one and are given to the player; this class only awaits them and never
	 * counts them down.
	 */
	private final CountDownLatch movieReady = new CountDownLatch(1);
	private final CountDownLatch movieInitialized = new CountDownLatch(1);
	private final JFrame offScreenFrame;

	public FlashPlayerAdapter(AS3ComponentLogger logger, AS3ComponentListener componentListener, File swfFile, String configSchemaPath) 
	{
		if (logger == null) 
		{
			throw new IllegalArgumentException("Null: logger");
		}
		if (componentListener == null) 
		{
			throw new IllegalArgumentException("Null: componentListener");
		}
		if (swfFile == null) 
		{
			throw new IllegalArgumentException("Null: swfFile");
		}
		if (configSchemaPath == null) 
		{
			throw new IllegalArgumentException("Null: configSchemaPath");
		}
		this.logger = logger;
		this.flashPlayer = new FlashPlayerImpl(logger, componentListener, this.movieReady, this.movieInitialized, swfFile);
		this.configurationParser = new SimpleXMLParser(new AS3ComponentConfiguration(logger.getComponentName(),configSchemaPath), logger);

		JComponent jComponent = this.flashPlayer.getComponent();

		this.offScreenFrame = addToOffScreenFrame(jComponent);
		this.offScreenFrame.pack();
	}

	private static JFrame addToOffScreenFrame(JComponent jComp) 
	{
		JFrame frame = new JFrame();
		frame.setName("offScreen");
		frame.setUndecorated(true);
		frame.setLocation(POINT_OFFSCREEN);
		frame.getContentPane().add(jComp);
		return frame;
	}

	public void applyRuntimeConfig(String runtimeConfiguration) 
	{
		waitForMovieReady();
		waitForMovieInitialized();
		ExternalInterface.APPLY_RUNTIME_CONFIG.call(this.flashPlayer, runtimeConfiguration);
	}

	public JComponent getComponent() 
	{
		return this.flashPlayer.getComponent();
	}

	public Collection<String> getFileResources() 
	{
		return Collections.emptySet();
	}

	public List<ResponseDescriptor> getResponses()
	{
		waitForMovieReady();
		waitForMovieInitialized();
		return (List<ResponseDescriptor>) ExternalInterface.GET_RESPONSES.call(this.flashPlayer);
	}

	public ComponentState getState() 
	{
		// Unlike the other movie calls, this one does not wait on the latches and goes straight to
		// the player.
		return new AS3ComponentState((String) ExternalInterface.GET_STATE.call(this.flashPlayer));
	}

	public void init(final String componentConfiguration, final String runtimeConfiguration,ComponentState state) 
	{
		// A supplied state must be an AS3ComponentState, or the cast throws ClassCastException; a
		// null state is sent as an empty string.
		final String stateAsString = state == null ? "" : ((AS3ComponentState) state).getState();
		List<ValidationFault> faults = validate(componentConfiguration);

		// On any validation fault the movie is never told to initialize; validate has already
		// logged each fault.
		if (faults != null && !faults.isEmpty()) 
		{
			this.logger.error("Invalid component configuration received.");
			return;
		}

		// initialize blocks on the latches, so it is moved off the event dispatch thread. An
		// exception in doInBackground is retrieved in done and logged.
		if (SwingUtilities.isEventDispatchThread()) 
		{
			new SwingWorker<Void, Void>() 
			{
				@Override
				protected Void doInBackground() throws Exception 
				{
					FlashPlayerAdapter.this.initialize(componentConfiguration, runtimeConfiguration, stateAsString);
					return null;
				}

				@Override
				protected void done() 
				{
					try 
					{
						get();
					}
					catch (ExecutionException ex) 
					{
						FlashPlayerAdapter.this.logger.error("Component initialization failed: " + ex.getCause());
					}
					catch (InterruptedException ex) 
					{
						// Restores the interrupt flag, which is cleared when InterruptedException
						// is caught.
						Thread.currentThread().interrupt();
					}
				}
			}.execute();
		}
		else 
		{
			initialize(componentConfiguration, runtimeConfiguration, stateAsString);
		}
	}

	public List<ValidationFault> initHeadless(String componentConfiguration) 
	{
		// Only readiness is awaited here, not initialization, and validation runs after the
		// headless init call so that its faults are returned to the caller.
		waitForMovieReady();
		ExternalInterface.INIT_HEADLESS.call(this.flashPlayer, componentConfiguration);
		return validate(componentConfiguration);
	}

	private void initialize(String componentConfiguration, String runtimeConfiguration,String stateAsString) 
	{
		waitForMovieReady();
		// INIT has to fall between the two waits: the movie must be ready to receive it, and the
		// component is made visible only after the initialized latch opens.
		ExternalInterface.INIT.call(this.flashPlayer, componentConfiguration, runtimeConfiguration, stateAsString);
		waitForMovieInitialized();
		this.flashPlayer.getComponent().setVisible(true);
	}

	public boolean isFixedHeight() 
	{
		return false;
	}

	public boolean isFixedWidth() 
	{
		return false;
	}

	public boolean isViewedCompletely() 
	{
		waitForMovieReady();
		waitForMovieInitialized();
		return (Boolean) ExternalInterface.IS_VIEWED_COMPLETELY.call(this.flashPlayer);
	}

	public void release() 
	{
		waitForMovieReady();
		waitForMovieInitialized();
		ExternalInterface.RELEASE.call(this.flashPlayer);
		FlashPlayerAdapter.this.flashPlayer.release();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// dispose runs on the event dispatch thread, and only while the frame is still
				// displayable.
				if (FlashPlayerAdapter.this.offScreenFrame.isDisplayable())
					FlashPlayerAdapter.this.offScreenFrame.dispose();
			}
		});
	}

	/**
	 * Synchronized, unlike the other methods, so concurrent calls change the enabled flag one at a
	 * time.
	 */
	public synchronized void setInputEnabled(boolean isEnabled) 
	{
		waitForMovieReady();
		waitForMovieInitialized();
		this.flashPlayer.getComponent().setEnabled(isEnabled);
	}

	public void setResponse(String respIdent, String responseValue) 
	{
		waitForMovieReady();
		waitForMovieInitialized();
		ExternalInterface.SET_RESPONSE.call(this.flashPlayer, respIdent, responseValue);
	}

	private List<ValidationFault> validate(String componentConfiguration) 
	{
		this.configurationParser.parse(componentConfiguration);
		List<ValidationFault> faults = this.configurationParser.getFaults();
		for (ValidationFault fault : faults) 
		{
			// Each fault is logged as a warning made of the component name and the message.
			this.logger.warn(fault.getComponentName() + ' ' + fault.getMessage());
		}
		return faults;
	}

	/**
	 * Together with waitForMovieReady, a caller can block up to 60 seconds before failing: 30 for
	 * readiness, then 30 for initialization. Interruption is rethrown wrapped in a
	 * RuntimeException, so callers see either success or an unchecked failure.
	 */
	private void waitForMovieInitialized() 
	{
		try 
		{
			if (!this.movieInitialized.await(MOVIE_READY_TIMEOUT, TimeUnit.SECONDS)) 
			{
				throw new RuntimeException(
						String.format("Timed out waiting for Flash Player.\n"
								+ "Flash Player Active X %s or later is required to deliver this item",
								FlashVersion.MIN_VERSION.toCanonicalString()));
			}
		}
		catch (InterruptedException ex) 
		{
			throw new RuntimeException(ex);
		}
	}

	private void waitForMovieReady()
	{
		try 
		{
			// Returns at once after the latch has opened, so repeated calls cost nothing after
			// startup; the timeout message names the minimum player version from FlashVersion.
			if (!this.movieReady.await(MOVIE_READY_TIMEOUT, TimeUnit.SECONDS)) 
			{
				throw new RuntimeException(
						String.format("Timed out waiting for Flash Player.\n"
								+ "Flash Player Active X %s or later is required to deliver this item",
								FlashVersion.MIN_VERSION.toCanonicalString()));
			}
		}
		catch (InterruptedException ex) 
		{
			throw new RuntimeException(ex);
		}
	}
}
