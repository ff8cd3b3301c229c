package vue.exam.driver.ui.swing.text;

/**
 * Control words of the binary formatting blob of styled text: each is written as a short before its values.
 */
public enum FormattingControlWord {

    /**
     * Closes a format, a descriptor or a list.
     */
    END(0),

    // Sections of the formatting blob
    CHARACTER_FORMATTING(0x10),
    RUN_DESCRIPTORS(0x11),
    PARAGRAPH_FORMATTING(0x12),
    PARAGRAPH_DESCRIPTORS(0x13),
    IMAGE_DESCRIPTORS(0x14),
    OBJECT_DESCRIPTORS(0x15),
    SCRIPT_DESCRIPTORS(0x16),

    // Character formats
    CHARACTER_FORMAT(0x20),
    CF_BOLD(0x21),
    CF_COLOR(0x22),
    CF_FONT(0x23),
    CF_HIGHLIGHT(0x24),
    CF_ITALIC(0x25),
    CF_SIZE(0x26),
    CF_STRIKE(0x27),
    CF_SUB(0x28),
    CF_SUPER(0x29),
    CF_UNDERLINE(0x2A),

    // Runs
    RUN_DESCRIPTOR(0x40),
    RUN_START(0x41),
    RUN_END(0x42),
    RUN_FONT(0x43),

    // Paragraph formats
    PARAGRAPH_FORMAT(0x50),
    PF_ALIGN_LEFT(0x51),
    PF_ALIGN_CENTER(0x52),
    PF_ALIGN_RIGHT(0x53),
    PF_ALIGN_JUSTIFIED(0x54),
    PF_ALIGN_LEADING(0x55),
    PF_ALIGN_TRAILING(0x56),
    PF_FIRST_INDENT(0x57),
    PF_LEFT_INDENT(0x58),
    PF_RIGHT_INDENT(0x59),
    PF_LINE_SPACING(0x5A),
    PF_SPACE_BEFORE(0x5B),
    PF_SPACE_AFTER(0x5C),

    // Tabs
    TAB_SET(0x70),
    TAB(0x71),
    TAB_POSITION(0x72),
    TAB_ALIGNMENT(0x73),
    TAB_LEADER(0x74),

    // Paragraph ranges
    PARAGRAPH_DESCRIPTOR(0x80),
    PARAGRAPH_START(0x81),
    PARAGRAPH_END(0x82),

    // Images
    IMAGE_DESCRIPTOR(0x90),
    IMAGE_START(0x91),
    IMAGE_END(0x92),
    IMAGE_ALIGNMENT(0x93),
    IMAGE_SOURCE(0x94),
    WIDTH(0x95),
    HEIGHT(0x96),

    // Embedded objects
    OBJECT_DESCRIPTOR(0xA0),
    OBJECT_INDEX(0xA1),
    OBJECT_PAGE(0xA2),
    OBJECT_START(0xA3),
    OBJECT_END(0xA4),
    OBJECT_ALIGNMENT(0xA5),

    // Scripts
    SCRIPT_DESCRIPTOR(0xB0),
    SCRIPT_START(0xB1),
    SCRIPT_END(0xB2),
    SCRIPT_TYPE(0xB3),
    SCRIPT_SOURCE(0xB4),

    // Vertical alignments of images and objects
    ALIGN_TOP(0xC0),
    ALIGN_MIDDLE(0xC1),
    ALIGN_BOTTOM(0xC2);

    private final short code;

    private FormattingControlWord(final int code) {
        this.code = (short) code;
    }

    /**
     * @return the code as written to the blob.
     */
    public int asInt() {
        return code;
    }

    /**
     * @return the code as read from the blob.
     */
    public short asShort() {
        return code;
    }

    /**
     * @param code read from the blob.
     * @return the control word with that code.
     * @throws IllegalArgumentException for an unknown code.
     */
    public static FormattingControlWord fromShort(final short code) {
        for (FormattingControlWord w : values()) {
            if (w.code == code) {
                return w;
            }
        }
        throw new IllegalArgumentException(Short.toString(code));
    }
}
