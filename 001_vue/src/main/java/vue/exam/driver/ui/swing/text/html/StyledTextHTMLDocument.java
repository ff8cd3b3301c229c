/*
 * Loads HTML text into a Swing HTMLDocument after a text pre-pass: preparse cuts delimited regions
 * out of the source, stores each body in the scripts map under a key built from the map size, and
 * leaves the key between delimiters, rewriting one kind into SCRIPT_TAG delimiters. The
 * constructor must run preparse before kit.read, because HTMLEditorKit.read obtains its callback
 * from getReader, and the ScriptAwareReader it returns needs the filled map. That reader's
 * ScriptTagAction gathers the text specs after an opening SCRIPT_TAG, looks the text up as a key
 * in scripts and attaches the stored script to a special element. When CssLength.tickCount is
 * nonzero, several loops stop after their first pass.
 */
package vue.exam.driver.ui.swing.text.html;

import com.dorlera.util.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import vue.exam.core.state.Event;

public final class StyledTextHTMLDocument extends HTMLDocument {

    public static final HTML.Tag SCRIPT_TAG;

    private static final String[] strings;

    static {
        // Order matters here: strings must be filled before SCRIPT_TAG is made, and SCRIPT_TAG
        // before the delimiters that append it.
        StringBuilder stringBuilder;
        INTERPOLATION_SCRIPT_OPEN = xorToString(xorChars(""));
        INTERPOLATION_END = xorToString(xorChars(""));
        INTERPOLATION_START = xorToString(xorChars(""));

        strings = new String[7];
        strings[0] = xorToString(xorChars(""));
        strings[1] = xorToString(xorChars(""));
        strings[2] = xorToString(xorChars(""));
        strings[3] = xorToString(xorChars(""));
        strings[4] = xorToString(xorChars(""));
        strings[5] = xorToString(xorChars(""));
        strings[6] = xorToString(xorChars(""));

        // An UnknownTag gives the parser a tag name outside the standard HTML set; its text form
        // is appended when building the delimiters below.
        SCRIPT_TAG = new HTML.UnknownTag(strings[6]);
        stringBuilder = new StringBuilder();
        DECLARED_END = stringBuilder.append(xorToString(xorChars(""))).append(SCRIPT_TAG).append("").toString();
        stringBuilder = new StringBuilder().append("").append(SCRIPT_TAG);
        DECLARED_START = stringBuilder.append(xorToString(xorChars(""))).toString();
        stringBuilder = new StringBuilder();
        INTERPOLATION_END_REPLACEMENT = stringBuilder.append(xorToString(xorChars(""))).append(SCRIPT_TAG).append("").toString();
        INTERPOLATION_START_REPLACEMENT = "" + SCRIPT_TAG + "";
    }

    /** Strings of the script tag action, decoded with a key of their own. */
    private static final String[] tagActionStrings = { tagActionString(""), tagActionString("") };

    private final static long serialVersionUID = -759208128817130353L;

    private final static String DECLARED_START;

    private final static String DECLARED_END;

    private final static String INTERPOLATION_START;

    private final static String INTERPOLATION_END;

    private final static String INTERPOLATION_START_REPLACEMENT;

    private final static String INTERPOLATION_END_REPLACEMENT;

    private final static String INTERPOLATION_SCRIPT_OPEN;

    private final static String INTERPOLATION_SCRIPT_CLOSE = "";

    private final static String DECLARED_SCRIPT_OPEN = "";

    private final static String DECLARED_SCRIPT_CLOSE = "";

    private final static String SUBSTITUTION_START = "";

    private final static String SUBSTITUTION_END = "";

    /**
     * Keys come from scripts.size() at insertion, so each match gets a distinct key while nothing
     * is removed.
     */
    final Map<String, String> scripts = new HashMap<String, String>();

    public StyledTextHTMLDocument(String preParseHTML) throws BadLocationException, IOException {
	super();
	// The counter is read before parsing; only a nonzero value at entry makes the constructor bump
	// Event.tickCount.
	int n = CssLength.tickCount;

	// preparse fills scripts first, so the reader can resolve keys during kit.read.
	StringReader reader = new StringReader(preparse(preParseHTML));
	HTMLEditorKit kit = new HTMLEditorKit();
	kit.read(reader, this, 0);
	if (n != 0) {
	    int count = Event.tickCount;
	    count++;
	    Event.tickCount = count;
	}
    }

    private void deTabScripts() {
	int n = CssLength.tickCount;
	// Only values are replaced below, under existing keys, so put does not alter the key set being
	// iterated.
	if (scripts.isEmpty()) {
	    return;
	}
	String tab = "\t";
	for (String num : scripts.keySet()) {
	    String script = scripts.get(num);
	    // strings[0] is taken as a regular expression; every match in a script becomes a tab.
	    script = script.replaceAll(strings[0], tab);
	    scripts.put(num, script);
	    // A nonzero counter limits the rewrite to the first entry iterated.
	    if (n != 0) {
		break;
	    }
	}
    }

