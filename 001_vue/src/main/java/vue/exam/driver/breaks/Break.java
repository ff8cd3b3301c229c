package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

/**
 * A break scheduled after a section.
 */
public class Break {
    /** the name of the section after which the break is taken */
    private final String sectionName;

    /**
     * @param sectionName the name of the section after which the break is taken
     */
    public Break(String sectionName) {
        Validator.notNull("sectionName", sectionName); //$NON-NLS-1$
        this.sectionName = sectionName;
    }

    /**
     * @return the name of the section after which the break is taken
     */
    public String getSectionName() {
        return sectionName;
    }
}
