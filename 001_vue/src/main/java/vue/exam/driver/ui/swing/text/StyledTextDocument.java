/*
 * Keeps exam item text as a Swing styled document and translates between it and a binary
 * formatting stream made of short control words, floats, ints and length-prefixed UTF strings.
 * applyFormatting reads that stream section by section. Character formats become numbered styles
 * and run descriptors apply them to ranges; paragraph formats and descriptors do the same for
 * paragraphs. Image, object and script descriptors replace ranges with icons, placeholder
 * components or evaluated script text, and getFormatting walks character and paragraph elements
 * over a range to write the same sections back. Font sizes, indents, tab stops and images are
 * scaled by the shared zoom factor and media DPI when read, so setMedia, setDefaultFont and
 * setZoomFactor must come before applyFormatting to affect the styles it builds; a second path
 * builds the text from HTML through handler tables keyed by tag and attribute.
 */
package vue.exam.driver.ui.swing.text;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.color.CMMException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.codehaus.groovy.control.CompilationFailedException;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.services.FileLocator;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.GroovyScriptRunner;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.info.ItemDescriptor;
import vue.exam.driver.ui.components.Media;
import vue.exam.driver.ui.swing.text.html.StyledTextHTMLDocument;

/**
 * Styled document that decodes the binary formatting blob into styles and encodes its own styles back into that format.
 */
public final class StyledTextDocument extends DefaultStyledDocument {

    /**
     * Name for the default style.
     */
    public static final String DEFAULT_STYLE_NAME;

    /**
     * Shared root for text built from HTML: a style from a private StyleContext whose font family
     * is NO_FONT and size 0, the two markers writeRunFontFormatting leaves out of the stream. The
     * HTML constructor inserts its text with it and makes it the resolve parent of every
     * caller-supplied style.
     */
    private static final Style DEFAULT_STYLE;

    public static final String ACCOMMODATION_STYLE_NAME;

    // Text inserted in place of an image.
    private static final String IMAGE_PLACEHOLDER = " ";

    // Text inserted in place of an embedded component.
    private static final String REPLACED_ELEMENT_TOKEN = "";

    private static final Category LOG;

    /**
     * Font family that marks the absence of a font.
     */
    private static final String NO_FONT;

    // attributes used to mark component elements.
    static final String COMPONENT_INDEX;
    /**
     * Attribute-set keys for embedded objects: readObjectDescriptors stores the index and page
     * under these, and createObjectFormatting writes an object descriptor only for sets that
     * define COMPONENT_INDEX.
     */
    static final String COMPONENT_PAGE;
    static final String OBJECT_END_ATTR_NAME;
    static final String OBJECT_START_ATTR_NAME;

    // placeholder component for embedded objects.
    static final Component DEFAULT_COMPONENT;

    /**
     * readImageDescriptors stores WIDTH_ATTR_NAME and HEIGHT_ATTR_NAME already multiplied by the
     * zoom factor. It keeps the raw values under UNADJUSTED_WIDTH and UNADJUSTED_HEIGHT, the
     * unzoomed icon under UNADJUSTED_IMAGE and the factor used under ZOOM_FACTOR.
     * readCharacterFormatting keeps raw font sizes under UNADJUSTED_FONT_SIZE.
     */
    public static final String ALIGN_ATTR_NAME;
    public static final String WIDTH_ATTR_NAME;
    public static final String HEIGHT_ATTR_NAME;
    public static final String UNADJUSTED_FONT_SIZE;
    public static final String UNADJUSTED_HEIGHT;
    public static final String UNADJUSTED_WIDTH;
    public static final String UNADJUSTED_IMAGE;
    public static final String ZOOM_FACTOR;
    /**
     * Keys for an image's start and end offsets; createImageFormatting casts both values to Float
     * when writing.
     */
    static final String IMAGE_START_ATTR_NAME;
    static final String IMAGE_END_ATTR_NAME;

    /**
     * Alignment codes that writeParagraphFormatting matches against StyleConstants.Alignment. The
     * first four equal Swing's ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT and ALIGN_JUSTIFIED values,
     * and 4 and 5 are extra codes for leading and trailing alignment; they are also the values of
     * HORIZONTAL_ALIGNMENTS.
     */
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;
    private static final int ALIGN_JUSTIFIED = 3;
    private static final int ALIGN_LEADING = 4;
    private static final int ALIGN_TRAILING = 5;

    private static final long serialVersionUID = 8263438137336271243L;

    /*
     * Used for determining how zoom factors affect various document characteristics.
     */
    private static final AttributeResolver[] ZOOM_COMMANDS;

    /**
     * Mapping attributes from global name to their handlers.
     */
    static final Map<Object, ParagraphApplier> globalAttributes;

    /*
     * Mapping vertical alignment names to control words.
     */
    static final Map<String, FormattingControlWord> VERTICAL_ALIGNMENTS;

    /**
     * Mapping horizontal alignment names to defined constants for a style.
     */
    static final Map<String, Integer> HORIZONTAL_ALIGNMENTS;

    /**
     * Keys for the image source and for script attributes; createScriptFormatting writes a script
     * descriptor only for sets defining SCRIPT_SOURCE_ATTR_NAME and expects Float start and end
     * values.
     */
    static final String IMAGE_SOURCE_ATTR_NAME;
    static final String SCRIPT_START_ATTR_NAME;
    static final String SCRIPT_END_ATTR_NAME;
    static final String SCRIPT_TYPE_ATTR_NAME;
    public static final String SCRIPT_SOURCE_ATTR_NAME;

    /*
     * Mapping HTML tags to attributes and their handlers.
     */
    private static final Map<HTML.Tag, Map<Object, ParagraphApplier>> tagToAttribute;

    /**
     * Messages, style-name prefixes and source markers used by the code below, addressed by
     * position; the static block fills every entry before any method reads one.
     */
    private static final String[] strings;

    /**
     * Font used to seed the root character style; while it is null, readCharacterFormatting leaves
     * that root style without font attributes.
     */
    private FontInfo defaultFont = null;

    /**
     * Set only by the five-argument constructor; documents built from HTML text carry none of
     * these and hold null in each.
     */
    private final ExamStore examStore;
    private final FileLocator fileResourceManager;
    /**
     * Supplies the DPI that font sizes, indents and tab stops are scaled to, and the hint used
     * when images are resized.
     */
    private Media media = Media.TARGET_SCREEN;
    private final GroovyScriptRunner interpreter;
    private final ResourceContainer resourceContainer;
    private final ItemDescriptor user;
    /**
     * Zoom applied when styles and images are read; setZoomFactor changes this object in place
     * instead of replacing it.
     */
    private Zoom zoomFactor = new Zoom(1.0f);

    public static int counter = 0;

