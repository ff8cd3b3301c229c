package vue.exam.driver.ui.accommodation;

import com.obtenex.axjni.JActiveX;
import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerControlPanel;
import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TokenResolver;
import vue.exam.core.script.api.ImmutableDriverScript;
import vue.exam.driver.init.BeanType;
import vue.exam.driver.ui.components.HotSpotPanel;
import vue.exam.driver.ui.components.ZoomorphixComponent;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.layout.BlockPageLayout;
import vue.exam.driver.ui.layout.LayoutDriver;

/**
 * Manages accommodation actions.
 */
public final class AccommodationManager implements AccommodationHandler
{

	/**
	 * Encoded text used for messages and resource names.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};

	/**
	 * Factory used to create actions and associated resources.
	 */
	private final SecondaryBeanFactory beanFactory;

	/**
	 * Factory used to create the search strategy involved with accommodation
	 * processing.
	 */
	private final SecondaryBeanFactory searchFactory;

	/**
	 * UI controller used to check whether mouse clicks are handled.
	 */
	private final UIController pageController;

	/**
	 * Maps component IDs to associated trigger handling information.
	 */
	private final Map<String, Map<Trigger, TriggerBinding>> idTriggerHandlers =
		new HashMap<String, Map<Trigger, TriggerBinding>>();

	/**
	 * Maps class names to associated trigger handling information.
	 */
	private final Map<String, Map<Trigger, TriggerBinding>> classTriggerHandlers =
		new HashMap<String, Map<Trigger, TriggerBinding>>();

	/**
	 * Stores default trigger handling information.
	 */
	private final Map<Trigger, TriggerBinding> defaultTriggerHandlers =
		new EnumMap<Trigger, TriggerBinding>(Trigger.class);

	/**
	 * Driver script used to determine what actions to execute.
	 */
	private final ImmutableDriverScript driverScript;

	/**
	 * Highlight color passed to the trigger bindings.
	 */
	private final Color highlightColor;

	/**
	 * Stores the search strategy used for processing accommodation actions.
	 */
	private SearchStrategy2 searchStrategy;

	/**
	 * Used to execute tasks in a background thread.
	 */
	private final Executor executor = 
		Executors.newSingleThreadExecutor(new NamedThreadFactory());

	/**
	 * Specifies whether an accommodation to process has been specified.
	 */
	private boolean accommodationActive;

	/**
	 * Specifies the accommodation action most recently started.  This value will be 
	 * null if no action has been started.
	 */
	private AccommodationAction activeHandler;

	/**
	 * Indicates whether {@link #initialize(ContentNode[])} has been called.
	 */
	private boolean initialized;

	/**
	 * Interactive component types that the mouse listener is never added to.
	 */
	private static final Collection<Class<? extends JComponent>>
		interactiveComponentTypes = new HashSet<Class<? extends JComponent>>();
	

	static
	{
		// build from Java Swing and media player components
		interactiveComponentTypes.add(MediaPlayerControlPanel.class);
		interactiveComponentTypes.add(JButton.class);
		interactiveComponentTypes.add(JTextField.class);
		interactiveComponentTypes.add(JComboBox.class);
		interactiveComponentTypes.add(JTextArea.class);
		interactiveComponentTypes.add(JToggleButton.class);
		interactiveComponentTypes.add(MediaPlayer.class);

		// build from Vue extensions
		interactiveComponentTypes.add(HotSpotPanel.class);
		interactiveComponentTypes.add(ZoomorphixComponent.class);

		interactiveComponentTypes.add(JActiveX.class);

		interactiveComponentTypes.add(BlockPageLayout.Filler.class);
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();

		for(int index = 0; index < chars.length; index++)
		{
			final int key;

			switch(index % 5)
			{
				case 0:
					key = 45;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 110;
					break;
			}

			chars[index] = (char)(chars[index] ^ key);
		}

		return new String(chars).intern();
	}

