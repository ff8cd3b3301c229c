/*
 * Declares lifecycle callbacks for code bound to an Application: set it, initialize, refresh,
 * reset and dispose.
 */
package vue.exam.driver.ui.controller;

import vue.exam.driver.control.providers.appstore.Application;

public interface ApplicationHandler {
	void initialize();
	void dispose();
	void setApplication(Application application);
	void refresh();
	void reset();
}
