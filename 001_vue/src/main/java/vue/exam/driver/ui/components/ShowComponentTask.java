/*
 * Runnable that shows the component's host and then makes the host's Swing component visible.
 */
package vue.exam.driver.ui.components;

class ShowComponentTask implements Runnable
{
	final FlashItemInputComponent component;

	ShowComponentTask(FlashItemInputComponent component)
	{
		this.component=component;
	}
	@Override
	public void run()
	{
		component.host.show();
		component.host.getComponent().setVisible(true);
	}
}
