/*
 * Receiver of response descriptors, chosen by matching its identifier against a response's ident.
 */
package vue.exam.driver.ui.components;

import com.dorlera.exam.module.ui.ResponseDescriptor;

public interface ResponseListener
{
	public void handleResponse(final ResponseDescriptor response);
	
	public String getIdentifier();      
}
