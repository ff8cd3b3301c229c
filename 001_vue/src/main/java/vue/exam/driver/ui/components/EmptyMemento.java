/*
 * Restorable with no real state: saving returns one fixed per-instance object and restoring
 * ignores its argument.
 */
package vue.exam.driver.ui.components;

import vue.exam.driver.ui.dialog.Restorable;

final class EmptyMemento implements Restorable
{
	private final Object state=new Object();
	@Override
	public Object saveToMemento() { return state; }
	@Override
	public void restoreFromMemento(final Object state){}
}
