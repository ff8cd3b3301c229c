package vue.exam.driver.control.providers.audit;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.providers.DefaultProviderOptions;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequencerAction;
import vue.exam.driver.control.sequencing.EntryJournal;

/**
 * This handler prepares the evaluator on <code>ITEM_ENTRY</code> events and
 * records on <code>ITEM_EXIT</code> events; exit events whose entry action is
 * not a <code>SHOW_ITEM</code> are ignored.
 */
public class OutcomeAuditor implements AuditHandler
{
	private static final Category log = Logger.getLogger( OutcomeAuditor.class );
	private final Map< String, String > variableAliases = new TreeMap< String, String >();
	private Map< ContentKey, Map< String, Object > > values = new HashMap< ContentKey, Map< String, Object > >();
	private boolean initialized;
	private final String providerName;
	private final Sequencer sequencer;

	private static final String[] strings;

	static
	{
		strings = new String[] {
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
			decode( "" ),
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
					mask = 88;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 90;
					break;
				default:
					mask = 114;
					break;
			}
			chars[ i ] = ( char )( chars[ i ] ^ mask );
		}
		return new String( chars ).intern();
	}
	
	public OutcomeAuditor( final Sequencer sequencer, final String providerName )
	{
		Validator.notNull( strings[18], sequencer );
		Validator.notEmpty( strings[17], providerName );
		this.sequencer = sequencer;
		this.providerName = providerName;
	}

	/**
	 * On item entry, prepare the evaluator of the tracked variable; on item
	 * exit, record its value.
	 * 
	 * @throws IllegalStateException if <code>initialize(...)</code> is
	 * 								 not called prior to this method
	 * @throws IllegalArgumentException if <code>event</code> is null
	 */
	@Override
	public void onEvent( final AuditEvent event, final long time )
	{
		if ( !initialized )
			throw new IllegalStateException( strings[6] );
		Validator.notNull( strings[13], event );
		final EntryJournal entry = sequencer.getCurrentEntry();
		if ( event == AuditEvent.ITEM_ENTRY )
		{
			final ProviderNode pn = entry.getProviderNode();
			final String variableName = variableAliases.get( strings[12] );
			findEvaluator( variableName, pn ).evaluate( variableName, buildStepOptions( pn ) );
		}
		if ( event == AuditEvent.ITEM_EXIT )
			recordItemShow( entry );
	}

	private void recordItemShow( final EntryJournal entry )
	{
		if ( entry.getAction() == SequencerAction.SHOW_ITEM )
        {
			// find the nearest previous show entry of the same item; it is
			// only needed as the source of values when revisiting
			final ItemJournalEntry ice = ( ItemJournalEntry )entry;
			ItemJournalEntry prevIce = null;
			int i = sequencer.getJournal().indexOf( ice );
			while ( i > 0 )
			{
				final EntryJournal e = sequencer.getJournal().get( --i );
				if ( e.getAction() == SequencerAction.SHOW_ITEM && ( ( ItemJournalEntry )e ).getItemId().equals( ice.getItemId() ) )
				{
					prevIce = ( ItemJournalEntry )e;
					break;
				}
			}
			
			// a revisit shows the same provider node as the sequencer's current
			// show request and needs a previous show entry to copy from
			boolean revisit = false;
			if ( 	sequencer.getCurrentRequest().getAction().equals( SequencerAction.SHOW_ITEM ) &&
					sequencer.getCurrentRequest().getTarget().equals( ice.getProviderNode() ) )
				revisit = true;
			if ( prevIce == null )
				revisit = false;
			
			log.debug( strings[22] + ice.getItemId() + ( revisit ? strings[21] : "" ) );
			recordVariable( ice, prevIce, providerName, providerName, strings[12], revisit );
        }

	}

	/**
	 * Initialize this handler; set the variable name / alias mapping.
	 * 
	 * @throws IllegalArgumentException	  if <code>providerNode</code> is null
	 * @throws IllegalArgumentException	  if <code>outcomeNode</code> is null
	 * @throws IllegalArgumentException	  if the <code>outcomeNode</code> is not an
	 * 									  <code>NodeType.EVALUATION</code> instance
	 */
	@Override
	public void initialize( final ProviderNode providerNode, final ContentNode outcomeNode )
	{
		Validator.notNull( strings[14], providerNode );
		Validator.notNull( strings[15], outcomeNode );
		Validator.isEqual( strings[16], NodeType.EVALUATION, outcomeNode.getContentType() );
		loadOutcomeAliases( outcomeNode );
		initialized = true;
	}
	
	/**
	 * Uses the <code>findStepSize(providerNode)</code> to initialize
	 * a map with a value for the step size of the <code>providerNode</code>
	 * parent tree.
	 * 
	 * A DefaultProviderOptions constructed from the node and the Map is
	 * returned, to be passed to EvaluationProvider.evaluate(varname, options)
	 */
	private static EvaluationContext buildStepOptions(final ProviderNode providerNode)
	{
		final Map<Object, Object> initialValues = new HashMap< Object, Object >();
		final Integer stepSize = findStepSize(providerNode);
		if ( stepSize != null)
		  initialValues.put(AttributeKey.STEP_SIZE, stepSize);
		else
		  log.warn(strings[7]);
		
		return new DefaultProviderOptions(providerNode, initialValues);
	}
	
	/**
	 * Loads the alias of the tracked outcome variable in the content. An alias
	 * that is already mapped is kept.
	 */
	private void loadOutcomeAliases( final ContentNode node )
	{
		Validator.notNull( strings[20], node );
		Validator.isEqual( strings[19], NodeType.EVALUATION, node.getContentType() );
		
		final ContentNode[] nodes = ( ContentNode[] )node.getAttribute( AttributeKey.OUTCOME_VARIABLES );
		for ( final ContentNode vn : nodes )
		{
			final String name = ( String )vn.getAttribute( AttributeKey.VARIABLE_NAME );
			if ( name.equals( strings[12] ) )
			{
				String alias = ( String )vn.getAttribute( AttributeKey.VARIABLE_ALIAS );
				if ( alias == null )
					alias = name;
				if ( !variableAliases.containsKey( name ) )
					variableAliases.put( name, alias );
			}
		}
	}
	
	/**
	 * Find evaluator expected to be able to produce the variable in scope; if
	 * none is found, the evaluator of the root node is returned
	 */
	private static EvaluationProvider findEvaluator( final String variableName, final ProviderNode pn )
	{
		ProviderNode cursor = pn;
		EvaluationProvider p = cursor.getProvider( EvaluationProvider.class );
		while ( !p.hasVariable( variableName ) )
		{
			if ( cursor.getParent() != null )
			{
				cursor = cursor.getParent();
				p = cursor.getProvider( EvaluationProvider.class );
			}
			else
				break;
		}
		return p;
	}
	
	/**
	 * Find the current ordering type step size. If the ordering type of the current node does not
	 * match, parent nodes are consulted. A null means the matching node has no step size.
	 * 
	 * @throws IllegalStateException		if the method fails to find a matching node
	 */
	private static Integer findStepSize( final ProviderNode current )
	{
		final ContentNode selection =
			( ContentNode )( ( current.getNode() ).getAttribute( AttributeKey.SELECTION ) );
		if ( strings[25].equals( selection.getAttribute( AttributeKey.ORDERING_TYPE ) ) )
		{
			final ContentNode orderParams =
				( ContentNode )selection.getAttribute( AttributeKey.ORDER_PARAMETERS );
			
			Integer stepSize = null; 
			if ( orderParams != null )
				stepSize = ( Integer )( ( orderParams ).getAttribute( AttributeKey.STEP_SIZE ) );
			return stepSize;
		}
		else if ( current.getParent() != null )
			return findStepSize( current.getParent() );
		throw new IllegalStateException( strings[24] );
	}

	/**
	 * Collect the values recorded for the content of the given show entry.
	 * 
	 * @param changes	not used by this handler
	 * 
	 * @throws IllegalArgumentException	if <code>entry</code> is null 
	 * @throws IllegalStateException	if the provider is not initialized
	 */
	@Override
	public Map< String, Object > collectJournalData( final EntryJournal entry, final boolean changes )
	{
		Validator.notNull( strings[23], entry );
		if ( !initialized )
			throw new IllegalStateException( strings[6] );
		final Map< String, Object > data = new HashMap< String, Object >();
		if ( entry.getAction() == SequencerAction.SHOW_ITEM )
		{
			final ItemJournalEntry ice = ( ItemJournalEntry )entry;
			final ContentKey key = ice.getContent().getKey();
			if ( values.containsKey( key ) )
				data.putAll( values.get( ice.getContent().getKey() ) );
		}
		return data;
	}
	
	/**
	 * The only name this handler can ever have it that given to it by the
	 * provider itself.
	 * 
	 * @throws IllegalStateException	if the provider is not initialized
	 */
	@Override
	public Collection< String > getVariableNames()
	{
		if ( !initialized )
			throw new IllegalStateException( strings[6] );
		final List< String > names = new ArrayList< String >( 2 );
		names.add( providerName );
		return names;
	}
	
	/**
	 * Return any value associated with the respective keys.
	 * 
	 * @param key 		the current item
	 * @param name 		the variable name (variable alias)
	 * 
	 * @throws IllegalArgumentException	if <code>key</code> is null
	 * @throws IllegalArgumentException	if <code>name</code> is null
	 */
	private Object getValue( final ContentKey key, final String name )
	{
		Validator.notNull( strings[2], key );
		Validator.notNull( strings[4], name );
		final Map< String, Object > m = values.get( key );
		if ( m != null )
		{
			if ( m.containsKey( name ) )
				return m.get( name );
		}
		return null;
	}

	/**
	 * Evaluate the variable for the show entry, or copy the value recorded for the previous entry.
	 * 
	 * @param entry				the show entry being exited
	 * @param prevContentKey	the previous show entry, required when revisiting
	 * @param name				the name under which the value is stored
	 * @param retrievalName		the name under which the previous entry's value is looked up
	 * @param variableName		the outcome variable whose alias is evaluated
	 * @param revisit			whether to copy the previous entry's value instead of evaluating
	 */
	private void recordVariable(final ItemJournalEntry entry, ItemJournalEntry prevContentKey, String name, String retrievalName, String variableName, boolean revisit)
	{
		if(revisit && prevContentKey == null)
			throw new IllegalArgumentException(strings[11]);
		else{
			if ( entry.getContent().getKey() != null )
			{
				final String alias = variableAliases.get( variableName );
				final ProviderNode pn = entry.getProviderNode();
				final EvaluationProvider p = findEvaluator( alias, pn );
				if ( p.hasVariable( alias ) )
				{
					final ContentKey key = entry.getContent().getKey();
					if ( revisit  )
					{
						// copy over as-is from previous entry
						putValue( key, name, getValue( prevContentKey.getContent().getKey(), retrievalName ) );
					}
					else
						putValue( key, name, p.evaluate( alias, buildStepOptions( pn ) ).objectValue() );
				}
				else
				{
					log.error( strings[10] + alias + strings[5] + p.getType() );
					throw new IllegalStateException( strings[9] + alias );
				}
			}
			else
				throw new IllegalStateException( strings[8] + entry.getItemId() );        	
        }
	}
	
	/**
	 * Set the value for a particular key and variable name.
	 * 
	 * @throws IllegalArgumentException	if <code>key</code> is null
	 * @throws IllegalArgumentException	if <code>name</code> is null
	 * @throws IllegalArgumentException	if <code>value</code> is null
	 */
	private void putValue( final ContentKey key, final String name, final Object value )
	{
		Validator.notNull( strings[2], key );
		Validator.notNull( strings[4], name );
		Validator.notNull( strings[1], value );
		
		log.debug( strings[0] + key + strings[5] + name + strings[3] + value );
		
		Map< String, Object > m = values.get( key );
		if ( m == null )
		{
			m = new HashMap< String, Object >();
			values.put( key, m );
		}
		m.put( name, value );
	}
}
