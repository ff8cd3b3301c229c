package vue.exam.testdrive;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.log.DebugLog;
import vue.exam.core.state.Event;
import vue.exam.testdrive.ui.FrameCanvas;
import vue.exam.testdrive.ui.ScreenPanel;

public class Application {
    private static final Category logger;
    private static final String defaultName;
    private static final String defaultTitleText;
    private static final String defaultFooterText;
    private static final Application instance;
    private static FileLock lock;
    private final Map<String, ScreenPanel> buttons = new HashMap<>();
    private File baseDir;
    private String name = defaultName;
    private File logDir;
    private FrameCanvas frame;
    private Integer minHeight;
    private Integer minWidth;
    private Integer fixedHeight;
    private Integer fixedWidth;
    private String titleText = defaultTitleText;
    private String footerText = defaultFooterText;
    private String startConfirmMessage;
    private String endConfirmMessage;
    public static boolean debugFlag;

    /**
     * Ponto de entrada: recebe o caminho do ficheiro de configuração como
     * único argumento, carrega-o e inicia a aplicação.
     */
    public static void main(String[] args) {
        DebugLog.configure();
        try {
            File cfgFile;
            if (args.length == 0) {
                throw new IllegalArgumentException(strings[21]);
            }
            if (args.length > 1) {
                throw new IllegalArgumentException(strings[18]);
            }
            cfgFile = new File(args[0]);
            if (!cfgFile.isFile()) {
                throw new IllegalArgumentException(strings[20]);
            }
            if (!cfgFile.exists()) {
                throw new IllegalArgumentException(strings[19]);
            }
            Application.instance.setBaseDir(cfgFile.getAbsoluteFile().getParentFile());
            TickMarkValue.load(cfgFile);
            Application.instance.start();
        } catch (Throwable t) {
            Application.exitWithError(t);
        }
    }

    private Application() {
    }

    /**
     * Regista um painel.
     */
    public void register(ScreenPanel button) {
        this.buttons.put(button.getName(), button);
    }

    /**
     * Executa uma tarefa numa nova thread.
     */
    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Encerra o sistema com toda a segurança.
     */
    public static void exit() {
        try {
            Application.releaseLock();
        } catch (IOException ioE) {
            Application.exitWithError(ioE);
        }
        System.exit(0);
    }

    public static void exitWithError(Throwable t) {
        try {
            Application.releaseLock();
            Application.logger.error(t);
            String s;
            s = Application.strings[12] + t.getMessage() + '\n' + '(' + t.getClass().getName() + ')';
            if (DebugLog.getLogFile() != null) {
                s = s + Application.strings[11] + DebugLog.getLogFile();
            }
            JOptionPane.showMessageDialog(null, s, Application.strings[13], JOptionPane.ERROR_MESSAGE);
        } catch (Throwable t2) {
        }
        System.exit(1);
    }

    /**
     * Procura a referência para um dado painel pelo nome.
     */
    public ScreenPanel findPanel(String thisName) {
        return this.buttons.get(thisName);
    }

    /**
     * Retorna o nome da aplicação.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Procura um ficheiro no directório de propriedades.
     */
    public File resolveFile(String path) {
        File file;
        boolean debug = Application.debugFlag;
        if (path == null) {
            throw new IllegalArgumentException(Application.strings[17]);
        }
        if (path.length() == 0) {
            throw new IllegalArgumentException(Application.strings[15]);
        }
        file = new File(this.baseDir.getPath() + File.separator + path);
        if (file.exists() == false) {
            throw new IllegalStateException(Application.strings[16] + path);
        }
        if (file.isDirectory()) {
            throw new IllegalStateException(Application.strings[14] + path);
        }
        if (debug) {
            Event.counter++;
        }
        return file;
    }

    /**
     * Obtém a instância da <code>Application</code>.
     */
    public static Application getInstance() {
        return Application.instance;
    }

    /**
     * Obtém o directório de Logs.
     */
    public File getLogDir() {
        return this.logDir;
    }

    /**
     * Obtém a frame da aplicação.
     */
    public Frame getFrame() {
        return this.frame;
    }

    /**
     * Obtém a janela principal da aplicação.
     */
    public Frame getMainWindow() {
        return this.frame;
    }

    /**
     * Obtém a pergunta feita antes de um exame com estado guardado: manter o estado?
     */
    public String getStartConfirmMessage() {
        return this.startConfirmMessage;
    }

    /**
     * Obtém a pergunta feita depois de um exame: manter o estado?
     */
    public String getEndConfirmMessage() {
        return this.endConfirmMessage;
    }

