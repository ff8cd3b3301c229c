package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.Border;
import vue.exam.driver.control.items.ClickableRegion;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.PointSetInput;

/**
 * Hot spot page component: an image on which the candidate marks points. A click puts a marker at the point, a click on a
 * marker takes it away; each change is reported as the whole set of marked points (in twips of the unzoomed image).
 */
public final class HotSpotComponent extends BaseInputComponent {

    /** Twips in one pixel of the unzoomed image. */
    private static final double TWIPS_PER_PIXEL = 15d;

    private final Border regionBorder;

    private final Border highlightBorder;

    private final Color regionShadeColor;

    private final int transparency;

    private final ImageIcon defaultMarker;

    private HotSpotPanel panel;

    private ImageIcon marker;

    private final List<Point> points = new ArrayList<Point>();

    private boolean enabled = true;

    /**
     * @param regionBorder border of the regions shown.
     * @param highlightBorder border of the regions highlighted.
     * @param regionShadeColor shade of the regions.
     * @param transparency of the shade, 0 to 255.
     * @param defaultMarker marker of the points when the content gives none.
     */
    public HotSpotComponent(final Border regionBorder, final Border highlightBorder, final Color regionShadeColor,
            final int transparency, final ImageIcon defaultMarker) {
        super(false);
        Validator.notNull("regionBorder", regionBorder);
        Validator.notNull("highlightBorder", highlightBorder);
        Validator.notNull("regionShadeColor", regionShadeColor);
        Validator.notNull("defaultMarker", defaultMarker);
        this.regionBorder = regionBorder;
        this.highlightBorder = highlightBorder;
        this.regionShadeColor = regionShadeColor;
        this.transparency = transparency;
        this.defaultMarker = defaultMarker;
    }

    private static ImageIcon image(final ContentNode graphic) {
        return new ImageIcon((byte[]) graphic.getAttribute(AttributeKey.GRAPHIC_DATA));
    }

    @Override
    protected void onConfigure(final ContentNode node) {
        Validator.isEqual("node", NodeType.HOT_SPOT_COMPONENT, node.getContentType());
        final ContentNode background = node.getAttribute(AttributeKey.HOT_SPOT_BACKGROUND_IMAGE);
        final ContentNode markerNode = node.getAttribute(AttributeKey.HOT_SPOT_MARKER_IMAGE);
        marker = markerNode == null ? defaultMarker : image(markerNode);
        panel = new HotSpotPanel(image(background), marker, regionBorder, highlightBorder, regionShadeColor, transparency);
        panel.setMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                click(e.getPoint());
            }
        });
        panel.setMarkerPoints(points);
    }

    /**
     * Takes away the marker under the point, or puts a marker at the point, and reports the marked points.
     *
     * @param point clicked, in twips of the unzoomed image.
     */
    void click(final Point point) {
        if (!enabled || isReadOnly()) {
            return;
        }
        final double halfWidth = marker.getIconWidth() * TWIPS_PER_PIXEL / 2;
        final double halfHeight = marker.getIconHeight() * TWIPS_PER_PIXEL / 2;
        Point hit = null;
        for (Point p : points) {
            if (Math.abs(p.x - point.x) <= halfWidth && Math.abs(p.y - point.y) <= halfHeight) {
                hit = p;
                break;
            }
        }
        final List<Point> changed = new ArrayList<Point>(points);
        if (hit == null) {
            changed.add(point);
        } else {
            changed.remove(hit);
        }
        fireInputEvent(new InputEvent(this, new PointSetInput(changed)));
    }

    /**
     * @param regions the regions shown on the image.
     * @return this component.
     */
    public HotSpotComponent setRegions(final List<ClickableRegion> regions) {
        panel.showRegions(regions);
        return this;
    }

    /**
     * @param regions the regions highlighted as correct.
     * @return this component.
     */
    public HotSpotComponent setCorrectRegions(final List<ClickableRegion> regions) {
        panel.highlightRegions(regions);
        return this;
    }

    @Override
    public Class<PointSetInput> getInputClass() {
        return PointSetInput.class;
    }

    @Override
    public boolean isFixedHeight() {
        return true;
    }

    @Override
    public boolean isFixedWidth() {
        return true;
    }

    @Override
    public boolean isSet() {
        return !points.isEmpty();
    }

    @Override
    protected JComponent createComponent() {
        return panel;
    }

    @Override
    protected InputDescriptor createDescriptor() {
        return new PointSetInput(points);
    }

    @Override
    protected void applyDescriptor(final InputDescriptor descriptor, final boolean notify) {
        points.clear();
        points.addAll(((PointSetInput) descriptor).getValue());
        panel.setMarkerPoints(points);
        if (notify) {
            fireInputEvent(new InputEvent(this, new PointSetInput(points)));
        }
    }

    @Override
    protected void applyState(final boolean state) {
        enabled = state;
        panel.setEnabled(state);
        for (Component child : panel.getComponents()) {
            child.setEnabled(state);
        }
    }

    @Override
    protected void applyViewMode(final ViewMode viewMode) {
    }

    @Override
    protected void onZoom(final ZoomFactorHolder zoomFactorHolder) {
        super.onZoom(zoomFactorHolder);
        panel.setZoomFactor(zoomFactorHolder.getFactor());
    }
}
