/*
 * Validates a data table. TABLE_COLUMNS goes through require, and when both columns and rows are
 * present, each row whose TABLE_ROW_DATA length differs from the column count adds one fault. With
 * 3 columns and rows of 3, 2 and 4 values, two faults are added.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks a data table: its columns and rows.
 */
public final class DataTableNodeValidator extends BaseNodeValidator
{
	public DataTableNodeValidator()
	{
		super(
			AttributeKey.TABLE_COLUMNS,
			AttributeKey.TABLE_ROWS,
			AttributeKey.WIDTH,
			AttributeKey.HEIGHT);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		require(node, faults, AttributeKey.TABLE_COLUMNS);
		final ContentNode[] columns = node.getAttribute(AttributeKey.TABLE_COLUMNS);
		final ContentNode[] rows = node.getAttribute(AttributeKey.TABLE_ROWS);
		if (columns != null && rows != null)
		{
			for (final ContentNode row : rows)
			{
				final String[] data = row.getAttribute(AttributeKey.TABLE_ROW_DATA);
				if (data != null && data.length != columns.length)
				{
					faults.add(fault(node, "has a row with " + data.length + " values for " + columns.length + " columns"));
				}
			}
		}
		return toArray(faults);
	}
}
