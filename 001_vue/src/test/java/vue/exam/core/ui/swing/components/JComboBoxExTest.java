package vue.exam.core.ui.swing.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A new combo box takes the item picked by typing its first letter.
 */
public class JComboBoxExTest
{
    @Test
    public void aNewComboBoxTakesAPick()
    {
        final JComboBoxEx box=new JComboBoxEx(new Object[] { "Paris", "Rome" });

        box.selectWithKeyChar('R');
        assertEquals("Rome",box.getSelectedItem());
    }
}
