package vue.exam.driver.result;

import java.util.List;
import java.util.Map;

/**
 * Interface for Classes that write/convert <code>Map<String,Object></code>
 * to some sort of table, for instance a 
 * spreadsheet, text file or generate html tables.
 * 
 * The rows in the table are retrieved by a key.  
 * The columns are identified by String values (eg headers).
 */
public interface TableWriter {
	
    /**
     * Writes <tt>Map</tt> <tt>map</tt> as a row to some sort of table.  
     * <tt>map</tt>'s keys represent the table's columns, and 
     * the <tt>map</tt>'s values store the table's rows.
     * 
     * @param map mapping between column headers and rows.
     */
    public void writeMap(Map<String, Object> map) throws TableWriterException;

    /**
     * Returns the headers for all of the columns in the table.
     * Each header (column name) identifies the columns of the
     * table, and each value represents all of the rows for a 
     * given column.
     * 
     * @return the headers for each of the columns in the table.
     */
    public List<String> getHeaders ();
    
    /**
     * Returns the number of columns in this 
     * {@link TableWriter}'s table.
     *  
     * @return the number of columns in this {@link TableWriter}'s table.
     */
    public int getColumnCount();
    
    /**
     * Returns the number of rows in this 
     * {@link TableWriter}'s table.
     *  
     * @return the number of rows in this {@link TableWriter}'s table.
     */
    public int getRowCount();
    
    /**
     * Writes a row identified by <tt>key</tt>.
     * 
     * @param key  unique identifier for the given row.
     * @param row  the values to be written to the table.
     */
    public void writeRow(String key, ReportRow row) throws TableWriterException;
    
    /**
     * Writes the column headers of the table.
     * 
     * @param headers Column headers of the table.
     */
    public void writeHeader(List<String> headers);
    
    public class TableWriterException extends Exception {
    	
    	public static boolean verbose = false;
		static final long serialVersionUID = 4277748623772924195L;
		public TableWriterException(String message, Throwable cause) {
			super(message, cause);
		}
    }
}
