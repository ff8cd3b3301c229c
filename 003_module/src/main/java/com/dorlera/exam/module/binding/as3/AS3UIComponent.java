package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.ComponentState;
import com.dorlera.exam.module.ExamComponentListener;
import com.dorlera.exam.module.ui.UIComponent;

public final class AS3UIComponent extends AS3Component implements UIComponent 
{
	@Override
	public void init(String componentConfiguration, String runtimeConfiguration, ExamComponentListener componentListener, ComponentState state) 
	{
		// The wrapper relays the listener's events on its own thread. Note that the listener comes
		// first in the super call.
		super.init(new AS3ComponentListener(componentListener), componentConfiguration, runtimeConfiguration, state);
	}
}
