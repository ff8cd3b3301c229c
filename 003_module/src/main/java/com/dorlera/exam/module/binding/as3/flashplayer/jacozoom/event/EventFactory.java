package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.event;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.binding.as3.AS3ComponentLogger;
import com.dorlera.exam.module.core.content.SimpleXMLParser;

import java.util.List;

/** Reads the events the movie sends as external interface XML.
 */
public class EventFactory
{
	/** Parses the XML of one event. */
	private final SimpleXMLParser parser;

	/** Construct an EventFactory.
	 * @param logger the logger of the component
	 */
	public EventFactory(final AS3ComponentLogger logger)
	{
		parser = new SimpleXMLParser(new EventDocumentContext(logger, null), logger);
	}

	/** Read an event.
	 * @param rawXml the invoke the movie sent
	 * @return the event
	 */
	public synchronized Event makeEvent(final String rawXml)
	{
		final EventDocumentContext context = (EventDocumentContext) parser.getDocumentContext();
		context.setEvent(null);
		parser.parse(rawXml);
		final List<ValidationFault> faults = parser.getFaults();
		if (!faults.isEmpty() || context.getEvent() == null)
		{
			throw new IllegalArgumentException("Unreadable event: " + faults);
		}
		return context.getEvent();
	}
}