    @Override
    public HTMLEditorKit.ParserCallback getReader(int pos) {
	ScriptAwareReader reader = new ScriptAwareReader(pos);
	return reader;
    }

    private String preparse(String html) {
	// Null replacements keep each match's own delimiters, groups 1 and 3, around the key.
	String document = preparseSymbols(html, DECLARED_START, DECLARED_END,
		DECLARED_SCRIPT_OPEN, DECLARED_SCRIPT_CLOSE, null, null);
	document =
		preparseSymbols(document, INTERPOLATION_START, INTERPOLATION_END,
			INTERPOLATION_SCRIPT_OPEN, INTERPOLATION_SCRIPT_CLOSE,
			INTERPOLATION_START_REPLACEMENT, INTERPOLATION_END_REPLACEMENT);

	// Blank rewriting and detabbing run after both passes so that they see every stored script.
	document = replaceBlanksBetweenScriptsWithNBSP(document);

	this.deTabScripts();

	return document;
    }

    private String preparseSymbols(String html, String start, String end, String scriptPrefix,
	    String scriptSuffix, String tagReplaceStart, String tagReplaceEnd) {
	int n = CssLength.tickCount;
	int index = 0;
	// start and end are joined into the regex unescaped, so any metacharacters in them act as
	// regex syntax; DOTALL lets a body span lines. The pattern must capture the opening delimiter,
	// body and closing delimiter as groups 1 to 3.
	Pattern scriptPattern =
		Pattern.compile("" + start + strings[5] + end + "",
			Pattern.DOTALL);
	Matcher scriptMatcher = scriptPattern.matcher(html);
	StringBuilder buffer = new StringBuilder();
	while (scriptMatcher.find()) {
	    String tag = "" + scripts.size() + "";
	    // The stored value wraps the body, group 2, in scriptPrefix and scriptSuffix.
	    scripts.put(tag, scriptPrefix + scriptMatcher.group(2) + scriptSuffix);
	    buffer.append(html.substring(index, scriptMatcher.start()));
	    // With a nonzero counter the method returns after the first match: the text before it plus
	    // tagReplaceStart, with the rest of the input dropped.
	    if (n != 0) {
		buffer.append(tagReplaceStart);
		return buffer.toString();
	    }
	    buffer.append(tagReplaceStart == null ? scriptMatcher.group(1)
		    : tagReplaceStart);
	    buffer.append(tag);
	    buffer.append(tagReplaceEnd == null ? scriptMatcher.group(3)
		    : tagReplaceEnd);
	    // index marks where copying resumes, so text between matches is kept unchanged.
	    index = scriptMatcher.end();
	}
	// The tail after the last match is copied; with no match the input comes back whole.
	buffer.append(html.substring(index, html.length()));

	return buffer.toString();
    }

    private static String replaceBlanksBetweenScriptsWithNBSP(String html) {
	int n = CssLength.tickCount;
	int index = 0;
	// Matches only the gap between a DECLARED_END and the next DECLARED_START.
	Pattern pattern =
		Pattern.compile("" + DECLARED_END + strings[2] + DECLARED_START + "",
			Pattern.DOTALL);
	Matcher matcher = pattern.matcher(html);
	StringBuilder buffer = new StringBuilder();
	while (matcher.find()) {

	    String blankSpaces = matcher.group(2);

	    // The two replacements run in this order, so text written by the first can be hit by the
	    // second.
	    blankSpaces = blankSpaces.replaceAll(strings[4], strings[1]).replaceAll(strings[3], strings[0]);

	    buffer.append(html.substring(index, matcher.start()));

	    // Groups 1 and 3, the delimiters themselves, are copied back unchanged around the
	    // rewritten gap.
	    buffer.append(matcher.group(1));

	    buffer.append(blankSpaces);

	    buffer.append(matcher.group(3));

	    index = matcher.end();
	    if (n != 0) {
		return buffer.toString();
	    }
	}

	buffer.append(html.substring(index, html.length()));

	return buffer.toString();
    }

    final class ScriptAwareReader extends HTMLDocument.HTMLReader {

	/**
	 * Collects the tag's attributes from start to end and is replaced with a fresh set after each
	 * end.
	 */
	private MutableAttributeSet attributes = new SimpleAttributeSet();

	/**
	 * The last spec in parseBuffer when the opening tag arrived; specs after it hold the tag's
	 * body.
	 */
	private DefaultStyledDocument.ElementSpec pendingSpec;

	ScriptAwareReader(int pos) {
	    super(pos);

	    int n = CssLength.tickCount;

	    // Routes SCRIPT_TAG events from the parser to ScriptTagAction instead of default handling.
	    this.registerTag(SCRIPT_TAG, new ScriptTagAction());

	    // A nonzero Event.tickCount makes this set CssLength.tickCount to its value read above
	    // plus one.
	    if (Event.tickCount != 0) {
		n++;
		CssLength.tickCount = n;
	    }
	}

	private class ScriptTagAction extends HTMLDocument.HTMLReader.TagAction {

