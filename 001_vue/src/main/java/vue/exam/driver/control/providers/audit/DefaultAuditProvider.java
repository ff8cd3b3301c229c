package vue.exam.driver.control.providers.audit;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.providers.BaseServiceProvider;
import vue.exam.driver.control.sequencing.EntryJournal;

/**
 * This provider acts as an <code>AuditHandler</code> by itself, but it is really
 * a proxy to an <code>AuditHandler</code> configured via the configuration.
 * If the configuration does not specify an <code>AuditHandler</code> the
 * <code>DefaultAuditProvider</code> will ensure one is present.
 */
public final class DefaultAuditProvider extends BaseServiceProvider implements AuditProvider
{
	private static final Category log = Logger.getLogger( DefaultAuditProvider.class );

	private static final String fallbackBeanName;
	private static final String defaultBeanName;

	private Collection< AuditHandler > handlers;
	private final SecondaryBeanFactory beanFactory;
	private boolean initialized;

	private static final String[] strings;

	static
	{
		defaultBeanName = decode( "" );
		fallbackBeanName = decode( "" );
		strings = new String[] {
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" )
		};
	}

	/**
	 * Literals are stored masked; each character is XORed with a five-step key.
	 */
	private static String decode( final String masked )
	{
		final char[] chars = masked.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			final int mask;
			switch ( i % 5 )
			{
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 4;
					break;
				default:
					mask = 61;
					break;
			}
			chars[ i ] = ( char )( chars[ i ] ^ mask );
		}
		return new String( chars ).intern();
	}

	/**
	 * Create a new <code>DefaultAuditProvider</code> instance.
	 * 
	 * @param beanFactory	the bean factory that will handle creating providers
	 */
	public DefaultAuditProvider( final SecondaryBeanFactory beanFactory )
	{
		super( AuditProvider.class );
		Validator.notNull( strings[4], beanFactory );
		this.beanFactory = beanFactory;
	}

	/**
	 * Delegate to each contained <code>AuditHandler</code> for processing.
	 * 
	 * @throws IllegalArgumentException		if <code>event</code> is null
	 * @throws IllegalStateException		if the provider is not initialized
	 */
	@Override
	public void onEvent( final AuditEvent event, final long time )
	{
		Validator.notNull( strings[1], event );
		if ( !initialized )
			throw new IllegalStateException( strings[0] );
		for ( final AuditHandler handler : handlers )
			handler.onEvent( event, time );
	}

	/**
	 * Collect related data from each contained handler and all the data in
	 * one <code>Map</code>.
	 * 
	 * @throws IllegalArgumentException		if <code>entry</code> is null
	 * @throws IllegalStateException		if the provider is not initialized
	 */
	@Override
	public Map< String, Object > collectJournalData( final EntryJournal entry, final boolean changes )
	{
		Validator.notNull( strings[5], entry );
		if ( !initialized )
			throw new IllegalStateException( strings[0] );
		final Map< String, Object > data = new HashMap< String, Object >();
		for ( final AuditHandler handler : handlers )
		{
			final Map< String, Object > hd = handler.collectJournalData( entry, changes );
			if ( hd != null )
				data.putAll( hd );
		}
		return data;
	}

	/**
	 * Collect all variable names from all handlers. If a handler name is
	 * encountered which matches another, it is overwritten and the earlier
	 * name is ignored.
	 * 
	 * @throws IllegalStateException		if the provider is not initialized
	 */
	@Override
	public Collection< String > getVariableNames()
	{
		final Collection< String > result = new HashSet< String >();
		if ( !initialized )
			throw new IllegalStateException( strings[0] );
		for ( final AuditHandler handler : handlers )
		{
			for ( final String s : handler.getVariableNames() )
			{
				if ( result.contains( s ) )
				{
					log.warn( strings[2] + s + strings[3] + handler.getClass().getName() );
					result.remove( s );
				}
				result.add( s );
			}
		}
		return result;
	}

	@Override
	public String getProviderName()
	{
		return AuditProvider.class.getName();
	}

	@Override
	protected void onInit()
	{
		final ContentNode pn = getProviderNode().getNode();

		// create handlers from the active evaluator providers on the same node as
		// the default audit provider; for each handler with a name that matches a
		// bean implementing that handler name then it will be bound; finally, all
		// handlers are initialized
		handlers = new ArrayList< AuditHandler >();
		final Map< AuditHandler, ContentNode > nodes = new HashMap< AuditHandler, ContentNode >();
		if ( pn.getAttribute( AttributeKey.EVALUATOR ) != null )
		{
			for ( final ContentNode evaluator : ( ContentNode[] )pn.getAttribute( AttributeKey.EVALUATOR ) )
			{
				final EvaluationEngineType type = ( EvaluationEngineType )evaluator.getAttribute( AttributeKey.EVALUATION_ENGINE );
				final String handlerName = type.toString() + strings[6];
				if ( beanFactory.containsBean( handlerName ) )
				{
					final AuditHandler handler = beanFactory.create( handlerName ); 
					handlers.add( handler );
					nodes.put( handler, evaluator );
					log.debug( strings[7] + handlerName );
				}
			}
		}

		// no parent: add the default handler
		if ( getProviderNode().getParent() == null )
		{
			final AuditHandler handler = beanFactory.create( defaultBeanName );
			nodes.put( handler, pn );
			handlers.add( handler );
		}

		// absolutely NO HANDLERS?!?
		if ( handlers.isEmpty() )
		{
			final AuditHandler handler = beanFactory.create( fallbackBeanName );
			nodes.put( handler, pn );
			handlers.add( handler );
		}

		for ( final AuditHandler handler : handlers )
			handler.initialize( getProviderNode(), nodes.get( handler ) );
		initialized = true;
	}
}
