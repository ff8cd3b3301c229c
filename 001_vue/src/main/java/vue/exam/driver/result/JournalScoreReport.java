package vue.exam.driver.result;

import java.util.Arrays;
import java.util.List;

import vue.exam.driver.control.sequencing.CandidateInfo;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Retrieves the scoring item response and score information 
 * available for each item evaluated in a scoring run.
 */
public class JournalScoreReport implements Report {
	
	private final Sequencer sequencer;
	
	private boolean active;
	
	private final SequenceIndex index = new SequenceIndex();

	private static final String SCORE_KEY;
	private static final String MIN_KEY;
	private static final String MAX_KEY;
	
	public static final String ITEM_KEY;
	public static final String RESPONSE_KEY;
	public JournalScoreReport(Sequencer sequencer) {
		this.sequencer = sequencer;
	}
	
	@Override
	public void write(TableWriter writer) {
        
		index.rebuild(sequencer.getJournal(), active);
		
        writer.writeHeader(Arrays.asList(new String[] {
        	ITEM_KEY,
        	SCORE_KEY,
        	MIN_KEY, 
        	MAX_KEY,     
        	RESPONSE_KEY
        }));
		
		for (ItemJournalEntry entry : index.getEntries()) {
			CandidateInfo candidateInfo = entry.getCandidateInfo();
			Double score    = candidateInfo.getScore();
			Double minScore = candidateInfo.getMinScore();
			Double maxScore = candidateInfo.getMaxScore();
			String itemId   = candidateInfo.getItemId();
			String values   = joinListValues(candidateInfo);
			
			if (score != null || minScore != null || maxScore != null) {
				try {
					ReportRow row = new ReportRow(writer);
					row.set(SCORE_KEY, (score == null ? (Object) strings[2] : (Object) score));
					row.set(MIN_KEY, (minScore == null ? (Object) strings[2] : (Object) minScore));
					row.set(MAX_KEY, (maxScore == null ? (Object) strings[2] : (Object) maxScore));
					row.set(ITEM_KEY, itemId);
					row.set(RESPONSE_KEY, values);
					writer.writeRow(entry.getEntryKey(), row);
				} catch (TableWriter.TableWriterException e) {
					throw new RuntimeException(strings[3] + getFileName() + strings[4], e);
				}
			}
		}
	}
	
	/**
	 * Private Helper method for returning the response value(s) within 
	 * a <code>CandidateInfo</code>.
	 * 
	 * @param candidateInfo
	 * @return if there are 2 or more <code>String</code> values associated
	 *         with <code>candidateInfo</code>, then the values are joined
	 *         into a single <code>String</code>.  Otherwise, if there is
	 *         only 1 value, it is returned as is; if there are none,
	 *         <code>null</code> is returned.
	 */
	private static String joinListValues(CandidateInfo candidateInfo) {
		String singleValue = null;
		List<String> responseValues = candidateInfo.getResponseValues();
		if (!responseValues.isEmpty()) {
			if (responseValues.size() != 1) {
				StringBuilder sb = new StringBuilder();
				for (String value : responseValues) {
					if (sb.length() > 0) {
						sb.append("");
					}
					sb.append(value);
				}
				return sb.toString();
			}
			singleValue = responseValues.get(0);
		}
		return singleValue;
	}

	@Override
	public String getSubtitle() {
		return strings[0];
	}

	@Override
	public String getFileName() {
		return strings[1];
	}

	@Override
	public void setEnabled(boolean eComplete) {
		this.active = eComplete;
	}
	
	private static final String[] strings;
	static {
		ITEM_KEY = decode("");
		RESPONSE_KEY = decode("");
		strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		SCORE_KEY = decode("").toLowerCase();
		MIN_KEY = decode("").toLowerCase();
		MAX_KEY = decode("").toLowerCase();
	}

	/**
	 * Decodes an encoded string constant: a single-character string first
	 * has its character XOR-ed with 0x26, then every character is XOR-ed
	 * with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x26;
		}
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 38;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
