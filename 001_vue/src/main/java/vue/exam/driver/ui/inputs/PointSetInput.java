package vue.exam.driver.ui.inputs;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The points selected on a hot spot, in order of selection.
 */
public class PointSetInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final List<Point> value = new ArrayList<Point>();

    /**
     * No point selected.
     */
    public PointSetInput() {
    }

    /**
     * @param point the only point selected.
     */
    public PointSetInput(final Point point) {
        value.add(point);
    }

    /**
     * @param points the points selected.
     */
    public PointSetInput(final Collection<Point> points) {
        value.addAll(points);
    }

    public List<Point> getValue() {
        return value;
    }

    public int getSize() {
        return value.size();
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        for (Point p : value) {
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(p.x).append(',').append(p.y);
        }
        return b.toString();
    }
}
