/*
 * Shows one Swing button whose text, mnemonic, icons and click actions come from a material-button
 * content node, with a button resource from the resource container as the fallback. Configuration
 * first validates the node, then sets font, mnemonic and label, records image settings, turns each
 * button action into a DisplayExhibitEvent, and finally builds border and icons. A click fires the
 * stored events through the state machine. Events whose exhibit window was already open during
 * configuration are fired again once layout completes. Look-and-feel, colour-scheme, font,
 * anti-aliasing and zoom callbacks rescale or rebuild the button, and onRelease detaches the
 * listener and drops every stored event.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.services.FileLocator;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.state.StateMachine;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.driver.control.items.ExhibitItem;
import vue.exam.driver.persistence.RegisterExhibits;
import vue.exam.driver.state.event.DisplayExhibitEvent;
import vue.exam.driver.ui.ExhibitWindowManager;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.LookAndFeelListener;

/**
 * A material button component.
 *
 */
public final class MaterialButtonComponent extends BasePageComponent implements ActionListener, MouseListener, LookAndFeelListener{
    /**
     * LineBorder whose getBorderInsets returns the insets it was built with instead of insets
     * derived from the line width, so the button keeps that padding while drawing a one-pixel
     * line.
     */
    private static final class Border extends LineBorder{
        private static final long serialVersionUID = -7039555146464563362L;

        /**
         * updateButton passes a clone of the button's insets, so later changes to the button's
         * insets do not reach this border.
         */
        private final Insets borderInsets;

        Border(final Insets borderInsets, final Color borderColor, final int borderWidth){
            super(borderColor, borderWidth);
            this.borderInsets = borderInsets;
        }

        @Override
        public Insets getBorderInsets(final Component c){
            return borderInsets;
        }
    }

    /**
     * One DisplayExhibitEvent per button action, added by registerActions in node order and
     * re-fired on every click.
     */
    private final List<Event> actionEvents;
    /**
     * Built once in the constructor and returned by createComponent as this component's Swing
     * view.
     */
    final JButtonEx button;
    /**
     * Registered with the controller in the constructor, removed in onRelease; lookAndFeelChanged
     * only forwards to it.
     */
    private final LookAndFeelListener lookAndFeelListener;

    /**
     * Events whose target window was open during registerActions; onLayoutComplete fires them.
     */
    private final List<Event> pendingEvents;
    /**
     * Random per instance; actions without a window name use it, so they all target a window
     * belonging to this button alone.
     */
    private final String instanceId;

    private final ExhibitWindowManager exhibitWindows;
    private final LookAndFeelController lookAndFeel;
    private final StateMachine stateMachine;
    private final ResourceContainer resources;
    private final FileLocator fileLocator;
    private final PersistenceContext persistenceService;

    /**
     * Base font at 96 DPI before zoom; onZoom rebuilds the button font from it, so onConfigure or
     * onFont must have set it first.
     */
    private Font font;
    /**
     * For each image, the id is resolved before the uri, which is the fallback; see loadImage.
     */
    private String imageId;
    private String imageUri;
    private String rolloverImageId;
    private String rolloverImageUri;
    private Button buttonResource;

    /**
     * Unscaled icons; the button receives scaled copies, so each zoom change scales from these
     * originals and factors never compound.
     */
    ImageIcon icon;

    ImageIcon rolloverIcon;
    /**
     * Unboxed in updateButton, so onConfigure must have set it before any call that reaches
     * updateButton.
     */
    private Boolean showImage;

    /**
     * Filled once by the static initializer and read by index as validator messages, resource keys
     * and the loadImage error suffix.
     */
    private static final String[] STRINGS;

    static{
        final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];

