package vue.exam.driver.ui.accommodation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.resource.TokenResolver;

/**
 * The search paths of an accommodation, by strategy name, with the resolver of their tokens.
 */
public final class ResolverBinding
{

	private final Map<String, List<String>> strategies = new LinkedHashMap<String, List<String>>();

	/**
	 * @param resolver resolves the tokens of resource names.
	 */
	public ResolverBinding(final TokenResolver resolver)
	{
	}

	/**
	 * @param name the strategy's name.
	 * @param uris its resolved search paths, in order.
	 */
	public void addStrategy(final String name, final List<String> uris)
	{
		strategies.put(name, Collections.unmodifiableList(new ArrayList<String>(uris)));
	}
}
