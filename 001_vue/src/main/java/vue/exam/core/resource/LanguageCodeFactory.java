package vue.exam.core.resource;

/**
 * Gives the language of the delivery.
 */
public interface LanguageCodeFactory {
    /**
     * @return the language
     */
    LanguageCode getValue();
}
