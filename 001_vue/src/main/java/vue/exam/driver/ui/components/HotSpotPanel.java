/*
 * Shows a background image with clickable regions and marker images drawn over it, all scaled by
 * one zoom factor. Region polygons and marker points are held in twips and converted to pixels
 * only when painting or hit-testing, by multiplying by the zoom and dividing by 15. The inner
 * ImagePanel does all drawing and mouse handling. It reads the outer panel's regions, highlights,
 * markers and scaled images at each paint. Clicks are converted back from pixels to twips and
 * passed to the MouseAdapter given to setMouseListener. The cursor is a hand except over a marker.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import vue.exam.core.resource.Border;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.control.items.ClickableRegion;
import vue.exam.driver.ui.swing.borders.BorderSolid;

public final class HotSpotPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Twips per pixel. Every conversion divides or multiplies by this together with zoomFactor.
   */
  private static final double PIXELS_TO_TWIPS_FACTOR = 15d;

  private final ImageIcon unscaledMarkerImage;

  private final ImageIcon unscaledBackgroundImage;
  
  /**
   * Derived from the unscaled marker image by setZoomFactor. The hit test and marker drawing read
   * its size for centring.
   */
  private ImageIcon scaledMarkerImage;

  private ImageIcon scaledBackgroundImage;

  private MouseAdapter componentMouseListner;

  /**
   * Last pointer position inside the image panel, in unscaled event pixels. It lets the cursor be
   * re-chosen when the markers change without the mouse moving.
   */
  private Point lastMousePositionInPixels;

  /**
   * Regions to draw, with shapes in twips. While null, no regions or labels are painted.
   */
  private List<ClickableRegion> regions;

  /**
   * Compared with List.contains, so highlighting depends on ClickableRegion equality rather than
   * identity.
   */
  private List<ClickableRegion> highlightRegions;

  /**
   * Marker centres in twips. While null, no markers are drawn and the hit test always reports
   * false.
   */
  private List<Point> markerPointsInTwips;

  private final Color regionShadeColor;

  private final Color highlightLineColor;

  private final Color regionLineColor;

  private final Stroke regionStroke;

  private final Stroke highlightStroke;

  private double zoomFactor = 1d;

  /**
   * Used as the alpha of the region fill colour. A value of zero or less suppresses the fill
   * entirely and leaves only outlines and labels.
   */
  private final int transparency;
  
  private final ImagePanel imagePanel = new ImagePanel();
  
  public HotSpotPanel(ImageIcon unscaledBackgroundImage, ImageIcon unscaledMarkerImage, Border regionBorder,
      Border highlightBorder, Color regionShadeColor, int transparency)
  {
    Validator.notNull(strings[4], unscaledBackgroundImage);
    Validator.notNull(strings[3], unscaledMarkerImage);
    Validator.notNull(strings[1], regionBorder);
    Validator.notNull(strings[6], highlightBorder);
    Validator.notNull(strings[0], transparency);
    
    Validator.notNull(strings[2], regionShadeColor);
    
    this.unscaledBackgroundImage= unscaledBackgroundImage;
    this.unscaledMarkerImage= unscaledMarkerImage;
    this.transparency = transparency;
    this.regionShadeColor = regionShadeColor;
    this.setOpaque(true);

    if (null != unscaledBackgroundImage)
    {
      // Calling setZoomFactor with the initial 1 makes the scaled images the unscaled ones. The
      // hit test and painting read them, so they must exist before the first paint.
      this.setZoomFactor(this.zoomFactor);
    }

    // Casts fail with ClassCastException unless both borders' inner lines are BorderSolid
    // instances. Their colour and stroke give the normal and highlighted outline styles.
    final BorderSolid innerBorderLine1	= (BorderSolid) regionBorder.getInnerBorderLine();
    regionLineColor	= innerBorderLine1.getColor();
    regionStroke	= innerBorderLine1.getStroke();

    final BorderSolid innerBorderLine2	= (BorderSolid) highlightBorder.getInnerBorderLine();
    highlightLineColor	= innerBorderLine2.getColor();
    highlightStroke		= innerBorderLine2.getStroke();
    
    this.setLayout(new BorderLayout());
    // The image panel fills the outer panel through BorderLayout. Painting and mouse events
    // therefore happen in its coordinates.
    this.add(imagePanel, strings[5]);
  }
  
  @Override
  public void setBorder(javax.swing.border.Border border)
  {
    super.setBorder(border);
  }
  
  @Override
  public void setFont(Font font)
  {
    super.setFont(font);
    // imagePanel is still null while the JPanel superclass constructor runs, and a font set at
    // that point would otherwise fail. Later fonts are copied so labels use the panel's font.
    if (imagePanel != null)
    {
      imagePanel.setFont(font);
    }
  }

  /**
   * Converts a twips point to a rounded pixel point at the current zoom. Example: (1500, 300) at
   * zoom 2 gives (200, 40).
   */
  private Point getScaledPixelPoint(Point point)
  {
    final int x= (int) Math.round((point.x * this.zoomFactor) / HotSpotPanel.PIXELS_TO_TWIPS_FACTOR);
    final int y= (int) Math.round((point.y * this.zoomFactor) / HotSpotPanel.PIXELS_TO_TWIPS_FACTOR);
    return new Point(x, y);
  }

  /**
   * Builds a new polygon vertex by vertex, so the region's own shape is not changed. Each vertex
   * is scaled and rounded exactly as getScaledPixelPoint does it.
   */
  private Polygon getScaledPixelPolygon(Polygon polygon)
  {
    final Polygon scaledPolygon= new Polygon();

    for (int i= 0; i < polygon.npoints; i++)
    {
      final int x= (int) Math.round((this.zoomFactor * polygon.xpoints[i]) / HotSpotPanel.PIXELS_TO_TWIPS_FACTOR);
      final int y= (int) Math.round((this.zoomFactor * polygon.ypoints[i]) / HotSpotPanel.PIXELS_TO_TWIPS_FACTOR);
      scaledPolygon.addPoint(x, y);
    }
    
    return scaledPolygon;
  }

  /**
   * Replaces the highlight list and repaints. Passing null removes all highlighting.
   */
  public void highlightRegions(List<ClickableRegion> highlightRegions)
  {
    this.highlightRegions = highlightRegions;
    this.repaint();
  }

  private boolean isHighlightRegion(ClickableRegion region)
  {
    return null != highlightRegions && null != region && highlightRegions.contains(region);
  }

  /**
   * The refresh repaints and re-checks the cursor at the last known mouse position, since a marker
   * may now lie under or away from the pointer.
   */
  public void setMarkerPoints(List<Point> markerPointsInTwips)
  {
    this.markerPointsInTwips = markerPointsInTwips;
    
    imagePanel.refreshMarkerPoints();
  }

  /**
   * mouseClicked calls this listener without a null check, so it must be set before an enabled
   * panel can be clicked.
   */
  public void setMouseListener(MouseAdapter componentMouseListner)
  {
    this.componentMouseListner= componentMouseListner;
  }

  /**
   * A factor of exactly 1 reuses the original icons. Any other value rescales both icons through
   * UiHelper. revalidate is needed because the image panel's preferred size follows the scaled
   * background.
   */
  public void setZoomFactor(double zoomFactor)
  {
    this.zoomFactor = zoomFactor;

    if (1d == zoomFactor)
    {
      this.scaledBackgroundImage = this.unscaledBackgroundImage;
      this.scaledMarkerImage = this.unscaledMarkerImage;
    }
    else
    {
      this.scaledBackgroundImage = UiHelper.scaleIcon(this.unscaledBackgroundImage, this.zoomFactor);
      this.scaledMarkerImage = UiHelper.scaleIcon(this.unscaledMarkerImage, this.zoomFactor);
    }

    this.revalidate();
    this.repaint();
  }

  /**
   * Replaces the drawn regions and repaints. Passing null hides all regions and their labels.
   */
  public void showRegions(List<ClickableRegion> regions)
  {
    this.regions = regions;
    this.repaint();
  }
  
  /**
   * Registers itself as its own mouse and motion listener. It draws the background, regions,
   * labels and markers, and translates clicks into twips for the outer panel's listener.
   */
  final class ImagePanel extends JPanel implements MouseListener, MouseMotionListener
  {
    static final long serialVersionUID = 7005867447991826814L;
    
    ImagePanel()
    {
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
    }
    
    /**
     * Tests the point against a box the size of the marker image, centred on each marker. The
     * centre is converted with truncation, not rounding. Example: a 16x16 marker at twips (300,
     * 150) at zoom 1 is centred at (20, 10) and covers x 12 to 28, y 2 to 18.
     */
    private boolean isOverMarker(Point point)
    {
      boolean overMarker= false;
      if (null != markerPointsInTwips)
      {
        final int x1= HotSpotPanel.this.scaledMarkerImage.getIconWidth() / 2;
        final int y1= HotSpotPanel.this.scaledMarkerImage.getIconHeight() / 2;
        
        for (Point twipsMarkerPoint : markerPointsInTwips)
        {
          final int x2= (int) ((twipsMarkerPoint.x * HotSpotPanel.this.zoomFactor) / HotSpotPanel.PIXELS_TO_TWIPS_FACTOR);
          final int y2= (int) ((twipsMarkerPoint.y * HotSpotPanel.this.zoomFactor) / HotSpotPanel.PIXELS_TO_TWIPS_FACTOR);
          
          final Rectangle imageBounds= new Rectangle(x2 - x1, y2 - y1, HotSpotPanel.this.scaledMarkerImage.getIconWidth(),
              HotSpotPanel.this.scaledMarkerImage.getIconHeight());
          
          if (imageBounds.contains(point))
          {
            overMarker= true;
            break;
          }
        }
      }
      return overMarker;
    }

    @Override
    public void mouseClicked(MouseEvent event)
    {
      if (this.isEnabled())
      {
        final Point scaledPoint= event.getPoint();
        // Inverse of the twips-to-pixel scaling. Example: at zoom 2, pixel x 100 becomes round(7.5
        // * 100) = 750 twips.
        final int scaledX= (int) Math.round((HotSpotPanel.PIXELS_TO_TWIPS_FACTOR / HotSpotPanel.this.zoomFactor) * scaledPoint.x);
        final int scaledY= (int) Math.round((HotSpotPanel.PIXELS_TO_TWIPS_FACTOR / HotSpotPanel.this.zoomFactor) * scaledPoint.y);
        
        // The forwarded event keeps the original id, time, modifiers, click count and popup flag,
        // but uses twips coordinates and this panel as its source.
        final MouseEvent scaledEvent= new MouseEvent(this, event.getID(), event.getWhen(), event.getModifiers(), scaledX,
              scaledY, event.getClickCount(), event.isPopupTrigger());
        HotSpotPanel.this.componentMouseListner.mouseClicked(scaledEvent);
      }
    }
  
    @Override
    public void mouseDragged(MouseEvent e)
    {
    }
  
    @Override
    public void mouseEntered(MouseEvent e)
    {
      this.setCursor(this.isEnabled() ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
    }
  
    @Override
    public void mouseExited(MouseEvent e)
    {
      this.setCursor(Cursor.getDefaultCursor());
    }
  
    @Override
    public void mouseMoved(MouseEvent e)
    {
      // Stored even while disabled, so refreshMarkerPoints can still use a current position later.
      HotSpotPanel.this.lastMousePositionInPixels = e.getPoint();
      if (this.isEnabled())
      {
        this.selectMouseCursor(HotSpotPanel.this.lastMousePositionInPixels);
      }
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
    }
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
    }
    
    /**
     * Uses the default cursor over a marker and a hand cursor elsewhere. It does not check
     * isEnabled itself; refreshMarkerPoints calls it regardless of the enabled state.
     */
    public void selectMouseCursor(Point point)
    {
      if (null != point)
      {
        this.setCursor(this.isOverMarker(point) ? Cursor.getDefaultCursor() : Cursor
                .getPredefinedCursor(Cursor.HAND_CURSOR));
      }
    }
    
    @Override
    public Dimension getPreferredSize()
    {
      // Without a background image it falls back to 10x10. Otherwise it uses the scaled image's
      // size, so zooming changes the layout size.
      return null == HotSpotPanel.this.scaledBackgroundImage ? new Dimension(10, 10) : new Dimension(
              HotSpotPanel.this.scaledBackgroundImage.getIconWidth(), HotSpotPanel.this.scaledBackgroundImage.getIconHeight());
    }
    
    @Override
    public void paint(Graphics g)
    {
      // Drawn in layers: background first, then region fills, outlines and labels, then markers
      // last so they sit on top.
      super.paint(g);
      final Graphics2D graphicsContext= (Graphics2D) g;
  
      if (null != HotSpotPanel.this.scaledBackgroundImage)
      {
        g.drawImage(HotSpotPanel.this.scaledBackgroundImage.getImage(), 0, 0, null);
      }
      
      if (null != HotSpotPanel.this.regions)
      {
        final FontMetrics fontMetrics= this.getFontMetrics(this.getFont());
        graphicsContext.setFont(this.getFont());
        
        final Map<Object, Object> quality= new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);				
        quality.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);	
        graphicsContext.setRenderingHints(quality);	
        
        // Same RGB as the configured shade colour, with transparency used as alpha.
        final Color shadeColor= new Color(HotSpotPanel.this.regionShadeColor.getRed(), HotSpotPanel.this.regionShadeColor.getGreen(),
                HotSpotPanel.this.regionShadeColor.getBlue(), HotSpotPanel.this.transparency);
        
        for (ClickableRegion region : HotSpotPanel.this.regions)
        {
          graphicsContext.setColor(shadeColor);
          // Only polygon shapes get a fill and an outline. Labels below are drawn for every
          // region, whatever its shape.
          if (region.getShape() instanceof Polygon)
          {
            final Polygon scaledPolygon= HotSpotPanel.this.getScaledPixelPolygon(((Polygon) region.getShape()));
            
            if (HotSpotPanel.this.transparency > 0)
            {
              graphicsContext.fillPolygon(scaledPolygon);
            }
            if (HotSpotPanel.this.isHighlightRegion(region))
            {
              graphicsContext.setStroke(HotSpotPanel.this.highlightStroke);
              graphicsContext.setColor(HotSpotPanel.this.highlightLineColor);
            }
            else
            {
              graphicsContext.setStroke(HotSpotPanel.this.regionStroke);
              graphicsContext.setColor(HotSpotPanel.this.regionLineColor);
            }
            graphicsContext.drawPolygon(scaledPolygon);
          }
          
          // Centres the label on the centre of the shape's bounding box. Example: width 20 and
          // ascent 12 at a scaled centre of (100, 50) put the baseline start at (90, 56).
          final int textWidthHalf= fontMetrics.stringWidth(region.getLabel()) / 2;
          final int textAscentHalf= fontMetrics.getAscent() / 2;
          final Point labelCenterPoint= new Point((int) region.getShape().getBounds2D().getCenterX(), (int) region.getShape()
              .getBounds2D().getCenterY());
          final Point scaledLabelPoint= HotSpotPanel.this.getScaledPixelPoint(labelCenterPoint);
          
          // The colour is set again because it may still be the shade colour, for example for
          // non-polygon shapes.
          graphicsContext.setColor(HotSpotPanel.this.isHighlightRegion(region) ? HotSpotPanel.this.highlightLineColor
              : HotSpotPanel.this.regionLineColor);
          graphicsContext.drawString(region.getLabel(), scaledLabelPoint.x - textWidthHalf, scaledLabelPoint.y + textAscentHalf);
        }
      }
  
      if (null == HotSpotPanel.this.markerPointsInTwips)
      {
        return;
      }
  
      // Half the marker size, used to centre each marker image on its point.
      final int width= HotSpotPanel.this.scaledMarkerImage.getIconWidth() / 2;	
      final int height= HotSpotPanel.this.scaledMarkerImage.getIconHeight() / 2;
  
      for (Point point: HotSpotPanel.this.markerPointsInTwips)
      {
        final Point scaledMarkerPointInPixels= HotSpotPanel.this.getScaledPixelPoint(point);
        g.drawImage(HotSpotPanel.this.scaledMarkerImage.getImage(), scaledMarkerPointInPixels.x - width,
            scaledMarkerPointInPixels.y - height, null);
      }
    }
    
    /**
     * Called from setMarkerPoints after the marker list is replaced.
     */
    public void refreshMarkerPoints()
    {
      this.repaint();
      this.selectMouseCursor(HotSpotPanel.this.lastMousePositionInPixels);
    }
  }

  /**
   * Filled by the static initializer below at class initialization, before any constructor can
   * index into it.
   */
  private static final String[] strings;

  // Decodes the XOR-encoded string table.
  static
  {
    final String[] decoded= new String[7];
    String[] target= decoded;
    int index= 0;
    String encoded= "";
    // The state machine starts at -1, so the default branch fills index 0 first. Steps 0 to 5 then
    // fill indices 1 to 6, and step 5 ends the loop. Each of the seven slots is written exactly
    // once.
    int step= -1;
    decoding:
    while (true)
    {
      final char[] chars= encoded.toCharArray();
      for (int j= 0; j < chars.length; j++)
      {
        // Each character is XORed with a key that cycles through five values by its position.
        chars[j]= ((char) (chars[j] ^ (j % 5 == 0 ? 36 : j % 5 == 1 ? 118 : j % 5 == 2 ? 43 : j % 5 == 3 ? 69 : 112)));
      }
      
      final String value= new String(chars).intern();
      
      switch (step)
      {
        case 0:
          target[index]= value;
          target= decoded;
          index= 2;
          encoded= "";
          step= 1;
          continue;
        case 1:
          target[index]= value;
          target= decoded;
          index= 3;
          encoded= "";
          step= 2;
          continue;
        case 2:
          target[index]= value;
          target= decoded;
          index= 4;
          encoded= "";
          step= 3;
          continue;
        case 3:
          target[index]= value;
          target= decoded;
          index= 5;
          encoded= "";
          step= 4;
          continue;
        case 4:
          target[index]= value;
          target= decoded;
          index= 6;
          encoded= "";
          step= 5;
          continue;
        case 5:
          target[index]= value;
          break decoding;
        default:
          target[index]= value;
          target= decoded;
          index= 1;
          encoded= "";
          step= 0;
          continue;
      }
    }
    strings= decoded;
  }
}
