/*
 * Runnable, queued by SplitPaneStyler.activate through SwingUtilities.invokeLater, that selects
 * the tab whose component name matches tabName ignoring case and tells the controller that tab was
 * visited.
 */
package vue.exam.driver.ui.layout;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

import vue.exam.driver.ui.LayoutController;

public class TabSelector implements Runnable
{
	private static final String[] strings = { decode(""), decode("") };

	private static final Logger logger = Logger.getLogger(TabSelector.class);

	private final String tabName;
	private final JTabbedPane tabs;
	private final LayoutController layoutController;

	public TabSelector(String tabName, JTabbedPane tabs, LayoutController layoutController)
	{
		this.tabName = tabName;
		this.tabs = tabs;
		this.layoutController = layoutController;
	}

	/*
	 * Reverses the XOR encoding applied to the string table.
	 */
	private static String decode(String encoded)
	{
		// XORs each char with 82, 32, 3, 117 or 105, picked by index modulo 5, and interns the
		// result.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 82;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 117;
				break;
			default:
				mask = 105;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void run()
	{
		// Selects the tab whose name matches and marks it as visited.
		boolean flagged = ViewPositionSetter.paused;
		int tabNum = 0;
		for (tabNum = 0; tabNum < this.tabs.getTabCount(); tabNum++)
		{
			// A tab component without a name yields null and throws NullPointerException; a null
			// tabName just never matches.
			String tabName2 = this.tabs.getComponentAt(tabNum).getName();
			if (tabName2.equalsIgnoreCase(this.tabName))
			{
				// Only a match at index 0 is logged.
				if (tabNum == 0)
				{
					logger.info(strings[0] + tabName + strings[1]);
				}
				// Changing the selected index fires the TabChangeListener that activate attached
				// beforehand.
				this.tabs.setSelectedIndex(tabNum);
				this.layoutController.markVisited(tabName2, true);
				if (!flagged)
					return;
			}
			if (flagged)
				break;
		}
	}
}