    static {
        // The attribute names and strings are assigned first because the maps built further down
        // use COMPONENT_INDEX, COMPONENT_PAGE and SCRIPT_SOURCE_ATTR_NAME as keys, and
        // DEFAULT_STYLE reads strings[29].
        SCRIPT_START_ATTR_NAME = decode(prepare(""));
        OBJECT_END_ATTR_NAME = decode(prepare(""));
        ALIGN_ATTR_NAME = decode(prepare(""));
        IMAGE_END_ATTR_NAME = decode(prepare(""));
        NO_FONT = decode(prepare(""));
        UNADJUSTED_HEIGHT = decode(prepare(""));
        OBJECT_START_ATTR_NAME = decode(prepare(""));
        UNADJUSTED_WIDTH = decode(prepare(""));
        COMPONENT_PAGE = decode(prepare(""));
        COMPONENT_INDEX = decode(prepare(""));
        ZOOM_FACTOR = decode(prepare(""));
        HEIGHT_ATTR_NAME = decode(prepare(""));
        WIDTH_ATTR_NAME = decode(prepare(""));
        UNADJUSTED_IMAGE = decode(prepare(""));
        SCRIPT_END_ATTR_NAME = decode(prepare(""));
        IMAGE_START_ATTR_NAME = decode(prepare(""));
        SCRIPT_TYPE_ATTR_NAME = decode(prepare(""));
        IMAGE_SOURCE_ATTR_NAME = decode(prepare(""));
        ACCOMMODATION_STYLE_NAME = decode(prepare(""));
        UNADJUSTED_FONT_SIZE = decode(prepare(""));
        DEFAULT_STYLE_NAME = decode(prepare(""));
        SCRIPT_SOURCE_ATTR_NAME = decode(prepare(""));
        strings = new String[] { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
                decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
        // One shared label serves as the component of every embedded object placeholder, across
        // all documents of this class.
        DEFAULT_COMPONENT = new JLabel();
        LOG = Logger.getLogger(StyledTextDocument.class);
        // applyZoomFactor runs these four resolvers in this order on each element it visits.
        ZOOM_COMMANDS = new AttributeResolver[] { new FontSizeResolver(), new IndentApplier(), new TabStopScaler(),
                new IconScaler() };
        // Keys come from decodeVerticalAlignmentKey. Both alignment maps are wrapped unmodifiable,
        // unlike globalAttributes and tagToAttribute, which stay mutable static maps shared by
        // every instance.
        VERTICAL_ALIGNMENTS = Collections.unmodifiableMap(new HashMap<String, FormattingControlWord>() {
            private static final long serialVersionUID = -2799579374505127021L;

            {
                put(decodeVerticalAlignmentKey(""), FormattingControlWord.ALIGN_TOP);
                put(decodeVerticalAlignmentKey(""), FormattingControlWord.ALIGN_MIDDLE);
                put(decodeVerticalAlignmentKey(""), FormattingControlWord.ALIGN_BOTTOM);
            }
        });
        HORIZONTAL_ALIGNMENTS = Collections.unmodifiableMap(new HashMap<String, Integer>() {
            private static final long serialVersionUID = -1203419422262675603L;

            {
                put(decodeHorizontalAlignmentKey(""), ALIGN_LEFT);
                put(decodeHorizontalAlignmentKey(""), ALIGN_CENTER);
                put(decodeHorizontalAlignmentKey(""), ALIGN_RIGHT);
                put(decodeHorizontalAlignmentKey(""), ALIGN_LEADING);
                put(decodeHorizontalAlignmentKey(""), ALIGN_TRAILING);
                put(decodeHorizontalAlignmentKey(""), ALIGN_JUSTIFIED);
            }
        });
        // Tag-specific tables are consulted before the global one: for an IMG, OBJECT or script
        // element, an attribute listed in that tag's own table goes only to that table's handler.
        globalAttributes = new HashMap<Object, ParagraphApplier>();
        tagToAttribute = new HashMap<HTML.Tag, Map<Object, ParagraphApplier>>();
        final Map<Object, ParagraphApplier> imageAttributes = new HashMap<Object, ParagraphApplier>();
        imageAttributes.put(HTML.Attribute.SRC, new ImageSourceHandler());
        imageAttributes.put(HTML.Attribute.WIDTH, new ImageWidthHandler());
        imageAttributes.put(HTML.Attribute.HEIGHT, new ImageHeightHandler());
        tagToAttribute.put(HTML.Tag.IMG, imageAttributes);
        final Map<Object, ParagraphApplier> objectAttributes = new HashMap<Object, ParagraphApplier>();
        objectAttributes.put(StyleConstants.NameAttribute, new ObjectNameHandler());
        objectAttributes.put(COMPONENT_INDEX, new ObjectIndexHandler());
        objectAttributes.put(COMPONENT_PAGE, new ObjectPageHandler());
        tagToAttribute.put(HTML.Tag.OBJECT, objectAttributes);
        final Map<Object, ParagraphApplier> scriptAttributes = new HashMap<Object, ParagraphApplier>();
        scriptAttributes.put(HTML.Attribute.SRC, new ScriptSrcHandler());
        scriptAttributes.put(StyleConstants.NameAttribute, new ScriptNameHandler());
        scriptAttributes.put(SCRIPT_SOURCE_ATTR_NAME, new ScriptSourceHandler());
        scriptAttributes.put(HTML.Attribute.TYPE, new ScriptTypeHandler());
        tagToAttribute.put(StyledTextHTMLDocument.SCRIPT_TAG, scriptAttributes);
        // DEFAULT_STYLE lives in its own StyleContext rather than in any document's; its parent is
        // that context's style named by strings[29].
        final StyleContext context = new StyleContext();
        DEFAULT_STYLE = context.addStyle(DEFAULT_STYLE_NAME, context.getStyle(strings[29]));
        StyleConstants.setFontFamily(DEFAULT_STYLE, NO_FONT);
        StyleConstants.setFontSize(DEFAULT_STYLE, 0);
        globalAttributes.put(HTML.Attribute.ALIGN, new AlignmentHandler());
        globalAttributes.put(HTML.Tag.B, new BoldApplier());
        globalAttributes.put(HTML.Attribute.COLOR, new ColorHandler());
        globalAttributes.put(HTML.Attribute.BGCOLOR, new BackgroundColorHandler());
        globalAttributes.put(HTML.Tag.EM, new ItalicApplier());
        globalAttributes.put(HTML.Tag.FONT, new FontTagHandler());
        globalAttributes.put(HTML.Attribute.FACE, new FontFaceHandler());
        globalAttributes.put(CSS.Attribute.FONT_FAMILY, new FontFamilyHandler());
        globalAttributes.put(CSS.Attribute.FONT_SIZE, new FontSizeHandler());
        globalAttributes.put(CSS.Attribute.TEXT_INDENT, new FirstLineIndent());
        globalAttributes.put(CSS.Attribute.MARGIN_LEFT, new LeftIndent());
        globalAttributes.put(CSS.Attribute.MARGIN_RIGHT, new RightIndent());
        globalAttributes.put(CSS.Attribute.MARGIN_TOP, new SpaceAboveApplier());
        globalAttributes.put(CSS.Attribute.MARGIN_BOTTOM, new SpaceBelowApplier());
        globalAttributes.put(HTML.Tag.I, new ItalicApplier());
        globalAttributes.put(HTML.Attribute.SIZE, new FontSizeApplier());
        globalAttributes.put(HTML.Tag.S, new StrikeoutApplier());
        globalAttributes.put(HTML.Tag.STRIKE, new StrikeThroughApplier());
        globalAttributes.put(HTML.Tag.STRONG, new BoldApplier());
        globalAttributes.put(HTML.Tag.SUB, new SubscriptApplier());
        globalAttributes.put(HTML.Tag.SUP, new SuperscriptApplier());
        globalAttributes.put(decode(prepare("")), new RangeMarkerApplier());
        globalAttributes.put(HTML.Tag.U, new UnderlineHandler());
    }

    /**
     * Construct an instance from content in the given string argument.
     * 
     * @param text string packaged as HTML
     * @throws BadLocationException
     * @throws IOException
     */
    public StyledTextDocument(String text) throws BadLocationException, IOException {
        // Uses a new interpreter for any scripts that applyScript or readScriptDescriptors run
        // later.
        this(text, new GroovyScriptRunner());
    }

    /**
     * Equivalent to calling <code>this(text, runner, new HashMap())</code>
     * 
     * @param text see other constructor.
     * @param runner see other constructor.
     * @throws BadLocationException
     * @throws IOException
     */
    public StyledTextDocument(final String text, final GroovyScriptRunner runner) throws BadLocationException, IOException {
        // An empty map means the text gets no character styles beyond DEFAULT_STYLE.
        this(text, runner, new HashMap<Integer, Style>());
    }

    /**
     * Parses the incoming HTML text, inserts its plain text into this document and applies the given styles at their offsets, then
     * applies the handlers registered for the HTML tags and attributes found.
     * 
     * @param text HTML text.
     * @param interpreter capable of running a script in a string.
     * @param characterLevelStyles styles keyed by the offset from which they apply.
     * @throws BadLocationException
     * @throws IOException
     */
    public StyledTextDocument(final String text, final GroovyScriptRunner interpreter, final Map<Integer, Style> characterLevelStyles)
            throws BadLocationException, IOException {
        super();
        // The null checks run before any field is set, each failing with a message from the string
        // table.
        Validator.notNull(strings[38], text);
        Validator.notNull(strings[37], interpreter);
        Validator.notNull(strings[40], characterLevelStyles);
        this.interpreter = interpreter;
        this.examStore = null;
        this.user = null;
        this.resourceContainer = null;
        this.fileResourceManager = null;

        // Marks this document with a flag stored in its document properties under a string-table
        // key.
        getDocumentProperties().put(strings[39], Boolean.TRUE);

        // The HTML is parsed into a separate document; only its plain text is copied here, and its
        // element tree supplies the attributes handled further down.
        final HTMLDocument tempDoc = new StyledTextHTMLDocument(text);
        // drop a leading line break produced by the HTML parse
        if (tempDoc.getLength() > 0 && "\n".equals(tempDoc.getText(0, 1))) {
            tempDoc.remove(0, 1);
        }
        // Removing the break first keeps tempDoc offsets equal to this document's, which both the
        // style loop and the handler loop rely on.
        insertString(getLength(), tempDoc.getText(0, tempDoc.getLength()), DEFAULT_STYLE);

        // Offsets are visited in ascending order, and each style is applied from its offset to the
        // end by replacing that tail with the same characters, so the next offset overrides it
        // from there on. For {0: A, 5: B} over 12 characters, A covers 0–11, then B replaces 5–11,
        // leaving A on 0–4. The style is also registered in tempDoc and made the logical style of
        // the paragraph at that offset there.
        for (Integer key : new TreeMap<Integer, Style>(characterLevelStyles).keySet()) {
            Style s = characterLevelStyles.get(key);
            s.setResolveParent(DEFAULT_STYLE);
            tempDoc.addStyle(s.getName(), DEFAULT_STYLE);
            tempDoc.setLogicalStyle(key, s);
            String f = tempDoc.getText(key, tempDoc.getLength() - key);
            replace(key, f.length(), f, s);
        }
        // Walks every element of the parsed tree depth first and hands each attribute to its
        // handler with the element's start and end offsets; those offsets apply to this document
        // because both texts are identical.
        final Element root = tempDoc.getDefaultRootElement();
        final ElementIterator itr = new ElementIterator(root);
        Element e;
        while ((e = itr.next()) != null) {
            final AttributeSet a = e.getAttributes();
            final HTML.Tag name = (HTML.Tag) a.getAttribute(StyleConstants.NameAttribute);
            for (Enumeration<?> en = a.getAttributeNames(); en.hasMoreElements();) {
                final Object o = en.nextElement();
                // An attribute whose key is the element's own tag is never dispatched, and the
                // tag-specific table wins over globalAttributes whenever it lists the key.
                final boolean checkHTMLTag = o.equals(name);
                if (!checkHTMLTag && tagToAttribute.containsKey(name) && tagToAttribute.get(name).containsKey(o)) {
                    final Object v = a.getAttribute(o);
                    final int start = e.getStartOffset();
                    final int end = e.getEndOffset();
                    tagToAttribute.get(name).get(o).apply(this, start, end, v);
                } else if (!o.equals(name) && globalAttributes.containsKey(o)) {
                    final Object v = a.getAttribute(o);
                    final int end = e.getEndOffset();
                    final int start = e.getStartOffset();
                    globalAttributes.get(o).apply(this, start, end, v);
                }
            }
        }
    }

    /**
     * @param interpreter runs the embedded scripts.
     * @param examStore from which embedded content is read.
     * @param user of the document.
     * @param resourceContainer supplies fallback images.
     * @param fileResourceManager supplies file resources.
     */
    public StyledTextDocument(final GroovyScriptRunner interpreter, final ExamStore examStore, final ItemDescriptor user,
            final ResourceContainer resourceContainer, final FileLocator fileResourceManager) {
        // Builds an empty document that is ready for insertString and applyFormatting;
        // interpreter, store, user and resource container must each be non-null.
        super();
        if (interpreter == null) {
            throw new IllegalArgumentException(strings[47]);
        }

        if (examStore == null) {
            throw new IllegalArgumentException(strings[45]);
        }

        if (user == null) {
            throw new IllegalArgumentException(strings[48]);
        }

        if (resourceContainer == null) {
            throw new IllegalArgumentException(strings[46]);
        }

        this.interpreter = interpreter;
        this.examStore = examStore;
        this.user = user;
        this.resourceContainer = resourceContainer;
        this.fileResourceManager = fileResourceManager;
    }

    /**
     * If <code>color</code> is not null, then set it as the background of the whole document.
     * 
     * @param color new background value.
     */
    private void applyBackgroundColor(final Color color) {
        // Merges a background into the whole text without replacing other attributes; through the
        // setCharacterAttributes override the range also covers the closing character.
        if (color != null) {
            final SimpleAttributeSet s = new SimpleAttributeSet();
            StyleConstants.setBackground(s, color);
            setCharacterAttributes(0, getLength(), s, false);

        }
    }

    /**
     * Works like applyBackgroundColor but for the foreground; applyFormatting calls it after every
     * section, so a non-null colour here overrides the foregrounds set by character formats.
     */
    private void applyForeColor(final Color color) {
        if (color != null) {
            final SimpleAttributeSet s = new SimpleAttributeSet();
            StyleConstants.setForeground(s, color);
            setCharacterAttributes(0, getLength(), s, false);
        }
    }

    /**
     * Shorthand that treats the encoded offsets as document offsets.
     */
    public void applyFormatting(final byte[] bytes, final Color dominantColor, final Color foreColor, final Color backColor,
            final boolean isYoc4, final boolean leftToRight) {
        applyFormatting(0, bytes, dominantColor, foreColor, backColor, isYoc4, leftToRight);
    }

    /**
     * Parse and apply all formatting from the formatting bytes to this document.
     * <p>
     * The following method calls are made, in the order the sections appear: <ol>
     * <li><code>readCharacterFormatting(Color, DataInputStream)</code></li>
     * <li><code>readRunDescriptors(int, DataInputStream, boolean)</code></li>
     * <li><code>readParagraphFormatting(DataInputStream, boolean)</code></li>
     * <li><code>readParagraphDescriptors(int, DataInputStream, boolean)</code></li>
     * <li><code>readImageDescriptors(int, DataInputStream)</code></li>
     * <li><code>readObjectDescriptors(int, DataInputStream)</code></li>
     * <li><code>readScriptDescriptors(int, DataInputStream, boolean)</code></li>
     * </ol>
     * 
     * @param startOfChanges offset at which the formatted range begins.
     * @param encodedBytes formatting bytes; nothing is done if null.
     * @param dominantColor foreground set on every character style.
     * @param fore foreground applied to the whole document afterwards, if not null.
     * @param back background applied to the whole document afterwards, if not null.
     * @throws RuntimeException if anything fails.
     */
    public void applyFormatting(final int startOfChanges, final byte[] encodedBytes, final Color dominantColor, final Color fore,
            final Color back, final boolean isYoc4, final boolean leftToRight) {
        // A null stream leaves the document unchanged, including the fore and back colours.
        if (encodedBytes == null) {
            return;
        }
        DataInputStream input = null;
        try {
            input = new DataInputStream(new ByteArrayInputStream(encodedBytes));
            // Each section starts with a control word, and its reader consumes the section body.
            // An unknown word, or a section-level END such as the one writeImageFormatting
            // appends, falls to the default case, which consumes only that word. Run descriptors
            // look up styles made by a character-formatting section, and paragraph descriptors
            // look up those made by a paragraph-formatting section, so those sections must come
            // first.
            while (input.available() > 0) {
                switch (FormattingControlWord.fromShort(input.readShort())) {
                case CHARACTER_FORMATTING:
                    readCharacterFormatting(dominantColor, input);
                    break;
                case RUN_DESCRIPTORS:
                    // The run and paragraph readers receive !isYoc4 as their replace flag, while
                    // the script reader receives isYoc4 itself.
                    readRunDescriptors(startOfChanges, input, !isYoc4);
                    break;
                case PARAGRAPH_FORMATTING:
                    readParagraphFormatting(input, leftToRight);
                    break;
                case PARAGRAPH_DESCRIPTORS:
                    readParagraphDescriptors(startOfChanges, input, !isYoc4);
                    break;
                case IMAGE_DESCRIPTORS:
                    readImageDescriptors(startOfChanges, input);
                    break;
                case OBJECT_DESCRIPTORS:
                    readObjectDescriptors(startOfChanges, input);
                    break;
                case SCRIPT_DESCRIPTORS:
                    readScriptDescriptors(startOfChanges, input, isYoc4);
                    break;
                default:
                    break;
                }
            }
            // Colours and the hyphen font are applied after every section, so they also cover
            // images and script output.
            applyForeColor(fore);
            applyBackgroundColor(back);
            formatSpecialCharacters();
        } catch (final Exception ex) {
            // Any failure, including parse errors and BadLocationException, surfaces as an
            // unchecked RuntimeException; sections already applied stay in the document.
            throw new RuntimeException(ex);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (final IOException e) {
                LOG.error(strings[31], e);
            }
        }
    }

    /**
     * Merges a background into the range; a range ending at the document's end is extended by one
     * through the override below.
     */
    public void applyHighlightBackgroundColorDecoration(final int start, final int length, final Color color) {
        final SimpleAttributeSet s = new SimpleAttributeSet();
        StyleConstants.setBackground(s, color);
        setCharacterAttributes(start, length, s, false);
    }

    /**
     * Inserts the result of a script at the given location in the document, formatted from the script's own markup on top of the
     * attributes at that location.
     * 
     * @param offset at which the script token was found.
     * @param script evaluated script text, as HTML.
     * @param isYoc4 whether to replace the whole range at once.
     * @throws BadLocationException on replacing text.
     * @throws IOException on parsing the script text.
     */
    private void applyScript(final int offset, final String script, final boolean isYoc4) throws BadLocationException, IOException {
        // The attributes at the token's position form the base: its paragraph attributes plus its
        // character attributes other than font size.
        final MutableAttributeSet tags = createScriptAttributes(offset);
        // The script result is parsed as HTML in a child document that shares this interpreter;
        // that document's style named by strings[29] takes on the base attributes.
        final StyledTextDocument td = new StyledTextDocument(script, interpreter);
        td.getStyle(strings[29]).addAttributes(tags);
        final String evaluation = td.getText(0, td.getLength());
        // With isYoc4, the evaluation.length() characters starting at the token are replaced in
        // one go using only the base attributes. Otherwise only the one-character token is
        // replaced, and the child document's per-character formatting is then copied across.
        if (isYoc4) {
            replace(offset, evaluation.length(), evaluation, tags);
        } else {
            final int runTo = evaluation.length();
            replace(offset, 1, evaluation, tags);
            AttributeSet o = null;
            SimpleAttributeSet d = null;
            // Each character's child attributes are resolved against the base. Whenever they
            // differ from the previous character's, they are applied from that character to the
            // end of the inserted text, replacing what is there, and any later change cuts that
            // span short. For a result "ab" with a bold and b plain, i=0 applies bold to both
            // characters, then i=1 applies plain to b alone.
            for (int i = 0, n = evaluation.length(); i < n; i++) {
                d = new SimpleAttributeSet(td.getParagraphElement(i).getAttributes());
                d.setResolveParent(tags);
                final SimpleAttributeSet d1 = new SimpleAttributeSet(td.getCharacterElement(i).getAttributes());
                d1.setResolveParent(tags);
                for (final Enumeration<?> ee = d1.getAttributeNames(); ee.hasMoreElements();) {
                    final Object k = ee.nextElement();
                    final Object v = d1.getAttribute(k);
                    // a missing font is taken from the paragraph
                    if (k.equals(StyleConstants.Family) && StyledTextDocument.NO_FONT.equals(v)) {
                        d1.removeAttribute(StyleConstants.Family);
                        d1.addAttribute(StyleConstants.Family, d.getAttribute(StyleConstants.Family));
                    }
                }
                if (i == 0 || !d1.equals(o)) {
                    setCharacterAttributes(offset + i, runTo - i, d1, true);
                }
                o = d1;
            }
        }
    }

    /**
     * A null argument starts the pass at the root element. Each element gets all zoom resolvers
     * before its children are visited, so a parent's changes are already in place when the
     * children are processed.
     */
    public void applyZoomFactor(final Element p) {
        if (p == null) {
            applyZoomFactor(getDefaultRootElement());
            return;
        }
        for (AttributeResolver r : StyledTextDocument.ZOOM_COMMANDS) {
            r.resolve(p, zoomFactor, this);
        }
        for (int i = 0, n = p.getElementCount(); i < n; i++) {
            applyZoomFactor(p.getElement(i));
        }
    }

    /**
     * Determines the number of characters in the given text after the HTML tags are removed.
     * 
     * @param html text to have tag content eliminated.
     * @return number of raw characters, not counting a leading line break.
     */
    public static int calculateRawLength(final String html) throws IOException, BadLocationException {
        // Parses with the same HTML document class the text constructor uses, so the count matches
        // the text that constructor would insert; parsed text of length 5 starting with a line
        // break gives 4.
        if (html == null) {
            throw new IllegalArgumentException(strings[30]);
        }
        final AbstractDocument doc = new StyledTextHTMLDocument(html);
        final int result = doc.getLength();
        if (doc.getLength() > 0 && "\n".equals(doc.getText(0, 1))) {
            return result - 1;
        }
        return result;
    }

    /**
     * Turns image attributes into formatting codes, if the set has an image source.
     * 
     * @param s with image attributes.
     * @param o stream for writing bytes.
     * @return whether the stream was written to.
     * @throws IOException on trouble performing the writes.
     */
    private static boolean createImageFormatting(final AttributeSet s, final DataOutputStream o) throws IOException {
        boolean result = false;
        // A run counts as an image only if it defines IMAGE_SOURCE_ATTR_NAME. The start and end
        // values must be Float and the alignment a FormattingControlWord, otherwise the casts
        // throw. The layout is: descriptor word, start and end floats, alignment short, source,
        // then optional width and height ints and END, the order that writeImageFormatting copies
        // and readImageDescriptors parses.
        if (s.isDefined(IMAGE_SOURCE_ATTR_NAME)) {
            result = true;
            final String src = (String) s.getAttribute(IMAGE_SOURCE_ATTR_NAME);
            o.writeShort(FormattingControlWord.IMAGE_DESCRIPTOR.asInt());
            o.writeShort(FormattingControlWord.IMAGE_START.asInt());
            o.writeFloat((Float) s.getAttribute(StyledTextDocument.IMAGE_START_ATTR_NAME));
            o.writeShort(FormattingControlWord.IMAGE_END.asInt());
            o.writeFloat((Float) s.getAttribute(IMAGE_END_ATTR_NAME));
            o.writeShort(FormattingControlWord.IMAGE_ALIGNMENT.asInt());
            o.writeShort(((FormattingControlWord) s.getAttribute(ALIGN_ATTR_NAME)).asInt());
            o.writeShort(FormattingControlWord.IMAGE_SOURCE.asInt());
            // The float length repeats the length prefix that writeUTF already writes; readers
            // read it and discard it.
            o.writeFloat(src.length());
            o.writeUTF(src);
            if (s.getAttribute(WIDTH_ATTR_NAME) != null) {
                o.writeShort(FormattingControlWord.WIDTH.asInt());
                o.writeInt(((Integer) s.getAttribute(WIDTH_ATTR_NAME)).intValue());
            }
            if (s.getAttribute(HEIGHT_ATTR_NAME) != null) {
                o.writeShort(FormattingControlWord.HEIGHT.asInt());
                o.writeInt(((Integer) s.getAttribute(HEIGHT_ATTR_NAME)).intValue());
            }
            o.writeShort(FormattingControlWord.END.asInt());
        }
        return result;
    }

    /**
     * Turns embedded object attributes into formatting codes, if the set has a component index.
     * 
     * @return whether the object formatting was written to.
     */
    private static boolean createObjectFormatting(final AttributeSet s, final DataOutputStream o) throws IOException {
        boolean result = false;
        // Objects are keyed by COMPONENT_INDEX; page, start and end must then be present too, as a
        // String and two Floats, while alignment is optional.
        if (s.isDefined(StyledTextDocument.COMPONENT_INDEX)) {
            result = true;
            o.writeShort(FormattingControlWord.OBJECT_DESCRIPTOR.asInt());
            final String src = (String) s.getAttribute(StyledTextDocument.COMPONENT_PAGE);
            o.writeShort(FormattingControlWord.OBJECT_PAGE.asInt());
            o.writeFloat(src.length());
            o.writeUTF(src);
            o.writeShort(FormattingControlWord.OBJECT_INDEX.asInt());
            // The index is cast to Short, the type readObjectDescriptors stores.
            o.writeShort((Short) s.getAttribute(COMPONENT_INDEX));
            o.writeShort(FormattingControlWord.OBJECT_START.asInt());
            o.writeFloat((Float) s.getAttribute(OBJECT_START_ATTR_NAME));
            o.writeShort(FormattingControlWord.OBJECT_END.asInt());
            o.writeFloat((Float) s.getAttribute(OBJECT_END_ATTR_NAME));
            if (s.isDefined(ALIGN_ATTR_NAME)) {
                o.writeShort(FormattingControlWord.OBJECT_ALIGNMENT.asInt());
                o.writeShort(((FormattingControlWord) s.getAttribute(ALIGN_ATTR_NAME)).asInt());
            }
            o.writeShort(FormattingControlWord.END.asInt());
        }
        return result;
    }

    /*
     * Returns the attributes to be used for a script at this location: the paragraph attributes plus the character attributes that may
     * be overwritten.
     */
    private MutableAttributeSet createScriptAttributes(final int offset) {
        // Paragraph attributes are copied first and character attributes second, so a character
        // value wins over a paragraph value for the same key. Font sizes are skipped, so any size
        // comes from the paragraph: a bold 14-point run in a paragraph defining size 12 yields
        // bold at 12.
        final MutableAttributeSet tags = new SimpleAttributeSet();
        final Element characterElement = getCharacterElement(offset);
        final AttributeSet target = characterElement.getAttributes();
        final AttributeSet paragraph = getParagraphElement(offset).getAttributes();
        Enumeration<?> attributeNames = paragraph.getAttributeNames();
        Object k;
        Object o;
        while (attributeNames.hasMoreElements()) {
            k = attributeNames.nextElement();
            o = paragraph.getAttribute(k);
            tags.addAttribute(k, o);
        }
        attributeNames = target.getAttributeNames();
        Object v;
        while (attributeNames.hasMoreElements()) {
            k = attributeNames.nextElement();
            if (overwriteAttribute(k)) {
                v = target.getAttribute(k);
                tags.addAttribute(k, v);
            }
        }
        return tags;
    }

    /**
     * Determines whether a character attribute may be copied onto the script attributes. Font size attributes may not.
     * 
     * @param k attribute key.
     * @return whether the attribute may be copied.
     */
    private static boolean overwriteAttribute(final Object k) {
        for (Object e : new Object[] { StyleConstants.Size, CSS.Attribute.FONT_SIZE }) {
            if (e.equals(k)) {
                return false;
            }
        }
        return true;
    }

    private boolean createScriptFormatting(final AttributeSet s, final DataOutputStream o) throws IOException, CompilationFailedException {
        // Returns false without writing anything for runs that lack a script source. verifyScript
        // runs after the bytes are written, and a CompilationFailedException from it propagates
        // out of getFormatting.
        boolean result = true;
        if (s.isDefined(SCRIPT_SOURCE_ATTR_NAME)) {
            final String src = (String) s.getAttribute(SCRIPT_SOURCE_ATTR_NAME);
            o.writeShort(FormattingControlWord.SCRIPT_DESCRIPTOR.asInt());
            o.writeShort(FormattingControlWord.SCRIPT_START.asInt());
            o.writeFloat((Float) s.getAttribute(SCRIPT_START_ATTR_NAME));
            o.writeShort(FormattingControlWord.SCRIPT_END.asInt());
            o.writeFloat((Float) s.getAttribute(SCRIPT_END_ATTR_NAME));
            o.writeShort(FormattingControlWord.SCRIPT_TYPE.asInt());
            final String type = (String) s.getAttribute(SCRIPT_TYPE_ATTR_NAME);
            // A missing type is written with length 0.
            o.writeFloat(type == null ? 0f : type.length());
            o.writeUTF(type == null ? "" : type);
            o.writeShort(FormattingControlWord.SCRIPT_SOURCE.asInt());
            o.writeFloat(src.length());
            o.writeUTF(src);
            o.writeShort(FormattingControlWord.END.asInt());
            verifyScript(src);
        } else {
            result = false;
        }
        return result;
    }

    /*
     * @throws IllegalStateException wrapping any failure of the interpreter.
     */
    private String evaluateScript(final String code) {
        // Scripts run in the shared interpreter. A null result is logged with the code, each
        // newline replaced by a string-table value, and a fixed string-table value is returned in
        // its place. Compilation and runtime failures are logged the same way and rethrown as
        // IllegalStateException.
        try {
            final Object result = interpreter.evaluate(code);
            if (result == null) {
                LOG.error(strings[42]);
                LOG.error(code.replaceAll("\n", strings[41]));
            }
            return result == null ? strings[43] : result.toString();
        } catch (CompilationFailedException e) {
            LOG.error(strings[44]);
            LOG.error(code.replaceAll("\n", strings[41]));
            throw new IllegalStateException(e);
        } catch (final Exception ex) {
            LOG.error(strings[44]);
            LOG.error(code.replaceAll("\n", strings[41]));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Apply a font change for non-breaking hyphens.
     * 
     * @throws BadLocationException
     */
    private void formatSpecialCharacters() throws BadLocationException {
        // Searches a snapshot of the text taken before any change; only attributes change, so the
        // positions stay valid. Each U+2011 non-breaking hyphen keeps its own attributes but gets
        // the font family from strings[36]. The change is applied with replace, so the copied set
        // is used exactly.
        final String orig = getText(0, getLength());
        int hypenPos = orig.indexOf('\u2011');
        while (hypenPos >= 0) {
            final Element e = getCharacterElement(hypenPos);
            final SimpleAttributeSet s = new SimpleAttributeSet(e.getAttributes().copyAttributes());

            StyleConstants.setFontFamily(s, strings[36]);
            setCharacterAttributes(hypenPos, 1, s, true);

            hypenPos = orig.indexOf('\u2011', hypenPos + 1);
        }
    }

    /**
     * @return default font to use if not defined in styles.
     */
    public FontInfo getDefaultFont() {
        return defaultFont;
    }

    /**
     * Returns the formatting attributes for the range of this document from <code>start</code> to <code>end</code>.
     * 
     * @param start first position which will be formatted
     * @param end last position (exclusive)
     * @return formatting info
     */
    public byte[] getFormatting(final int start, final int end) throws CompilationFailedException {
        DataOutputStream dosCharStyle = null;
        DataOutputStream dosRun = null;
        DataOutputStream dosImages = null;
        DataOutputStream dosObjects = null;
        // The character-format section goes straight into index, while image, object and script
        // descriptors go to side buffers that are appended after the paragraph section. dosRun
        // feeds imagesIndex, dosImages feeds objectsIndex and dosObjects feeds scriptsIndex, and
        // the write calls below pair each buffer with its own section.
        final ByteArrayOutputStream index = new ByteArrayOutputStream();
        try {
            dosCharStyle = new DataOutputStream(index);

            final ByteArrayOutputStream imagesIndex = new ByteArrayOutputStream();
            dosRun = new DataOutputStream(imagesIndex);

            final ByteArrayOutputStream objectsIndex = new ByteArrayOutputStream();
            dosImages = new DataOutputStream(objectsIndex);

            final ByteArrayOutputStream scriptsIndex = new ByteArrayOutputStream();
            dosObjects = new DataOutputStream(scriptsIndex);

            final List<AttributeSet> styles = new ArrayList<AttributeSet>();
            final List<Element> characterStylesForRuns = new ArrayList<Element>();
            AttributeSet style = null;
            int iCount = 0;
            int oCount = 0;
            int sCount = 0;
            // Walks character elements from start, clipping the last run at end. Each distinct
            // attribute set, compared by equals, is kept once in first-seen order, and its
            // position in that list becomes the style number written for every run using it. An
            // empty range writes no runs and no styles.
            for (int i = start, runEnd = i; runEnd < end; i = runEnd) {
                final Element e = getCharacterElement(i);
                style = e.getAttributes();
                runEnd = e.getEndOffset() < end ? e.getEndOffset() : end;
                if (!styles.contains(style)) {
                    styles.add(style);
                }
                // add the image descriptor (if any)
                if (createImageFormatting(style, dosRun)) {
                    iCount++;
                }
                // add the object descriptor (if any)
                if (createObjectFormatting(style, dosImages)) {
                    oCount += 1;
                }
                // add the script (if any)
                if (createScriptFormatting(style, dosObjects)) {
                    sCount += 1;
                }
                // Every run is kept even when its style repeats, so the run descriptors cover the
                // whole range in order.
                characterStylesForRuns.add(e);
            }
            // assemble all of the attributes into the stream
            dosCharStyle.writeShort(FormattingControlWord.CHARACTER_FORMATTING.asInt());
            // The section order is fixed: character formats, runs, paragraphs, then the image,
            // object and script sections, each of which is skipped when its count is 0.
            dosCharStyle.writeShort(styles.size());
            writeRunFontFormatting(styles, dosCharStyle);
            writeRunFormatting(dosCharStyle, characterStylesForRuns, styles, start, end);
            writeParagraphFormatting(dosCharStyle, start, end);
            writeImageFormatting(dosCharStyle, imagesIndex, iCount);
            writeObjectFormatting(dosCharStyle, objectsIndex, oCount);
            writeScriptFormatting(dosCharStyle, scriptsIndex, sCount);
            dosCharStyle.close();
        } catch (final IOException ex) {
            throw new IllegalStateException(ex);
        } finally {
            if (dosCharStyle != null) {
                try {
                    dosCharStyle.close();
                } catch (final IOException e) {
                    LOG.error(strings[2], e);
                }
            }
            if (dosRun != null) {
                try {
                    dosRun.close();
                } catch (final IOException e) {
                    LOG.error(strings[3], e);
                }
            }
            if (dosImages != null) {
                try {
                    dosImages.close();
                } catch (final IOException e) {
                    LOG.error(strings[5], e);
                }
            }
            if (dosObjects != null) {
                try {
                    dosObjects.close();
                } catch (final IOException e) {
                    LOG.error(strings[4], e);
                }
            }
        }
        // The returned bytes use the layout applyFormatting parses; an IOException while writing
        // is rethrown as IllegalStateException.
        return index.toByteArray();
    }

    /**
     * @return see <code>Media</code>
     */
    public Media getMedia() {
        return media;
    }

    /**
     * Converts a line number and a position in that line to the offset in the document.
     * 
     * @param lineNumber 1-indexed line.
     * @param position in the line.
     * @return offset in document for the given inputs.
     * @throws BadLocationException if the document's content can't be read.
     * @throws IllegalArgumentException for line number 0
     */
    public int getPosition(final int lineNumber, final int position) throws BadLocationException, IllegalArgumentException {
        final List<String> lines = toLineList();
        if (lines == null) {
            throw new NullPointerException(strings[32]);
        }
        if (lineNumber == 0) {
            throw new IllegalArgumentException(strings[33]);
        }
        int result = 0;
        for (int i = 0; i < lines.size(); i++) {
            final String string = lines.get(i);
            if (lineNumber == i + 1) {
                result += position;
                break;
            }
            result += string.length();
        }
        return result;
    }

    /**
     * ImageIO decodes first, and ImageIcon's toolkit decoder is used only when ImageIO throws
     * CMMException. A zero width and height, or the image's own size, keeps the image as it is.
     * Any other size is scaled to exactly width by height using the media's scaling hint.
     */
    private static ImageIcon makeScaledIcon(final int width, final int height, final byte[] data, final Media media) throws IOException {
        ImageIcon result;
        Image originalImage = null;
        try {
            originalImage = ImageIO.read(new ByteArrayInputStream(data));
        } catch (CMMException e) {
            // fall back to the toolkit decoder when the color profile can't be handled
            originalImage = new ImageIcon(data).getImage();
        }
        if (width == 0 && height == 0) {
            result = new ImageIcon(originalImage);
        } else if (width == originalImage.getWidth(null) && height == originalImage.getHeight(null)) {
            result = new ImageIcon(originalImage);
        } else {
            result = new ImageIcon(originalImage.getScaledInstance(width, height, media.getImageScalingHint()));
        }
        return result;
    }

    /**
     * Parses the character formats into numbered styles.
     * 
     * @param foreground set on every character style before its own attributes.
     * @param dis formatting input.
     * @throws IllegalArgumentException if a low-level parsing error occurs.
     * @throws IOException if the stream can't be decoded.
     */
    private void readCharacterFormatting(final Color foreground, final DataInputStream dis) throws IOException {
        // The root character style is looked up by DEFAULT_STYLE_NAME in this document and filled
        // from defaultFont only when it is created, so a defaultFont set after the first call
        // never reaches it.
        if (dis == null) {
            throw new IllegalArgumentException(strings[11]);
        }
        Style root = getStyle(DEFAULT_STYLE_NAME);
        if (root == null) {
            root = addStyle(DEFAULT_STYLE_NAME, null);
            if (defaultFont != null) {
                if (root.getAttribute(StyleConstants.FontFamily) == null) {
                    StyleConstants.setFontFamily(root, defaultFont.getFamily().toLowerCase());
                }
                if (root.getAttribute(StyleConstants.FontSize) == null) {
                    // The raw size is kept under UNADJUSTED_FONT_SIZE; the displayed size is
                    // zoomed first and then scaled to the media DPI.
                    final int size = defaultFont.getSize();
                    root.addAttribute(StyledTextDocument.UNADJUSTED_FONT_SIZE, size);
                    StyleConstants.setFontSize(root,
                            UiHelper.scaleToDpi(zoomFactor.scaleInt(defaultFont.getSize().intValue()), media.getDPI()));
                }
                if (root.getAttribute(StyleConstants.Italic) == null && defaultFont.isItalic()) {
                    StyleConstants.setItalic(root, defaultFont.isItalic());
                }
                if (root.getAttribute(StyleConstants.Bold) == null && defaultFont.isBold()) {
                    StyleConstants.setBold(root, defaultFont.isBold());
                }
            }
        }
        Style style = null;
        final short formatCount = dis.readShort();
        /*
         * There is a style for each character format.
         */
        for (int i = 0; i < formatCount; i++) {
            Integer charHeight = null;
            // Styles are named by a string-table prefix plus the format's position, the name
            // readRunDescriptors looks up. An existing style of that name is reused, so attributes
            // from an earlier applyFormatting remain unless this format sets them again.
            final String name = strings[34] + i;
            style = getStyle(name);
            if (style == null) {
                style = addStyle(name, root);
            }
            // The dominant colour is set first, so a CF_COLOR word in the format overrides it.
            StyleConstants.setForeground(style, foreground);
            // Words are read until END, and any word without a case throws
            // IllegalArgumentException.
            for (short word; (word = dis.readShort()) != FormattingControlWord.END.asShort();) {
                switch (FormattingControlWord.fromShort(word)) {
                case CHARACTER_FORMAT:
                    break;
                case CF_BOLD:
                    StyleConstants.setBold(style, true);
                    break;
                case CF_COLOR:
                    // Colours are read as packed RGB ints; new Color(int) ignores the top byte, so
                    // the alpha that writeRunFontFormatting writes through getRGB is dropped and
                    // the colour is opaque.
                    final int foregroundColor = dis.readInt();
                    StyleConstants.setForeground(style, new Color(foregroundColor));
                    break;
                case CF_FONT:
                    // The float length before the UTF string is read and ignored.
                    dis.readFloat();
                    final String sv = dis.readUTF();
                    StyleConstants.setFontFamily(style, sv);
                    break;
                case CF_HIGHLIGHT:
                    final int h = dis.readInt();
                    StyleConstants.setBackground(style, new Color(h));
                    break;
                case CF_ITALIC:
                    StyleConstants.setItalic(style, true);
                    break;
                case CF_SIZE:
                    // charHeight remembers this size for a later CF_SUB or CF_SUPER word in the
                    // same format.
                    final int readSize = dis.readInt();
                    charHeight = readSize;
                    style.addAttribute(StyledTextDocument.UNADJUSTED_FONT_SIZE, charHeight);
                    StyleConstants.setFontSize(style, UiHelper.scaleToDpi(zoomFactor.scaleInt(readSize), media.getDPI()));
                    break;
                case CF_STRIKE:
                    StyleConstants.setStrikeThrough(style, true);
                    break;
                case CF_SUB:
                    // subscript is drawn 3 points smaller than the run's size
                    final int subSize = (charHeight == null ? defaultFont.getSize() : charHeight).intValue() - 3;
                    // The base is this format's CF_SIZE if it came earlier, else the default
                    // font's size. CF_SIZE 14 followed by CF_SUB gives 11 raw points, which are
                    // stored unadjusted and then zoomed and DPI-scaled like any other size; a
                    // CF_SIZE after CF_SUB overrides the reduced size.
                    style.addAttribute(StyledTextDocument.UNADJUSTED_FONT_SIZE, subSize);
                    StyleConstants.setFontSize(style, UiHelper.scaleToDpi(zoomFactor.scaleInt(subSize), media.getDPI()));
                    StyleConstants.setSubscript(style, true);
                    break;
                case CF_SUPER:
                    // superscript is drawn 3 points smaller than the run's size
                    final int superSize = (charHeight == null ? defaultFont.getSize() : charHeight).intValue() - 3;
                    style.addAttribute(StyledTextDocument.UNADJUSTED_FONT_SIZE, superSize);
                    StyleConstants.setFontSize(style, UiHelper.scaleToDpi(zoomFactor.scaleInt(superSize), media.getDPI()));
                    StyleConstants.setSuperscript(style, true);
                    break;
                case CF_UNDERLINE:
                    StyleConstants.setUnderline(style, true);
                    break;
                case END:
                    charHeight = null;
                    break;
                default:
                    throw new IllegalArgumentException(strings[6]);
                }
            }
        }
    }

    /**
     * Reads the image descriptors and replaces their ranges with the images.
     * 
     * @param documentOffset offset added to the descriptor positions.
     * @param dis stream containing format info
     * @throws BadLocationException if a descriptor range is outside the document.
     * @throws ExamStoreException if the image content can't be read.
     * @throws IOException if the stream can't be decoded.
     * @throws IllegalArgumentException if a low-level parsing error occurs.
     */
    private void readImageDescriptors(final int documentOffset, final DataInputStream dis) throws BadLocationException, ExamStoreException, IOException {
        if (dis == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        // Each descriptor's first word is read before the inner loop so the loop condition sees
        // it. Start, end, width and height default to 0 when their word is absent, and a source
        // matching none of the three forms below leaves the range untouched.
        final short objectCount = dis.readShort();
        for (int i = 0; i < objectCount; i++) {
            final short word = dis.readShort();
            float start = 0;
            float end = 0;
            String source = "";
            int imageWidth = 0;
            int imageHeight = 0;
            MutableAttributeSet a = new SimpleAttributeSet();
            for (short objectWord = word; objectWord != FormattingControlWord.END.asShort(); objectWord = dis.readShort()) {
                switch (FormattingControlWord.fromShort(objectWord)) {
                case IMAGE_DESCRIPTOR:
                    break;
                case IMAGE_START:
                    start = dis.readFloat();
                    break;
                case IMAGE_END:
                    end = dis.readFloat();
                    break;
                case IMAGE_ALIGNMENT:
                    a.addAttribute(StyledTextDocument.ALIGN_ATTR_NAME, dis.readShort());
                    break;
                case IMAGE_SOURCE:
                    dis.readFloat();
                    source = dis.readUTF();
                    break;
                case WIDTH:
                    imageWidth = dis.readInt();
                    // Raw sizes go under the UNADJUSTED keys and zoomed sizes under the width and
                    // height keys; the raw values size the icon below, and the zoom is applied to
                    // the icon separately.
                    a.addAttribute(StyledTextDocument.UNADJUSTED_WIDTH, imageWidth);
                    a.addAttribute(StyledTextDocument.WIDTH_ATTR_NAME, zoomFactor.scaleInt(imageWidth));
                    break;
                case HEIGHT:
                    imageHeight = dis.readInt();
                    a.addAttribute(StyledTextDocument.UNADJUSTED_HEIGHT, imageHeight);
                    a.addAttribute(StyledTextDocument.HEIGHT_ATTR_NAME, zoomFactor.scaleInt(imageHeight));
                    break;
                default:
                    throw new IllegalArgumentException(strings[6]);
                }
            }
            // A store-content source carries its key after the first '='. The referenced node must
            // be a graphic; its bytes are decoded, sized to the descriptor and zoomed, and the
            // unzoomed icon is kept with the zoom factor used.
            if (source.startsWith(strings[13])) {
                String tempSource = source.substring(source.indexOf('=') + 1);
                final ContentKey key = new ContentKey(tempSource);
                ContentNode node = examStore.readContent(key, false);
                node = examStore.readReferencedContent(node, false, true);
                if (!node.getType().equals(NodeType.GRAPHIC)) {
                    throw new IllegalStateException(strings[15] + node.getType().getLabel());
                }
                final byte[] encodedBytes = (byte[]) node.getAttribute(AttributeKey.GRAPHIC_DATA);
                final ImageIcon m = StyledTextDocument.makeScaledIcon(imageWidth, imageHeight, encodedBytes, media);
                a.addAttribute(StyledTextDocument.UNADJUSTED_IMAGE, m);
                StyleConstants.setIcon(a, UiHelper.scaleIcon(m, zoomFactor.getFactor()));
                a.addAttribute(StyledTextDocument.ZOOM_FACTOR, zoomFactor.getFactor());
                // The whole descriptor range becomes one placeholder character. When end - start
                // is not 1, the document length changes, shifting the text that later descriptors
                // in this section point at.
                replace((int) (start + documentOffset), (int) (end - start), IMAGE_PLACEHOLDER, a);
            } else if (source.startsWith(strings[14])) {
                // A file source also takes the part after the first '='; missing bytes throw a
                // RuntimeException whose message is a string-table text followed by the name.
                String tempSource = source.substring(source.indexOf('=') + 1);
                final byte[] encodedBytes = fileResourceManager.loadResource(tempSource);
                if (encodedBytes == null) {
                    throw new RuntimeException(strings[17] + tempSource);
                }
                final ImageIcon m = StyledTextDocument.makeScaledIcon(imageWidth, imageHeight, encodedBytes, media);
                a.addAttribute(StyledTextDocument.UNADJUSTED_IMAGE, m);
                StyleConstants.setIcon(a, UiHelper.scaleIcon(m, zoomFactor.getFactor()));
                a.addAttribute(StyledTextDocument.ZOOM_FACTOR, zoomFactor.getFactor());
                replace((int) (start + documentOffset), (int) (end - start), IMAGE_PLACEHOLDER, a);
            } else if (strings[18].equals(source)) {
                final File sourceSim = user.getDirectory();
                ImageIcon image;
                if (sourceSim == null) {
                    image = resourceContainer.getImageResource(strings[16], strings[12]);
                } else {
                    try {
                        image = new ImageIcon(ImageIO.read(sourceSim));
                    } catch (final Exception ex) {
                        image = new ImageIcon(sourceSim.getAbsolutePath());
                    }
                }
                // The image is resized only when at least one dimension is given and the given
                // size differs from the image's, and a single given dimension keeps the aspect
                // ratio. For a 200 by 100 image with width 50 and height 0, z = 100 * 50 / 200 =
                // 25, so the target is 50 by 25.
                if ((imageWidth != image.getIconWidth() || imageHeight != image.getIconHeight()) && (imageWidth > 0 || imageHeight > 0)) {
                    double ratio = 0d;
                    if (imageWidth > 0 && imageHeight > 0) {
                        ratio = UiHelper.scaleRatio(new Dimension(image.getIconWidth(), image.getIconHeight()), new Dimension(imageWidth, imageHeight));
                    } else if (imageWidth > 0) {
                        // keep the aspect ratio for the missing height
                        final int z = image.getIconHeight() * imageWidth / image.getIconWidth();
                        ratio = UiHelper.scaleRatio(new Dimension(image.getIconWidth(), image.getIconHeight()), new Dimension(imageWidth, z));
                    } else if (imageHeight > 0) {
                        // keep the aspect ratio for the missing width
                        final int z = image.getIconWidth() * imageHeight / image.getIconHeight();
                        ratio = UiHelper.scaleRatio(new Dimension(image.getIconWidth(), image.getIconHeight()), new Dimension(z, imageHeight));
                    }
                    image = UiHelper.scaleIcon(image, ratio);
                }
                a.addAttribute(StyledTextDocument.UNADJUSTED_IMAGE, image);
                StyleConstants.setIcon(a, UiHelper.scaleIcon(image, zoomFactor.getFactor()));
                a.addAttribute(StyledTextDocument.ZOOM_FACTOR, zoomFactor.getFactor());
                replace((int) (start + documentOffset), (int) (end - start), IMAGE_PLACEHOLDER, a);
            }
        }
    }

    private void readObjectDescriptors(final int documentOffset, final DataInputStream dis) throws BadLocationException, IOException {
        if (dis == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        // Uses the same descriptor scheme as images, but every descriptor replaces its range
        // whatever fields it had, with DEFAULT_COMPONENT as the component. The index is stored as
        // a Short and the alignment as a raw short.
        final int objectCount = dis.readShort();
        for (int n = 0; n < objectCount; n++) {
            final int format = dis.readShort();
            float start = 0;
            float end = 0;
            MutableAttributeSet a = new SimpleAttributeSet();
            for (short word = (short) format; word != FormattingControlWord.END.asShort();) {
                switch (FormattingControlWord.fromShort(word)) {
                case OBJECT_DESCRIPTOR:
                    break;
                case OBJECT_INDEX:
                    final short index = dis.readShort();
                    a.addAttribute(COMPONENT_INDEX, index);
                    break;
                case OBJECT_PAGE:
                    dis.readFloat();
                    final String page = dis.readUTF();
                    a.addAttribute(COMPONENT_PAGE, page);
                    break;
                case OBJECT_START:
                    start = dis.readFloat();
                    break;
                case OBJECT_END:
                    end = dis.readFloat();
                    break;
                case OBJECT_ALIGNMENT:
                    final short valign = dis.readShort();
                    a.addAttribute(StyledTextDocument.ALIGN_ATTR_NAME, valign);
                    break;
                default:
                    throw new IllegalArgumentException(String.format(strings[0], Short.valueOf(word)));
                }
                word = dis.readShort();
            }
            StyleConstants.setComponent(a, DEFAULT_COMPONENT);
            // As with images, replacing end - start characters shifts the text for later
            // descriptors whenever that count differs from the token's length.
            replace((int) (start + documentOffset), (int) (end - start), REPLACED_ELEMENT_TOKEN, a);
        }
    }

    /**
     * Iterates over all paragraph descriptors and sets their associated attributes.
     * 
     * @param ltr whether the paragraph style replaces the existing attributes.
     * @throws IOException When the stream can't be read.
     */
    private void readParagraphDescriptors(final int documentOffset, final DataInputStream dis, final boolean ltr) throws IOException {
        if (dis == null) {
            throw new IllegalArgumentException(strings[11]);
        }
        // Each paragraph range names a paragraph style by number, created by
        // readParagraphFormatting under strings[9] plus that number. Offsets are truncated from
        // float and shifted by documentOffset.
        for (int descriptorCount = dis.readShort(), n = 0; n < descriptorCount; n++) {
            float start = 0f;
            float end = 0f;
            int styleIndex = 0;
            for (short word = dis.readShort(); word != FormattingControlWord.END.asShort();) {
                switch (FormattingControlWord.fromShort(word)) {
                case PARAGRAPH_DESCRIPTOR:
                    break;
                case PARAGRAPH_FORMAT:
                    styleIndex = dis.readShort();
                    break;
                case PARAGRAPH_START:
                    start = dis.readFloat();
                    break;
                case PARAGRAPH_END:
                    end = dis.readFloat();
                    break;
                default:
                    throw new IllegalArgumentException(strings[6]);
                }
                word = dis.readShort();
            }
            final String key = strings[9] + styleIndex;
            final Style style = getStyle(key);
            // Here ltr is the replace flag, which applyFormatting sets to !isYoc4, not a text
            // direction.
            setParagraphAttributes((int) (start + documentOffset), (int) (end - start), style, ltr);
        }
    }

    /**
     * Reads the paragraph formats into numbered paragraph styles.
     * 
     * @param ltr whether text will be oriented left-to-right or not.
     * @param dis data input source.
     * @throws IllegalArgumentException if a format descriptor is unknown.
     * @throws IOException if something is wrong with the stream or its format.
     */
    private void readParagraphFormatting(final DataInputStream dis, final boolean ltr) throws IOException {
        if (dis == null) {
            throw new IllegalArgumentException(strings[11]);
        }
        // Paragraph styles inherit from the root character style and so pick up the default font;
        // if no character section has run yet, the parent is null.
        final Style masterParagraphStyle = getStyle(DEFAULT_STYLE_NAME);
        final int formatCount = dis.readShort();
        for (int i = 0; i < formatCount; i++) {
            // addStyle makes a fresh style on each call, so a paragraph style with the same number
            // from an earlier call is replaced rather than merged.
            final Style rootParagraphStyle = addStyle(strings[9] + i, masterParagraphStyle);
            final List<TabStop> tabs = new ArrayList<TabStop>();
            for (short word = dis.readShort(); word != FormattingControlWord.END.asShort();) {
                short tabCount = 0;
                switch (FormattingControlWord.fromShort(word)) {
                case PARAGRAPH_FORMAT:
                    break;
                case PF_ALIGN_CENTER:
                    StyleConstants.setAlignment(rootParagraphStyle, StyleConstants.ALIGN_CENTER);
                    break;
                case PF_ALIGN_JUSTIFIED:
                    StyleConstants.setAlignment(rootParagraphStyle, StyleConstants.ALIGN_JUSTIFIED);
                    break;
                case PF_ALIGN_LEFT:
                    StyleConstants.setAlignment(rootParagraphStyle, StyleConstants.ALIGN_LEFT);
                    break;
                case PF_ALIGN_LEADING:
                    // Leading and trailing become left or right by text direction: leading is left
                    // when ltr is true and right otherwise, and trailing is the reverse.
                    StyleConstants.setAlignment(rootParagraphStyle, ltr ? StyleConstants.ALIGN_LEFT : StyleConstants.ALIGN_RIGHT);
                    break;
                case PF_ALIGN_RIGHT:
                    StyleConstants.setAlignment(rootParagraphStyle, StyleConstants.ALIGN_RIGHT);
                    break;
                case PF_ALIGN_TRAILING:
                    StyleConstants.setAlignment(rootParagraphStyle, ltr ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT);
                    break;
                case PF_FIRST_INDENT:
                    // Indents are scaled to the media DPI, while line spacing and space above and
                    // below are stored as read.
                    StyleConstants.setFirstLineIndent(rootParagraphStyle, scaleForDPI(dis.readFloat()));
                    break;
                case PF_LEFT_INDENT:
                    StyleConstants.setLeftIndent(rootParagraphStyle, scaleForDPI(dis.readFloat()));
                    break;
                case PF_LINE_SPACING:
                    StyleConstants.setLineSpacing(rootParagraphStyle, dis.readFloat());
                    break;
                case PF_RIGHT_INDENT:
                    StyleConstants.setRightIndent(rootParagraphStyle, scaleForDPI(dis.readFloat()));
                    break;
                case PF_SPACE_AFTER:
                    StyleConstants.setSpaceBelow(rootParagraphStyle, dis.readFloat());
                    break;
                case PF_SPACE_BEFORE:
                    StyleConstants.setSpaceAbove(rootParagraphStyle, dis.readFloat());
                    break;
                case TAB_SET:
                    tabCount = dis.readShort();
                    for (int n = 0; n < tabCount; n++) {
                        float tabPosition = 0f;
                        int tabAlignment = 0;
                        int tabLeader = 0;
                        for (short word2 = dis.readShort(); word2 != FormattingControlWord.END.asShort();) {
                            switch (FormattingControlWord.fromShort(word2)) {
                            case TAB:
                                break;
                            case TAB_ALIGNMENT:
                                tabAlignment = dis.readInt();
                                break;
                            case TAB_LEADER:
                                tabLeader = dis.readInt();
                                break;
                            case TAB_POSITION:
                                tabPosition = dis.readFloat();
                                break;
                            default:
                                throw new IllegalArgumentException(String.format(strings[10],
                                        FormattingControlWord.fromShort(word2), Short.valueOf(word2)));
                            }
                            word2 = dis.readShort();
                        }
                        // Tab positions are DPI-scaled and then rounded half up, so 36.3 at twice
                        // the default DPI becomes 72.6 and then 73. Alignment and leader go to
                        // TabStop unchanged.
                        final float scaledX = scaleForDPI(tabPosition);
                        tabs.add(new TabStop((int) (scaledX + .5), tabAlignment, tabLeader));
                    }
                    break;
                default:
                    throw new IllegalArgumentException(strings[6]);
                }
                word = dis.readShort();
            }
            // The tab set is attached only when tabs were read, so a format without TAB_SET
            // inherits tabs from its parent style.
            if (!tabs.isEmpty()) {
                final TabStop[] tabArray = tabs.toArray(new TabStop[tabs.size()]);
                StyleConstants.setTabSet(rootParagraphStyle, new TabSet(tabArray));
            }
        }
    }

    /**
     * Reads the run descriptors and applies the numbered character styles to their ranges.
     * 
     * @param dis from which format info is picked out.
     * @param ltr whether the character style replaces the existing attributes.
     * @throws IOException if the stream can't be decoded.
     * @throws IllegalArgumentException if a low-level parsing error occurs.
     */
    private void readRunDescriptors(final int documentOffset, final DataInputStream dis, final boolean ltr) throws IOException {
        if (dis == null) {
            throw new IllegalArgumentException(strings[11]);
        }
        // Each run names a character style by number. The range starts at start + documentOffset
        // and spans end - start, both truncated to int, and a run ending at the document's end
        // also covers the closing character through the override.
        final int runCount = dis.readShort();
        for (int n = 0; n < runCount; n++) {
            float start = 0f;
            float end = 0f;
            int styleIndex = 0;
            for (short word = dis.readShort(); word != FormattingControlWord.END.asShort();) {
                switch (FormattingControlWord.fromShort(word)) {
                case RUN_DESCRIPTOR:
                    break;
                case RUN_FONT:
                    styleIndex = dis.readShort();
                    break;
                case RUN_START:
                    start = dis.readFloat();
                    break;
                case RUN_END:
                    end = dis.readFloat();
                    break;
                default:
                    throw new IllegalArgumentException(strings[6]);
                }
                word = dis.readShort();
            }
            final String key = strings[34] + styleIndex;
            final Style style = getStyle(key);
            // ltr is the replace flag: when it is true the style's attributes replace the run's,
            // and when it is false they are merged in.
            setCharacterAttributes((int) (start + documentOffset), (int) (end - start), style, ltr);
        }
    }

    /**
     * Evaluates the scripts in order of appearance, then applies the results to the document from the last one to the first.
     * 
     * @param dis data input source.
     * @param isYoc4 passed on to <code>applyScript</code>.
     * @throws IOException if something goes wrong with reading the bytes.
     * @throws BadLocationException
     */
    private void readScriptDescriptors(final int documentOffset, final DataInputStream dis, final boolean isYoc4) throws BadLocationException, IOException {
        Validator.notNull(strings[8], dis);
        // Two passes: every script is evaluated in stream order, so interpreter side effects
        // happen in that order. Results are pushed to the front of the deque, so the second pass
        // runs from the last script back to the first.
        final int scriptCount = dis.readShort();
        final Deque<ScriptDescriptor> results = new ArrayDeque<ScriptDescriptor>(scriptCount);
        for (int n = 0; n < scriptCount; n++) {
            int start = 0;
            String code = "";
            for (short word = dis.readShort(); word != FormattingControlWord.END.asShort();) {
                switch (FormattingControlWord.fromShort(word)) {
                case SCRIPT_DESCRIPTOR:
                    break;
                case SCRIPT_START:
                    // Only the start offset and the source are kept; the end and type fields are
                    // read and dropped.
                    start = documentOffset + (int) dis.readFloat();
                    break;
                case SCRIPT_END:
                    dis.readFloat();
                    break;
                case SCRIPT_TYPE:
                    dis.readFloat();
                    dis.readUTF();
                    break;
                case SCRIPT_SOURCE:
                    dis.readFloat();
                    code = dis.readUTF();
                    break;
                default:
                    throw new IllegalArgumentException(strings[6]);
                }
                word = dis.readShort();
            }
            // Tabs in the result are replaced with a string-table value before insertion.
            final String evaluation = evaluateScript(code).replaceAll("\t", strings[7]);
            results.addFirst(new ScriptDescriptor(start, evaluation, null));
        }
        /*
         * application phase
         */
        for (ScriptDescriptor s : results) {
            // Working backwards keeps earlier offsets valid, because each application changes text
            // only from its own offset onward. With scripts at 5 and 20, the one at 20 is applied
            // first, so offset 5 still points at its token.
            final String evaluation = s.getEvaluation();
            if (evaluation == null || evaluation.length() == 0) {
                // an empty result removes the script token
                remove(s.getOffset(), 1);
            } else {
                applyScript(s.getOffset(), evaluation, isYoc4);
            }
        }
    }

    /**
     * Returns the value unchanged at the default screen DPI, and otherwise scales it by media DPI
     * over default DPI; at 1.5 times the default DPI, 10 becomes 15.
     */
    private float scaleForDPI(final float f) {
        if (media.getDPI() == Media.DEFAULT_SCREEN.getDPI()) {
            return f;
        }
        return f * (1f * media.getDPI() / Media.DEFAULT_SCREEN.getDPI());
    }

    @Override
    public void setCharacterAttributes(final int offset, final int length, final AttributeSet s, final boolean replace) {
        // AbstractDocument content always holds one character beyond getLength(), and this
        // override reaches it when a range ends exactly at getLength(). In a 10-character
        // document, offset 4 with length 6 becomes length 7, and an empty range at offset 10
        // becomes length 1. Every call in this class goes through here, including style
        // applications.
        int myLength = length;
        if (offset + length == getLength()) {
            // a range reaching the end of the document also covers the final character
            myLength++;
        }
        super.setCharacterAttributes(offset, myLength, s, replace);
    }

    /**
     * Set the document's default font to use for "plain text" when needed.
     * 
     * @param font to use if document is not already styled.
     */
    public void setDefaultFont(final FontInfo font) {
        // Read by readCharacterFormatting when it creates the root style, and as the base size for
        // sub- and superscript when a format has no CF_SIZE.
        defaultFont = font;
    }

    /**
     * @param media
     */
    public void setMedia(final Media media) {
        // Affects only formatting read after this call.
        this.media = media;
    }

    public void setZoomFactor(final double d) {
        // Changes the shared Zoom in place; styles and images already built keep the sizes
        // computed with the old factor.
        zoomFactor.setFactor((float) d);
    }

    /*
     * Splits the document text into lines, each including its line break.
     * 
     * @return lines of the document.
     * 
     * @throws BadLocationException if the document's content can't be read.
     */
    private List<String> toLineList() throws BadLocationException {
        // A final line break is added if missing, so the last line ends like the others. Each line
        // runs to the next '\n' or to an earlier '\r' and keeps that character, so "a\r\nb" gives
        // "a\r", "\n" and "b\n". The '\r' search is skipped once no '\r' remains from the current
        // position.
        List<String> lines = new ArrayList<String>();
        String content = getText(0, getLength());
        if (!content.endsWith("\n")) {
            content += "\n";
        }
        final int len = content.length();
        int cLoc = content.indexOf('\r', 0);
        for (int i = 0; i < len;) {
            int lf = content.indexOf('\n', i);
            if (cLoc >= 0) {
                cLoc = content.indexOf('\r', i);
                if (cLoc > -1 && cLoc < lf) {
                    lf = cLoc;
                }
            }
            if (lf == -1) {
                lf = len;
            }
            lines.add(content.substring(i, lf + 1));
            i = lf + 1;
        }
        return lines;
    }

    /**
     * @see GroovyScriptRunner#validate(String)
     */
    private void verifyScript(final String script) throws CompilationFailedException {
        interpreter.validate(script);
    }

    /**
     * Copies the buffered image descriptors after an IMAGE_DESCRIPTORS header and count, checking
     * each word and copying the value that follows it; an unknown word throws. The trailing END is
     * consumed by applyFormatting's main loop, because readImageDescriptors stops after count
     * descriptors.
     */
    private static void writeImageFormatting(final DataOutputStream dos, final ByteArrayOutputStream index, final int count) throws IOException {
        if (count <= 0) {
            return;
        }
        DataInputStream input = null;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(index.toByteArray());
            input = new DataInputStream(bais);
            dos.writeShort(FormattingControlWord.IMAGE_DESCRIPTORS.asInt());
            dos.writeShort(count);
            while (input.available() > 0) {
                final short value = input.readShort();
                switch (FormattingControlWord.fromShort(value)) {
                case IMAGE_DESCRIPTOR:
                    dos.writeShort(value);
                    break;
                case IMAGE_START:
                case IMAGE_END:
                    dos.writeShort(value);
                    dos.writeFloat(input.readFloat());
                    break;
                case IMAGE_ALIGNMENT:
                    dos.writeShort(value);
                    dos.writeShort(input.readShort());
                    break;
                case IMAGE_SOURCE:
                    dos.writeShort(value);
                    dos.writeFloat(input.readFloat());
                    dos.writeUTF(input.readUTF());
                    break;
                case HEIGHT:
                case WIDTH:
                    dos.writeShort(value);
                    dos.writeInt(input.readInt());
                    break;
                case END:
                    dos.writeShort(value);
                    break;
                default:
                    throw new IllegalArgumentException(StyledTextDocument.strings[6]);
                }
            }
            dos.writeShort(FormattingControlWord.END.asInt());
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Copies the collected object descriptors into the formatting stream.
     * 
     * @param dos out formatting bytes
     * @param index collected object descriptors.
     * @param count objects found in the range searched
     * @throws IOException on low-level exceptions.
     */
    private static void writeObjectFormatting(final DataOutputStream dos, final ByteArrayOutputStream index, final int count)
            throws IOException {
        // Performs the same checked copy as writeImageFormatting but for objects, and any failure
        // is rethrown as RuntimeException.
        if (count < 1) {
            return;
        }
        DataInputStream input = null;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(index.toByteArray());
            input = new DataInputStream(bais);
            dos.writeShort(FormattingControlWord.OBJECT_DESCRIPTORS.asInt());
            dos.writeShort(count);
            while (input.available() > 0) {
                final short word = input.readShort();
                switch (FormattingControlWord.fromShort(word)) {
                case OBJECT_DESCRIPTOR:
                    dos.writeShort(word);
                    break;
                case OBJECT_INDEX:
                    dos.writeShort(word);
                    dos.writeShort(input.readShort());
                    break;
                case OBJECT_PAGE:
                    dos.writeShort(word);
                    dos.writeFloat(input.readFloat());
                    dos.writeUTF(input.readUTF());
                    break;
                case OBJECT_ALIGNMENT:
                    dos.writeShort(word);
                    dos.writeShort(input.readShort());
                    break;
                case OBJECT_START:
                case OBJECT_END:
                    dos.writeShort(word);
                    dos.writeFloat(input.readFloat());
                    break;
                case END:
                    dos.writeShort(word);
                    break;
                default:
                    throw new IllegalArgumentException(String.format(StyledTextDocument.strings[0], Short.valueOf(word)));
                }
            }
            dos.writeShort(FormattingControlWord.END.asInt());
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    private void writeParagraphFormatting(final DataOutputStream dos, final int start, final int end) throws IOException {
        // Collects paragraphs from start until one reaches end, so at least one paragraph is taken
        // even for an empty range. Distinct paragraph attribute sets, compared by equals, become
        // the numbered formats.
        int pos = start;
        final List<Element> paragraphElements = new ArrayList<Element>();
        final List<AttributeSet> formatFP = new ArrayList<AttributeSet>();
        Element p = null;
        while (true) {
            p = getParagraphElement(pos);
            final int pEnd = p.getEndOffset() < end ? p.getEndOffset() : end;
            final AttributeSet s = p.getAttributes();
            if (!formatFP.contains(s)) {
                formatFP.add(s);
            }
            paragraphElements.add(p);
            if (pEnd >= end) {
                break;
            }
            pos = pEnd;
        }
        // 1. the distinct paragraph formats
        Integer i = null;
        dos.writeShort(FormattingControlWord.PARAGRAPH_FORMATTING.asInt());
        dos.writeShort(formatFP.size());
        for (AttributeSet s : formatFP) {
            dos.writeShort(FormattingControlWord.PARAGRAPH_FORMAT.asInt());
            // Alignment values 0 to 5 map to their words, any other value throws, and a null
            // alignment writes nothing.
            i = (Integer) s.getAttribute(StyleConstants.Alignment);
            if (i != null) {
                switch (i) {
                case ALIGN_CENTER:
                    dos.writeShort(FormattingControlWord.PF_ALIGN_CENTER.asInt());
                    break;
                case ALIGN_JUSTIFIED:
                    dos.writeShort(FormattingControlWord.PF_ALIGN_JUSTIFIED.asInt());
                    break;
                case ALIGN_LEFT:
                    dos.writeShort(FormattingControlWord.PF_ALIGN_LEFT.asInt());
                    break;
                case ALIGN_RIGHT:
                    dos.writeShort(FormattingControlWord.PF_ALIGN_RIGHT.asInt());
                    break;
                case ALIGN_LEADING:
                    dos.writeShort(FormattingControlWord.PF_ALIGN_LEADING.asInt());
                    break;
                case ALIGN_TRAILING:
                    dos.writeShort(FormattingControlWord.PF_ALIGN_TRAILING.asInt());
                    break;
                default:
                    throw new IllegalArgumentException(StyledTextDocument.strings[35]);
                }
            }
            // isDefined checks only the set's own attributes, so indents and spacing inherited
            // from a parent style are not written.
            if (s.isDefined(StyleConstants.LeftIndent)) {
                dos.writeShort(FormattingControlWord.PF_LEFT_INDENT.asInt());
                dos.writeFloat(StyleConstants.getLeftIndent(s));
            }
            if (s.isDefined(StyleConstants.RightIndent)) {
                dos.writeShort(FormattingControlWord.PF_RIGHT_INDENT.asInt());
                dos.writeFloat(StyleConstants.getRightIndent(s));
            }
            if (s.isDefined(StyleConstants.FirstLineIndent)) {
                dos.writeShort(FormattingControlWord.PF_FIRST_INDENT.asInt());
                dos.writeFloat(StyleConstants.getFirstLineIndent(s));
            }
            if (s.isDefined(StyleConstants.SpaceAbove)) {
                dos.writeShort(FormattingControlWord.PF_SPACE_BEFORE.asInt());
                dos.writeFloat(StyleConstants.getSpaceAbove(s));
            }
            if (s.isDefined(StyleConstants.SpaceBelow)) {
                dos.writeShort(FormattingControlWord.PF_SPACE_AFTER.asInt());
                dos.writeFloat(StyleConstants.getSpaceBelow(s));
            }
            if (s.isDefined(StyleConstants.LineSpacing)) {
                dos.writeShort(FormattingControlWord.PF_LINE_SPACING.asInt());
                dos.writeFloat(StyleConstants.getLineSpacing(s));
            }
            // Each tab is written as TAB, position float, alignment int, leader int and END, the
            // word list readParagraphFormatting parses per tab.
            final TabSet tabSet = StyleConstants.getTabSet(s);
            if (tabSet != null) {
                dos.writeShort(FormattingControlWord.TAB_SET.asInt());
                final int tabCount = tabSet.getTabCount();
                dos.writeShort(tabCount);
                for (int ii = 0; ii < tabCount; ii++) {
                    final TabStop tab = tabSet.getTab(ii);
                    dos.writeShort(FormattingControlWord.TAB.asInt());
                    dos.writeShort(FormattingControlWord.TAB_POSITION.asInt());
                    dos.writeFloat(tab.getPosition());
                    dos.writeShort(FormattingControlWord.TAB_ALIGNMENT.asInt());
                    dos.writeInt(tab.getAlignment());
                    dos.writeShort(FormattingControlWord.TAB_LEADER.asInt());
                    dos.writeInt(tab.getLeader());
                    dos.writeShort(FormattingControlWord.END.asInt());
                }
            }
            dos.writeShort(FormattingControlWord.END.asInt());
        }
        // 2. the paragraph ranges referencing those formats
        dos.writeShort(FormattingControlWord.PARAGRAPH_DESCRIPTORS.asInt());
        dos.writeShort(paragraphElements.size());
        for (Element e : paragraphElements) {
            // Offsets are made relative to start and clipped to the range: with start 5 and end
            // 30, a paragraph spanning 0–12 becomes 0–7 and one spanning 25–40 becomes 20–25.
            final int pStart = e.getStartOffset() < start ? 0 : e.getStartOffset() - start;
            final int pEnd = e.getEndOffset() > end ? end - start : e.getEndOffset() - start;
            dos.writeShort(FormattingControlWord.PARAGRAPH_DESCRIPTOR.asInt());
            dos.writeShort(FormattingControlWord.PARAGRAPH_START.asInt());
            dos.writeFloat(pStart);
            dos.writeShort(FormattingControlWord.PARAGRAPH_END.asInt());
            dos.writeFloat(pEnd);
            dos.writeShort(FormattingControlWord.PARAGRAPH_FORMAT.asInt());
            // The format number is the paragraph's position in formatFP, found by equals.
            dos.writeShort(formatFP.indexOf(e.getAttributes()));
            dos.writeShort(FormattingControlWord.END.asInt());
        }
    }

    /**
     * Write font formatting data for all runs in a collection.
     * 
     * @param styles present in the range
     * @param dos out stream.
     * @throws IOException on write failure
     */
    private static void writeRunFontFormatting(final List<AttributeSet> styles, final DataOutputStream dos) throws IOException {
        // Writes one CHARACTER_FORMAT block per distinct style, in the order the run descriptors
        // number them. StyleConstants getters resolve through parent styles and fall back to Swing
        // defaults, so most styles get a font and size. Only NO_FONT as family, or a size of 0 or
        // less, is skipped, which is why DEFAULT_STYLE's runs carry neither.
        String family = null;
        int size = -1;
        for (AttributeSet s : styles) {
            dos.writeShort(FormattingControlWord.CHARACTER_FORMAT.asInt());
            family = StyleConstants.getFontFamily(s);
            if (!StyledTextDocument.NO_FONT.equalsIgnoreCase(family)) {
                dos.writeShort(FormattingControlWord.CF_FONT.asInt());
                dos.writeFloat(family.length());
                dos.writeUTF(family);
            }
            // The size written is the style's effective FontSize, not the value under
            // UNADJUSTED_FONT_SIZE.
            size = StyleConstants.getFontSize(s);
            if (size > 0) {
                dos.writeShort(FormattingControlWord.CF_SIZE.asInt());
                dos.writeInt(size);
            }
            if (s.isDefined(StyleConstants.Foreground)) {
                dos.writeShort(FormattingControlWord.CF_COLOR.asInt());
                // Colours are written with getRGB, so the alpha byte is included.
                dos.writeInt(StyleConstants.getForeground(s).getRGB());
            }
            if (s.isDefined(StyleConstants.Background)) {
                dos.writeShort(FormattingControlWord.CF_HIGHLIGHT.asInt());
                dos.writeInt(StyleConstants.getBackground(s).getRGB());
            }
            if (StyleConstants.isBold(s)) {
                dos.writeShort(FormattingControlWord.CF_BOLD.asInt());
            }
            if (StyleConstants.isItalic(s)) {
                dos.writeShort(FormattingControlWord.CF_ITALIC.asInt());
            }
            if (StyleConstants.isStrikeThrough(s)) {
                dos.writeShort(FormattingControlWord.CF_STRIKE.asInt());
            }
            if (StyleConstants.isSubscript(s)) {
                dos.writeShort(FormattingControlWord.CF_SUB.asInt());
            }
            if (StyleConstants.isSuperscript(s)) {
                dos.writeShort(FormattingControlWord.CF_SUPER.asInt());
            }
            if (StyleConstants.isUnderline(s)) {
                dos.writeShort(FormattingControlWord.CF_UNDERLINE.asInt());
            }
            dos.writeShort(FormattingControlWord.END.asInt());
        }
    }

    /**
     * Writes the run descriptors.
     * 
     * @param dos stream
     * @param elements character elements in the range
     * @param styles present in the range
     * @param start first character offset.
     * @param end first character offset beyond range.
     * @throws IOException on write failure.
     */
    private static void writeRunFormatting(final DataOutputStream dos, final List<Element> elements, final List<AttributeSet> styles,
            final int start, final int end) throws IOException {
        // Run offsets are relative to start and contiguous: the first starts at 0 and each next
        // one starts where the previous ended. With start 10, end 20 and elements ending at 14 and
        // 25, the runs are 0–4 and 4–10.
        int pos = 0;
        int runEnd = 0;
        dos.writeShort(FormattingControlWord.RUN_DESCRIPTORS.asInt());
        dos.writeShort(elements.size());
        for (Element e : elements) {
            // only the document range specified
            runEnd = e.getEndOffset() < end ? e.getEndOffset() - start : end - start;
            dos.writeShort(FormattingControlWord.RUN_DESCRIPTOR.asInt());
            dos.writeShort(FormattingControlWord.RUN_START.asInt());
            dos.writeFloat(pos);
            dos.writeShort(FormattingControlWord.RUN_END.asInt());
            dos.writeFloat(runEnd);
            dos.writeShort(FormattingControlWord.RUN_FONT.asInt());
            // The style number is the run's position in styles, found by equals, matching the
            // order of the CHARACTER_FORMAT blocks written earlier.
            dos.writeShort(styles.indexOf(e.getAttributes()));
            dos.writeShort(FormattingControlWord.END.asInt());
            pos = runEnd;
        }
    }

    /**
     * Copies the script buffer without checking words, relying on the fixed field order
     * createScriptFormatting writes, then closes the section with END.
     */
    private static void writeScriptFormatting(final DataOutput dos, final ByteArrayOutputStream index, final int count) throws IOException {
        if (count <= 0) {
            return;
        }
        DataInputStream input = null;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(index.toByteArray());
            input = new DataInputStream(bais);
            dos.writeShort(FormattingControlWord.SCRIPT_DESCRIPTORS.asInt());
            dos.writeShort(count);
            while (input.available() > 0) {
                dos.writeShort(input.readShort()); // SCRIPT_DESCRIPTOR
                dos.writeShort(input.readShort()); // SCRIPT_START
                dos.writeFloat(input.readFloat());
                dos.writeShort(input.readShort()); // SCRIPT_END
                dos.writeFloat(input.readFloat());
                dos.writeShort(input.readShort()); // SCRIPT_TYPE
                dos.writeFloat(input.readFloat());
                dos.writeUTF(input.readUTF());
                dos.writeShort(input.readShort()); // SCRIPT_SOURCE
                dos.writeFloat(input.readFloat());
                dos.writeUTF(input.readUTF());
                dos.writeShort(input.readShort()); // END
            }
            dos.writeShort(FormattingControlWord.END.asInt());
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    @Override
    public String toString() {
        // Lists each field with a label from the string table.
        String result = strings[26] + defaultFont + strings[27] + examStore + strings[25] + fileResourceManager + strings[19] + globalAttributes + strings[21] + interpreter + strings[20] + media + strings[23] + resourceContainer + strings[24] + tagToAttribute + strings[28] + user + strings[22] + zoomFactor + "";
        return result;
    }

    /*
     * Flips the first character of a one-character string before unmasking.
     */
    private static char[] prepare(final String text) {
        // For a single-character input, that character is XORed with 0x1a before decode applies
        // its own first mask; longer inputs are returned as their fresh char array unchanged.
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1a;
        }
        return chars;
    }

    /*
     * Unmasks the constant strings of this class.
     */
    private static String decode(final char[] chars) {
        // Each character is XORed in place with a mask chosen by its position modulo 5, so the
        // masks repeat every five characters. The result is interned, so equal outputs share one
        // instance.
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 30;
                break;
            case 2:
                mask = 56;
                break;
            case 3:
                mask = 77;
                break;
            default:
                mask = 26;
                break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

    /*
     * Unmasks the keys of the vertical alignment map.
     */
    private static String decodeVerticalAlignmentKey(final String text) {
        // Uses the same scheme as decode with its own five masks, applied to a fresh copy of the
        // input string.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 48;
                break;
            case 1:
                mask = 60;
                break;
            case 2:
                mask = 11;
                break;
            case 3:
                mask = 69;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

    /*
     * Unmasks the keys of the horizontal alignment map.
     */
    private static String decodeHorizontalAlignmentKey(final String text) {
        // Uses the same scheme again with a third set of five masks, applied to a fresh copy of
        // the input string.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 97;
                break;
            case 1:
                mask = 17;
                break;
            case 2:
                mask = 1;
                break;
            case 3:
                mask = 86;
                break;
            default:
                mask = 9;
                break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

}
