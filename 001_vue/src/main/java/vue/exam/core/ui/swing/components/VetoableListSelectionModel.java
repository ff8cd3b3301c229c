/*
 * List selection model whose setSelectionInterval and removeSelectionInterval first ask the
 * registered SelectionValidators. Validators are asked in registration order, and a false answer
 * vetoes the change. Other selection methods, such as addSelectionInterval, are not overridden and
 * pass straight through.
 */
package vue.exam.core.ui.swing.components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;

public class VetoableListSelectionModel extends DefaultListSelectionModel
{
    static final long serialVersionUID = 134208847622028334L;
    /**
     * A List allows duplicates; removeSelectionValidator removes only the first matching
     * occurrence.
     */
    private List<SelectionValidator> validators;

    public VetoableListSelectionModel()
    {
        validators=new ArrayList<SelectionValidator>();
    }

    public void addSelectionValidator(SelectionValidator validator)
    {
        this.validators.add(validator);
    }

    private boolean isSelectionValid()
    {
        for(SelectionValidator validator : this.validators)
        {
            boolean flag=validator.isValid();

            if(JButtonEx.controlFlag) return flag;

            if(!flag) return false;

            if(JButtonEx.controlFlag) break;
        }

        // With no validators registered, this returns true and every change is allowed.
        return true;
    }

    @Override
    public void removeSelectionInterval(int index0,int index1)
    {
        if(this.isSelectionValid())
        {
            super.removeSelectionInterval(index0,index1);
        }
    }

    public void removeSelectionValidator(SelectionValidator validator)
    {
        this.validators.remove(validator);
    }

    @Override
    public void setSelectionInterval(int index0,int index1)
    {
        if(this.isSelectionValid())
        {
            super.setSelectionInterval(index0,index1);
        }
    }
}
