package vue.exam.core.resource;

import java.util.Map;

/**
 * Replaces the tokens in a text.
 */
public interface TokenResolver {
    /**
     * @param text the text
     * @return the text with its tokens replaced by their values
     */
    String resolve(String text);

    /**
     * @param text the text
     * @param tokens values for tokens, taken before the resolver's own
     * @return the text with its tokens replaced by their values
     */
    String resolve(String text, Map<String, String> tokens);
}
