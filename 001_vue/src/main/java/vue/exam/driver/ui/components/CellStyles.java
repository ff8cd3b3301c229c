/*
 * Picks one of three shared CellStyle instances for a combo box cell from its highlighted and
 * disabled flags.
 */
package vue.exam.driver.ui.components;

/**
 * Cell styles.
 */
class CellStyles {
	/**
	 * Built once and handed to every caller, so these styles must keep no per-cell state.
	 */
	private static final CellStyle defaultStyle = new DefaultCellStyle(null);
	private static final CellStyle grayStyle = new GrayCellStyle(null);
	private static final CellStyle highlightStyle = new ListSelectionStyle();
	
	private CellStyles(){}
		
	public static CellStyle select(boolean highlighted, boolean disabled){
		if(!disabled){
			return grayStyle;
		}
		if(highlighted){
			return highlightStyle;
		}
		return defaultStyle;
	}
}
