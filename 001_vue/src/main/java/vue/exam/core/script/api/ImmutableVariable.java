/*
 * Getters only: name, title, type, value as an Object or a String, and nested sub-variables by
 * name or as a set.
 */
package vue.exam.core.script.api;

import java.util.Set;

public interface ImmutableVariable extends Scriptable
{

	public String getName();
		
	public ImmutableVariable getSubVariable(String name);
	
	public Set<ImmutableVariable> getSubVariables();
	
	public String getTitle();
	
	public String getType();
	
	public Object objectValue();
	
	public String valueAsString();

}
