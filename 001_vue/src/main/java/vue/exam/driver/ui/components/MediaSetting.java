package vue.exam.driver.ui.components;

public class MediaSetting implements ComponentOption {
    private final Media media;

    /**
     * Instantiates a new Media setting.
     *
     * @param media the media, or null for the default screen
     */
    public MediaSetting(Media media) {
        this.media = media == null ? Media.DEFAULT_SCREEN : media;
    }

    /**
     * Gets media descriptor.
     *
     * @return the media descriptor
     */
    public Media getMedia() {
        return media;
    }
}
