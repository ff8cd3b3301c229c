/*
 * Callback target for warnings, errors, messages and info notices.
 */
package vue.exam.compiler;

public interface ErrorSink{ 
	
	void onWarning(String message);
	
	void onError(Throwable t);
	
	void onMessage(String message);
	
	void onInfo(String message);

}
