package vue.exam.core.resource;

/**
 * A message resource: a title and a text.
 */
public class Message {
    private final String title;
    private final String text;

    /**
     * @param title the title
     * @param text the text
     */
    public Message(String title, String text) {
        this.title = title;
        this.text = text;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }
}
