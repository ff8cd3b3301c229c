package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

/**
 * Base of the components whose content is an AS3 movie: every call goes to the movie through a
 * {@link FlashPlayerAdapter}, made when the component is first initialised. The movie, its
 * configuration schema, the logger and the name are set on the bean.
 */
public abstract class AS3Component
{
	private FlashPlayerAdapter adapter;
	private String configSchemaPath;
	private volatile AS3ComponentListener listener;
	private LoggingService logger;
	private File movie;
	private String name = "set on spring bean";
	private final AtomicBoolean released = new AtomicBoolean(false);

	public void applyRuntimeConfig(String runtimeConfiguration)
	{
		this.adapter.applyRuntimeConfig(runtimeConfiguration);
	}

	public JComponent getComponent()
	{
		return this.adapter == null ? null : this.adapter.getComponent();
	}

	public Collection<String> getFileResources()
	{
		return this.adapter == null ? Collections.<String>emptySet() : this.adapter.getFileResources();
	}

	public List<ResponseDescriptor> getResponses()
	{
		return this.adapter.getResponses();
	}

	public ComponentState getState()
	{
		return this.adapter.getState();
	}

	/**
	 * Makes the player on the first call and hands the configuration to the movie.
	 */
	protected void init(AS3ComponentListener componentListener, String componentConfiguration, String runtimeConfiguration, ComponentState state)
	{
		this.released.set(false);
		if (this.listener != null && this.listener != componentListener)
		{
			this.listener.release();
		}
		this.listener = componentListener;
		if (this.adapter == null)
		{
			this.adapter = makeAdapter();
		}
		this.adapter.init(componentConfiguration, runtimeConfiguration, state);
	}

	/**
	 * Validates the configuration; the movie's events are not listened to.
	 */
	public List<ValidationFault> initHeadless(String componentConfiguration)
	{
		if (this.adapter == null)
		{
			this.listener = new AS3ComponentListener();
			this.adapter = makeAdapter();
		}
		return this.adapter.initHeadless(componentConfiguration);
	}

	public boolean isFixedHeight()
	{
		return this.adapter != null && this.adapter.isFixedHeight();
	}

	public boolean isFixedWidth()
	{
		return this.adapter != null && this.adapter.isFixedWidth();
	}

	public boolean isReleased()
	{
		return this.released.get();
	}

	public boolean isViewedCompletely()
	{
		return this.adapter.isViewedCompletely();
	}

	/**
	 * The player's events go to the listener of the latest init, not to the one it was made with.
	 */
	private FlashPlayerAdapter makeAdapter()
	{
		return new FlashPlayerAdapter(new AS3ComponentLogger(this.logger, this.name), new AS3ComponentListener()
		{
			@Override
			public void responseChanged(ResponseDescriptor response)
			{
				AS3Component.this.listener.responseChanged(response);
			}

			@Override
			public void stateChanged(ComponentState state)
			{
				AS3Component.this.listener.stateChanged(state);
			}
		}, this.movie, this.configSchemaPath);
	}

	/**
	 * Releases the player and stops relaying events.
	 */
	public void release()
	{
		this.released.set(true);
		if (this.adapter != null)
		{
			FlashPlayerAdapter player = this.adapter;
			this.adapter = null;
			try
			{
				player.release();
			}
			finally
			{
				this.listener.release();
			}
		}
	}

	public void setConfigSchemaPath(String configSchemaPath)
	{
		this.configSchemaPath = configSchemaPath;
	}

	public void setInputEnabled(boolean enabled)
	{
		this.adapter.setInputEnabled(enabled);
	}

	public void setLogger(LoggingService logger)
	{
		this.logger = logger;
	}

	public void setMovie(File movie)
	{
		this.movie = movie;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setResponse(String respIdent, String responseValue)
	{
		this.adapter.setResponse(respIdent, responseValue);
	}
}