    /**
     * Regista e mostra um erro, sem encerrar o sistema.
     */
    public void handleError(Throwable t) {
        Application.logger.error(t);
        String s = Application.strings[12] + t.getMessage() + '\n' + '(' + t.getClass().getName() + ')';
        JOptionPane.showMessageDialog(this.frame, s, Application.strings[13], JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Obtém a altura mínima da janela da aplicação.
     */
    public Integer getMinHeight() {
        return this.minHeight;
    }

    /**
     * Obtém a largura mínima da janela da aplicação.
     */
    public Integer getMinWidth() {
        return this.minWidth;
    }

    /**
     * Obtém a altura fixa da janela da aplicação.
     */
    public Integer getFixedHeight() {
        return this.fixedHeight;
    }

    /**
     * Obtém a largura fixa da janela da aplicação.
     */
    public Integer getFixedWidth() {
        return this.fixedWidth;
    }

    /**
     * Obtém o texto do cabeçalho da janela da aplicação.
     */
    public String getTitleText() {
        return this.titleText;
    }

    /**
     * Obtém o texto do rodapé da janela da aplicação.
     */
    public String getFooterText() {
        return this.footerText;
    }

    /**
     * Tenta fazer um locking exclusivo ao ficheiro de lock.
     *
     * @return <code>true</code> caso o lock não seja possível (fazendo com
     * que o sistema saia),
     * <code>false</code> caso seja possível.
     */
    private boolean tryLockFile() throws IOException {
        boolean b;
        RandomAccessFile raf;
        FileChannel channel;
        b = false;
        raf = null;
        channel = null;
        FileLock fb;
        File f;
        try {
            f = new File(this.baseDir + File.separator + Application.strings[23]);
            raf = new RandomAccessFile(f, Application.strings[22]);
            channel = raf.getChannel();
            fb = channel.tryLock();
            if (fb == null) {
                b = true;
                channel.close();
                raf.close();
                if (!Application.debugFlag) {
                    return b;
                }
            }
            Application.lock = fb;
        } catch (OverlappingFileLockException olE) {
            b = true;
            if (channel != null) {
                channel.close();
                raf.close();
            }
        }
        return b;
    }

    /**
     * Liberta um lock.
     */
    private static void releaseLock() throws IOException {
        if (Application.lock != null) {
            Application.lock.release();
            Application.lock.channel().close();
            Application.lock = null;
        }
    }

    /**
     * Inicia a aplicação.
     */
    private void start() throws IOException {
        Dimension dim;
        boolean debug;
        String s;
        debug = Application.debugFlag;
        this.logDir = new File(this.baseDir + File.separator + Application.strings[3]);
        DebugLog.setLogDir(this.logDir);
        DebugLog.configure();
        dim = Toolkit.getDefaultToolkit().getScreenSize();
        if (this.tryLockFile()) {
            s = Application.strings[4];
            JOptionPane.showMessageDialog(this.frame, Application.strings[4], Application.strings[7], JOptionPane.ERROR_MESSAGE);
            this.frame.dispose();
            if (debug == false) {
                return;
            }
        }
        if (this.minWidth != null && this.minHeight != null) {
            if (dim.width < this.minWidth || dim.height < this.minHeight) {
                s = Application.strings[0] + this.minWidth + Application.strings[6] + this.minHeight + Application.strings[8] + this.minWidth + Application.strings[6] + this.minHeight + '.';
                JOptionPane.showMessageDialog(this.frame, s, Application.strings[2], JOptionPane.WARNING_MESSAGE);
                this.frame.dispose();
                if (debug == false) {
                    return;
                }
            }
        }
        if (this.fixedWidth != null && this.fixedHeight != null) {
            if (dim.width != this.fixedWidth || dim.height != this.fixedHeight) {
                s = Application.strings[9] + dim.width + Application.strings[6] + dim.height + Application.strings[1] + this.fixedWidth + Application.strings[6] + this.fixedHeight + Application.strings[10];
                JOptionPane.showMessageDialog(this.frame, s, Application.strings[5], JOptionPane.WARNING_MESSAGE);
            }
        }
        this.frame.open();
    }

    /**
     * Define o directório base.
     */
    public void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Define o nome da aplicação.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Define a frame.
     */
    public void setFrame(FrameCanvas frame) {
        boolean debug;
        debug = Application.debugFlag;
        this.frame = frame;
        if (!this.buttons.containsKey(frame.getName())) {
            this.register((ScreenPanel) frame);
        }
        if (Event.counter != 0) {
            Application.debugFlag = !debug;
        }
    }

    /**
     * Define a altura mínima da janela da aplicação.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * Define a largura mínima da janela da aplicação.
     */
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * Define a altura fixa da janela da aplicação.
     */
    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    /**
     * Define a largura fixa da janela da aplicação.
     */
    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    /**
     * Define o título da janela da aplicação.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Define o rodapé da janela da aplicação.
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * Define a pergunta feita antes de um exame com estado guardado.
     */
    public void setStartConfirmMessage(String startConfirmMessage) {
        this.startConfirmMessage = startConfirmMessage;
    }

    /**
     * Define a pergunta feita depois de um exame.
     */
    public void setEndConfirmMessage(String endConfirmMessage) {
        this.endConfirmMessage = endConfirmMessage;
    }

    //<editor-fold defaultstate="collapsed" desc="Static Initializer">
    private static final String[] strings;

    static {
        defaultFooterText = decode("");
        defaultTitleText = decode("");
        defaultName = decode("");
        String[] out = new String[24];
        out[0] = decode("");
        out[1] = decode("");
        out[2] = decode("");
        out[3] = decode("");
        out[4] = decode("");
        out[5] = decode("");
        out[6] = decode("");
        out[7] = decode("");
        out[8] = decode("");
        out[9] = decode("");
        out[10] = decode("");
        out[11] = decode("");
        out[12] = decode("");
        out[13] = decode("");
        out[14] = decode("");
        out[15] = decode("");
        out[16] = decode("");
        out[17] = decode("");
        out[18] = decode("");
        out[19] = decode("");
        out[20] = decode("");
        out[21] = decode("");
        out[22] = decode("");
        out[23] = decode("");
        strings = out;
        logger = Logger.getLogger(Application.class);
        instance = new Application();
    }

    /**
     * Descodifica uma string cifrada com XOR por uma chave de cinco valores.
     */
    private static String decode(String encoded) {
        char[] buffer = encoded.toCharArray();
        int i = 0;
        while (i < buffer.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 12;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
            i++;
        }
        String work = new String(buffer).intern();
        return work;
    }
    //</editor-fold>
}
