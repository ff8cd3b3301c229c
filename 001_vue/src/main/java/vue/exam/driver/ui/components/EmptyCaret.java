package vue.exam.driver.ui.components;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * A no-op {@link javax.swing.text.Caret} implementation that renders nothing and never blinks.
 *
 * <p>Useful where a text component needs a caret but none should be visible.
 */
public class EmptyCaret extends Rectangle implements Caret {
	/** Serial version UID for Serializable support (inherited from Rectangle). */
	static final long serialVersionUID = 7028377895769814458L;

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: this caret never attaches to a text component.
	 */
	@Override
	public void install(final JTextComponent c) {
		// Intentional no-op: EmptyCaret never needs component wiring (no key/mouse bindings).
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: nothing was installed so nothing needs release.
	 */
	@Override
	public void deinstall(final JTextComponent c) {
		// Intentional no-op: nothing was installed in install(), so nothing needs release.
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: this caret is never visible and its paint is fully inert.
	 */
	@Override
	public void paint(final Graphics g) {
		// Intentional no-op: the caret is permanently invisible; visual output is skipped.
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: this caret fires no change events.
	 */
	@Override
	public void addChangeListener(final ChangeListener l) {
		// Intentional no-op: the caret emits no change events.
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: no listeners were ever registered.
	 */
	@Override
	public void removeChangeListener(final ChangeListener l) {
		// Intentional no-op: no listeners are ever registered.
	}

	/** {@inheritDoc} – always returns {@code false}; this caret is permanently invisible. */
	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: this caret is always invisible; the state is never stored.
	 */
	@Override
	public void setVisible(final boolean v) {
		// Intentional no-op: the caret is permanently invisible regardless of the requested state.
	}

	/** {@inheritDoc} – always returns {@code false}; selection is not supported. */
	@Override
	public boolean isSelectionVisible() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: selection is never shown for this caret; the state is never stored.
	 */
	@Override
	public void setSelectionVisible(final boolean v) {
		// Intentional no-op: this caret never shows a selection highlight.
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: the magic-caret position is not tracked.
	 */
	@Override
	public void setMagicCaretPosition(final Point p) {
		// Intentional no-op: no cursor movement or vertical navigation is supported.
	}

	/** {@inheritDoc} – always returns {@code (0, 0)}; no caret position is tracked. */
	@Override
	public Point getMagicCaretPosition() {
		return new Point(0, 0);
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: there is no blink rate to configure on a permanently invisible caret.
	 */
	@Override
	public void setBlinkRate(final int rate) {
		// Intentional no-op: the caret is permanently invisible; blink rate is meaningless.
	}

	/** {@inheritDoc} – always returns {@code 0}; this caret does not support blinking. */
	@Override
	public int getBlinkRate() {
		return 0;
	}

	/** {@inheritDoc} – always returns {@code 0}; this caret is not positioned in a document. */
	@Override
	public int getDot() {
		return 0;
	}

	/** {@inheritDoc} – always returns {@code 0}; no mark offset is maintained. */
	@Override
	public int getMark() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: this caret is never positioned in any document.
	 */
	@Override
	public void setDot(final int dot) {
		// Intentional no-op: this caret is never positioned in any document.
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Intentional no-op: movement is meaningless on an invisible, non-navigable caret.
	 */
	@Override
	public void moveDot(final int dot) {
		// Intentional no-op: cursor movement is not supported by this caret.
	}
} // class EmptyCaret
