package com.dorlera.exam.module.binding.com;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.ui.UIComponent;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

/**
 * Every UI-facing getter returns null, false or an empty collection, and init ignores its input;
 * the release flag is the only state this class holds.
 */
public final class COMUIComponent implements UIComponent {
	/**
	 * Starts false and is only ever set to true, so a release cannot be undone; the atomic type
	 * makes the change visible across threads without locking.
	 */
	private final AtomicBoolean released = new AtomicBoolean(false);

	@Override
	public void applyRuntimeConfig(String runtimeConfiguration) {
	}

	@Override
	public JComponent getComponent() {
		return null;
	}

	@Override
	public Collection<String> getFileResources() {
		return Collections.emptySet();
	}

	@Override
	public ComponentState getState() {
		return null;
	}

	@Override
	public void init(String componentConfiguration, String runtimeConfiguration, ExamComponentListener componentListener, ComponentState state) {
	}

	@Override
	public List<ValidationFault> initHeadless(String componentConfiguration) {
		return null;
	}

	@Override
	public boolean isFixedHeight() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		return false;
	}

	@Override
	public boolean isReleased() {
		// the COMUIComponent is responsible for keeping track
		// of its own release state. this is done with the released field.
		return released.get();
	}

	@Override
	public boolean isViewedCompletely() {
		return false;
	}

	@Override
	public void release() {
		// the COMUIComponent is responsible for keeping track
		// of its own release state. this is done with the released field.
		released.set(true);
	}
}
