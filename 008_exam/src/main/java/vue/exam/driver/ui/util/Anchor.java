package vue.exam.driver.ui.util;

/**
 * The point of its area at which a component is placed: a corner, the middle of a side, or the
 * center.
 */
public enum Anchor
{
    NORTH_WEST,
    NORTH,
    NORTH_EAST,
    WEST,
    CENTER,
    EAST,
    SOUTH_WEST,
    SOUTH,
    SOUTH_EAST
}
