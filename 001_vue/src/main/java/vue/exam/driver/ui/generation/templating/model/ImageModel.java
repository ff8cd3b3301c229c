/*
 * Resolves image references for templates. A key equal to DIALOG, compared ignoring case, returns
 * the dialog image table; any other key becomes a markup-safe path made by prefixing
 * IMAGE_LOCATION. The key constants are unmasked when the class initializes, before any instance
 * creates its DialogImageModel.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import vue.exam.core.templating.model.MarkupSafeScalar;
import vue.exam.core.templating.model.NameSpaced;
import vue.exam.core.templating.model.TemplateNameSpace;

public class ImageModel implements NameSpaced, TemplateHashModel{

	private final DialogImageModel dialogModel = new DialogImageModel();
	private static final String 
		emptyMessage = decode("");
	private static final String IMAGE_LOCATION =
	    		decode("");
	private static final String 
		DIALOG = decode("");

    @Override
	public TemplateNameSpace getNameSpace(){
	return NameSpace.IMAGES;
    }

    @Override
    public boolean isEmpty ()throws TemplateModelException {
	return false;
    }

    @Override
    public TemplateModel get (String key)throws TemplateModelException {
    // Validation through Validator.notEmpty, with emptyMessage as the message, runs before the key
    // is compared or trimmed.
    Validator.notEmpty(emptyMessage , key);
    // Only the appended key is trimmed: a key of " logo.png " yields IMAGE_LOCATION followed by
    // logo.png.
    return DIALOG.equalsIgnoreCase(key) ? dialogModel : new MarkupSafeScalar(IMAGE_LOCATION + key.trim());
}

/**
 * Applies a per-position XOR with keys 0x6b, 0x02, 0x24, 0x58 and 0x2f, repeating every five
 * characters, and interns the result.
 */
private static String decode(String escapedString){
        char[] chars = escapedString.toCharArray();
        int length = 0;
        while(length < chars.length){
            char ch;
            switch(length % 5){
            case 0:
                    ch = 0x006b;
                    break;
            case 1:
                    ch = 0x0002;
                    break;
            case 2:
                    ch = 0x0024;
                    break;
            case 3:
                    ch = 0x0058;
                    break;
            default:
                    ch = 0x002f;
            }
            chars[length] ^= ch;
            ++length;
        }
        return new String(chars).intern();
    }
}
