package com.dorlera.exam.module.binding.as3.flashplayer;

import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.List;

/**
 * Receives the events an AS3 component's movie sends.
 */
public interface FlashPlayerListener
{
	/** The movie has taken its configuration. */
	void onInitializationComplete();

	/**
	 * The movie could not take its configuration.
	 * @param errors the movie's error messages, or {@code null}
	 */
	void onInitializationFailed(List<String> errors);

	/** The movie is loaded and can be called. */
	void onMovieReady();

	/**
	 * Responses have changed.
	 * @param responses the changed responses
	 */
	void onResponseChange(List<ResponseDescriptor> responses);

	/**
	 * The component's state has changed.
	 * @param newState the new state
	 */
	void onStateChange(String newState);
}
