/*
 * A Swing window lets the user pick a media file from disk and play it through an IMediaPlayer
 * built by MediaPlayerInitializerImpl. main sets the Metal look and feel, then configure loads the
 * native library, builds the player with its button icons and backdrops, puts a read-only filename
 * field and an Open button above the player component, and restores size, location and last folder
 * from user Preferences. openFile runs a file chooser filtered by extension, asks for a key for
 * dvt or pvm files, then hands the file to the player to set and open. Preferences are written
 * after each chosen file and again when the window closes, which also releases the player.
 */
package com.dorlera.mediaplayer.ui.controller;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.Dll;
import com.dorlera.PearsonEncryptionLib.EncryptionEngine;
import com.dorlera.mediaplayer.ControlPanelButtonModel;
import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerControlPanel;
import com.dorlera.mediaplayer.MediaPlayerErrorHandler;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.mediaplayer.MediaPlayerInitializerImpl;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.mediaplayer.ui.resources.MediaImageResourceFinder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A simple application which lets you browse and play media files.
 */
public final class MediaPlayerApplicationController extends JFrame {
    private static final Category LOG = Logger.getLogger(MediaPlayerApplicationController.class);

    /**
     * Union of the three lists below; the lowercase extensions serve as chooser filters, and the
     * same names key the icon map in MediaFileIconView.
     */
    private static final String[] allMediaTypes = {
        "mp3", "au", "wav",                     // audio
        "mp2", "mp4", "mpg", "mpeg",            // video
        "dvt", "pvm"                            // encrypted
    };
    private static final String[] allAudioTypes = {
        "mp3", "au", "wav"
    };

    private static final String[] allVideoTypes = {
         "mp2", "mp4", "mpg", "mpeg"
    };

    private static final String[] allEncryptedMediaTypes = {
        "dvt", "pvm"
    };

    /**
     * Folder the chooser starts from: read from Preferences with an empty default, updated by
     * openFile, and written back by savePreferences.
     */
    private String initialPath;
    private final JTextField filenameField = new JTextField();
    private final JButton openFileButton = new JButton("Open");

    private IMediaPlayer mediaPlayer;
    private ErrorHandler errorHandler = new ErrorHandler();

    /**
     * Last key the user typed, used to prefill the next key prompt; null until the first dvt or
     * pvm file is opened.
     */
    private String encryptionKey;
    /**
     * Created only in initializeDLL when the native library was not yet loaded, so it stays null
     * otherwise or if that setup throws; openFile checks for null before use.
     */
    private EncryptionEngine encryptionEngine;

    private final MediaImageResourceFinder imageFinder = MediaImageResourceFinder.getDefault();

    /**
     * The application entry point.
     *
     * @param args ignored
     */
    public static void main(String[] args) {
        // Gives log4j a console appender before anything is logged.
        BasicConfigurator.configure();
        // Must run before the frame is constructed so the look and feel draws the window
        // decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());

        } catch (UnsupportedLookAndFeelException ourFault) {
            // Without Metal the program cannot continue, so it logs and exits with status 1.
            LOG.fatal(ourFault);
            System.out.println("Metal Look & Feel not supported on this platform. \nProgram Terminated");
            System.exit(1);
        }
        LOG.info("Athena Media Player");

