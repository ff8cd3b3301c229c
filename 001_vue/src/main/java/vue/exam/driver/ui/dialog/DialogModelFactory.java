/*
 * Builds template-based dialog models from a fixed set of collaborators supplied once, at
 * construction. The constructor checks that each of the six collaborators is non-null, so any
 * factory that exists holds all six. Each createModel call returns a new TemplateDialogModel wired
 * to five of them through its constructor. The component factory and the caller's title, HTML
 * content and content nodes are set on the model afterwards.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.util.Collection;

import vue.exam.core.content.ContentNode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.ExhibitWindowManager;
import vue.exam.driver.ui.components.ContentComponentFactory;
import vue.exam.driver.ui.generation.swix.SwixProvider;
import vue.exam.driver.ui.generation.templating.model.TemplateDialogModel;

public final class DialogModelFactory {

    private static final String[] _strings;

    static {
	// Each entry is the message passed to Validator for one constructor argument; the index used
	// for each argument does not follow the order in which the arguments are declared.
	_strings = new String[] { decode(""), decode(""), decode(""),
	    decode(""), decode(""), decode("") };
    }

    /**
     * XORs every character with a rolling five-value key.
     */
    private static String decode(final String encoded) {
	final char[] chars = encoded.toCharArray();
	int index = 0;
	while (index < chars.length) {
	    final int key;
	    switch (index % 5) {
	    case 0:
		key = 82;
		break;
	    case 1:
		key = 33;
		break;
	    case 2:
		key = 50;
		break;
	    case 3:
		key = 86;
		break;
	    default:
		key = 80;
	    }
	    chars[index] = (char) (chars[index] ^ key);
	    index++;
	}
	return new String(chars).intern();
    }

    public DialogModelFactory(final DialogManager dialogManager,
	final SwixProvider swixProvider,
	final PersistenceContext persistence,
	final ResourceContainer resources,
	final ContentComponentFactory componentFactory,
	final ExhibitWindowManager exhibitWManager) {
	super();
	// All checks run before any field is assigned, so a null argument stops construction at the
	// first failing check.
	Validator.notNull(
	    DialogModelFactory._strings[4], dialogManager);
	Validator.notNull(
	    DialogModelFactory._strings[3], swixProvider);
	Validator.notNull(
	    DialogModelFactory._strings[1], persistence);
	Validator.notNull(
	    DialogModelFactory._strings[0], resources);
	Validator.notNull(
	    DialogModelFactory._strings[5], componentFactory);
	Validator.notNull(
	    DialogModelFactory._strings[2], exhibitWManager);

	this.dialogManager = dialogManager;
	this.swixProvider = swixProvider;
	this.persistence = persistence;
	this.resources = resources;
	this.componentFactory = componentFactory;
	this.exhibitWindowManager = exhibitWManager;
    }

    public DialogModel createModel(
	final String title,
	final String htmlContent,
	final Collection<ContentNode> contentNodes) {
	// The component factory is not a constructor argument of the model, so it is supplied through
	// a setter below, together with the values for this call.
	final TemplateDialogModel ret = new TemplateDialogModel(
	    this.dialogManager,
	    this.swixProvider,
	    this.persistence,
	    this.resources,
	    this.exhibitWindowManager);

	ret.setTitle(title);
	ret.setContent(htmlContent);
	ret.setContentNodes(contentNodes);
	ret.setComponentFactory(this.componentFactory);

	// A new model is returned on every call; no model is cached or shared between calls.
	return ret;

    }

    private final DialogManager dialogManager;

    private final SwixProvider swixProvider;

    private final PersistenceContext persistence;

    private final ResourceContainer resources;

    private final ContentComponentFactory componentFactory;

    private final ExhibitWindowManager exhibitWindowManager;

}
