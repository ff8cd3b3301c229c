/*
 * Builds Swing containers from templates supplied by a TemplateSource, using one TemplateEngine
 * whose converters and tags are configured in the constructor. Both render methods open a reader
 * for the TemplateType's name and pass it to buildContainer. That method wraps it in a RenderTask
 * and runs it on the event dispatch thread, directly if already there and otherwise blocking in
 * invokeAndWait. The engine field is package-visible because RenderTask reaches it through the
 * factory.
 */
package vue.exam.driver.ui.generation.swix;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.io.Reader;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.swixml.Converter;
import org.swixml.ConverterLibrary;
import org.swixml.TagLibrary;

import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.templating.TemplateSource;
import vue.exam.driver.ui.frame.component.ComponentTagDescriptor;
import vue.exam.driver.ui.generation.TemplateRenderer;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.swix.conversion.BorderConverter;

public class SwixContainerFactory implements TemplateRenderer {


    final TemplateEngine engine;
    private final TemplateSource templates;

    public SwixContainerFactory(TemplateSource templates, Iterable<Converter> converters, Iterable<ComponentTagDescriptor> customTags,
            Iterable<SwixTemplate> swixTemplates, LanguageCodeFactory lang) {
        Validator.notNull(STRINGS[3],templates);
        Validator.notNull(STRINGS[4],converters);
        Validator.notNull(STRINGS[6],customTags);
        Validator.notNull(STRINGS[5],swixTemplates);
        Validator.notNull(STRINGS[2],lang);

        this.templates=templates;
        this.engine =new TemplateEngine();

        final LanguageCode language=lang.getValue();
        // ConverterLibrary is obtained through getInstance, so the converters registered here go
        // into a library shared beyond this engine.
        final ConverterLibrary converterLibrary=ConverterLibrary.getInstance();
        for(final Converter converter:converters)
            converterLibrary.register(converter.convertsTo(), converter);
        // Constructed only after the supplied converters are registered, because BorderConverter
        // fetches the Color converter from the same library at construction. The language's
        // direction decides how its matte borders place start and end sides.
        final BorderConverter borderConverter = new BorderConverter(language.isLeftToRight());
        converterLibrary.register(borderConverter.convertsTo(), borderConverter);
        // Tags come from three sources, registered in turn: caller descriptors wrapped in
        // ComponentTagAdapter, SwixTemplate objects registered as themselves, and each CustomTag
        // constant registered by its target class.
        final TagLibrary taglib=engine.getTaglib();
        for(final ComponentTagDescriptor customTag:customTags)
            taglib.registerTag(customTag.getTagName(),new ComponentTagAdapter(customTag));

        for(final SwixTemplate tag:swixTemplates)
            taglib.registerTag(tag.getTagName(),tag);

        for (final CustomTag tag : CustomTag.values())
            taglib.registerTag(tag.getTagName(), tag.getTargetClass());
    }

	@Override
	public Container render(TemplateType templateType, Object target) {
		Validator.notNull(STRINGS[1],templateType);

		Reader r=templates.openTemplate(templateType.getTemplateName());
		return buildContainer(r, target);
	}
	@Override
	public Container renderWithVariables(TemplateType templateType, Object target, Map<String,Object> variables) {
		Validator.notNull(STRINGS[1],templateType);
		Validator.notNull(STRINGS[0],variables);
		// The variables are applied by the TemplateSource when the template is opened, before the
		// engine reads any of it.
		Reader r=templates.openTemplate(templateType.getTemplateName(),variables);
		return buildContainer(r, target);
	}

    private Container buildContainer(Reader aReader,Object target) {
    	final RenderTask task = new RenderTask(this, aReader,target);
        // invokeAndWait cannot be called from the event dispatch thread itself, so on that thread
        // the task runs inline.
        if (SwingUtilities.isEventDispatchThread())
            return task.buildContainer();

        try {
        	// This blocks until run() has stored the container. A RuntimeException thrown inside
        	// the task arrives wrapped in InvocationTargetException and is wrapped again here.
        	SwingUtilities.invokeAndWait(task);
            return task.getContainer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	private static final String [] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Strings are stored XOR-masked and unmasked on class initialisation.
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 60;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
