package vue.exam.testdrive;

import java.io.File;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.FileSystemResource;

import vue.exam.testdrive.ui.ScreenPanel;

/**
 * Loads the launcher's configuration: a file of Spring bean definitions. It must define
 * the {@link Application} singleton (factory method <code>getInstance</code>) and set its
 * <code>frame</code>; its other properties (name, title and footer text, minimum and fixed
 * size, confirm messages) are optional. The frame and the dialogs hold the panels of buttons
 * ({@link ActionButton}, {@link StateButton}), built with their constructor arguments.
 * Every window of the configuration is registered with the application under its name.
 */
public final class TickMarkValue {

    private TickMarkValue() {
    }

    /**
     * Creates the beans of a configuration file.
     *
     * @param file the configuration file
     * @throws IllegalStateException if the file defines no application or sets no frame
     */
    public static void load(File file) {
        DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(factory).loadBeanDefinitions(new FileSystemResource(file));
        BeanDefinition application = null;
        for (String name : factory.getBeanDefinitionNames()) {
            BeanDefinition definition = factory.getBeanDefinition(name);
            if (Application.class.getName().equals(definition.getBeanClassName())) {
                application = definition;
            }
        }
        if (application == null) {
            throw new IllegalStateException(file + " defines no bean of " + Application.class.getName());
        }
        if (!application.getPropertyValues().contains("frame")) {
            throw new IllegalStateException(file + " sets no frame of the application");
        }
        factory.preInstantiateSingletons();
        for (ScreenPanel panel : factory.getBeansOfType(ScreenPanel.class).values()) {
            Application.getInstance().register(panel);
        }
    }
}
