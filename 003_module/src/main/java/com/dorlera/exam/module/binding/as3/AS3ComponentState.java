/*
 * Holds a component state as a single string, which may be null; equality, hashing and printing
 * all go by that string.
 */
package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.ComponentState;

/**
 * State of an AS3 component: the string the movie reports and takes back.
 */
public final class AS3ComponentState implements ComponentState<String>
{
	private final String state;

	public AS3ComponentState(String state)
	{
		this.state = state;
	}

	@Override
	public String getState()
	{
		return this.state;
	}

	@Override
	public boolean equals(Object other)
	{
		// A null state equals only another null state, and the final class keeps the instanceof
		// check symmetric.
		return other instanceof AS3ComponentState
				&& (this.state == null ? ((AS3ComponentState) other).state == null : this.state.equals(((AS3ComponentState) other).state));
	}

	@Override
	public int hashCode()
	{
		// Null hashes to 0, matching equals.
		return this.state == null ? 0 : this.state.hashCode();
	}

	@Override
	public String toString()
	{
		// Returns null for a null state.
		return this.state;
	}
}
