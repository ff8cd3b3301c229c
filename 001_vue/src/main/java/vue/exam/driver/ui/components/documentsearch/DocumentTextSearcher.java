/*
 * Finds every regular-expression match of a criteria's pattern in a text component's document and
 * moves the selection from match to match. search rebuilds the match list only when the criteria
 * report a change, so repeated calls with the same criteria step through the ranges already found.
 * A forward search picks the first match that starts after the current selection start, and a
 * backward search picks the last match that starts before it. Both wrap around to the other end of
 * the list. clear drops the list and hides the selection.
 */
package vue.exam.driver.ui.components.documentsearch;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public final class DocumentTextSearcher implements DocumentSearch {
	private final JTextComponent textComponent;
	/**
	 * Holds matches in document order, as the Matcher finds them; the list is replaced with a new
	 * one rather than emptied each time it is rebuilt.
	 */
	private List<MatchRange> matches;
	private static final String[] strings;
	
	public DocumentTextSearcher(JTextComponent textComponent) {
		super();
		this.matches = new ArrayList<MatchRange>();
		// Rejects a null component through Validator before the field is assigned.
		Validator.notNull(DocumentTextSearcher.strings[1], textComponent);
		this.textComponent = textComponent;
	}

	@Override
	public boolean search(DocumentSearchCriteria criteria) {
		// Only a changed criteria triggers a rescan; unchanged criteria reuse the previous list,
		// which is what lets repeated searches advance from match to match.
		if(criteria.isChanged()) {
			clear();
			this.findMatches(criteria);
		}
		
		// The list is also empty when the pattern failed to compile or the text could not be read,
		// because findMatches absorbs those exceptions and search then reports false.
		if(this.matches.isEmpty()) {
			return false;
		}
		
		if(DocumentSearchCriteria.SearchDirection.FORWARD.equals(criteria.getDirection())) {
			this.selectNextMatch();
			if(!DocumentSearchPanel.flag) {
				return true;
			}
		}
		
		this.selectPreviousMatch();
		return true;
	}

	@Override
	public void clear() {
		this.matches = new ArrayList<MatchRange>();
		// Hiding the selection does not move the caret, so the next search still starts from the
		// old selection start.
		this.textComponent.getCaret().setSelectionVisible(false);
	}
	
	/**
	 * The strict greater-than skips the match that is currently selected, since its start equals
	 * the selection start. For example, with matches at 3, 10 and 20 and the selection at 10, it
	 * selects 20; with the selection at 20 it wraps to 3.
	 */
	private void selectNextMatch() {
		boolean flag = DocumentSearchPanel.flag;
		int curCaret = this.textComponent.getSelectionStart();
		for(Object element: this.matches) {
			MatchRange match = (MatchRange)element;
			if(flag) {
				return;
			}
			
			if(match.getStart() > curCaret) {
				this.selectMatch(match);
				if(!flag) {
					return;
				}
				
				break;
			}
		}
		
		this.selectMatch(this.matches.get(0));
	}
	
	/**
	 * Works like selectNextMatch but walks backwards. With matches at 3, 10 and 20 and the
	 * selection at 3, no start is smaller, so it wraps to the last match at 20.
	 */
	private void selectPreviousMatch() {
		boolean flag = DocumentSearchPanel.flag;
		int curCaret = this.textComponent.getSelectionStart();
		for(int i = this.matches.size() - 1; i >= 0; --i) {
			MatchRange match = this.matches.get(i);
			if(flag) {
				return;
			}
			
			if(match.getStart() < curCaret) {
				this.selectMatch(match);
				if(!flag) {
					return;
				}
				
				break;
			}
			
			if(flag) {
				break;
			}
		}
		
		this.selectMatch(this.matches.get(this.matches.size() - 1));
	}
	
	/**
	 * setDot followed by moveDot leaves the mark at start and the dot at end, so the match range
	 * becomes the selection.
	 */
	private void selectMatch(MatchRange match) {
		this.textComponent.getCaret().setDot(match.getStart());
		this.textComponent.getCaret().moveDot(match.getEnd());
		this.textComponent.getCaret().setSelectionVisible(true);
	}
	
	private void findMatches(DocumentSearchCriteria criteria) {
		boolean flag = DocumentSearchPanel.flag;
		this.matches = new ArrayList<MatchRange>();
		try {
			// The value 2 is Pattern.CASE_INSENSITIVE, added only when the criteria are not case
			// sensitive.
			int flags = 0;
			if(!criteria.isCaseSensitive()) {
				flags += 2;
			}
			
			// When the criteria ask for a wrapped pattern, the same string-table entry is placed
			// before and after the user's pattern.
			Pattern pattern = Pattern.compile((criteria.isPatternWrapped() ? DocumentTextSearcher.strings[0] + criteria.getPattern() + DocumentTextSearcher.strings[0] : criteria.getPattern()), flags);
			Document doc = this.textComponent.getDocument();
			// The whole document text is scanned in one pass. A BadLocationException from getText
			// or a PatternSyntaxException from compile lands in the catch, leaving the list empty
			// or partly filled.
			Matcher matcher = pattern.matcher(doc.getText(0, doc.getLength()));
			while(matcher.find()) {
				this.matches.add(new MatchRange(matcher.start(), matcher.end()));
				if(flag) {
					return;
				}
				
				if(flag) {
					return;
				}
			}
		}
		catch(Exception e) {
		}
	}
	
	// Decodes the obfuscated string table.
	static {
		// Each pass of the outer loop produces one entry. The first pass fills slot 0; the second
		// fills slot 1 and then publishes the array as strings.
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while(true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if(length == 1) {
				state = 0;
			}
			else {
				state = 1;
			}
			
			while(true) {
				if(state == 0) {
					char[] work = buffer;
					int at = pos;
					while(true) {
						char ch = work[at];
						int key;
						switch(pos % 5) {
							case 0:
								key = 59;
								break;
							case 1:
								key = 103;
								break;
							case 2:
								key = 35;
								break;
							case 3:
								key = 121;
								break;
							default:
								key = 102;
								break;
						}
						work[at] = ((char)(ch ^ key));
						++pos;
						if((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				
				if((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int end = limit;
					switch(current) {
						case 0:
							target[index] = value;
							strings = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				
				state = 0;
			}
		}
	}
}
