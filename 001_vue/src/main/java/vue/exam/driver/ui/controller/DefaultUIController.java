/*
 * Controls the delivery frame's cursor and enabled state and replaces tokens in text. attach
 * fetches the frame from the Spring BeanFactory, so setBeanFactory must run first. showBusy,
 * hideBusy, setEnabled and release queue small Runnable tasks with SwingUtilities.invokeLater, so
 * frame and cursor changes happen on the Swing event thread. Those tasks read the package-private
 * fields frame, currentCursor and components directly. The cursor tasks and showBusy dereference
 * frame without a check, so attach must come before any of them.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.init.BeanType;
import vue.exam.driver.ui.components.ComponentProvider;
import vue.exam.driver.ui.frame.DeliveryFrame;

public final class DefaultUIController implements UIController, BeanFactoryAware {
	
	/**
	 * Injected by Spring through setBeanFactory; attach reads it to look up the frame bean.
	 */
	private BeanFactory beanFactory;
	
    private AtomicBoolean enabled = new AtomicBoolean(true);
    
    /**
     * Null until attach; ReleaseFrameTask checks for null, but the cursor tasks and showBusy do
     * not.
     */
    DeliveryFrame frame;
    
    /**
     * While true, setEnabled only stores its cursor and queues nothing, leaving hideBusy's
     * ResetCursorTask to apply it.
     */
    private boolean busy;
    
    /**
     * The cursor hideBusy and setEnabled put back; showBusy overwrites it with the frame's current
     * cursor and setEnabled with the wait or default cursor.
     */
    Cursor currentCursor;
    
    private final LookAndFeelController lookAndFeel;
    
    final ComponentProvider components;
    
    // invisible cursor shown while busy
    static final Cursor blankCursor;
    
    private static final Cursor waitCursor;
    
    // Return to the default cursor
    private static final Cursor defaultCursor;
    
    private static final String[] messages;
    
    static {
        // Building blankCursor queries the local screen device, so loading this class needs a
        // graphics environment; in headless mode java.awt throws HeadlessException here.
        messages = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
        blankCursor = createBlankCursor();
        waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    }

    // restores a string stored in XOR-encoded form
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default constructor.
     * 
     * @param container
     * @param componentProvider
     * @param features
     */
    public DefaultUIController(final ResourceContainer container, 
    		final ComponentProvider componentProvider,
            final LookAndFeelController features) {
        
        Validator.notNull(messages[1], container);
        Validator.notNull(messages[3], componentProvider);
        Validator.notNull(messages[2], features);
        
        // Starting from the default cursor means a hideBusy before any showBusy restores the
        // default rather than applying null.
        this.currentCursor = DefaultUIController.defaultCursor;
        this.components = componentProvider;
        this.lookAndFeel = features;
    }
    
    public static Cursor createBlankCursor() {
        GraphicsConfiguration gc = 
            GraphicsEnvironment
                .getLocalGraphicsEnvironment()
                .getDefaultScreenDevice()
                .getDefaultConfiguration();
        
        // A new image's pixels start fully transparent, so the 16x16 cursor made from it with
        // hotspot (0,0) draws nothing.
        BufferedImage img = gc.createCompatibleImage(16, 16, Transparency.BITMASK);
  
        Cursor cursor = Toolkit.getDefaultToolkit()
            .createCustomCursor(img, new Point(0, 0), "");
        
        return cursor;
    }
    
    @Override
	public String replaceTokens(String text, Object...args) {
		Validator.notNull(messages[5], text);
		Validator.notNull(messages[8], args);
		
		// Arguments come as target and replacement pairs, so an odd count cannot be paired: ("Hi
		// NAME", "NAME", "Bob") yields "Hi Bob".
		if (args.length % 2 != 0) {
			throw new  IllegalArgumentException(messages[7]);
		}
		
		// Pairs are applied in order on the running result, so later pairs see earlier
		// replacements: for text "a" and args ("a","b","b","c") the result is "c". Only targets
		// must be Strings; a null replacement makes toString throw NullPointerException.
		for (int i = 0; i < args.length; i += 2) {
			if (!(args[i] instanceof String)) {
				throw new IllegalArgumentException(messages[4] + i + messages[6] + args[i]);
			}
			
			text = text.replace(args[i].toString(),
					args[i + 1].toString());
			
		}
		
		return text;
		
	}

	@Override
	public LookAndFeelController getLookAndFeel() {
		return lookAndFeel;
	}

    @Override
    public void showBusy() {
        busy = true;
        // Saving the frame's cursor on the calling thread, before the blank cursor is queued, lets
        // hideBusy's ResetCursorTask put it back.
        currentCursor = frame.getFrame().getCursor();
        
        // set cursor using GFX thread
        Runnable task = new ShowWaitCursorTask(this);
        SwingUtilities.invokeLater(task);
    }
    
    @Override
    public boolean isEnabled() {
        return enabled.get();
    }
    
    @Override
    public void attach() {
        // A frame can be attached only once; neither release nor ReleaseFrameTask resets frame to
        // null, so attach still throws after release.
        if (frame != null) {
            throw new IllegalStateException(messages[0]);
        }
        // The cast throws ClassCastException if the bean under this name is not a DeliveryFrame.
        frame = (DeliveryFrame)beanFactory.getBean(BeanType.DELIVERY_FRAME.getName());
    }
    
    @Override
    public void release() {
        Runnable task = new ReleaseFrameTask(this);
        SwingUtilities.invokeLater(task);
    }
    
	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

    @Override
    public void setEnabled(boolean isEnabled) {
        
        // nothing to do if the value is unchanged
        if (enabled.get() == isEnabled) {
            return;
        }
        
        // store enable value
        enabled.set(isEnabled);
        
        // store cursor in order to apply it after the busy state
        currentCursor = isEnabled 
                ? DefaultUIController.waitCursor : DefaultUIController.defaultCursor;
        
        // as soon as busy is false, the stored cursor will be applied;
        // return if still busy and nothing more needs to be done
        if (busy) {
            return;
        }
        
        // launch task to show cursor on GFX thread
        Runnable task = new ApplyCursorTask(this);
        SwingUtilities.invokeLater(task);
    }
    
    @Override
    public void hideBusy() {
        // The queued ResetCursorTask applies whatever currentCursor holds by then, either the one
        // showBusy saved or one setEnabled stored while busy.
        busy = false;
        
        // switch back to the cursor that has been saved
        Runnable task = new ResetCursorTask(this);
        SwingUtilities.invokeLater(task);
    }

}