	    @Override
	    public void start(HTML.Tag t, MutableAttributeSet attrs) {

		attributes.addAttributes(attrs);

		// A call not marked with this ENDTAG value opens the tag, so the position of the body is
		// recorded.
		if (!attributes.containsAttribute(HTML.Attribute.ENDTAG,
			tagActionStrings[1])) {

		    pendingSpec = parseBuffer.get(parseBuffer.size() - 1);

		}
	    }

	    @Override
	    public void end(HTML.Tag t) {

		// Only a call carrying this ENDTAG value closes the tag; other end calls leave the state
		// as is.
		if (attributes.containsAttribute(HTML.Attribute.ENDTAG,
			tagActionStrings[1])) {

		    StringBuffer buf = collectText();
		    attachScript(buf);
		    // The special element takes the attributes, including any script added by
		    // attachScript.
		    addSpecialElement(t, attributes);
		    attributes = new SimpleAttributeSet();
		}
	    }

	    private void attachScript(StringBuffer buf) {
		// Text that matches no stored key adds no script attribute, but the element is still
		// added.
		if (!StringUtil.isEmpty(buf.toString()) && scripts
			.containsKey(buf.toString())) {
		    Object obj = scripts
			    .get(buf.toString());
		    attributes.addAttribute(tagActionStrings[0], obj);
		}

	    }

	    // Specs carrying text hold the script key and leave the parse buffer; the others stay.
	    private StringBuffer collectText() {
		int n = CssLength.tickCount;
		// A nonzero counter returns an empty buffer on the first spec and leaves parseBuffer as it
		// is.
		List<DefaultStyledDocument.ElementSpec> scriptSpecs = pendingSpecs();
		StringBuffer buf = new StringBuffer();
		// A copy is iterated because scriptSpecs is changed inside the loop.
		for (DefaultStyledDocument.ElementSpec spec : new LinkedList<DefaultStyledDocument.ElementSpec>(scriptSpecs)) {
		    boolean text = hasText(spec);
		    if (n != 0) {
			return buf;
		    }
		    if (text) {
			// For body specs T with text and E without, buf gets T's trimmed text, E is dropped
			// from scriptSpecs, and only T leaves parseBuffer.
			buf.append(new String(spec.getArray()).trim());
			if (n != 0) {
			    scriptSpecs.remove(spec);
			}
		    } else {
			scriptSpecs.remove(spec);
		    }
		    if (n != 0) {
			break;
		    }
		}
		parseBuffer.removeAll(scriptSpecs);

		return buf;
	    }

	    private List<DefaultStyledDocument.ElementSpec> pendingSpecs() {
		List<DefaultStyledDocument.ElementSpec> scriptSpecs;
		// indexOf gives -1 when pendingSpec is null or gone, so the sublist then starts at 0 and
		// takes the whole buffer.
		int pendingStart = parseBuffer.indexOf(pendingSpec);
		int pendingEnd = parseBuffer.size();
		// The sublist is copied, so later removals from this list do not write through to
		// parseBuffer.
		scriptSpecs = new LinkedList<DefaultStyledDocument.ElementSpec>(parseBuffer
			.subList(pendingStart + 1, pendingEnd));
		return scriptSpecs;
	    }

	    private boolean hasText(DefaultStyledDocument.ElementSpec specs) {
		// A spec with a null array or only whitespace counts as having no text.
		return specs.getArray() != null
			&& !"".equals(new String(specs.getArray())
			.trim());
	    }
	}

    }

    private static char[] xorChars(String string) {
	char[] chars = string.toCharArray();
	// A one-character input gets an extra XOR with 0x71 before the positional key is applied.
	if (chars.length == 1) {
	    chars[0] ^= 0x71;
	}
	return chars;
    }

    private static String xorToString(char[] array) {
	char twist = 113;
	for (int i = 0; i < array.length; i++) {
	    // The key repeats every five characters: positions 0, 1, 2, 3 and 4 use 63, 37, 45, 61 and
	    // 113.
	    int mod = i % 5;
	    switch (mod) {
		case 3:
		    twist = 61;
		    break;
		case 0:
		    twist = 63;
		    break;
		case 1:
		    twist = 37;
		    break;
		case 2:
		    twist = 45;
		    break;
		default:
		    twist = 113;
	    }
	    int char2 = array[i];
	    array[i] = (char) (char2 ^ twist);
	}
	return new String(array).intern();
    }

    private static String tagActionString(String string) {
	char[] array = string.toCharArray();
	int i = 0;
	while (i < array.length) {
	    char twist;
	    // Uses its own five-value key, 121, 97, 61, 15, 8, with no extra step for one-character
	    // input.
	    switch (i % 5) {
		case 0:
		    twist = 121;
		    break;
		case 1:
		    twist = 97;
		    break;
		case 2:
		    twist = 61;
		    break;
		case 3:
		    twist = 15;
		    break;
		default:
		    twist = 8;
	    }
	    array[i] = (char) (array[i] ^ twist);
	    i++;
	}
	return new String(array).intern();
    }

}
