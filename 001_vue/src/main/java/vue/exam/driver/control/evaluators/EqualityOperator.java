/*
 * Decides whether any value of a response equals a stored key. evaluate walks the values and stops
 * at the first match from compareToKey. STRING and LOGICAL_IDENTIFIER values are first reshaped by
 * handleWhitespace, then compared as text with or without case. Other types use their own
 * compareTo. The whitespace mode also decides the shape of the immutable EQUAL description.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.ResponseType;

public final class EqualityOperator extends ComparisonResponseOperator {

   	/**
   	 * When false, text is compared with compareToIgnoreCase, so "ABC" matches a key of "abc".
   	 */
   	private final boolean caseSensitive;
   	/**
   	 * Applied only to the response value; the key text is compared as given.
   	 */
   	private final WhiteSpace whitespace;
    
	static {
        // Fills messages with the two texts passed to Validator.notNull in the constructor.
        String[] _crypt1 = { "(U=T", "a^>UT" };
        for (byte _cryptIndex = 0; _cryptIndex < _crypt1.length; _cryptIndex++) {
            char[] _ach = _crypt1[_cryptIndex].toCharArray();
            if (_ach.length > 1)
                for (int _idx = 0; _idx < _ach.length; _idx++) _ach[_idx] ^= (_idx % 5 == 0) ? '|' : (_idx % 5 == 1) ? 'U' : (_idx % 5 == 2) ? 'g' : (_idx % 5 == 3) ? '\"' : 'u';
            _crypt1[_cryptIndex] = new String(_ach).intern();
        }
        messages = _crypt1;
    }

   	
    public EqualityOperator(ResponseModel response, String key, boolean caseSensitive, WhiteSpace whitespace) {
        super(response, key);
        Validator.notNull(messages[0], caseSensitive);
        Validator.notNull(messages[1], whitespace);
        this.caseSensitive = caseSensitive;
        this.whitespace = whitespace;
    }
    
    private boolean compareToKey(Comparable response, Comparable key) {
        boolean result = false;
        ResponseType type = getResponse().getResponseType();
        if (ResponseType.STRING.equals(type) || ResponseType.LOGICAL_IDENTIFIER.equals(type)) {
            String trimmed = handleWhitespace(response.toString());
            // Either comparison returning 0 counts as a match; e.g. with
            // REMOVE_LEADING_AND_TRAILING, " abc " trims to "abc" and equals a key of "abc".
            result = caseSensitive ? processOutcome(trimmed.compareTo(key.toString())) : processOutcome(trimmed.compareToIgnoreCase(key.toString()));
        } else {
            // Other response types compare raw values by their natural ordering, so the whitespace
            // and case settings have no effect here.
            result = processOutcome(response.compareTo(key));
        }
        return result;
    }
    
    @Override
    public boolean evaluate(EvaluationPoint ep) {
        boolean result = false;
        List<Comparable> answers = getResponse().getValues();
        if (answers != null) {
            Comparable key = getKey();
            for(Comparable answer: answers) {
                // A null or empty value list leaves the result false.
                result = compareToKey(answer, key);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
        // PRESERVE leaves the whitespace mode out of the description; any other mode passes its
        // enum name ahead of the identifier.
        if (WhiteSpace.PRESERVE.equals(whitespace)) {
            return new ImmutableResponseOperatorImpl(ResponseOperatorType.EQUAL, getResponse().getIdentifier(), 
                getKeyAsString());
        }
        return new ImmutableResponseOperatorImpl(ResponseOperatorType.EQUAL, whitespace.name(), 
            getResponse().getIdentifier(), getKeyAsString());
    }

    private String handleWhitespace(final String original) {
        String result = original;
        // PRESERVE falls through every branch and returns the original string unchanged.
        if (WhiteSpace.NORMALIZE.equals(whitespace)) {
            result = StringUtil.normalizeWhitespace(original);
        } else if (WhiteSpace.REMOVE_ALL.equals(whitespace)) {
            result = StringUtil.stripWhitespace(original);
        } else if (WhiteSpace.REMOVE_LEADING_AND_TRAILING.equals(whitespace)) {
            result = original.trim();
        }
        return result;
    }

    private static boolean processOutcome(int outcome) { return outcome == 0; }
	
    private static final String[] messages;
}
