package vue.exam.driver.ui.generation.templating.model;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.CharacterSelectorDialog;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;

/**
 * Makes the window of the symbol picker: a {@link CharacterSelectorDialog} of the
 * symbols the delivery's resources list, above which the rendered template
 * (its title bar and buttons) sits.
 */
class SymbolPickerView implements DialogFactory
{
    /** the resource group of the symbol list */
    static final String SYMBOL_GROUP = "SymbolPicker"; //$NON-NLS-1$

    /** the resource name of the symbol list; each entry holds one or more symbols */
    static final String SYMBOL_LIST = "Symbols"; //$NON-NLS-1$

    final SymbolPickerDialog model;

    final SymbolPickerDialog strategy;

    private SymbolPickerView(final SymbolPickerDialog model, final SymbolPickerDialog strategy)
    {
        super();

        this.model = model;
        this.strategy = strategy;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager)
    {
        final List<Character> characters = new ArrayList<Character>();
        for (final String entry : model.resources.getOrderedPropertyListResource(SYMBOL_GROUP, SYMBOL_LIST))
        {
            for (final char symbol : entry.toCharArray())
            {
                characters.add(Character.valueOf(symbol));
            }
        }

        final CharacterSelectorDialog dialog = new CharacterSelectorDialog(root, model.lookAndFeel, model.resources,
                model.viewController, characters, strategy);
        if (libraryContainer != null)
        {
            dialog.getContentPane().add(libraryContainer, BorderLayout.NORTH);
        }
        dialog.applyComponentOrientation(model.leftToRight ? ComponentOrientation.LEFT_TO_RIGHT
                : ComponentOrientation.RIGHT_TO_LEFT);
        dialog.pack();

        return dialog;
    }

    SymbolPickerView(final SymbolPickerDialog model, final SymbolPickerDialog strategy, final AccessMarkerA marker)
    {
        this(model, strategy);
    }
}
