package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Point2D;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * A region of a hot spot item: the polygon of its points, identified by the name of its node.
 * The undefined region, which answers clicks outside every region, has no shape.
 *
 */
public final class ClickableRegion {
  private final String regionId;
  private final String label;
  private final Shape shape;

  /**
   * Creates the undefined region.
   *
   * @param label the identifier and label of the region, not null
   */
  public ClickableRegion(final String label) {
    Validator.notNull("label", label);
    this.regionId = label;
    this.label = label;
    this.shape = null;
  }

  /**
   * Creates the region of a bounded region node.
   *
   * @param node the node, not null
   */
  public ClickableRegion(final ContentNode node) {
    Validator.notNull("node", node);
    this.regionId = node.getName();
    final String nodeLabel = (String) node.getAttribute(AttributeKey.LABEL);
    this.label = nodeLabel == null ? regionId : nodeLabel;
    final Polygon polygon = new Polygon();
    final Point[] points = (Point[]) node.getAttribute(AttributeKey.HOT_SPOT_POINTS);
    if (points != null) {
      for (final Point point : points) {
        polygon.addPoint(point.x, point.y);
      }
    }
    this.shape = polygon;
  }

  /** @return the identifier of the region */
  public String getRegionId() {
    return regionId;
  }

  /** @return the label of the region */
  public String getLabel() {
    return label;
  }

  /** @return the shape of the region, or null for the undefined region */
  public Shape getShape() {
    return shape;
  }

  /**
   * Returns <code>true</code> if the point lies in the region.
   *
   * @param point the point
   * @return <code>true</code> if the point lies in the region
   */
  public boolean contains(final Point2D point) {
    return shape != null && shape.contains(point);
  }
}
