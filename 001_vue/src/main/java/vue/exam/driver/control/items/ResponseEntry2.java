package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import java.awt.Point;

/**
 * A click of a hot spot item: the point and the region it fell in.  Clicks order by region,
 * then from top to bottom and left to right.
 *
 */
public final class ResponseEntry2 implements Comparable<ResponseEntry2> {
  private final ClickableRegion region;
  private final Point point;

  /**
   * Constructor.
   *
   * @param region the region clicked, not null
   * @param point the point clicked, not null
   */
  public ResponseEntry2(final ClickableRegion region, final Point point) {
    Validator.notNull("region", region);
    Validator.notNull("point", point);
    this.region = region;
    this.point = new Point(point);
  }

  /** @return the identifier of the region clicked */
  public String getRegionId() {
    return region.getRegionId();
  }

  /** @return the point clicked */
  public Point getPoint() {
    return new Point(point);
  }

  @Override
  public int compareTo(final ResponseEntry2 other) {
    int result = getRegionId().compareTo(other.getRegionId());
    if (result == 0) {
      result = Integer.compare(point.y, other.point.y);
    }
    if (result == 0) {
      result = Integer.compare(point.x, other.point.x);
    }
    return result;
  }
}