        for(int index = 0; index < encoded.length; index++){
            final char[] chars = encoded[index].toCharArray();
            int position = 0;

            // Each character is XOR-ed with a five-step key; the loop body runs at least once
            while (position < chars.length){
                final int key;

                switch(position % 5){
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 120;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 44;
                        break;
                }

                chars[position] = (char) (chars[position] ^ key);
                position++;
            }

            // Each transformed entry is interned and stored at the index of its source.
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Initializes the component.
     *
     * @param fileLocator    A file locator.
     * @param lookAndFeel    The look-and-feel controller.
     * @param resources      The resource container.
     * @param stateMachine   The state machine.
     * @param persistenceService A persistence service.
     * @param exhibitWindows An exhibit window manager.
     */
    public MaterialButtonComponent(final FileLocator fileLocator, final LookAndFeelController lookAndFeel,
            final ResourceContainer resources, final StateMachine stateMachine,
            final PersistenceContext persistenceService, final ExhibitWindowManager exhibitWindows){
        super(false);
        this.actionEvents = new ArrayList<>();
        this.button = new JButtonEx();
        this.lookAndFeelListener = new MaterialButtonLookAndFeelListener(this);

        this.pendingEvents = new ArrayList<>();
        this.instanceId = UUID.randomUUID().toString();

        // All six collaborators are checked before any of them is stored or the button gets its
        // listeners.
        Validator.notNull(STRINGS[6], fileLocator);
        Validator.notNull(STRINGS[5], lookAndFeel);
        Validator.notNull(STRINGS[7], resources);
        Validator.notNull(STRINGS[4], stateMachine);
        Validator.notNull(STRINGS[2], persistenceService);
        Validator.notNull(STRINGS[3], exhibitWindows);

        this.fileLocator = fileLocator;
        this.lookAndFeel = lookAndFeel;
        this.resources = resources;
        this.stateMachine = stateMachine;
        this.persistenceService = persistenceService;
        this.exhibitWindows = exhibitWindows;
        // Opaque with a filled content area, so the button paints its own background.
        this.button.setOpaque(true);
        this.button.setContentAreaFilled(true);
        // Initial anti-aliasing comes from the controller; onBoolean changes it later.
        this.button.setAntiAliasingEnabled(lookAndFeel.isAntiAliasingEnabled());
        // The component listens to its own button: clicks reach actionPerformed, hovering reaches
        // mouseEntered and mouseExited.
        this.button.addActionListener(this);
        this.button.addMouseListener(this);
        lookAndFeel.addLookAndFeelListener(this.lookAndFeelListener);
    }

    @Override
    public void actionPerformed(final ActionEvent e){
        fireEvents(this.actionEvents);
    }

    /**
     * Re-fetches the button resource and rebuilds the border in the current border colour, then
     * chooses icons. Example: showImage true, imageUri set, rolloverImageUri null, not alternate:
     * icon loads from file, rolloverIcon copies it, and the check below fails because imageUri is
     * set, so hover shows the same image. With both uris null, both icons come from the resource.
     */
    private void updateButton(){
        final boolean alternate = BaseInputComponent.alternateMode;
        this.buttonResource = this.resources.getButtonResource(STRINGS[1], STRINGS[0]);
        this.button.updateUI();
        this.button.setBorder(new Border((Insets) this.button.getInsets().clone(),
        	this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BORDER), 1));

        if(this.showImage){
            if(this.imageUri != null){
                this.icon = loadImage(this.imageId, this.imageUri);

                if(alternate){
                    this.icon = this.buttonResource.getImage();
                }
            } else{
                this.icon = this.buttonResource.getImage();
            }

            this.rolloverIcon = this.icon;

            if(this.rolloverImageUri != null){
                this.rolloverIcon = loadImage(this.rolloverImageId, this.rolloverImageUri);
            }

            // A loaded rollover image is kept, except in alternate mode
            if((this.rolloverImageUri == null || alternate) && this.imageUri == null){
                this.rolloverIcon = this.buttonResource.getRolloverImage();

                if(alternate){
                    this.icon = null;
                    this.rolloverIcon = null;
                }
            }
        } else{
            this.icon = null;
            this.rolloverIcon = null;
        }

        // Icons are scaled through the look-and-feel controller; when an icon is null, setIcon is
        // not called.
        if(this.icon != null){
            this.button.setIcon(this.lookAndFeel.scaleIcon(this.icon));
        }

        if(this.rolloverIcon != null){
            this.button.setRolloverIcon(this.lookAndFeel.scaleIcon(this.rolloverIcon));
            this.button.setPressedIcon(this.lookAndFeel.scaleIcon(this.rolloverIcon));
        }
    }

