package vue.exam.driver.control.items;

import vue.exam.driver.result.ItemResultType;

/**
 * Defines additional evaluation API for test items.
 *
 */
public interface ResultAwareModel extends ResponseModel
{
	public float getScore();
	public boolean isCorrect();	
	public boolean isComplete();
	public void setResultType(ItemResultType type);
}
