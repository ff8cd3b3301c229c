/*
 * Keyboard handling for a character selector dialog's grid of symbol buttons. Enter or space
 * inserts the focused button's text, arrow keys move focus to the neighbouring symbol button,
 * backspace goes to the dialog, and any other key is inserted as a character. Neighbours are found
 * by geometry: the panel is probed one button width or height plus a layout gap away from the
 * current button's centre.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class SymbolKeyListener extends KeyAdapter
{
    final CharacterSelectorDialog dialog;

    private SymbolKeyListener(CharacterSelectorDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent evt)
    {
        // flowMode is read once per key; with 0 each key takes a single branch, while any other
        // value lets a branch go on into the later steps (arrow handling, backspace, character
        // insertion).
        int flow = RestorableDialog.flowMode;
        backSpace:
        {
            switch (evt.getKeyCode())
            {
            case 8:  /* backspace */
                break backSpace;

            case 10:  /* enter */
            case 32:  /* space */
                dialog.insertText(dialog.symbolPickerPanel.getCurrentButton().getText(), true);
                if (flow != 0)
                    break;
                return;

            case 37:  /* left */
            case 38:  /* up */
            case 39:  /* right */
            case 40:  /* down */
                break;

            default:
                // Keys outside the handled codes, such as letters and digits, are passed to
                // insertCharacter with the whole event.
                dialog.insertCharacter(evt);
                return;
            }
            handleArrowKey(evt);
            if (flow == 0)
                return;
        }
        dialog.handleBackSpace();
        if (flow == 0)
            return;
        dialog.insertCharacter(evt);
    }

    private void handleArrowKey(KeyEvent evt)
    {
        int flow = RestorableDialog.flowMode;
        JButton button = dialog.symbolPickerPanel.getCurrentButton();
        // next starts as the current button, so a move with no symbol neighbour in that direction
        // requests focus on the same button again.
        JButton next = button;
        done:
        {
            right:
            {
                left:
                {
                    // Each direction ends in its own check: left jumps to the left check, right to
                    // the right check, down falls out of the switch to the down check, and up is
                    // handled inline; with flowMode 0 each stops after its own check.
                    switch (evt.getKeyCode())
                    {
                    case 37:  /* left */
                        break left;

                    case 38:  /* up */
                        if (hasUpNeighbour(button))
                        {
                            next = upButton(button);
                            if (flow != 0)
                                break;
                        }
                        break done;

                    case 39:  /* right */
                        break right;

                    case 40:  /* down */
                        break;

                    default:
                        break done;
                    }
                    if (!hasDownNeighbour(button))
                        break done;
                    next = downButton(button);
                    if (flow == 0)
                        break done;
                }
                if (!hasLeftNeighbour(button))
                    break done;
                next = leftButton(button);
                if (flow == 0)
                    break done;
            }
            if (hasRightNeighbour(button))
                next = rightButton(button);
        }
        next.requestFocus();
    }

    private JButton leftButton(JButton button)
    {
        return (JButton)neighbourAt(button, -1, 0);
    }

    private JButton rightButton(JButton button)
    {
        return (JButton)neighbourAt(button, 1, 0);
    }

    private JButton upButton(JButton button)
    {
        return (JButton)neighbourAt(button, 0, -1);
    }

    private JButton downButton(JButton button)
    {
        return (JButton)neighbourAt(button, 0, 1);
    }

    private boolean hasUpNeighbour(JButton button)
    {
        Component component = neighbourAt(button, 0, -1);
        return dialog.symbolPickerPanel.isSymbolButton(component);
    }

    private boolean hasDownNeighbour(JButton button)
    {
        Component component = neighbourAt(button, 0, 1);
        return dialog.symbolPickerPanel.isSymbolButton(component);
    }

    private boolean hasRightNeighbour(JButton button)
    {
        Component component = neighbourAt(button, 1, 0);
        return dialog.symbolPickerPanel.isSymbolButton(component);
    }

    private boolean hasLeftNeighbour(JButton button)
    {
        Component component = neighbourAt(button, -1, 0);
        return dialog.symbolPickerPanel.isSymbolButton(component);
    }

    private Component neighbourAt(JButton btn, int i, int j)
    {
        Point p = btn.getLocation();
        int w = btn.getWidth();
        int h = btn.getHeight();
        Point p1 = new Point(p.x + w / 2, p.y + h / 2);
        // The cast requires the symbol panel to use a FlowLayout; any other layout throws
        // ClassCastException.
        FlowLayout layout = (FlowLayout)dialog.symbolPickerPanel.getLayout();
        int vgap = layout.getVgap();
        int hgap = layout.getHgap();
        // i and j count columns and rows. With a 20 by 30 button at (40, 0) and both gaps 5, the
        // centre is (50, 15); i = 1 probes (75, 15), and j = 1 probes (50, 50).
        j *= h + hgap;
        // getComponentAt may return the panel itself or null; the hasXNeighbour checks pass the
        // result to isSymbolButton, and in handleArrowKey each xButton cast runs only after its
        // check.
        return dialog.symbolPickerPanel.getComponentAt(new Point(p1.x + i * (w + vgap), p1.y + j));
    }

    SymbolKeyListener(CharacterSelectorDialog dialog, DialogHelper helper)
    {
        this(dialog);
    }
}