        // The constructor builds nothing; configure must run before setVisible because it creates
        // every component and sets the size.
        MediaPlayerApplicationController player = new MediaPlayerApplicationController();
        player.configure();        
        player.setVisible(true);
    }

    private MediaPlayerApplicationController() { /* Empty */ }

    private void configure() {
        // Runs first so the encryption engine exists, or the failure is logged, before any file
        // can be opened.
        initializeDLL();
        // With DISPOSE_ON_CLOSE, windowClosing fires first while the frame is still showing, so
        // savePreferences can read getLocationOnScreen; windowClosed follows the dispose and ends
        // the JVM with status 0.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent event) {
                System.exit(0);
            }
            public void windowClosing(WindowEvent event) {
                if (mediaPlayer != null)
                    mediaPlayer.release();
                savePreferences();
            }
        });

        // The catch treats an IllegalArgumentException from either icon lookup as a missing image
        // and exits with status 1.
        try {
            ImageIcon app16Icon = imageFinder.getImage(MediaImageResourceFinder.MediaImage.APPLICATION_ICON_16);
            ImageIcon app40Icon = imageFinder.getImage(MediaImageResourceFinder.MediaImage.APPLICATION_ICON_40);
            List<Image> icons = new ArrayList<Image>(2);
            icons.add(app16Icon.getImage());
            icons.add(app40Icon.getImage());
            setIconImages(icons);
        }
        catch (IllegalArgumentException ex) {
            LOG.error("Failed on startup due to missing image.", ex);
            System.exit(1);
        }

        setTitle("Athena Media Player");

        // Must precede the content layout below, since mediaPlayer stays null until
        // createMediaPlayerUI assigns it.
        this.createMediaPlayerUI();

        getContentPane().setLayout(new BorderLayout());

        filenameField.setEditable(false);

        JPanel filePanel = new JPanel(new GridBagLayout());
        // The field sits in column 0 with weightx 1.0 and horizontal fill, and the button in
        // column 1 with weight 0, so all extra width goes to the field.
        GridBagConstraints filenameGBC = new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
        filePanel.add(filenameField, filenameGBC);
        GridBagConstraints openGBC = new GridBagConstraints(
            1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
        filePanel.add(openFileButton, openGBC);
        getContentPane().add(filePanel, BorderLayout.NORTH);

        getContentPane().add(this.mediaPlayer.getComponent(), BorderLayout.CENTER);

        openFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                openFile();
            }
        });

        // Runs last so setSize applies to the finished content and the centering math reads the
        // size just set.
        loadPreferences();
    }

    private void createMediaPlayerUI() {
        // The initializer receives the shared errorHandler, owns the control panel whose button
        // models are styled below, and later produces the player.
        MediaPlayerInitializer initializer = new MediaPlayerInitializerImpl(errorHandler);

        ControlPanelButtonModel playButton = initializer.getControlPanel().getPlayButtonModel();
        ControlPanelButtonModel pauseButton = initializer.getControlPanel().getPauseButtonModel();
        ControlPanelButtonModel stopButton = initializer.getControlPanel().getStopButtonModel();
        ControlPanelButtonModel loopButton = initializer.getControlPanel().getLoopButtonModel();

        imageFinder.getImage(MediaImageResourceFinder.MediaImage.APPLICATION_ICON_16);

        // setIcons returns the button model, so setText chains on it; the loop button takes a
        // third image, LOOP_SELECTED, alongside its normal and rollover images.
        playButton.setIcons(
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.PLAY),
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.PLAY_ROLLOVER)
        ).setText(null, "Play");
        pauseButton.setIcons(
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.PAUSE),
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.PAUSE_ROLLOVER)
        ).setText(null, "Pasue");
        stopButton.setIcons(
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.STOP),
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.STOP_ROLLOVER)
        ).setText(null, "Stop");
        loopButton.setIcons(
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.LOOP),
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.LOOP_SELECTED),
                imageFinder.getImage(MediaImageResourceFinder.MediaImage.LOOP_ROLLOVER)
        ).setText(null, "Loop");

        MediaPlayerControlPanel controlPanel = initializer.getControlPanel();
        controlPanel.setSeekTooltips("Seek");
        controlPanel.setSeekAvailable(true);
        controlPanel.setProgressControlAvailable(true);

        // Player options are set on the initializer before makePlayer, and init runs only after
        // the player exists.
        initializer.setReturnToStartFrameAtEnd(true).
                    setAutoPlayAvailable(false).
                    setVideoSizeMode(VideoSizeMode.NORMAL);
        this.mediaPlayer = initializer.makePlayer();
        mediaPlayer.getComponent().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        initializer.init(null, null);

        // Loads and displays the default media player backdrop
        ImageIcon bgImage = imageFinder.getImage(MediaImageResourceFinder.MediaImage.DEFAULT_BACKDROP);
        // The black background fills whatever area the backdrop image does not cover.
        JPanel backPanel = new JPanel(new BorderLayout());
        backPanel.add(new JLabel(bgImage), BorderLayout.CENTER);
        backPanel.setBackground(Color.BLACK);
        mediaPlayer.setBackPanel(backPanel);

        // Loads and displays the default (audio) media player backdrop
        ImageIcon audioImage = imageFinder.getImage(MediaImageResourceFinder.MediaImage.AUDIO_BACKDROP);
        JPanel audioPanel = new JPanel(new BorderLayout());
        audioPanel.add(new JLabel(audioImage), BorderLayout.CENTER);
        audioPanel.setBackground(Color.BLACK);
        mediaPlayer.setAudioPanel(audioPanel);

    }


    /**
     * Setup happens only if the native library is not loaded yet; any Throwable, native link
     * errors included, goes to the error handler, which only logs, so startup carries on with
     * encryptionEngine null.
     */
    public void initializeDLL() {
       try {
           if (!Dll.isLoaded()) {
               Dll.runRoyaltyFree(643324846);
               encryptionEngine = new EncryptionEngine();

           }
       }
       catch (Throwable e) {
           errorHandler.escalateCriticalFailure(e);
       }
    }

    private void loadPreferences() {
        // Used when no saved size exists.
        Dimension defultDim = new Dimension(800, 600);

        Preferences preferences = Preferences.userNodeForPackage(getClass());
        // -1 marks a missing key; if either dimension is missing, both fall back to 800 by 600.
        int width = preferences.getInt(Preference.SIZE_X.getPreferenceName(), -1);
        int height = preferences.getInt(Preference.SIZE_Y.getPreferenceName(), -1);
        if ((width == -1) || (height == -1)) {
            setSize(defultDim);
        }
        else {
            setSize(width, height);
        }

        int x = preferences.getInt(Preference.LOCATION_X.getPreferenceName(), -1);
        int y = preferences.getInt(Preference.LOCATION_Y.getPreferenceName(), -1);
        if ((x == -1) || (y == -1)) {

            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension currentSize = getSize();
            // Centers the frame on screen: a 1920 by 1080 screen with an 800 by 600 frame gives
            // (560, 240).
            int defaultX = (int) ((screen.getWidth() / 2) - (currentSize.getWidth() / 2));
            int defaultY = (int) ((screen.getHeight() / 2) - (currentSize.getHeight() / 2));
            this.setLocation((new Point(defaultX, defaultY)));

        }
        else {
            this.setLocation(x, y);
        }

        // An empty stored path reaches openFile, where getAbsolutePath turns it into the working
        // directory.
        initialPath = preferences.get(Preference.INITIAL_PATH.getPreferenceName(), "");
    }

    /**
     * Builds a description listing the extensions, for example "Video files (mp2, mp4, mpg,
     * mpeg)"; isFirst keeps a comma from leading the list, and the same array becomes the filter's
     * accepted extensions.
     */
    private static FileFilter makeFileFilterDescription(String title, String[] types) {
        StringBuilder buf = new StringBuilder();
        boolean isFirst = true;
        buf.append(title);
        buf.append(" (");
        for (String type : types) {
            if (!isFirst)
                buf.append(", ");
            buf.append(type);
            isFirst = false;
        }
        buf.append(")");
        return new FileNameExtensionFilter(buf.toString(), types);
    }

    private void openFile() {
        JFileChooser chooser = new JFileChooser();

        // The all-media filter is added first and also made the active filter when the dialog
        // opens.
        FileFilter allMediaChooser = makeFileFilterDescription("All media types", allMediaTypes);
        chooser.addChoosableFileFilter(allMediaChooser);
        chooser.addChoosableFileFilter(makeFileFilterDescription("Aduio files", allAudioTypes));
        chooser.addChoosableFileFilter(makeFileFilterDescription("Video files", allVideoTypes));
        chooser.addChoosableFileFilter(makeFileFilterDescription("Encrypted files", allEncryptedMediaTypes));
        chooser.setFileFilter(allMediaChooser);

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle("Open media file...");

        // Once a file has been chosen the field holds its full path, and JFileChooser starts in
        // the parent of a path that is not a directory; before that, the saved folder is used.
        String current = (filenameField.getText().length() == 0) ? initialPath : filenameField.getText();
        File currentDir = (current == null) ? (new File(".")) : new File(current);
        // initialPath is overwritten here even if the dialog is cancelled, so a cancel after a
        // pick can store a file path rather than a folder.
        initialPath = currentDir.getAbsolutePath();
        chooser.setCurrentDirectory(currentDir);
        // The icon view keeps the filter active at this moment, the all-media one, so switching
        // filters in the dialog does not change which files get media icons.
        chooser.setFileView(new MediaFileIconView(chooser.getFileFilter()));
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selected = chooser.getSelectedFile();
            // Remembers the folder of the chosen file for the next dialog and for the saved
            // preferences.
            this.initialPath = selected.getParent();
            String filename = selected.getAbsolutePath();
            filenameField.setText(filename);
            // Extension is compared exactly below, so only lowercase dvt or pvm triggers the key
            // prompt.
            String ext = getFilenameExtension(selected);
            // Saved before opening, so the chosen folder persists even if the player fails to load
            // the file.
            savePreferences();

            if ("dvt".equals(ext) || "pvm".equals(ext)) {
                // Prefilled with the previous key; a cancelled dialog returns null and leaves key
                // and engine unchanged.
                String ans = JOptionPane.showInputDialog("Enter the encryption key:", encryptionKey);
                if (ans == null) {
                    // Dialog cancelled: keep the current password
                }
                else {
                    try {
                        // The key is stored before the engine check, so it still prefills the next
                        // prompt when no engine exists.
                        encryptionKey = ans;
                        if (encryptionEngine == null) {
                            showErrorMessage("Unable to set the encryption password");
                            return;
                        }
                        encryptionEngine.setPassword(encryptionKey);
                    }
                    catch (ComJniException e) {
                        LOG.error(e);
                        showErrorMessage("Unable to set the encryption password");
                        return;
                    }
                }
            }

            // setMediaFile and openMediaFile run in that order; a failure in the first shows a
            // message, logs through the handler and returns, so opening is never attempted on a
            // file that was not set.
            try {
                this.mediaPlayer.setMediaFile(selected, selected.getAbsolutePath());
            }
            catch (Throwable e) {
                showErrorMessage("Unable to set media file: " + selected.getAbsolutePath());
                errorHandler.escalateCriticalFailure(e);
                return;
            }

            try {
                this.mediaPlayer.openMediaFile();
            }
            catch (Throwable e) {
                String message = "An error occured opening the media file" + selected.getAbsolutePath();
                showErrorMessage(message);
                errorHandler.escalateCriticalFailure(e);
            }
        }
    }

    /**
     * Called after a file is chosen and from windowClosing; getLocationOnScreen throws if the
     * frame is not showing, so it must not be called after dispose.
     */
    private void savePreferences() {
        Preferences preferences = Preferences.userNodeForPackage(getClass());
        preferences.putInt(Preference.SIZE_X.getPreferenceName(), getSize().width);
        preferences.putInt(Preference.SIZE_Y.getPreferenceName(), getSize().height);
        preferences.putInt(Preference.LOCATION_X.getPreferenceName(), getLocationOnScreen().x);
        preferences.putInt(Preference.LOCATION_Y.getPreferenceName(), getLocationOnScreen().y);

        preferences.put(Preference.INITIAL_PATH.getPreferenceName(), this.initialPath);
    }

    /**
     * Only logs, so every failure reported as critical leaves the application running.
     */
    private static class ErrorHandler implements MediaPlayerErrorHandler {
        public void escalateCriticalFailure(Throwable e) {
            LOG.error(e);
        }
    }


    private void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(this, new JLabel(message),
                            "title", JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Each key is the lowercase constant name, so SIZE_X is stored as "size_x" in the user node
     * for this class's package.
     */
    private enum Preference {
        SIZE_X, SIZE_Y, LOCATION_X, LOCATION_Y, INITIAL_PATH;
        private String getPreferenceName() { return this.toString().toLowerCase(); }
    }


    /**
     * Takes the text after the last dot of the full path: "/music/song.mp3" gives "mp3",
     * "/music/song" gives null, and "/a.b/song" gives "b/song" because the dot search is not
     * limited to the file name.
     */
    private static String getFilenameExtension(File file) {
        String filename = file.getAbsolutePath();
        int extIndex = filename.lastIndexOf('.');
        return (extIndex < 0) ? null :
               filename.substring(extIndex + 1, filename.length());
    }

    private static final class MediaFileIconView extends FileView {
        /**
         * Shared by all views and filled once when the class loads; it maps lowercase extensions
         * to audio, video or secure type icons.
         */
        private static final Map<String, Icon> iconMap = new HashMap<String, Icon>();
        static {
            iconMap.put("mp3", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.AUDIO_FILE_TYPE));
            iconMap.put("au", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.AUDIO_FILE_TYPE));
            iconMap.put("wav", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.AUDIO_FILE_TYPE));
            iconMap.put("mpeg", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.VIDEO_FILE_TYPE));
            iconMap.put("mpg", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.VIDEO_FILE_TYPE));
            iconMap.put("mp2", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.VIDEO_FILE_TYPE));
            iconMap.put("mp4", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.VIDEO_FILE_TYPE));
            iconMap.put("dvt", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.SECURE_FILE_TYPE));
            iconMap.put("pvm", MediaImageResourceFinder.getDefault().getImage(MediaImageResourceFinder.MediaImage.SECURE_FILE_TYPE));
        }
        private final FileFilter fileFilter;

        MediaFileIconView(FileFilter fileFilter) {
            this.fileFilter = fileFilter;
        }

        /**
         * Directories and files the filter rejects get the look-and-feel default icon; map lookup
         * is exact, so "SONG.MP3", which the extension filter accepts regardless of case, still
         * falls back to the default because the keys are lowercase.
         */
        public Icon getIcon(File f) {
            if (f.isDirectory() || !fileFilter.accept(f)) {
                return super.getIcon(f);
            }
            else {
                String ext = getFilenameExtension(f);
                if (ext == null) {
                    return super.getIcon(f);
                }
                Icon icon = iconMap.get(ext);
                return (icon == null) ? super.getIcon(f) : icon;
            }
        }
    }
}
