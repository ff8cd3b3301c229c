package com.dorlera.exam.module.binding.as3.flashplayer;

import javax.swing.JComponent;

/**
 * A Flash Player playing an AS3 component's movie.
 */
public interface FlashPlayer
{
	/**
	 * Calls a function the movie exposes through its external interface.
	 * @param request the call in the external interface's XML form
	 * @return the result in the external interface's XML form
	 */
	String callFunction(String request);

	/**
	 * @return the component showing the movie
	 */
	JComponent getComponent();

	/**
	 * Stops the movie and releases the player.
	 */
	void release();
}
