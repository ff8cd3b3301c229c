package com.dorlera.exam.module.binding.com;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

/**
 * Every UI-facing getter returns null, false or an empty collection, and every setter and init
 * ignores its input; the release flag is the only state this class holds.
 */
public final class COMResponseComponent implements ResponseComponent {
	/**
	 * Starts false and is only ever set to true, so once released the component stays released;
	 * the atomic type makes the change visible to any reading thread without locking.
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
		// An empty set rather than null, so callers can iterate it without a null check.
		return Collections.emptySet();
	}

	@Override
	public List<ResponseDescriptor> getResponses() {
		return null;
	}

	@Override
	public ComponentState getState() {
		return null;
	}

	@Override
	public void init(String componentConfiguration, String runtimeConfiguration, ResponseComponentListener componentListener, ComponentState state) {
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
		// the COMResponseComponent is responsible for keeping track
		// of its own release state. this is done with the released field.
		return released.get();
	}

	@Override
	public boolean isViewedCompletely() {
		return false;
	}

	@Override
	public void release() {
		// the COMResponseComponent is responsible for keeping track
		// of its own release state. this is done with the released field.
		released.set(true);
	}

	@Override
	public void setResponse(String respIdent, String responseValue) {
	}

	@Override
	public void setInputEnabled(boolean enabled) {
	}
}
