/*
 * Read-only candidate details: name parts, identifiers, address and a photo; only the photo
 * accessor declares IOException.
 */
package vue.exam.core.script.api;

import java.io.IOException;

public interface ImmutableUser extends Scriptable
{

	public String getCandidatePhotoBase64Encoded() throws IOException;
	
	public String getFirstName();
	
	public String getFullName();
	
	public String getLastName();
	
	public String getMiddleName();
	
	public ImmutableAddress getPrimaryAddress();
	
	public String getPrimaryID();
	
	public String getSalutation();
	
	public String getSecondaryID();
	
	public String getSortableName();

}
