/*
 * Builds a RuntimeConfiguration from a runtime-configuration XML document and checks it. For each
 * element name, createHandler looks up an enum constant, ignoring case, and returns a handler
 * bound to the single runtimeConfiguration field. Every handler therefore writes into the same
 * object that getRuntimeConfiguration returns. Colors are read from an attribute plus text
 * content, fonts only from attributes, and simple settings only from text content. validate reads
 * the parsed locale, so it belongs after parsing, and setComponentName must be called before
 * getComponentName.
 */
package com.dorlera.exam.module.core.content;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.services.LoggingService;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class RuntimeConfigurationDocument implements DocumentContext {
	private final LoggingService logger;
	private final String schemaPath;
	/**
	 * The only configuration instance; every handler this document creates gets this reference, so
	 * parsed values pile up here across elements.
	 */
	private final RuntimeConfiguration runtimeConfiguration = new RuntimeConfiguration();

	private static final String DESCRIPTION = "Runtime Configuration";

	/**
	 * Stays null until setComponentName is called. getComponentName throws in that case, while
	 * validate passes the null on into any fault it creates.
	 */
	private String componentName;

	public RuntimeConfigurationDocument(String schemaPath, LoggingService logger) {
		this.schemaPath = schemaPath;
		this.logger = logger;
	}

	@Override
	public boolean areUnhandledElementsContent() {
		return false;
	}

	@Override
	public ElementHandler createHandler(String name, ElementHandler parent) {
		RuntimeConfigurationElement element = RuntimeConfigurationElement.forName(name);

		// Names with no matching constant give null, which leaves the caller to handle elements
		// this document does not define.
		if (element == null) {
			return null;
		}

		return element.createHandler(runtimeConfiguration);
	}

	@Override
	public String getComponentName() {
		if (componentName == null) {
			throw new RuntimeException("Component name has not been set");
		}
		return componentName;
	}

	@Override
	public String getDescription() {
		return DESCRIPTION;
	}

	public RuntimeConfiguration getRuntimeConfiguration() {
		return runtimeConfiguration;
	}

	@Override
	public String getSchemaPath() {
		return schemaPath;
	}

	public void setComponentName(String newName) {
		componentName = newName;
	}

	@Override
	public List<ValidationFault> validate() {
		List<ValidationFault> faults = new ArrayList<ValidationFault>();

		// check that the locale is for a real language
		boolean localeValid = false;
		// Holds whatever the language_code element set, so this check only means something once
		// parsing has finished.
		final Locale locale = runtimeConfiguration.getLocale();
		// Only the language part is compared, ignoring case, so a code such as "EN" passes if any
		// available locale has language "en".
		for (Locale availableLocale : Locale.getAvailableLocales()) {
			if (availableLocale.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
				localeValid = true;
				break;
			}
		}
		if (!localeValid) {
			// Reports at most one fault, and only for the language code; the other parsed settings
			// are not checked here.
			faults.add(new ValidationFault(componentName, "The language_code='" + locale.getLanguage() + "' is invalid."));
		}

		return faults;
	}

	/**
	 * Each constant pairs an XML element name with the kind of handler that parses it, and passes
	 * that handler the document's shared configuration.
	 */
	private enum RuntimeConfigurationElement implements Element {
		// handled in ColorElementHandler
		COLOR("color") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new ColorElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		COLORS("colors") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		DPI("dpi") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in FontElementHandler
		FONT("font") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new FontElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		FONTS("fonts") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		LANGUAGE_CODE("language_code") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		LOOK_AND_FEEL("look_and_feel") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		TEXT_DIR("text_dir") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		VIEW_MODE("view_mode") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		RUNTIME_CONFIGURATION("runtime_configuration") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		},
		// handled in SimpleSetterElementHandler
		ZOOM_FACTOR("zoom_factor") {
			@Override
			ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration) {
				return new SimpleSetterElementHandler(this, currentRuntimeConfiguration);
			}
		};

		private final String name;

		RuntimeConfigurationElement(String elementName) {
			name = elementName;
		}

		@Override
		public String getName() {
			return name;
		}

		abstract ElementHandler createHandler(RuntimeConfiguration currentRuntimeConfiguration);

		/**
		 * Scans the constants in order and compares names ignoring case. It returns null when
		 * nothing matches, including for null input, because equalsIgnoreCase(null) is false.
		 */
		private static RuntimeConfigurationElement forName(String elementName) {
			RuntimeConfigurationElement ret = null;
			for (RuntimeConfigurationElement element : RuntimeConfigurationElement.values()) {
				if (element.name.equalsIgnoreCase(elementName)) {
					ret = element;
					break;
				}
			}
			return ret;
		}

		/**
		 * State flows from begin to setContent through ident, so begin must run for the element
		 * before its content arrives.
		 */
		private static class ColorElementHandler extends BaseElementHandler {
			private RuntimeConfiguration runtimeConfiguration;
			private String ident;

			ColorElementHandler(Element element, RuntimeConfiguration currentRuntimeConfiguration) {
				super(element);
				runtimeConfiguration = currentRuntimeConfiguration;
			}

			@Override
			public void setContent(String content) {
				// Color.decode accepts forms like "#FF0000" or "0xFF0000" (both red); malformed
				// text throws NumberFormatException before the category is checked.
				final Color color = Color.decode(content);
				final RuntimeConfiguration.ColorCategory colorCategory = RuntimeConfiguration.ColorCategory.forName(ident);
				// A missing or unknown ident attribute aborts parsing here rather than skipping
				// the color.
				if (colorCategory == null) {
					throw new RuntimeException("No such color category: " + ident);
				}
				runtimeConfiguration.addColor(colorCategory, color);
			}

			@Override
			public void begin(String uri, Attributes attributes) {
				ident = attributes.getValue("ident");
			}

			@Override
			public void end() {
			}
		}

		private static class FontElementHandler extends BaseElementHandler {
			private RuntimeConfiguration runtimeConfiguration;

			FontElementHandler(Element element, RuntimeConfiguration currentRuntimeConfiguration) {
				super(element);
				runtimeConfiguration = currentRuntimeConfiguration;
			}

			@Override
			public void setContent(String content) {
				// don't need content.
			}

			@Override
			public void begin(String uri, Attributes attributes) {
				// The whole font comes from attributes, so it is built and stored as soon as the
				// element opens.
				final String fontCategoryName = attributes.getValue("ident");
				final String fontName = attributes.getValue("face");
				final String fontSizeString = attributes.getValue("size");
				final String fontStyleString = attributes.getValue("style");

				final int fontStyle;
				// Only these three single styles are accepted, ignoring case. A missing style
				// attribute is null and falls through to the exception, so a combined bold-italic
				// value cannot be expressed.
				if ("plain".equalsIgnoreCase(fontStyleString)) {
					fontStyle = Font.PLAIN;
				} else if ("bold".equalsIgnoreCase(fontStyleString)) {
					fontStyle = Font.BOLD;
				} else if ("italic".equalsIgnoreCase(fontStyleString)) {
					fontStyle = Font.ITALIC;
				} else {
					throw new RuntimeException("Invalid font style: '" + fontStyleString + "'");
				}

				// The style is checked before the category, so an element with both values wrong
				// reports the style.
				final RuntimeConfiguration.FontCategory category = RuntimeConfiguration.FontCategory.forName(fontCategoryName);
				if (category == null) {
					throw new RuntimeException("Invalid font cateogory name: " + fontCategoryName);
				}
				// The size is parsed with Integer.valueOf, so size="12" gives a 12-point font; a
				// missing or non-numeric size throws NumberFormatException.
				final Font font = new Font(fontName, fontStyle, Integer.valueOf(fontSizeString));
				runtimeConfiguration.addFont(category, font);
			}

			@Override
			public void end() {
			}
		}

		private static class SimpleSetterElementHandler extends BaseElementHandler {
			private RuntimeConfiguration runtimeConfiguration;

			SimpleSetterElementHandler(Element element, RuntimeConfiguration currentRuntimeConfiguration) {
				super(element);
				runtimeConfiguration = currentRuntimeConfiguration;
			}

			@Override
			public void setContent(String content) {
				// getElement returns the constant that created this handler in createHandler,
				// which is why the cast to the enum holds.
				final RuntimeConfigurationElement element = (RuntimeConfigurationElement) getElement();

				switch (element) {
				case DPI:
					runtimeConfiguration.setDpi(Integer.valueOf(content));
					break;
				case LANGUAGE_CODE:
					// Only a language is set; no country or variant is taken from the content.
					runtimeConfiguration.setLocale(new Locale(content));
					break;
				case TEXT_DIR:
					// Any value other than "ltr" ignoring case, for example "rtl" or a typo,
					// selects right-to-left text.
					runtimeConfiguration.setLTRText("ltr".equalsIgnoreCase(content));
					break;
				case ZOOM_FACTOR:
					// Parsed as a double, so "1.5" sets a factor of 1.5; non-numeric text throws
					// NumberFormatException.
					runtimeConfiguration.setZoomFactor(Double.valueOf(content));
					break;
				case VIEW_MODE:
					runtimeConfiguration.setViewMode(ViewMode.valueFromString(content));
					break;
				// Container elements and look_and_feel store nothing here, so their text content
				// is dropped.
				case COLORS:
				case FONTS:
				case LOOK_AND_FEEL:
				case RUNTIME_CONFIGURATION:
				default:
					break;
				}

			}

			@Override
			public void begin(String uri, Attributes attributes) {
			}

			@Override
			public void end() {
			}
		}
	}
}
