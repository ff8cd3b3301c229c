/*
 * Shows the current item's position, such as "item 3 of 10", on a hidden-by-default button that
 * the state machine and the button's own clicks keep up to date. Each refresh reads the
 * sequencer's current item and its selection, fills the ordinal and total placeholders into one of
 * two text templates, and appends the item name when the item asks for it. The result is handed to
 * the event thread along with the expanded flag. The `checked` and `expanded` fields are shared
 * between `actionPerformed`, `activate` and `onStateChanged`, which all end in `refreshText`.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import vue.exam.core.state.StateMachine;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.sequencing.ItemSelection;
import vue.exam.driver.control.sequencing.Sequencer;

public class ItemOrdinalLabel implements StateAwareComponent, ActionListener
{
	/**
	 * Inner, non-static button, so its text setters write the enclosing label's template fields.
	 * New templates only show after the next `refreshText`.
	 */
	public class ItemOrdinalButton extends JButtonEx
	{
		static final long serialVersionUID = 8087050031143176523L;
		
		private boolean collapsible = true;
		
		private ItemOrdinalButton()
		{
			super();
		}
		
		public boolean isCollapsible()
		{
			return collapsible;
		}
		
		/**
		 * A non-collapsible button also stops taking keyboard focus, and its clicks only refresh
		 * the text without toggling `expanded`.
		 */
		public void setCollapsible(final boolean collapsible)
		{
			this.collapsible = collapsible;
			
			setFocusable(collapsible);
		}
		
		public void setItemOrdinalKnownText(final String text)
		{
			Validator.notNull("", text);
			
			knownText = text;
		}
		
		public void setItemOrdinalUnknownText(final String text)
		{
			Validator.notNull("", text);
			
			unknownText = text;
		}
	}
	
	private static final CharSequence totalPlaceholder;
	private static final CharSequence ordinalPlaceholder;
	private static final FrameComponentTag tag;
	/**
	 * Each placeholder is built by XOR-ing every character with one of five fixed keys, picked by
	 * the character's index modulo 5, and then interned.
	 */
	static
	{
		final char[] chars_1 = "".toCharArray();
		for(int index_1 = 0, length_1 = chars_1.length; index_1 < length_1; ++index_1)
		{
			switch(index_1 % 5)
			{
				case 0:	chars_1[index_1] ^= 52;		break;
				case 1: chars_1[index_1] ^= 108;	break;
				case 2: chars_1[index_1] ^= 103;	break;
				case 3: chars_1[index_1] ^= 4;		break;
				default:chars_1[index_1] ^= 67;		break;
			}
		}
		
		totalPlaceholder = new String(chars_1).intern();
		
		final char[] chars_2 = "".toCharArray();
		for(int index_2 = 0, length_2 = chars_2.length; index_2 < length_2; ++index_2)
		{
			switch(index_2 % 5)
			{
				case 0: chars_2[index_2] ^= 52;		break;
				case 1: chars_2[index_2] ^= 108;	break;
				case 2: chars_2[index_2] ^= 103;	break;
				case 3: chars_2[index_2] ^= 4;		break;
				default:chars_2[index_2] ^= 67;		break;
			}
		}
		
		ordinalPlaceholder = new String(chars_2).intern();
		
		tag = FrameComponentTag.ITEM_ORDINAL_LABEL;
	}
	
	private final ItemOrdinalButton button;
	
	/**
	 * True when the last refresh produced non-empty text.
	 */
	private boolean checked;
	
	private String knownText = "";
	private String unknownText = "";
	
	private final Sequencer sequencer;
	/**
	 * Toggled by clicks on a collapsible button and passed to every `ButtonStateUpdate`.
	 */
	private boolean expanded = true;
	
	/**
	 * The button starts invisible and is named after the tag, so `getComponentName` returns the
	 * tag name unless the name is changed later. The label registers itself as the button's action
	 * listener.
	 */
	public ItemOrdinalLabel(final MouseListener mouseListener, final Sequencer sequencer)
	{
		super();
		
		Validator.notNull("", mouseListener);
		Validator.notNull("", sequencer);
		
		/*--- M E M B E R   I N I T I A L I Z A T I O N ----------------------------------------*/
		this.sequencer = sequencer;
		
		button = new ItemOrdinalButton();
		
		/*--- C O M P O N E N T   S E T U P ----------------------------------------------------*/
		button.setName(tag.getTagName());
		button.addMouseListener(mouseListener);
		button.addActionListener(this);
		
		button.setVisible(false);
	}
	
	/*-- STATE: AWARE COMPONENT METHOD IMPLEMENTATION --------------------------------------*/
	@Override
	public boolean isChecked()
	{
		return checked;
	}
	
	@Override
	public String getComponentName()
	{
		return getView().getName();
	}
	
	@Override
	public String getTagName()
	{
		return tag.getTagName();
	}
	
	@Override
	public JComponent getView()
	{
		return button;
	}
	
	@Override
	public boolean isDetachable()
	{
		/* disabled for this component */
		
		return false; 
	}
	
	/*-- STATE: SPECIFIC COMPONENT METHOD IMPLEMENTATION. ----------------------------------*/
	public boolean isButtonCollapsible()
	{
		return button.isCollapsible();
	}
	
	/*-- STATE: ACTIVATION METHOD. ---------------------------------------------------------*/
	@Override
	public void activate()
	{
		// Fires a synthetic click whose source is the button, so it passes the source check in
		// `actionPerformed` exactly as a real click does.
		actionPerformed(new ActionEvent(getView(), 1, ""));
	}
	
	/*-- STATE: STATE MACHINE HANDLING -----------------------------------------------------*/
	@Override
	public void onStateChanged(final StateMachine sm, final StateMachine wm)
	{
		// Both state machines are ignored, and every state change just rebuilds the text.
		refreshText();
	}
	
	/*-- INTERNAL METHODS --------------------------------------------------*/
	@Override
	public void actionPerformed(final ActionEvent actionEvent)
	{
		Validator.notNull("", actionEvent);
		
		// Events from any other source are ignored.
		if(actionEvent.getSource().equals(button))
		{
			if(isButtonCollapsible() == true)
			{
				expanded = !expanded;
			}
			
			refreshText();
		}
	}
	
	private void refreshText()
	{
		String text = "";
		
		// With no current item, or an item without a selection, and no identifier shown, the text
		// stays empty and `checked` becomes false.
		final Item current = sequencer.hasCurrentItem() == true ? sequencer.getCurrentItem() : null;
		
		if(current != null)
		{
			final ItemSelection selection = current.getSelection();
			
			if(selection != null)
			{
				// When the total is unknown, only the ordinal goes into `unknownText`; otherwise
				// both go into `knownText`. For example, ordinal 3 of 10 puts "3" and "10" into
				// the known template, while ordinal 3 of an unknown total fills only "3".
				if(selection.isTotalUnknown() == true)
				{
					text = unknownText.replace(ordinalPlaceholder, String.valueOf(selection.getOrdinal()));
				}
				else
				{
					text = knownText.replace(ordinalPlaceholder, String.valueOf(selection.getOrdinal())).replace(totalPlaceholder, String.valueOf(selection.getTotal()));
				}
			}
			
			/* the item identifier follows the ordinal text where it is shown */
			if(current.isShowItemIdentifier() == true)
			{
				// Without ordinal text the name stands alone; otherwise the name is appended and
				// closed with a ')'.
				text = text.length() == 0 ? current.getName() : text + "" + current.getName() + ')';
			}
		}
		
		checked = text.length() != 0;
		
		UiHelper.runOnEventThread(new ButtonStateUpdate(button, expanded, text, null));
	}
}
