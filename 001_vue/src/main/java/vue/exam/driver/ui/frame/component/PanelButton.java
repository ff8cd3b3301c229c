/*
 * Wraps one `JButtonEx` in a `JPanel` (default `FlowLayout`) and forwards most button properties,
 * listeners and focus requests to that inner button. Callers can treat the panel as a button while
 * it is laid out as a panel. The focus methods also clear the button's rollover and armed state
 * when the mouse is not over it.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JPanel;

import vue.exam.core.ui.swing.components.JButtonEx;

public class PanelButton extends JPanel
{
	static final long serialVersionUID = -2282372502022674843L;
	
	private final JButtonEx button = new JButtonEx();
	
	public PanelButton()
	{
		super();
		
		add(button);
	}
	
	/*--- U S I N G   M E T H O D S --------------------------------------------------------*/
	public void addActionListener(final ActionListener al)
	{
		button.addActionListener(al);
	}
	
	/**
	 * Listeners go to the inner button, not the panel, so events over the button reach them.
	 */
	@Override
	public synchronized void addMouseListener(final MouseListener ml)
	{
		button.addMouseListener(ml);
	}
	
	public String getActionCommand()
	{
		return button.getActionCommand();
	}
	
	public Icon getIcon()
	{
		return button.getIcon();
	}
	
	public Insets getMargin()
	{
		return button.getMargin();
	}
	
	public int getMnemonic()
	{
		return button.getMnemonic();
	}
	
	/**
	 * Returns the inner button's preferred height, which excludes the panel's layout gaps.
	 */
	public int getPreferredButtonHeight()
	{
		return button.getPreferredSize().height;
	}
	
	public Icon getPressedIcon()
	{
		return button.getPressedIcon();
	}
	
	public Icon getRolloverIcon()
	{
		return button.getRolloverIcon();
	}
	
	public String getText()
	{
		return button.getText();
	}
	
	public boolean isAntiAliasingEnabled()
	{
		return button.isAntiAliasingEnabled();
	}
	
	public boolean isFocusPainted()
	{
		return button.isFocusPainted();
	}
	
	public boolean isBorderPainted()
	{
		return button.isBorderPainted();
	}
	
	public boolean isContentAreaFilled()
	{
		return button.isContentAreaFilled();
	}
	
	/**
	 * Goes through `requestFocusInWindow` so the rollover and armed cleanup also runs here.
	 */
	@Override
	public void requestFocus()
	{
		requestFocusInWindow();
	}
	
	@Override
	public boolean requestFocusInWindow()
	{
		boolean flag = button.requestFocusInWindow();
		// `getMousePosition` is null when the pointer is not over the button, and in that case the
		// hover and armed look is cleared so the button does not appear pressed from focus alone.
		if(button.getMousePosition() == null)
		{
			final ButtonModel model = button.getModel();
			
			model.setRollover(false);
			model.setArmed(false);
		}
		
		return flag;
	}
	
	/**
	 * The `temporary` flag is ignored.
	 */
	@Override
	public boolean requestFocusInWindow(boolean temporary)
	{
		return requestFocusInWindow();
	}
	
	/**
	 * Unlike the focus path, this clears rollover and armed regardless of where the mouse is.
	 */
	public void reset()
	{
		final ButtonModel model = button.getModel();
		
		model.setRollover(false);
		model.setArmed(false);
	}
	
	public void setActionCommand(final String command)
	{
		button.setActionCommand(command);
	}
	
	public void setAntiAliasingEnabled(final boolean flag)
	{
		button.setAntiAliasingEnabled(flag);
	}
	
	public void setBorderPainted(final boolean flag)
	{
		button.setBorderPainted(flag);
	}
	
	public void setContentAreaFilled(final boolean flag)
	{
		button.setContentAreaFilled(flag);
	}
	
	public void setFocusPainted(final boolean flag)
	{
		button.setFocusPainted(flag);
	}
	
	@Override
	public void setFont(final Font font)
	{
		super.setFont(font);
		// The null check is needed because Swing's `JPanel` constructor sets look-and-feel fonts
		// and colours before the `button` field is initialised.
		if(button != null) button.setFont(font);
	}
	
	@Override
	public void setForeground(final Color color)
	{
		super.setForeground(color);
		if(button != null) button.setForeground(color);
	}
	
	public void setHorizontalAlignment(final int alignment)
	{
		button.setHorizontalAlignment(alignment);
	}
	
	public void setHorizontalTextPosition(final int position)
	{
		button.setHorizontalTextPosition(position);
	}
	
	public void setIcon(final Icon icon)
	{
		button.setIcon(icon);
	}
	
	public void setIconTextGap(final int gap)
	{
		button.setIconTextGap(gap);
	}
	
	public void setMargin(final Insets margin)
	{
		button.setMargin(margin);
	}
	
	public void setMnemonic(final int mnemonic)
	{
		button.setMnemonic(mnemonic);
	}
	
	public void setPressedIcon(final Icon icon)
	{
		button.setPressedIcon(icon);
	}
	
	public void setRolloverIcon(final Icon icon)
	{
		button.setRolloverIcon(icon);
	}
	
	public void setText(final String text)
	{
		button.setText(text);
	}
	
	public void setVerticalAlignment(final int align)
	{
		button.setVerticalAlignment(align);
	}
	
}
