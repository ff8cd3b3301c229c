package vue.exam.driver.ui.layout;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import vue.exam.core.state.Event;

public class SplitLayout implements LayoutManager2
{
	/*
	 * Instance variables:
	 */
	private Component primary;
	private Component secondary;
	private Component trailing;
	private static final Dimension emptySize = new Dimension(0,0);

    private static final String[] messages = new String[]
    {
    	decode(""), 
    	decode(""), 
    	decode(""),
    };

	/**
	 * Reverses the XOR masking applied to the message strings.
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 91;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 110;
					break;
			}
			cs[i] = (char)(cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	/*
	 * Implementation of LayoutManager2
	 */
	@Override
	public void addLayoutComponent(Component com, Object constraints)
	{
		Validator.notNull(messages[0], com);
		
		if (primary == null)
		{
			primary = com;
			return;
		}
		
		if (secondary == null)
		{
			secondary = com;
			return;
		}
		
		if (trailing == null)
		{
			trailing = com;
			return;
		}
		
		invalidateLayout(com.getParent());
	}

	@Override
	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	/**
	 * Not used.
	 */
	@Override
	public void invalidateLayout(Container target)
	{
	}
	
	/*
	 * Implementation of LayoutManager
	 */
	@Override
	public void addLayoutComponent(String name, Component com)
	{
		addLayoutComponent(com, name);
	}

	@Override
	public void removeLayoutComponent(Component com)
	{
		int branchFlag = ToolbarLayout.branchFlag;
		Validator.notNull(messages[0], com);
		
		if (primary == com)
		{
			primary = null;
			if (branchFlag == 0)
			{
				invalidateLayout(com.getParent());
				return;
			}
		}
		
		if (secondary == com)
		{
			secondary = null;
			if (branchFlag == 0)
			{
				invalidateLayout(com.getParent());
				return;
			}
		}
		
		if (trailing == com)
			trailing = null;

		// Indicate that this layout is no longer valid:
		invalidateLayout(com.getParent());
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		// Lay out the components to maximize available space:
		if (primary != null && secondary != null)
			layoutContainer(parent);

		// Preferred sizes of the layout constituents:
		Dimension pSize = (primary != null) ? primary.getPreferredSize() : emptySize;
		Dimension sSize = (secondary != null) ? secondary.getPreferredSize() : emptySize;
		Dimension tSize = (trailing != null) ? trailing.getPreferredSize() : emptySize;

		Insets insets = parent.getInsets();

		Dimension pSize2 = new Dimension();
		pSize2.setSize(pSize.getWidth()+sSize.getWidth()+tSize.getWidth()+insets.left+insets.right,
				Math.max(Math.max(pSize.getHeight(),sSize.getHeight()), tSize.getHeight()) + insets.top +insets.bottom);
		return pSize2;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		Dimension pSize = (primary != null) ? primary.getMinimumSize() : emptySize;
		Dimension sSize = (secondary != null) ? secondary.getMinimumSize() : emptySize;
		Dimension tSize = (trailing != null) ? trailing.getMinimumSize() : emptySize;

		Dimension pSize2 = new Dimension();
		pSize2.setSize(pSize.getWidth()+sSize.getWidth()+tSize.getWidth(),
				Math.max(Math.max(pSize.getHeight(),sSize.getHeight()),tSize.getHeight()));

		Dimension pSize3 = parent.isMinimumSizeSet() ? parent.getMinimumSize() : null;
		
		if (pSize3 != null)
		{
			pSize2.setSize(Math.max(pSize2.width, pSize3.width), Math.max(pSize2.height, pSize3.height));
		}

		return pSize2;
	}

