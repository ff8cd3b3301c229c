package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.event;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.binding.as3.AS3ComponentLogger;
import com.dorlera.exam.module.core.content.DocumentContext;
import com.dorlera.exam.module.core.content.Element;
import com.dorlera.exam.module.core.content.ElementHandler;
import com.dorlera.exam.module.services.LoggingService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

/** Contains objects involving a single invocation of a parser.
 */
class EventDocumentContext implements DocumentContext
{
	/** Contains all defined XML elements
	 */
	private enum EventElement implements Element
	{
		ARGUMENTS("arguments")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new ArgumentsHandler((InvokeHandler) parentHandler,
						logger);
			}
		},
		ARRAY("array")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new ArrayHandler(parentHandler);
			}
		},
		INVOKE("invoke")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new InvokeHandler(document, logger);
			}
		},
		NUMBER("number")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new SimpleContentHandler((PropertyHandler) parentHandler,
						getName());
			}
		},
		NULL("null")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new NullHandler((PropertyHandler) parentHandler);
			}
		},
		OBJECT("object")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new ObjectHandler((PropertyHandler) parentHandler);
			}
		},
		PROPERTY("property")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new PropertyHandler((MapHandler) parentHandler);
			}
		},
		STRING("string")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new SimpleContentHandler((PropertyHandler) parentHandler,
						getName());
			}
		},
		UNDEFINED("undefined")
		{
			/** {@inheritDoc} */
			@Override
			ElementHandler createHandler(final EventDocumentContext document,
					final ElementHandler parentHandler,
					final LoggingService logger)
			{
				return new NullHandler((PropertyHandler) parentHandler);
			}
		};

		/** The tag name used in this definition. Ex: string, invoke, array
		 */
		private final String tagName;

		/** Construct a new instance.
		 * @param tagName the tag name used in this definition
		 */
		private EventElement(final String tagName)
		{
			this.tagName = tagName;
		}

		/** Construct an {@link ElementHandler} for this type.
		 * @param document the document context within which the handler exists
		 * @param parentHandler the handler for the parent element
		 * @param logger the logger for the parser
		 */
		abstract ElementHandler createHandler(EventDocumentContext document,
				ElementHandler parentHandler, LoggingService logger);

		/** Get the specific element for the given name.
		 * @param propertyName a string containing the name of the element to
		 *            fetch
		 * @return the enumeration for the given name
		 */
		public static EventElement forName(final String propertyName)
		{
			for (final EventElement element : values())
			{
				if (propertyName.equalsIgnoreCase(element.getName()))
				{
					return element;
				}
			}

			throw new IllegalArgumentException("No handler for element: " //
					+ propertyName);
		}

		/** {@inheritDoc} */
		@Override
		public String getName()
		{
			return tagName;
		}

		/** Deals with &lt;arguments&gt; tag. */
		private static class ArgumentsHandler extends MapHandler
		{
			/** The invoke that this is handling. */
			private final InvokeHandler invoke;

			/** The logger for the parser. */
			private final LoggingService logger;

			/** Construct a new ArgumentsHandler.
			 * @param invoke the flash invocation that this represents.
			 * @param logger the logger for the parser
			 */
			private ArgumentsHandler(final InvokeHandler invoke,
					final LoggingService logger)
			{
				this.invoke = invoke;
				this.logger = logger;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				final Set<Map.Entry<String, Object>> arguments = getProperties()
						.entrySet();
				final int numArguments = arguments.size();
				if (numArguments != 1)
				{
					logger.error("Invalid number of arguments");
				}

				@SuppressWarnings("unchecked")
				final Map<String, Object> properties = (Map<String, Object>) arguments
						.iterator().next().getValue();
				final Set<Map.Entry<String, Object>> entries = properties
						.entrySet();
				for (final Map.Entry<String, Object> entry : entries)
				{
					invoke.put(entry.getKey(), entry.getValue());
				}
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return ARGUMENTS.getName();
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				/* No content */
			}
		}

		/** Handles &lt;array&gt; tags. */
		private static class ArrayHandler extends MapHandler
		{
			/** Our parent handler. */
			private final ElementHandler parentHandler;

			/** Create an ArrayHandler.
			 * @param parentHandler the parent handler for this array
			 */
			private ArrayHandler(final ElementHandler parentHandler)
			{
				this.parentHandler = parentHandler;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				if (PropertyHandler.class.isAssignableFrom(parentHandler
						.getClass()))
				{
					((PropertyHandler) parentHandler).setValue(getProperties());
				}
				else if (MapHandler.class.isAssignableFrom(parentHandler
						.getClass()))
				{
					final MapHandler parentProperties = (MapHandler) parentHandler;
					final Set<Map.Entry<String, Object>> entries = getProperties()
							.entrySet();
					for (final Map.Entry<String, Object> entry : entries)
					{
						parentProperties.put(entry.getKey(), entry.getValue());
					}
				}
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return ARRAY.getName();
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				/* No content */
			}
		}

		/** Handles &lt;invoke&gt; tag. */
		private static class InvokeHandler extends MapHandler
		{
			/** The document that this is handling. */
			private final EventDocumentContext document;

			/** The logger for the parser. */
			private final LoggingService logger;

			/** Create an InvokeHandler.
			 * @param document the document that this is handling.
			 * @param logger the logger for the parser
			 */
			private InvokeHandler(final EventDocumentContext document,
					final LoggingService logger)
			{
				this.document = document;
				this.logger = logger;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				document.setEvent(Event.make(//
						(String) getProperties().get("type"), //
						getProperties().get("data"), //
						logger));
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return INVOKE.getName();
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				/* No content */
			}
		}

		/** Handles Maps. */
		private abstract static class MapHandler implements ElementHandler
		{
			/** A map containing the properties of this Map. */
			private final Map<String, Object> properties = new HashMap<String, Object>(
					0);

			/** Get the properties of this map.
			 * @return an unmodifiable view of the properties
			 */
			public Map<String, Object> getProperties()
			{
				return Collections.unmodifiableMap(properties);
			}

			/** Put an object in this map.
			 * @param id unique id for the object
			 * @param data the data to put in this map
			 */
			void put(final String id, final Object data)
			{
				properties.put(id, data);
			}
		}

		/** Handles &lt;null&gt; tag. */
		private static class NullHandler implements ElementHandler
		{
			/** The property that this is handling. */
			private final PropertyHandler property;

			/** Create a NullHandler.
			 * @param property the property that this is handling.
			 */
			private NullHandler(final PropertyHandler property)
			{
				this.property = property;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				property.setValue(null);
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return NULL.getName();
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				/* No content */
			}
		}

		/** Handles &lt;object&gt; tags. */
		private static class ObjectHandler extends MapHandler
		{
			/** The property that this is handling. */
			private final PropertyHandler property;

			/** Create an ObjectHandler.
			 * @param property the property that this is handling.
			 */
			private ObjectHandler(final PropertyHandler property)
			{
				this.property = property;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				final Map<String, Object> myProperties = getProperties();
				property.setValue(myProperties);
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return OBJECT.getName();
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				/* No content */
			}
		}

		/** Handles &lt;property&gt; tags. */
		private static class PropertyHandler implements ElementHandler
		{
			/** The attribute holding the ID of a property. */
			private static final String ID = "";

			/** The parent of this property. */
			private final MapHandler parent;

			/** A string containing the ID of this property. */
			private String id;

			/** The value of this property. */
			private Object value;

			/** Create a PropertyHandler.
			 * @param parent the Map that this property is a part of.
			 */
			private PropertyHandler(final MapHandler parent)
			{
				this.parent = parent;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				id = attributes.getValue(ID);
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				parent.put(id, value);
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return PROPERTY.getName();
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				/* No content */
			}

			/** Set the value of this property.
			 * @param value the value for this property
			 */
			public void setValue(final Object value)
			{
				this.value = value;
			}
		}

		/** Handles &lt;string&gt; and &lt;number&gt; tags. */
		private static class SimpleContentHandler implements ElementHandler
		{
			/** The property that this is handling. */
			private final PropertyHandler property;

			/** Name of the tag. */
			private String tagName;

			/** Create a SimpleContentHandler.
			 * @param property the property that this is handling.
			 * @param tagName name of the tag, should be string or number
			 */
			private SimpleContentHandler(final PropertyHandler property,
					final String tagName)
			{
				this.tagName = tagName;
				this.property = property;
			}

			/** {@inheritDoc} */
			@Override
			public void begin(final String namespace, //
					final Attributes attributes)
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public void end()
			{
				/* None */
			}

			/** {@inheritDoc} */
			@Override
			public String getElementName()
			{
				return tagName;
			}

			/** {@inheritDoc} */
			@Override
			public void setContent(final String content)
			{
				property.setValue(content);
			}
		}
	}

	/** The name of this component. */
	private final String componentName;

	/** The Flash Event being processed. */
	private Event event;

	/** Logs messages during parsing. */
	private final AS3ComponentLogger loggingService;

	/** The location of the XSD that may be used to validate this document. */
	private final String schemaPath;

	/** Create an EventDocumentContext.
	 * @param loggingService the logging service to be used when parsing this
	 *            document
	 * @param schemaPath the resource path to a schema to use for validation
	 */
	EventDocumentContext(final AS3ComponentLogger loggingService,
			final String schemaPath)
	{
		this.loggingService = loggingService;
		componentName = loggingService.getComponentName();
		this.schemaPath = schemaPath;
	}

	/** {@inheritDoc} */
	public boolean areUnhandledElementsContent()
	{
		return true;
	}

	/** {@inheritDoc} */
	public ElementHandler createHandler(final String elementName,
			final ElementHandler parentHandler)
	{
		final EventElement element = EventElement.forName(elementName);
		return element.createHandler(this, parentHandler, loggingService);
	}

	/** {@inheritDoc} */
	public String getComponentName()
	{
		return componentName;
	}

	/** {@inheritDoc} */
	public String getDescription()
	{
		return componentName;
	}

	/** Get the Event for the document.
	 * @return the parsed Event
	 */
	public Event getEvent()
	{
		return event;
	}

	/** {@inheritDoc} */
	public String getSchemaPath()
	{
		return schemaPath;
	}

	/** Sets the event object.
	 * @param doc the event object
	 */
	public void setEvent(final Event doc)
	{
		event = doc;
	}

	/** {@inheritDoc} */
	public List<ValidationFault> validate()
	{
		return null;
	}
}
