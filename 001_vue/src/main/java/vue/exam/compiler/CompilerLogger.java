/*
 * Logging contract for the compiler. Its report and log methods accept throwables, plain messages,
 * or messages with a source, line and column. Its getters expose error, warning and info counts,
 * plus the last message and a line and column count.
 */
package vue.exam.compiler;

public interface CompilerLogger
{
	void reportThrowable(Throwable throwable);

	void reportMessage(String message);

	void reportThrowableFlag(Throwable throwable, boolean flag);

	void reportMessageFlag(String message, boolean flag);

	void reportLocation(String message, String source, int line, int column);

	void logThrowable(Throwable throwable);

	void logMessage(String message);

	void logLocation(String message, String source, int line, int column);

	void warn(String message);

	void logMessageFlag(String message, boolean flag);

	void warnLocation(String message, String source, int line, int column);

	int getErrorCount();

	int getWarningCount();

	int getInfoCount();

	String getLastMessage();

	int getLineCount();

	int getColumnCount();

	@Override
	String toString();
}
