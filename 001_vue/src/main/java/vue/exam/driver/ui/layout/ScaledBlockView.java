/*
 * Wraps another layout block in a panel that puts a row of zoom-out and zoom-in buttons above it
 * and an empty spacer below it. The buttons step through a list of scale factors read from the
 * decorator content node. Most settings pass straight to the wrapped block, but zoom is changed
 * first: the controller's zoom factor is multiplied by the selected local factor. A button click
 * moves the selected index, updates which buttons are enabled and applies the controller's zoom
 * again. A color change rebuilds the borders and button icons, then applies zoom again so the
 * icons are scaled once more.
 */
package vue.exam.driver.ui.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.components.FontSpec;
import vue.exam.driver.ui.components.HighlightDecoration;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.components.FlaggedText;
import vue.exam.driver.ui.components.MediaSetting;
import vue.exam.driver.ui.components.BooleanOption;
import vue.exam.driver.ui.components.ColorSchemeOption;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.ZoomFactor;

/**
 * view used as decorator of other views.
 * 
 */
final class ScaledBlockView extends JPanel implements ActionListener,
        MouseListener, LayoutBlock {

    static final long serialVersionUID = 632811767910240770L;

    /**
     * Action commands for the two buttons; they are also the keys used to look up the button
     * resources.
     */
    private static final String ZOOM_OUT_ACTION = decode("");
    private static final String ZOOM_IN_ACTION = decode("");

    /** Encoded string constants, decoded when the class is loaded. */
    private static final String[] STRS_BLOCK_VIEW = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /**
     * Only the top inset is read, as the height of the spacer panel placed under the wrapped view
     * (18 pixels).
     */
    private static final Insets DEFAULT_PAGE_INSETS = new Insets(18, 18, 0, 18);

    private static final Category LOG = Logger.getLogger(ScaledBlockView.class);

    /**
     * The wrapped block; it receives the forwarded settings and supplies the component shown in
     * the middle of this panel.
     */
    private final LayoutBlock view;

    /**
     * Holds the same panel that buildButtonBar returns into buttonBar; configureColor paints its
     * background.
     */
    private JComponent panel;

    private JComponent buttonBar;

    /**
     * Local factors in content order; zoom in moves toward the end of the array and zoom out
     * toward the start.
     */
    private Double[] scaleFactors;

    private JButton zoomInButton;
    private AbstractButton zoomOutButton;

    /**
     * Resources that supply the button text and the normal and rollover images; configureColor
     * loads them again.
     */
    private Button zoomOutButtonModel;
    private Button zoomInButtonModel;

    /**
     * Index of the selected entry in scaleFactors; disabling the buttons at either end stops
     * clicks from moving it past the array.
     */
    private int currentFactorIndex;

    private final ResourceContainer resourceContainer;
    private final LookAndFeelController controller;

    ScaledBlockView(final ContentNode decoratorNode, final LayoutBlock view,
            final LookAndFeelController controller,
            final ResourceContainer resourceContainer) {

        super(new BorderLayout(0, 0));

        this.resourceContainer = resourceContainer;
        this.view = view;
        this.controller = controller;

        // The attribute is cast to a ContentNode array; each entry is read for a FACTOR Double and
        // an IS_DEFAULT Boolean.
        final ContentNode[] scaleFactorNodes = (ContentNode[]) decoratorNode
                .getAttribute(AttributeKey.SCALE_FACTORS);

        setOpaque(false);
        if (scaleFactorNodes == null) {
            throw new IllegalStateException(STRS_BLOCK_VIEW[2]);
        }

        scaleFactors = new Double[scaleFactorNodes.length];
        for (int i = 0; i < scaleFactorNodes.length; i++) {
            scaleFactors[i] = (Double) scaleFactorNodes[i]
                    .getAttribute(AttributeKey.FACTOR);
            final boolean isDefault = ((Boolean) scaleFactorNodes[i]
                    .getAttribute(AttributeKey.IS_DEFAULT)).booleanValue();
            // If several nodes are marked default, the last one wins; if none is, the index stays
            // at 0.
            if (isDefault) {
                this.currentFactorIndex = i;
            }
        }

        // The button bar must exist before configureColor runs, because that method sets its
        // border and the buttons' icons.
        buttonBar = buildButtonBar();
        configureColor();

        final JComponent bottomPanel = new JPanel();
        bottomPanel.setPreferredSize(new Dimension(1,
                DEFAULT_PAGE_INSETS.top));
        bottomPanel.setOpaque(false);

        // The three array entries serve as BorderLayout constraints that place the bar, the
        // wrapped view and the spacer.
        add(buttonBar, STRS_BLOCK_VIEW[5]);
        add(view.getComponent(), STRS_BLOCK_VIEW[4]);
        add(bottomPanel, STRS_BLOCK_VIEW[3]);

        // Sets the starting enabled state at the ends of the list; with a single factor, both
        // buttons start disabled.
        if (currentFactorIndex == 0) {
            zoomOutButton.setEnabled(false);
        }

        if (currentFactorIndex == (scaleFactors.length - 1)) {
            zoomInButton.setEnabled(false);
        }

        // Stepping back one and firing a synthetic zoom-in lands on the default index again while
        // running the shared update path, which logs and applies the combined zoom. Example: three
        // factors with the default at 1 go 1 to 0 to 1, leaving both buttons enabled.
        currentFactorIndex--;
        actionPerformed(new ActionEvent(zoomInButton, 0, ZOOM_IN_ACTION));
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        try {
            // Any command other than zoom-in counts as zoom-out; the comparison ignores case.
            if (e.getActionCommand().equalsIgnoreCase(ZOOM_IN_ACTION)) {
                currentFactorIndex++;
            } else {
                currentFactorIndex--;
            }

            // Works out the enabled state from the new index; for example, with four factors index
            // 3 disables zoom in and index 0 disables zoom out.
            zoomInButton.setEnabled(currentFactorIndex != (scaleFactors.length - 1));
            zoomOutButton.setEnabled(currentFactorIndex != 0);
            LOG.info(STRS_BLOCK_VIEW[1] + scaleFactors[currentFactorIndex]);
            // Applies the controller's current zoom again so that apply(ZoomFactorHolder) combines
            // it with the new local factor.
            apply(new ZoomFactorHolder(controller.getZoomFactor()));
        } catch (Exception ep) {
            LOG.info(ep.getMessage());
        }

    }

    @Override
    public void apply(final ColorSchemeOption colorScheme) {
        // The order matters. The wrapped view takes the scheme first so configureColor reads its
        // new border, and zoom is applied last because configureColor resets the button icons to
        // unscaled ones.
        view.apply(colorScheme);
        configureColor();
        apply(new ZoomFactorHolder(controller.getZoomFactor()));
    }

    @Override
    public void apply(final AccommodationEvent eventScheme) {
        view.apply(eventScheme);
    }

    @Override
    public void apply(final FontSpec fontSpec) {
        view.apply(fontSpec);
    }

    @Override
    public void apply(final HighlightDecoration highlightDecoration) {
        view.apply(highlightDecoration);
    }

    @Override
    public void apply(final FlaggedText flagged) {
        view.apply(flagged);
    }

    @Override
    public void apply(final MediaSetting mediaSetting) {
        view.apply(mediaSetting);
    }

    @Override
    public void apply(final BooleanOption option) {
        view.apply(option);
    }

    @Override
    public void apply(final ZoomFactorHolder zoom) {

        // The buttons are scaled by the outer factor only, so their size follows the global zoom
        // and not the local one.
        double scalingFactor = zoom.getFactor();
        // With one factor both buttons stay disabled, and they keep the unscaled font and the
        // icons from configureColor.
        if (scaleFactors.length > 1) {
            zoomInButton.setFont(UiHelper.scaleFontByFactor(controller.getBaseFont(LookAndFeelController.FontCategory.SMALL, 96), scalingFactor));
            zoomInButton.setIcon(UiHelper.scaleIcon(zoomInButtonModel.getImage(), scalingFactor));
            zoomInButton.setPressedIcon(UiHelper.scaleIcon(zoomInButtonModel.getRolloverImage(), scalingFactor));
            zoomInButton.setRolloverIcon(UiHelper.scaleIcon(zoomInButtonModel.getRolloverImage(), scalingFactor));

            zoomOutButton.setFont(UiHelper.scaleFontByFactor(controller.getBaseFont(LookAndFeelController.FontCategory.SMALL, 96), scalingFactor));
            zoomOutButton.setIcon(UiHelper.scaleIcon(zoomOutButtonModel.getImage(), scalingFactor));
            zoomOutButton.setPressedIcon(UiHelper.scaleIcon(zoomOutButtonModel.getRolloverImage(), scalingFactor));
            zoomOutButton.setRolloverIcon(UiHelper.scaleIcon(zoomOutButtonModel.getRolloverImage(), scalingFactor));
        }

        // The wrapped view gets the product of the two factors under the outer display name; for
        // example, 1.5 from the controller and a local 2.0 give 3.0.
        ZoomFactorHolder newZoom = new ZoomFactorHolder(new ZoomFactor(zoom.getDisplayName(), scalingFactor * scaleFactors[currentFactorIndex]));
        view.apply(newZoom);
    }

    /**
     * Builds a left-aligned flow panel with no gaps, holding zoom out and then zoom in as
     * borderless, transparent text buttons; this object listens to both for clicks and hover, and
     * configureColor sets their icons and colors.
     */
    private JComponent buildButtonBar() {
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        zoomOutButtonModel = resourceContainer.getButtonResource(STRS_BLOCK_VIEW[0], ZOOM_OUT_ACTION);
        zoomInButtonModel = resourceContainer.getButtonResource(STRS_BLOCK_VIEW[0], ZOOM_IN_ACTION);
        zoomOutButton = new JButtonEx();
        zoomOutButton.setActionCommand(ZOOM_OUT_ACTION);
        zoomOutButton.setBorderPainted(false);
        zoomOutButton.setContentAreaFilled(false);
        zoomOutButton.setFont(controller.getFont(LookAndFeelController.FontCategory.SMALL, 96));
        zoomOutButton.setMargin(UiHelper.ZERO_INSETS);
        zoomOutButton.setOpaque(false);
        zoomOutButton.setText(zoomOutButtonModel.getText());
        zoomOutButton.addActionListener(this);
        zoomOutButton.addMouseListener(this);

        zoomInButton = new JButtonEx();
        zoomInButton.setActionCommand(ZOOM_IN_ACTION);
        zoomInButton.setBorderPainted(false);
        zoomInButton.setContentAreaFilled(false);
        zoomInButton.setFont(controller.getFont(LookAndFeelController.FontCategory.SMALL, 96));
        zoomInButton.setMargin(UiHelper.ZERO_INSETS);
        zoomInButton.setOpaque(false);
        zoomInButton.setText(zoomInButtonModel.getText());
        zoomInButton.addActionListener(this);
        zoomInButton.addMouseListener(this);

        panel.add(zoomOutButton);
        panel.add(zoomInButton);

        return panel;
    }

    private void configureColor() {
        // Read before any change. Once replaced below, the view's border is a single matte border,
        // so a later call takes the compound branch only if the wrapped view has set a compound
        // border again.
        Border border = view.getComponent().getBorder();
        // Default bar border: one pixel on every side in the controller's border color, kept when
        // the view has no compound border.
        buttonBar.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, controller.getBaseColor(LookAndFeelController.ColorCategory.BORDER)));
        // The outside border must be a MatteBorder, or the cast below throws ClassCastException.
        if (border != null && border instanceof CompoundBorder) {
            CompoundBorder cpdBorder = (CompoundBorder) border;
            MatteBorder outSideBorder = (MatteBorder) cpdBorder
                    .getOutsideBorder();
            Border inSideBorder = cpdBorder.getInsideBorder();
            view.getComponent().setBorder(inSideBorder);

            // The bar copies the outer border's top, left and right widths and its color but has
            // no bottom edge, so the view's top edge draws the line between bar and view.
            buttonBar.setBorder(BorderFactory.createMatteBorder(outSideBorder
                    .getBorderInsets().top, outSideBorder.getBorderInsets().left,
                    0, outSideBorder.getBorderInsets().right, outSideBorder
                            .getMatteColor()));

            // This replaces the inside border just set, so the view ends up with a plain matte
            // border that copies all four outer widths and the color.
            view.getComponent().setBorder(
                    BorderFactory.createMatteBorder(outSideBorder
                            .getBorderInsets().top,
                            outSideBorder.getBorderInsets().left,
                            outSideBorder.getBorderInsets().bottom,
                            outSideBorder.getBorderInsets().right,
                            outSideBorder.getMatteColor()));
        }

        panel.setBackground(controller.getColor(LookAndFeelController.ColorCategory.BACKGROUND));

        // Resources are fetched again so the icons below come from the current scheme.
        zoomOutButtonModel = resourceContainer.getButtonResource(STRS_BLOCK_VIEW[0], ZOOM_OUT_ACTION);
        zoomInButtonModel = resourceContainer.getButtonResource(STRS_BLOCK_VIEW[0], ZOOM_IN_ACTION);
        zoomOutButton.setForeground(controller.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
        // The icons set here are unscaled; callers apply zoom afterwards to rescale them.
        zoomOutButton.setIcon(controller.toIcon(zoomOutButtonModel.getImage()));
        zoomOutButton.setPressedIcon(controller.toIcon(zoomOutButtonModel.getRolloverImage()));
        zoomOutButton.setRolloverIcon(controller.toIcon(zoomOutButtonModel.getRolloverImage()));

        zoomInButton.setForeground(controller.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
        zoomInButton.setIcon(controller.toIcon(zoomInButtonModel.getImage()));
        zoomInButton.setPressedIcon(controller.toIcon(zoomInButtonModel.getRolloverImage()));
        zoomInButton.setRolloverIcon(controller.toIcon(zoomInButtonModel.getRolloverImage()));

    }

    /**
     * @{inheritDoc}
     */
    @Override
    public JComponent getComponent() {
        // The decorator itself, not the wrapped view, is the component placed in the layout.
        return this;
    }

    @Override
    public String getBlockName() {
        // Delegated, so the decorator is known by the wrapped block's name.
        return view.getBlockName();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Hover feedback for both buttons: entering switches the text to the rollover foreground
        // color, and leaving restores the normal one.
        e.getComponent().setForeground((controller.getColor(LookAndFeelController.ColorCategory.ROLLOVER_FOREGROUND)));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.getComponent().setForeground((controller.getColor(LookAndFeelController.ColorCategory.FOREGROUND)));
    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void revert(AccommodationEvent event) {
        // Reverting is delegated unchanged, since the decorator holds no accommodation state of
        // its own.
        view.revert(event);
    }

    /** Decodes an encoded string constant with a repeating five-value XOR mask. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles by character position modulo 5; for example, index 7 has remainder 2
            // and is XORed with 116. Running the function twice gives back the input, because XOR
            // with the same mask undoes itself.
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded values share one instance.
        return new String(chars).intern();
    }

}