	/**
	 * Creates a manager using the given factories, driver script, resources and
	 * page controller.
	 */
	public AccommodationManager(final SecondaryBeanFactory beanFactory,
		final ImmutableDriverScript driverScript, 
		final SecondaryBeanFactory searchFactory, 
		final ResourceContainer container,
		final UIController pageController)
	{
		Validator.notNull(STRINGS[17], beanFactory);
		Validator.notNull(STRINGS[18], driverScript);
		Validator.notNull(STRINGS[21], searchFactory);
		Validator.notNull(STRINGS[20], container);
		Validator.notNull(STRINGS[23], pageController);

		this.beanFactory = beanFactory;
		this.driverScript = driverScript;
		this.searchFactory = searchFactory;
		this.pageController = pageController;

		highlightColor = container.getColorResource(STRINGS[22], 
			STRINGS[19], true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleEvent(final TriggerEvent evt)
	{
		checkInitialized();
		Validator.notNull(STRINGS[10], evt);

		// clicks are ignored while the page controller reports this state
		if(Trigger.CLICK.equals(evt.getTrigger())
			&& pageController.isEnabled())
		{
			return;
		}

		if(accommodationActive)
		{
			final AccommodationAction handler = findHandler(evt.getId(), evt.getTrigger(), 
				evt.getClasses());

			if(handler != null)
			{
				// clear processing from the last trigger handling attempt
				reset();

				activeHandler = handler;

				executor.execute(new TriggerTask(handler, evt, new ActionContext(evt, 
					searchStrategy)));
			}
		}
	}

	/**
	 * Registers actions to perform for one or more triggers in the given map.
	 * @param map Map to register the triggers in.
	 * @param types Triggers to register.
	 * @param actions Actions to perform for the triggers.
	 * @throws RuntimeException If a trigger is already registered in the map.
	 */
	private void registerHandlers(final Map<Trigger, TriggerBinding> map, 
		final Collection<Trigger> types, final List<ActionEntry> actions)
	{
		Validator.notNull(STRINGS[12], map);
		Validator.notEmpty(STRINGS[12], types);
		Validator.notEmpty(STRINGS[11], actions);

		for(final Trigger type : types)
		{
			if(map.containsKey(type))
			{
				throw new RuntimeException(STRINGS[13] + type + STRINGS[14]);
			}

			TriggerBinding handlerInfo = new TriggerBinding(actions, beanFactory, 
				highlightColor);

			map.put(type, handlerInfo);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset()
	{
		checkInitialized();

		if(activeHandler != null)
		{
			activeHandler.reset();
		}
	}

	/**
	 * Checks whether <code>initialize(ContentNode[])</code> has been called.
	 * @throws IllegalStateException If it has not been called.
	 */
	private void checkInitialized()
	{
		if(!initialized)
		{
			throw new IllegalStateException(STRINGS[4]);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(final ContentNode[] resources)
	{
		if(initialized)
		{
			throw new IllegalStateException(STRINGS[3]);
		}

		final String enabledAccommodation = driverScript.getEnabledAccommodation();

		if(!StringUtil.isEmpty(enabledAccommodation))
		{
			if(resources == null || resources.length == 0)
			{
				throw new RuntimeException(STRINGS[1] + enabledAccommodation
					+ STRINGS[2]);
			}

			accommodationActive = true;

			final ContentNode accomodationNode = 
				findNodeByName(enabledAccommodation, resources);

			if(accomodationNode != null)
			{
				final TokenResolver rootResolver = (TokenResolver)beanFactory.create
					(BeanType.ROOT_TOKEN_RESOLVER.getName());

				final ContentNode[] searchStrategies = (ContentNode[])accomodationNode.
					getAttribute(AttributeKey.SEARCH_STRATEGIES);

				searchStrategy = createSearchStrategy(searchFactory, rootResolver, 
					searchStrategies);

				// store action handlers
				final ContentNode[] sourceActions = (ContentNode[])accomodationNode.
					getAttribute(AttributeKey.ACTIONS);

				registerActions(sourceActions);
			}
			else
			{
				throw new RuntimeException(STRINGS[1] + enabledAccommodation
					+ STRINGS[2]);
			}
		}

		initialized = true;
	}

	/**
	 * Convenience method that registers actions from its component parts.
	 */
	private void registerActions(final ContentNode[] sourceActions)
	{
		for(final ContentNode sourceAction : sourceActions)
		{
			final ContentNode[] subActions = (ContentNode[])sourceAction.
				getAttribute(AttributeKey.ACTIONS);

			final List<ActionEntry> actions = new ArrayList<ActionEntry>
				(subActions.length);
			
			for(final ContentNode subAction : subActions)
			{
				final String type = subAction.getType().toString();
				final String actionName = (String)subAction.getAttribute(AttributeKey.URI);

				actions.add(new ActionEntry(type, actionName));
			}

			final String[] sourceTriggers = (String[])sourceAction.getAttribute
				(AttributeKey.TRIGGERS);

			final Collection<Trigger> triggers = parseTriggers(sourceTriggers);
			final ContentNode filter = (ContentNode)sourceAction.getAttribute
				(AttributeKey.FILTER);

			if(filter == null)
			{
				registerHandlers(defaultTriggerHandlers, triggers, actions);
			}
			else if(NodeType.IDENT_FILTER.equals(filter.getType()))
			{
				final String[] ids = (String[])filter.getAttribute(AttributeKey.
					LINKED_REFERENCE_IDS);

				for(final String id : ids)
				{
					Map<Trigger, TriggerBinding> triggerHandlers = idTriggerHandlers.
						get(id);

					if(triggerHandlers == null)
					{
						triggerHandlers = new EnumMap<Trigger, TriggerBinding>
							(Trigger.class);

						idTriggerHandlers.put(id, triggerHandlers);
					}

					registerHandlers(triggerHandlers, triggers, actions);
				}
			}
			else if(NodeType.CLASS_FILTER.equals(filter.getType()))
			{
				final String[] classNames = (String[])filter.getAttribute(AttributeKey.
					CLASSES);

				for(final String className : classNames)
				{
					Map<Trigger, TriggerBinding> triggerHandlers = 
						classTriggerHandlers.get(className);

					if(triggerHandlers == null)
					{
						triggerHandlers = new EnumMap<Trigger, TriggerBinding>
							(Trigger.class);

						classTriggerHandlers.put(className, triggerHandlers);
					}

					registerHandlers(triggerHandlers, triggers, actions);
				}
			}
			else
			{
				throw new RuntimeException(STRINGS[5] + filter.getType());
			}
		}
	}

	/**
	 * Creates a new search strategy object.
	 */
	private static SearchStrategy2 createSearchStrategy(
		final SecondaryBeanFactory searchFactory, 
		final TokenResolver rootResolver,
		final ContentNode[] searchStrategies)
	{
		final ResolverBinding rootBinding = new ResolverBinding(rootResolver);

		if(searchStrategies != null && searchStrategies.length > 0)
		{
			for(final ContentNode searchStrategy : searchStrategies)
			{
				final String[] uris = (String[])searchStrategy.getAttribute(
					AttributeKey.URIS);

				for(int i = 0; i < uris.length; i++)
				{
					uris[i] = rootResolver.resolve(uris[i]);
				}

				rootBinding.addStrategy(searchStrategy.getName(), Arrays.asList(uris));
			}
		}

		searchFactory.register(STRINGS[26], 
			rootBinding);

		return (SearchStrategy2)searchFactory.create(STRINGS[25]);
	}

	/**
	 * Finds a component's handler by looking for a handler mapped by the component ID,
	 * and then looking for a handler mapped by one of its class names, and then finally
	 * looking for a default handler.  A trigger handler from a lower priority group is
	 * not used when a higher group trigger handler is discovered.
	 * @param id The ID of the component to which the trigger applies.
	 * @param trigger The trigger that was generated.
	 * @param classes The class names associated with the component.
	 * @return The handler to execute upon the specified trigger, null if none
	 * exist.
	 */
	private AccommodationAction findHandler(final String id, final Trigger trigger, 
		final Iterable<String> classes)
	{
		Validator.notEmpty(STRINGS[10], id);
		Validator.notNull(STRINGS[8], trigger);
		Validator.notNull(STRINGS[9], classes);

		AccommodationAction handler = null;

		if(accommodationActive)
		{
			// search for component-specific handler
			Map<Trigger, TriggerBinding> triggerHandlers = idTriggerHandlers.get(id);

			if(triggerHandlers != null)
			{
				TriggerBinding b = triggerHandlers.get(trigger);

				if(b != null)
				{
					handler = b.getAction();
				}
			}

			// search for class-specific handler
			if(handler == null)
			{
				for(String clazz : classes)
				{
					triggerHandlers = classTriggerHandlers.get(clazz);

					if(triggerHandlers != null)
					{
						TriggerBinding b = triggerHandlers.get(trigger);

						if(b != null)
						{
							handler = b.getAction();

							break;
						}
					}
				}
			}
	
			// search for default handler
			if(handler == null)
			{
				TriggerBinding b = defaultTriggerHandlers.get(trigger);

				if(b != null)
				{
					handler = b.getAction();
				}
			}
		}

		return handler;
	}

	/**
	 * Finds the content node having the specified name in a list of content nodes.
	 */
	private static ContentNode findNodeByName(final String name, 
		final ContentNode[] nodes)
	{
		ContentNode rc = null;

		for(final ContentNode node : nodes)
		{
			if(name.equals(node.getName()))
			{
				rc = node;

				break;
			}
		}

		return rc;
	}

	/**
	 * Convenience method to parse an array of trigger names from their string
	 * representations.
	 */
	private static Collection<Trigger> parseTriggers(final String[] sourceTriggers)
	{
		Validator.notEmpty(STRINGS[0], sourceTriggers);

		final Collection<Trigger> triggers = EnumSet.noneOf(Trigger.class);

		for(final String sourceTrigger : sourceTriggers)
		{
			triggers.add(Trigger.fromString(sourceTrigger));
		}

		return triggers;
	}

	/**
	 * Returns whether <code>comp</code> has a listener of <code>type</code>
	 * registered having type <code>listenerType</code>.
	 */
	public static boolean hasListenerOfType(final Component comp, 
		final Class<? extends EventListener> type, final Class<? extends EventListener>
		listenerType)
	{
		Validator.notNull(STRINGS[7], comp);
		Validator.notNull(STRINGS[15], type);
		Validator.notNull(STRINGS[16], listenerType);

		boolean rc = false;
		final EventListener[] listeners = comp.getListeners(type);

		for(final EventListener listener : listeners)
		{
			if(listener.getClass().equals(listenerType))
			{
				rc = true;

				break;
			}
		}

		return rc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void registerComponent(final LayoutDriver layoutDriver, 
		final Component comp, final String id, 
		final Collection<String> classes)
	{
		checkInitialized();
		Validator.notNull(STRINGS[7], comp);
		Validator.notEmpty(STRINGS[24], id);
		Validator.notNull(STRINGS[9], classes);

		// attach a click listener if a click handler applies to the component
		if(findHandler(id, Trigger.CLICK, classes) != null)
		{
			final ClickListener clickListener = new ClickListener(this, comp, 
				id, classes);

			addMouseListenerRecursively(comp, clickListener);
		}

		if(findHandler(id, Trigger.DISPLAY, classes) != null)
		{
			layoutDriver.addListener(new DisplayListener(this, comp, id, classes));
		}
	}

	/**
	 * Adds a mouse listener to a component, and to any subcomponents of the component
	 * that aren't acknowledged as interactive elements.
	 * @param comp Component to add the mouse listener to.
	 * @param listener Mouse listener to add.
	 */
	private static void addMouseListenerRecursively(final Component comp,
		final MouseListener listener)
	{
		Validator.notNull(STRINGS[7], comp);
		Validator.notNull(STRINGS[6], listener);

		// interactive components are left alone
		if(interactiveComponentTypes.contains(comp.getClass()))
		{
			return;
		}

		boolean hasGenericListener = false;

		for(final Class<? extends JComponent> interactiveClass : 
			interactiveComponentTypes)
		{
			if(interactiveClass.isAssignableFrom(comp.getClass()))
			{
				return;
			}
		}

		hasGenericListener = hasListenerOfType(comp, MouseListener.class, 
			listener.getClass());

		if(!hasGenericListener)
		{
			comp.addMouseListener(listener);
		}

		// add listener to any subcomponents
		if(comp instanceof Container)
		{
			final Container container = (Container)comp;
			final Component[] components = container.getComponents();

			for(final Component subComponent : components)
			{
				addMouseListenerRecursively(subComponent, listener);
			}
		}
	}
}
