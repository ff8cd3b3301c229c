package vue.exam.driver.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class ToolbarLayout extends FlowLayout {

	static final long serialVersionUID = 4683379682234563102L;

	private Dimension preferredLayoutSize;

	/**
	 * Creates a new ToolbarLayout.
	 */
	public ToolbarLayout() {
		super(FlowLayout.LEFT);
	}

	/**
	 * Creates a new ToolbarLayout.
	 *
	 * @param alignment
	 *			the alignment value.
	 */
	public ToolbarLayout(final int alignment) {
		super(alignment);
	}

	/**
	 * Creates a new ToolbarLayout.
	 *
	 * @param alignment
	 *			the alignment value.
	 * @param hgap
	 *			the horizontal gap between components.
	 * @param vgap
	 *			the vertical gap between components.
	 */
	public ToolbarLayout(final int alignment, final int hgap, final int vgap) {
		super(alignment, hgap, vgap);
	}

	/**
	 * Defines a preferred size for the target container.
	 *
	 * @param target
	 *			the target container.
	 *
	 * @return Preferred dimensions.
	 */
	@Override
	public Dimension preferredLayoutSize(final Container target) {
		return layoutSize(target, true);
	}

	/**
	 * Returns the minimum size of the specified container.
	 *
	 * @param target
	 *			the target component container.
	 *
	 * @return Dimension of minimum dimensions.
	 */
	@Override
	public Dimension minimumLayoutSize(final Container target) {
		return layoutSize(target, false);
	}

	/**
	 * Control flag checked by the layout passes; they run normally while it is zero.
	 */
	public static int bypass = 0;

	public static int branchFlag = 0;

	/**
	 * Calculates the layout size.
	 */
	private Dimension layoutSize(final Container target, final boolean preferred) {
		synchronized (target.getTreeLock()) {

			Insets insets = target.getInsets();
			int maxWidth = target.getWidth() == 0 ? ((bypass != 0) ? target.getWidth() - (insets.left + insets.right + getHgap() * 2) : Integer.MAX_VALUE)
					: target.getWidth() - (insets.left + insets.right + getHgap() * 2);
			Dimension dim = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;

			/**
			 * Loops through all the buttons, checking to see if the current
			 * width will hold this button or not.  If there is not enough
			 * room, one row is added to the height.
			 */
			int nmembers = target.getComponentCount();
			for (int i = 0; i < nmembers; i++) {
				Component m = target.getComponent(i);
				if (bypass != 0) {
					return dim;
				}
				if (m.isVisible()) {
					Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();

					if (rowWidth + (rowWidth > 0 ? getHgap() + d.width : d.width) > maxWidth) {
						addRow(dim, rowWidth, rowHeight);
						rowWidth = rowHeight = 0;
					}

					if (rowWidth > 0) {
						rowWidth += getHgap();
					}

					rowWidth += d.width;
					rowHeight = Math.max(rowHeight, d.height);
				}
				if (bypass != 0) {
					break;
				}
			}

			addRow(dim, rowWidth, rowHeight);
			dim.width += insets.left + insets.right + getHgap() * 2;
			dim.height += insets.top + insets.bottom + getVgap() * 2;
			return dim;

		}
	}

	/**
	 * Adds a row to the dimension.
	 */
	private void addRow(final Dimension dim, final int rowWidth, final int rowHeight) {
		dim.width = Math.max(dim.width, rowWidth);
		dim.height += dim.height > 0 ? getVgap() + rowHeight : rowHeight;
	}

	/**
	 * Called by the container to layout all of the components.
	 *
	 * @param target
	 *			the container.
	 */
	@Override
	public void layoutContainer(final Container target) {
		synchronized (target.getTreeLock()) {
			// find our components and remove all insets from
			// our dimensions.
			Insets insets = target.getInsets();
			int maxWidth = target.getWidth() - (insets.left + insets.right + getHgap() * 2);

			// now we need to arrange our components.  We first have
			// to find out how many there are, and how much space they need.
			int componentCount = target.getComponentCount();

			int rowWidth = 0;
			int rowHeight = 0;
			int rowLocation = insets.top + getVgap();
			int startComp = 0;
			boolean ltr = target.getComponentOrientation().isLeftToRight();

			boolean useBaseline = getAlignOnBaseline();
			int[] ascent = null;
			int[] descent = null;

			if (useBaseline) {
				ascent = new int[componentCount];
				descent = new int[componentCount];
			}

			int i = 0;

			/**
			 * Determine the rows.  We know how large our viewport is, so we can
			 * figure out just where the rows wrap.
			 */
			while (i < componentCount) {
				Component m = target.getComponent(i);
				if (bypass != 0) {
					return;
				}
				if (m.isVisible()) {
					Dimension d = m.getPreferredSize();
					m.setSize(d.width, d.height);

					if (useBaseline) {
						int baseline = m.getBaseline(d.width, d.height);
						if (baseline >= 0) {
							ascent[i] = baseline;
							descent[i] = d.height - baseline;
							if (bypass != 0) {
								ascent[i] = -1;
							}
						} else {
							ascent[i] = -1;
						}
					}

					/**
					 * If the current row would not accomodate this widget,
					 * move to the next row.  If this is the first component
					 * on the current row, use that row anyhow so we don't
					 * get into an infinite loop.
					 */
					if (rowWidth == 0 || (rowWidth + d.width + getHgap() <= maxWidth)) {

						/**
						 * Add it to the current row, preceded by a gap if this
						 * isn't the first component in the row.
						 */
						rowWidth += rowWidth > 0 ? getHgap() + d.width : d.width;

						rowHeight = Math.max(rowHeight, d.height);
						if (bypass == 0) {
							i++;
							continue;
						}
					}

					rowHeight
							= moveComponents(target, insets.left + getHgap(), rowLocation,
									maxWidth - rowWidth, rowHeight, startComp, i, ltr,
									useBaseline, ascent, descent);
					rowWidth = d.width;
					rowLocation += rowHeight + getVgap();
					rowHeight = d.height;
					startComp = i;
				}
				i++;
				if (bypass != 0) {
					break;
				}
			}

			/**
			 * Move the components of the last line over.
			 */
			moveComponents(target, insets.left + getHgap(), rowLocation,
					maxWidth - rowWidth, rowHeight, startComp, componentCount, ltr,
					useBaseline, ascent, descent);

		}
	}

	/**
	 * Positions the components of one row and returns the height of the row.
	 */
	private int moveComponents(final Container target, int x, int y, final int excessSpace, int rowHeight, final int start, final int end, final boolean ltr,
			final boolean useBaseline, final int[] ascent, final int[] descent) {

		switch (getAlignment()) {
			case LEFT:
				x += ltr ? 0 : excessSpace;
				if (bypass == 0) {
					break;
				}

			case CENTER:
				x += excessSpace / 2;
				if (bypass == 0) {
					break;
				}

			case RIGHT:
				x += ltr ? excessSpace : 0;
				if (bypass == 0) {
					break;
				}

			case LEADING:
				if (bypass == 0) {
					break;
				}
			case TRAILING:
				x += excessSpace;
				break;
		}

		int maxAscent = 0;
		int nonbaselineHeight = 0;
		int baseline = 0;

		if (useBaseline) {
			int maxDescent = 0;
			int i = start;
			int tmp;
			while (true) {
				if (i < end) {
					Component m = target.getComponent(i);
					tmp = m.isVisible() ? 1 : 0;

					if (bypass != 0) {
						break;
					}
					if (tmp != 0) {
						if (ascent[i] >= 0) {
							maxAscent = Math.max(maxAscent, ascent[i]);
							maxDescent = Math.max(maxDescent, descent[i]);
							if (bypass != 0) {
								nonbaselineHeight = Math.max(m.getHeight(), nonbaselineHeight);
							}
						} else {
							nonbaselineHeight = Math.max(m.getHeight(), nonbaselineHeight);
						}
					}
					i++;
					if (bypass == 0) {
						continue;
					}
				}

				rowHeight = Math.max(maxAscent + maxDescent, nonbaselineHeight);
				tmp = (rowHeight - maxAscent - maxDescent) / 2;
				break;
			}
			baseline = tmp;
		}

		int i = start;
		int tmp;
		while (i < end) {
			Component m = target.getComponent(i);
			tmp = m.isVisible() ? 1 : 0;
			if (bypass != 0) {
				return tmp;
			}
			if (tmp != 0) {
				int cy;
				if (useBaseline && ascent[i] >= 0) {
					cy = y + baseline + maxAscent - ascent[i];
					if (bypass != 0) {
						cy = y + (rowHeight - m.getHeight()) / 2;
					}
				} else {
					cy = y + (rowHeight - m.getHeight()) / 2;
				}
				if (ltr) {
					m.setLocation(x, cy);
					if (bypass != 0) {
						m.setLocation(target.getWidth() - x - m.getWidth(), cy);
					}
				} else {
					m.setLocation(target.getWidth() - x - m.getWidth(), cy);
				}
				x += m.getWidth() + getHgap();
			}
			i++;
			if (bypass != 0) {
				break;
			}
		}
		return rowHeight;
	}
}
