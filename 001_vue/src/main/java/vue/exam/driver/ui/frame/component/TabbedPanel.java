/*
 * Lays out dialog tabs inside a `BorderLayout` panel: a single tab is added directly, while
 * several tabs go into a `JTabbedPane`, with each tab told which pane holds it. When the panel
 * becomes displayable, a close listener is attached to its enclosing window.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vue.exam.driver.ui.dialog.DialogLocator;
import vue.exam.driver.ui.dialog.Tab;

public final class TabbedPanel extends JPanel
{
	static final long serialVersionUID = -7836619241553534948L;
	
	final Tab[] tabs;
	
	public TabbedPanel(final Tab[] tabs, final Font font)
	{
		super();

		Validator.notNull("", tabs);
		Validator.notNull("", font);

		/*--- M E M B E R   I N I T I A L I Z E ------------------------------------------------*/
		this.tabs = tabs;

		setLayout(new BorderLayout());

		// A lone tab gets no tab strip, and its viewed observer receives null instead of a pane.
		if(tabs.length == 1)
		{
			add(tabs[0], "");

			tabs[0].createViewedObserver(null);

			return;
		}


		final JTabbedPane tabbedPane = new JTabbedPane();

		for(Tab tab : tabs)
		{
			tabbedPane.addTab(tab.getTitle(), tab);

			tab.createViewedObserver(tabbedPane);
		}

		tabbedPane.setFont(font);

		add(tabbedPane, "");
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		// Runs after `super.addNotify`, when the panel has a parent window for `DialogLocator` to
		// find.
		DialogLocator.getWindow(this).addWindowListener(new TabbedPanelCloseListener(this, null));
	}
}