	@Override 
	public void layoutContainer(Container parent)
	{
		int branchFlag = ToolbarLayout.branchFlag;
		
		Validator.notNull(messages[1], primary);
		Validator.notNull(messages[2], secondary);
		
		// The "primary" and "secondary" components must know what
		// size they are to be before they will provide their preferred
		// sizes. So if the available space is less than their combined
		// preferred sizes, split the difference across both.
		synchronized(parent.getTreeLock())
		{
			// Obtain minimum dimensions, etc.
			Dimension minSize = minimumLayoutSize(parent);
			Insets insets = parent.getInsets();
			int height = minSize.height - (insets.top + insets.bottom);
			
			// Reserve space for the trailing component:
			int tWidth = (int)(trailing != null ? trailing.getPreferredSize().getWidth() : 0);
			int width = parent.getWidth() - (insets.left + insets.right + tWidth);

			primary.setSize(0,0);
			Dimension pSize = primary.getPreferredSize();
			secondary.setSize(0,0);
			Dimension sSize = secondary.getPreferredSize();
			if (pSize.getWidth() + sSize.getWidth() <= width)
			{
				// There's enough room for both components to fit:
				layoutFits(pSize, sSize, width, height);
				if ( branchFlag != 0 ) { Event.counter++; layoutOverflow(pSize, sSize, width, height); } 
			}
			else
			{
				// Both components won't fit:
				layoutOverflow(pSize, sSize, width, height);
			}
			
			
			boolean mirrored = !parent.getComponentOrientation().isLeftToRight();
			if (!mirrored)
			{
				primary.setLocation(insets.left, insets.top);
				secondary.setLocation(parent.getWidth()-(secondary.getWidth()+tWidth+insets.right), insets.top);
				if (trailing != null)
				{
					trailing.setSize(tWidth, Math.max(primary.getHeight(), secondary.getHeight()));
					trailing.setLocation(parent.getWidth()-(tWidth+insets.right),insets.top);
					// With the branch flag set the right-to-left placement is applied as well:
					mirrored = branchFlag != 0;
				}
			}
			if (mirrored)
			{
				if (trailing != null)
				{
					trailing.setSize(tWidth, Math.max(primary.getHeight(), secondary.getHeight()));
					trailing.setLocation(insets.left, insets.top);
					secondary.setLocation(insets.left+tWidth, insets.top);
					
					if ( branchFlag != 0 ) secondary.setLocation(insets.left, insets.top);
				}
				else
					secondary.setLocation(insets.left, insets.top);
				
				primary.setLocation(parent.getWidth()-primary.getWidth(), insets.top);
			}
		}
	}
	
	
	private void layoutFits(Dimension pSize, Dimension sSize, int width, int height)
	{
		// It fits, so we'll set the sizes of the components and return:
		int h0 = Math.max(Math.max(pSize.height, sSize.height),height);
		primary.setSize(pSize.width, h0);
		secondary.setSize(width-pSize.width, h0);
	}
	
	private void layoutOverflow(Dimension pSize, Dimension sSize, int width, int height)
	{
		// It doesn't fit, so we'll have to allocate half the available space to 
		// each, and after that's done we'll do some juggling:
		int h0 = Math.max(Math.max(pSize.height, sSize.height),height);
		primary.setSize(width/2, h0);
		secondary.setSize(width/2, h0);
		
		// Pick out the wider of the two components as c1:
		Component c1, c2;
		Dimension d1, d2;
		if (primary.getPreferredSize().getWidth() < secondary.getPreferredSize().getWidth() && ToolbarLayout.branchFlag == 0)
		{
			c1 = secondary;
			d1 = secondary.getPreferredSize();
			c2 = primary;
			d2 = primary.getPreferredSize();
		}
		else
		{
			c1 = primary;
			d1 = primary.getPreferredSize();
			c2 = secondary;
			d2 = secondary.getPreferredSize();
		}
		
		// Max room for c2 is what is left beside c1's preferred width:
		c2.setSize(width - d1.width, Math.max(d2.height, height));
		
		// Max room for c1 is the leftover from c2:
		d2 = c2.getPreferredSize(); 
		c1.setSize(width - d2.width, Math.max(d1.height, height));

		// Now recompute the height and resize both:
		d1 = c1.getPreferredSize();
		int h1 = Math.max(Math.max(d1.height, d2.height), height);
		c2.setSize(d2.width, h1);
		c1.setSize(width - d2.width, h1);
	}
}