    /**
     * For each action node this builds a DisplayExhibitEvent, registers the item names with the
     * window manager, queues the event when its window is already open, and submits one
     * RegisterExhibits with that action's items. In alternate mode only the first action and its
     * first item are handled.
     */
    private void registerActions(final ContentNode node){
        final boolean alternate = BaseInputComponent.alternateMode;
        final ContentNode[] buttonActions = (ContentNode[]) node.getAttribute(AttributeKey.BUTTON_ACTIONS);

        if(buttonActions != null){
            for(final ContentNode buttonItem : buttonActions){
                String windowName = (String) buttonItem.getAttribute(AttributeKey.EXHIBIT_WINDOW_NAME);

                // A null or empty window name falls back to instanceId.
                if(StringUtil.isEmpty(windowName)){
                    windowName = this.instanceId;
                }

                final ContentNode[] itemRefs = (ContentNode[]) buttonItem.getAttribute(AttributeKey.ITEM_REFERENCES);
                final String title = (String) buttonItem.getAttribute(AttributeKey.TITLE);
                // ITEM_REFERENCES must be present; Arrays.asList fails on a null array.
                final Event event = new DisplayExhibitEvent(Arrays.asList(itemRefs), title, windowName);
                this.actionEvents.add(event);

                final Collection<ExhibitItem> exhibitItems = new LinkedList<>();
                final List<String> itemNames = new ArrayList<>();

                for(final ContentNode itemRef : itemRefs){
                    final ContentNode item = (ContentNode) itemRef.getAttribute(AttributeKey.ITEM);
                    final String itemName = item.getContentName();
                    itemNames.add(itemName);

                    // Read with getLocalAttribute, unlike the other attributes; the value may be
                    // null and is passed on unchanged.
                    final Boolean viewCompletely = (Boolean) itemRef
                            .getLocalAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY);
                    exhibitItems.add(new ExhibitItem(itemName, viewCompletely));

                    if(alternate){
                        break;
                    }
                }

                // In alternate mode the window items are only registered when there are no items
                if(!alternate || itemRefs.length == 0){
                    // Example: alternate mode with three references: the loop stops after one
                    // name, and since the length is 3, not 0, no window items are registered.
                    this.exhibitWindows.registerWindowItems(windowName, itemNames.toArray(new String[itemNames.size()]));
                }

                // Only windows already open at configuration get the event queued;
                // onLayoutComplete fires it.
                if(this.exhibitWindows.isWindowOpen(windowName)){
                    this.pendingEvents.add(event);
                }

                // Submitted once per action, even when the action has no items.
                this.persistenceService.submit(new RegisterExhibits(exhibitItems));

                if(alternate){
                    break;
                }
            }
        }
    }

    /**
     * Resolves imageId first, then imageUri, both with a null second argument. If neither
     * resolves, it throws IllegalArgumentException with the uri and STRINGS[8]. Otherwise the icon
     * is built from the file's absolute path.
     */
    private ImageIcon loadImage(final String imageId, final String imageUri){
        File file = null;

        if(imageId != null){
            file = this.fileLocator.resolveFile(imageId, null);
        }

        if(file == null){
            file = this.fileLocator.resolveFile(imageUri, null);
        }

        if(file == null){
            throw new IllegalArgumentException(imageUri + STRINGS[8]);
        }

        return new ImageIcon(file.getAbsolutePath());
    }

    @Override
    public boolean isFixedHeight(){
        return true;
    }

    @Override
    public boolean isFixedWidth(){
        return true;
    }

    @Override
    public void lookAndFeelChanged(final LookAndFeelController lookAndFeelController){
        this.lookAndFeelListener.lookAndFeelChanged(lookAndFeelController);
    }

    @Override
    public void mouseClicked(final MouseEvent e){
        // Nothing to do
    }

    @Override
    public void mouseEntered(final MouseEvent e){
        // mouseExited undoes this colour by calling button.updateUI() rather than restoring a
        // saved foreground.
        this.button.setForeground(this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.ROLLOVER_FOREGROUND));
    }

    @Override
    public void mouseExited(final MouseEvent e){
        this.button.updateUI();
    }

    @Override
    public void mousePressed(final MouseEvent e){
        // Nothing to do
    }

    @Override
    public void mouseReleased(final MouseEvent e){
        // Nothing to do
    }

    @Override
    protected void onColorScheme(final ColorSchemeOption colorSchemeOption){
        super.onColorScheme(colorSchemeOption);
        // A colour-scheme change rebuilds the border colour and icons through updateButton.
        updateButton();
    }

    @Override
    protected void onFont(final FontSpec fontSpec){
        super.onFont(fontSpec);
        // Stores the 96-DPI base font, then applies a bold copy scaled by the current zoom; OR-ing
        // in BOLD keeps other styles, so ITALIC becomes ITALIC|BOLD.
        this.font = UiHelper.scaleFontToDpi(fontSpec.getFont(), 96);
        this.button.setFont(UiHelper.scaleFontByFactor(new Font(this.font.getName(), this.font.getStyle()
        	| Font.BOLD, this.font.getSize()), this.lookAndFeel.getZoom().getFactor()));
    }

    @Override
    protected void onBoolean(final BooleanOption antiAliasingOption){
        super.onBoolean(antiAliasingOption);
        this.button.setAntiAliasingEnabled(antiAliasingOption.isEnabled());
    }

    @Override
    protected void onZoom(final ZoomFactorHolder zoomFactorHolder){
        // Uses the factor delivered with the callback rather than asking the controller, and
        // rescales from the unscaled icons.
        super.onZoom(zoomFactorHolder);
        this.button.setFont(UiHelper.scaleFontByFactor(new Font(this.font.getName(), this.font.getStyle()
        	| Font.BOLD, this.font.getSize()), zoomFactorHolder.getFactor()));

        if(this.icon != null){
            this.button.setIcon(UiHelper.scaleIcon(this.icon, zoomFactorHolder.getFactor()));
        }

        if(this.rolloverIcon != null){
            this.button.setRolloverIcon(UiHelper.scaleIcon(this.rolloverIcon, zoomFactorHolder.getFactor()));
            this.button.setPressedIcon(UiHelper.scaleIcon(this.rolloverIcon, zoomFactorHolder.getFactor()));
        }
    }

    @Override
    protected void onConfigure(final ContentNode node){
        // Order matters: the node and resource are validated, the font and text are set, the image
        // fields are recorded, and updateButton runs last because it reads showImage and the image
        // fields.
        final boolean alternate = BaseInputComponent.alternateMode;
        Validator.notNull(STRINGS[11], node);
        Validator.isEqual(STRINGS[10], NodeType.MATERIAL_BUTTON, node.getContentType());
        this.buttonResource = this.resources.getButtonResource(STRINGS[1], STRINGS[0]);
        Validator.notNull(STRINGS[9], this.buttonResource);

        this.font = this.lookAndFeel.getFont(LookAndFeelController.FontCategory.SMALL, 96);
        this.button.setFont(UiHelper.scaleFontByFactor(new Font(this.font.getName(), this.font.getStyle()
        	| Font.BOLD, this.font.getSize()), this.lookAndFeel.getZoom().getFactor()));

        final Character hotKey = (Character) node.getAttribute(AttributeKey.HOT_KEY);

        if(hotKey != null){
            this.button.setMnemonic(hotKey);
        }

        // The resource mnemonic is the fallback; alternate mode applies it in any case
        if((hotKey == null || alternate) && this.buttonResource.getMnemonic() != null){
            this.button.setMnemonic(this.buttonResource.getMnemonic());
        }

        final Boolean showLabel = (Boolean) node.getAttribute(AttributeKey.SHOW_LABEL);

        // The node label wins over the resource text; alternate mode clears the text anyway.
        if(showLabel){
            final String label = (String) node.getAttribute(AttributeKey.LABEL);
            this.button.setText((label != null) ? label : this.buttonResource.getText());

            if(alternate){
                this.button.setText(null);
            }
        } else{
            this.button.setText(null);
        }

        this.showImage = (Boolean) node.getAttribute(AttributeKey.SHOW_IMAGE);

        if(this.showImage){
            this.imageId = (String) node.getAttribute(AttributeKey.IMAGE_ID);
            this.rolloverImageId = (String) node.getAttribute(AttributeKey.IMAGE_ROLLOVER_ID);
            this.imageUri = (String) node.getAttribute(AttributeKey.IMAGE_URI);
            this.rolloverImageUri = (String) node.getAttribute(AttributeKey.IMAGE_ROLLOVER_URI);

            // Alternate mode clears the icons here; updateButton then chooses them again.
            if(alternate){
                this.icon = null;
                this.rolloverIcon = null;
            }
        } else{
            this.icon = null;
            this.rolloverIcon = null;
        }

        registerActions(node);
        updateButton();
    }

    @Override
    protected void onLayoutComplete(){
        super.onLayoutComplete();
        // The pending list is not cleared after firing, so each layout completion fires it again
        // until onRelease.
        fireEvents(this.pendingEvents);
    }

    @Override
    protected JComponent createComponent(){
        return this.button;
    }

    @Override
    protected void onRelease(){
        // After release the controller no longer calls back, and neither clicks nor later layouts
        // have events to fire.
        super.onRelease();
        this.lookAndFeel.removeLookAndFeelListener(this.lookAndFeelListener);
        this.actionEvents.clear();
        this.pendingEvents.clear();
    }

    /**
     * Fires events in list order; in alternate mode only the first is fired.
     */
    private void fireEvents(final List<Event> events){
        final boolean alternate = BaseInputComponent.alternateMode;

        for(final Event event : events){
            this.stateMachine.fireEvent(event);

            if(alternate){
                break;
            }
        }
    }
}
