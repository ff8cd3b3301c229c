/*
 * Turns vertical alignment words into factors and adjusts the top and middle factors to the
 * tallest sibling views. Both methods read the shared TabParagraphView.inverted flag.
 */
package vue.exam.core.ui.swing.text;

import com.dorlera.util.Validator;

import javax.swing.text.View;

import vue.exam.driver.ui.swing.text.FormattingControlWord;

public class VerticalAlignUtil {

	private static final String message = "".intern();
	
	private VerticalAlignUtil() {
	}

	/**
	 * Returns the vertical alignment factor for the given alignment word.
	 */
	public static float getAlignFactor(
        	FormattingControlWord align) {
		boolean inverted = TabParagraphView.inverted;
		// A null word is treated as top.
		if(align == null) {
			align = FormattingControlWord.ALIGN_TOP;
		}
        switch (align) {
        case ALIGN_TOP:
        	if (inverted) return 1f;
            return 0f;
        case ALIGN_MIDDLE:
        	if (inverted) return 1f;
            return 0.425f;
        default:
        	return 1f;
        }
    }

    public static float adjustAlignment(
    		float origin, View view, int spanHeight) {
        boolean inverted = TabParagraphView.inverted;
    	Validator.notNull(message, view);
        // Only the top (0) and middle (0.425) factors are adjusted, and only for a view that has a
        // parent.
        if ((origin == 0f || origin == 0.425f) &&
            	view.getParent() != null) {
            float preferH = 0;
            final int N2=view.getParent().getViewCount();
            boolean sameClass = false;
            boolean stopped = false;
        	// preferH becomes the largest value of maximum Y span times Y alignment among siblings
        	// of another class. When the flag is set, the loop stops at the first child.
        	for (int j = 0; j < N2; j++) {
                View v = view.getParent().getView(j);
                sameClass = view.getClass().equals(v.getClass());
	        	if (inverted) {
	        		stopped = true;
	        		break;
	        	}
	        	if (sameClass) {
	        		continue;
	        	}
	            float alignH =
	            	v.getMaximumSpan(1) * v.getAlignment(1);
	            preferH = (preferH < alignH)? alignH : preferH;
			}
            
            // An early stop decides by the last compared view, otherwise by the origin.
            final boolean useSpan = stopped ? !sameClass : origin == 0f;
        	if (useSpan) {
        		// This divides by spanHeight, so a span of zero gives infinity or NaN. For
        		// example, with preferH=12 and spanHeight=24, top gives 0.5 and middle gives
        		// 0.425+0.25=0.675.
        		return preferH / spanHeight;
			} else if (origin == 0.425f) {
				return 0.425f + preferH / spanHeight / 2;
			}

            return origin;
        }
        return origin;
    }
    
}
