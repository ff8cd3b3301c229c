package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.event;

import com.dorlera.exam.module.binding.as3.AS3ResponseDescriptor;
import com.dorlera.exam.module.binding.as3.flashplayer.FlashPlayerListener;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An event the movie sends through its external interface: an invoke of a type with its data.
 */
public abstract class Event
{
	/** The event type, as the movie names it. */
	private final String type;

	/** Construct an event.
	 * @param type the event type
	 */
	Event(final String type)
	{
		this.type = type;
	}

	/** Make the event of a type.
	 * @param type the event type: movieReady, initializationComplete,
	 *            initializationFailed, responseChange or stateChange
	 * @param data the event data: null, a string, or a map of properties
	 *            keyed by name or by array index
	 * @param logger the logger for the parser
	 * @return the event
	 */
	public static Event make(final String type, final Object data,
			final LoggingService logger)
	{
		if ("movieReady".equals(type))
		{
			return new Event(type)
			{
				@Override
				public void notifyListener(final FlashPlayerListener listener)
				{
					listener.onMovieReady();
				}
			};
		}
		if ("initializationComplete".equals(type))
		{
			return new Event(type)
			{
				@Override
				public void notifyListener(final FlashPlayerListener listener)
				{
					listener.onInitializationComplete();
				}
			};
		}
		if ("initializationFailed".equals(type))
		{
			final List<String> errors = new ArrayList<String>();
			for (final Object error : indexed(data))
			{
				errors.add((String) error);
			}
			return new Event(type)
			{
				@Override
				public void notifyListener(final FlashPlayerListener listener)
				{
					listener.onInitializationFailed(errors);
				}
			};
		}
		if ("responseChange".equals(type))
		{
			final List<ResponseDescriptor> responses = new ArrayList<ResponseDescriptor>();
			for (final Object response : indexed(data))
			{
				@SuppressWarnings("unchecked")
				final Map<String, Object> responseMap = (Map<String, Object>) response;
				responses.add(new AS3ResponseDescriptor(responseMap));
			}
			return new Event(type)
			{
				@Override
				public void notifyListener(final FlashPlayerListener listener)
				{
					listener.onResponseChange(responses);
				}
			};
		}
		if ("stateChange".equals(type))
		{
			final String state = (String) data;
			return new Event(type)
			{
				@Override
				public void notifyListener(final FlashPlayerListener listener)
				{
					listener.onStateChange(state);
				}
			};
		}
		logger.warn("Unknown event type: " + type);
		throw new IllegalArgumentException("Unknown event type: " + type);
	}

	/** The values of an array's properties in index order.
	 * @param data a map keyed "0" to size-1, or null
	 * @return the values
	 */
	private static List<Object> indexed(final Object data)
	{
		final List<Object> values = new ArrayList<Object>();
		if (data instanceof Map)
		{
			final Map<?, ?> map = (Map<?, ?>) data;
			for (int i = 0; i < map.size(); i++)
			{
				values.add(map.get(String.valueOf(i)));
			}
		}
		return values;
	}

	/** Tell the listener of the event.
	 * @param listener the listener
	 */
	public abstract void notifyListener(FlashPlayerListener listener);

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		return "Event[" + type + "]";
	}
}
