/*
 * Holds the settings of a filter on one table column: its key (the column name), its column index,
 * an int copy of the given indices, a hint, a label and a filter type. It also holds the input
 * descriptor the user edits, which starts as a StringInput and can be replaced through either
 * setter. It answers the FilterControl queries from these fields but never tests values itself:
 * accepts always throws, and reset and setActive do nothing.
 */
package vue.exam.driver.ui.controllers;

import vue.exam.core.util.FilterType;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.StringInput;

/**
 * This class represents a column filter.
 *
 */
final class ColumnFilter implements FilterControl {
	
	private FilterType filterType;
	private String label;
	private final int columnIndex;
	private final String key;
	/**
	 * Starts as a StringInput built with null, so getDescriptor has a descriptor to return before
	 * either setter is called.
	 */
	private InputDescriptor descriptor = new StringInput(null);
	/**
	 * Unboxed copy of the constructor's Integer indices, so later changes to the caller's array do
	 * not affect the filter.
	 */
	private final int indices[];
	private String hint;
	
    ColumnFilter(String columnName, int columnIndex, Integer[] indices, String hint, String label, FilterType filterType) {
        super();
        this.key = columnName;
        this.columnIndex = columnIndex;
        // Copies element by element, unboxing each Integer; a null array or a null element throws
        // NullPointerException here.
        this.indices = new int[indices.length];
        for (int i = 0, length = this.indices.length; i < length; i++) {
            this.indices[i] = indices[i];
        }
        this.hint = hint;
        this.label = label;
        this.filterType = filterType;
    }

    @Override
    public boolean accepts(Object value) {
        // Always throws, so callers must not ask this filter to test a value.
        throw new IllegalStateException(message);
    }
    
	public FilterType getFilterType() {
		return filterType;
	}

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Returns the current descriptor associated with the widget.
     * @return An input descriptor.
     */
    @Override
    public InputDescriptor getDescriptor() {
        return descriptor;
    }

    int getColumnIndex() {
        return columnIndex;
    }

    int[] getIndices() {
        // Returns a clone so callers cannot modify the stored indices.
        return indices.clone();
    }

    /**
     * Returns the hint to show the user for this input.
     * @return A hint.
     */
    @Override
    public String getHint() {
        return hint;
    }

    @Override
    public boolean isMultiValued() {
        return false;
    }

    @Override
    public void reset() {}

    @Override
    public void setDescriptor(InputDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Sets the active descriptor
     *
     * @param descriptor
     *            An input descriptor.
     */
    @Override
    public void setDescriptorAndRefresh(InputDescriptor descriptor, boolean refresh) {
        this.descriptor = descriptor;
    }

    @Override
    public void setActive(boolean b) {}
    
    private static final String message;

    static {
        // Built once at class load: each char of the source string is XORed with a key that cycles
        // through five values by position (i % 5), and the result is interned.
        String result = "";
        char[] chars = result.toCharArray();
        char ch;
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
            case 0:
                ch = 42;
                break;
            case 1:
                ch = 89;
                break;
            case 2:
                ch = 32;
                break;
            case 3:
                ch = 67;
                break;
            default:
                ch = 123;
                break;
            }
            chars[i] ^= ch;
        }
        message = new String(chars).intern();
    }

}
