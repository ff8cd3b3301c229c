/*
 * Builds a table with one row per registered module, pairing each module with the distinct
 * reported response types found for it in the candidate's item journal. write first seeds a map
 * with an empty set for every module in the registry, then walks every journal entry's responses,
 * adding the reported type of each component item to its module's set. Component items whose
 * module is not in the registry are logged as errors and dropped. It then writes the custom
 * component header and one row per module, so modules with no responses still appear, with an
 * empty response column.
 */
package vue.exam.driver.result;

import com.dorlera.exam.xfile.ExamResultFile;
import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import vue.exam.core.module.ModuleRegistry2;
import vue.exam.driver.control.items.ComponentItem;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Module reporting provides information about the list of
 * modules and the responses observed for each of them
 * in the candidate's item journal.
 */
public class ModuleResponseReport implements Report {

	private static final Logger logger = Logger.getLogger(ModuleResponseReport.class);
	
	private static final String EMPTY = "";
	private static final int COLUMN_MODULE_ID = 0;
	private static final int COLUMN_MODULE_NAME = 1;
	private static final int COLUMN_MODULE_TYPE = 2;
	private static final int COLUMN_RESPONSE = 3;
	
	private final ModuleRegistry2 modules;
	
	private final Sequencer sequencer;

	public ModuleResponseReport(Sequencer sequencer, ModuleRegistry2 modules) {
		Validator.notNull(strings[5], sequencer);
		Validator.notNull(strings[4], modules);
		this.sequencer = sequencer;
        this.modules = modules;
	}
	
	@Override
	public void write(TableWriter writer) {
	        
		Map<vue.exam.core.module.Module2, Set<String>> responseValues = 
			new HashMap<vue.exam.core.module.Module2, Set<String>>();
	        
		// Seeding every module before reading the journal lets the later lookup tell registered
		// modules from unknown ones, and guarantees a row even for a module that received no
		// responses.
		for (vue.exam.core.module.Module2 mod : modules.getModules()) {
			responseValues.put(mod, new HashSet<String>());
		}
	        
		for (ItemJournalEntry entry : sequencer.getJournal().getEntries()) {
			for (ResponseModel resp : entry.getResponses()) {
				if (resp instanceof ComponentItem) {
					vue.exam.core.module.Module2 module = ((ComponentItem) resp).getComponentReference();
	                    
					if (!responseValues.containsKey(module)) {
						// The decoded constant is used as a format string with the unregistered
						// module as its argument.
						logger.error(String.format(strings[1], module));
					} else {
						// Because each value is a set, a module answered three times with the same
						// reported type records that type once.
						responseValues.get(module).add(resp.getReportedType2());
					}
				}
			}
		}
	        
		writer.writeHeader(Arrays.asList(ExamResultFile.CUSTOM_COMPONENT_FIELDS));
	        
		int entryKey = 0;
	        
		// HashMap key order is unspecified, so the row order, and the key each module gets, can
		// differ between runs.
		for (vue.exam.core.module.Module2 module : responseValues.keySet()) {
			ReportRow row = new ReportRow(writer);
			// Columns are filled by index, so these constants must match the positions in the
			// custom component header written above.
			row.set(COLUMN_MODULE_ID, module.getId());
			row.set(COLUMN_MODULE_NAME, module.getName());
			row.set(COLUMN_MODULE_TYPE, module.getType());
			row.set(COLUMN_RESPONSE, join(responseValues.get(module), EMPTY));
	            
			try {
				// Post-increment gives the first row the key "0", then "1", "2", and so on in
				// iteration order.
				writer.writeRow(String.valueOf(entryKey++), row);
			} catch (TableWriter.TableWriterException e) {
				// The checked writer exception is wrapped because write declares no checked
				// exceptions.
				throw new RuntimeException(strings[0], e);
			}
		}
	}

	@Override
	public String getSubtitle() {
		return strings[2];
	}

	@Override
	public String getFileName() {
		return strings[3];
	}

	@Override
	public void setEnabled(boolean enableComplete) {}

	/**
	 * Given a collection of <tt>words</tt>, returns a joined string where
	 * each word is separated by <tt>delimiter</tt>.
	 * 
	 * @param words a collection of words to merge.
	 * @param delimiter the delimiter used between each word.
	 * @return a string representing <tt>words</tt>.
	 */
	protected static String join(Set<String> words, String delimiter) {
	    Validator.notNull("", words);
	    StringBuilder accum = new StringBuilder();
	    // Copying to an array lets the first word be emitted without a leading delimiter; for {a,
	    // b} with delimiter "-" the result is "a-b" or "b-a", depending on set order, and an empty
	    // set yields an empty string.
	    String[] wordsArray = words.toArray(new String[words.size()]);
	    if(wordsArray.length > 0) {
	    	accum.append(wordsArray[0]);
	    }
	    int i = 1;
	    for (; i < wordsArray.length; i++) {
	        accum.append(delimiter).append(wordsArray[i]); 
	    }
	    return accum.toString();
	}
	 
	private static final String[] strings;
	static {
		strings = new String[6];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
	}

	/**
	 * Decodes an encoded string constant by XOR-ing each character
	 * with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 90;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded constants share one String
		// object.
		return new String(cs).intern();
	}
}
