/*
 * Hosts a Flash movie inside an ActiveX control that is handed to Swing as a JComponent, and
 * exposes it through FlashControl. The constructor checks the installed player version against the
 * required version from resources, then creates the control and registers itself for its events;
 * init later builds the control on the control's own thread and can block mouse events on its
 * window. load resolves the movie file, opens it through staCall, waits for the control's thread
 * and submits an InitDisplayRequest; after that, queries go through sendRequest, which blocks for
 * the result, and commands through sendVoid, which does not wait. release runs only once: it frees
 * the display, shuts the dispatcher down, releases the control and deletes any temp directory, so
 * no request reaches the movie afterwards.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.axjni.JActiveX;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.com.IOleWindow;
import com.obtenex.com.jcw.IOleWindowJCW;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.NativeMemory;
import com.dorlera.interceptor.Interceptor;
import com.dorlera.interceptor.MouseEventDescriptor;
import com.dorlera.util.Pair;
import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.module.services.FileLocator;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.util.FileCopier;
import vue.exam.core.util.Version;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.ComponentStyle;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.flash.DisplaySize;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashControl;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashItemView;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.FlashEventInterceptor;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.FreeDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetCandidateResponseRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetCorrectResponseRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetScoreInfoRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetScoreRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetStateRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.GetStatusRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.HideDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.InitDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.RescoreRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.SelfNavigationRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.SetStateRequest;
import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.ShowDisplayRequest;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;

/**
 * Flash item display hosted in an ActiveX control; requests to the movie
 * are passed through a dispatcher.
 */
public class FlashPlayer implements AxEventListener, FlashControl {

    private static final String DECODED_NAME = decode("");

    // Encoded message texts, decoded once when the class is loaded.
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Timeout for dispatched requests, in milliseconds.
     */
    private static final long REQUEST_TIMEOUT_MS = 30000;

    private static final int VERSION_MAJOR = 9;
    private static final int VERSION_MINOR = 8;
	private static final String EMPTY = "";

    /**
     * Guards the activeX reference: every staCall, read and the final null assignment in release
     * happen while holding this lock.
     */
    final Object controlLock = new Object();

    /** Non-zero to leave the polling and listener loops early. */
    static int flowFlag;

	/**
	 * Logger for this class.
	 */
	static final Category LOG = Logger.getLogger(FlashPlayer.class);

	private final FileLocator fileLocator;
	JActiveX activeX;
	/**
	 * registerProhibitions calls this directly, so it must be set by the time init reaches that
	 * call.
	 */
	ShockwaveFlashControl control;

	/**
	 * The original size is read from resources in the constructor; the current size stays null
	 * until setSize or release fits a size against the original.
	 */
	private final DisplaySize displaySize = new DisplaySize();
    private final ErrorReporter errorReporter;

	private FlashEventInterceptor eventInterceptor;
	/**
	 * Set by reinitialize while nothing has been loaded yet; the next load then passes it as the
	 * force flag of InitDisplayRequest.
	 */
	private boolean releaseRequested;

    /**
     * Makes release one-shot: the first getAndSet returns false, and any later call throws
     * IllegalStateException.
     */
    private final AtomicBoolean releaseStarted = new AtomicBoolean(false);
	/**
	 * Guards release-related code so that no request is handed to the
	 * dispatcher after it has been shut down.
	 */
	private final AtomicBoolean closed = new AtomicBoolean(false);
	/**
	 * This path and the ones below it are recorded by load under stateLock so that reinitialize
	 * can reload the same movie with the same options.
	 */
	private String primaryPath;
	private String fallbackPath;
	final Collection<FlashPlayerEventListener> listeners =  new ArrayList<FlashPlayerEventListener>();
	private String displayOption;
	private Installation installation;
	private String auxPrimaryPath;
	private String auxFallbackPath;
	/**
	 * Notified once in init and then cleared, so later init events do not notify the view again.
	 */
	private FlashItemView itemView;
	/**
	 * Moves from NOT_OPEN to RUNNING in load and to RELEASED in release, and is read by
	 * reinitialize, always under stateLock.
	 */
	private InitializationState initState = InitializationState.NOT_OPEN;
	private final Object stateLock = new Object();

	/**
	 * Created lazily by copyToTemp and removed by deleteTempDir, both under tempLock; while it is
	 * null, load hands the installation temp directory to the movie instead.
	 */
	private File tempDir;
	private final Object tempLock = new Object();
    private final boolean prohibitEvents;

    /**
     * Set to null by release under the closed lock; sendRequest and sendVoid check closed under
     * the same lock, so they never reach a null dispatcher.
     */
    private RequestDispatcher dispatcher = new RequestDispatcher(REQUEST_TIMEOUT_MS);

	public FlashPlayer(
		ErrorReporter errorReporter,
	    final FileLocator fileLocator,
	    FlashEventInterceptor eventInterceptor,
	    ResourceContainer resources,
	    ComponentStyle style,
	    Installation installation,
	    boolean prohibitEvents) {
		// The boolean prohibitEvents is the only argument left unchecked.
		Validator.notNull(TEXT[38], errorReporter);
		Validator.notNull(TEXT[35], fileLocator);
		Validator.notNull(TEXT[28], eventInterceptor);
		Validator.notNull(TEXT[34], resources);
		Validator.notNull(TEXT[30], style);
		Validator.notNull(TEXT[36], installation);
	    this.fileLocator = fileLocator;
		this.errorReporter = errorReporter;
        this.eventInterceptor = eventInterceptor;
        this.installation = installation;
        this.prohibitEvents = prohibitEvents;

        style.initializeFlashPlayer();

        String versionStr = null;
        // A COM failure or an unparsable version is reported rather than thrown, so construction
        // continues even when the installed version is unknown.
        try {
        	versionStr = resources.getPropertyResource(TEXT[37], TEXT[27]);
        	Version version = VersionParser.parse(versionStr);
	        checkVersion(version, errorReporter);
        } catch (ComJniException e) {
        	errorReporter.report(
                new RuntimeException(TEXT[14] + versionStr + TEXT[40] + TEXT[39] + TEXT[33], e));
        } catch (IllegalArgumentException e) {
	    	errorReporter.report(new RuntimeException(e.getMessage(), e));
        }

        // The listener is registered as soon as the control exists, so the later init callback can
        // find this player.
        synchronized (controlLock) {
	        activeX = new JActiveX(TEXT[32]);
	        activeX.addAxEventListener(this);
		}

        listeners.add(eventInterceptor);


        // This parsing sits outside the try above, so a non-numeric width or height propagates
        // NumberFormatException out of the constructor.
        displaySize.setOriginalSize(new Dimension(
        	Integer.valueOf(resources.getPropertyResource(TEXT[31], TEXT[26])).intValue(),
        	Integer.valueOf(resources.getPropertyResource(TEXT[31], TEXT[29])).intValue()));

        // The interceptor gets its back reference only after the control, listeners and size are
        // in place.
        eventInterceptor.setFlashPlayer(this);
	}

    /**
     * Calls a function of the movie on the control's thread and returns its result.
     */
    public String callMethod(final String command) {
    	// A one-element array serves as an out-parameter that ScriptCallTask fills in; result[0]
    	// stays null if the task never writes it.
    	final String[] result = new String[1];
        synchronized (controlLock) {
            activeX.staCall(new ScriptCallTask(this, command, result));
        }
        return result[0];
    }

	/**
	 * Delete the temp directory if it exists.
	 */
    private void deleteTempDir() {
        // Holding tempLock keeps copyToTemp from creating or reusing the directory while it is
        // being deleted.
        synchronized (tempLock) {
            if (tempDir != null) {
                LOG.info(TEXT[42] + tempDir + TEXT[18]);
                // The contents go first because File.delete fails on a non-empty directory.
                deleteRecursively(tempDir);
                LOG.info(TEXT[44] + tempDir + TEXT[18]);
                if (!tempDir.delete()) {
                    LOG.warn(TEXT[43] + tempDir + TEXT[18]);
                }
                // The reference is cleared even when the delete fails, so a later copyToTemp
                // creates a fresh directory.
                tempDir = null;
            }
        }
    }

    /**
     * Deletes the contents of the directory <tt>file</tt> recursively.
     * @param file
     */
    private static void deleteRecursively(File file) {
        // Depth-first: each subdirectory is emptied before its own delete. Failures are only
        // logged, so the loop continues with the remaining entries.
        File[] curFiles = file.listFiles();
        if (curFiles != null) {
            if (curFiles.length > 0) {
                for (File curFile : curFiles) {
                    if (curFile.isDirectory()) {
                        deleteRecursively(curFile);
                    }
                    LOG.debug(TEXT[3] + curFile + TEXT[1]);
                    if (!curFile.delete()) {
                        LOG.warn(TEXT[2] + curFile + TEXT[1]);
                    }
                }
            }
        }
    }

	/**
	 * Disables the control's context menu and then registers PROHIBITED_EVENTS for the control's
	 * native window. A COM failure surfaces as an unchecked RuntimeException out of init.
	 */
	private void registerProhibitions() {
		try {
			control.setMenuEnabled(false);
		} catch (ComJniException e) {
			throw new RuntimeException(e);
		}
		int windowHandle;
		synchronized (controlLock) {
			windowHandle = windowHandleOf(activeX);
		}
		Interceptor.registerProhibitedEvents(
				Collections.<MouseEventDescriptor>emptySet(),
				PROHIBITED_EVENTS,
				windowHandle);
	}

	/**
	 * The four descriptors differ only in their first two flags, covering all four combinations of
	 * them with the fifth flag set.
	 */
	private static final MouseEventDescriptor PLAIN_DESCRIPTOR =
			new MouseEventDescriptor(false, false, false, false, true, false);
	private static final MouseEventDescriptor FIRST_DESCRIPTOR =
			new MouseEventDescriptor(true, false, false, false, true, false);
	private static final MouseEventDescriptor SECOND_DESCRIPTOR =
			new MouseEventDescriptor(false, true, false, false, true, false);
	private static final MouseEventDescriptor BOTH_DESCRIPTOR =
			new MouseEventDescriptor(true, true, false, false, true, false);

	private static final Set<MouseEventDescriptor> PROHIBITED_EVENTS = new HashSet<MouseEventDescriptor>(Arrays.asList(
			PLAIN_DESCRIPTOR, FIRST_DESCRIPTOR, SECOND_DESCRIPTOR, BOTH_DESCRIPTOR
	));

	public void done(AxEvent event) {
		// does nothing
	}

	/**
	 * Only called from release, where the caller already holds controlLock.
	 */
	private void liftProhibitions() {
		Interceptor.liftAllEventProhibitions(windowHandleOf(activeX));
	}

	@Override
	public DisplayStatus getStatus() {
		return sendRequest(new GetStatusRequest());
	}

	@Override
	public JComponent getComponent() {
		synchronized (controlLock) {
			return activeX;
		}
	}

	@Override
	public Dimension getSize() {
		// May return null until setSize or release has set a current size.
		return displaySize.getCurrentSize();
	}

	public Dimension queryDimension() {
		// Uses the same out-parameter pattern as callMethod; release uses it to keep the movie's
		// size before the control goes away.
		final Dimension[] result = new Dimension[1];
		synchronized (controlLock) {
			activeX.staCall(new GetDimensionAction(this, result));
		}
		return result[0];
	}

	/**
	 * Gets the IOleWindow interface from the control's COM pointer and has getWindow write the
	 * window handle into a native buffer. Any failure is rethrown as a RuntimeException instead of
	 * returning 0, and the interface is released in finally whenever it was obtained.
	 */
	private static int windowHandleOf(JActiveX axControl) {
		int result = 0;
		IOleWindow window = null;

		try {
    	    NativeMemory memory = new NativeMemory();
    	    memory.initializeBuffer(0);
    	    window = IOleWindowJCW.getIOleWindowFromComPtr(axControl.getUnmarshalledControlPtr());
			window.getWindow(memory);
			result = memory.getBuffer();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		} finally {
			if (window != null) {
				window.release();
			}
		}

		return result;
	}

	/**
	 * Tries pathActual first and falls back to pathDefault; for example, a null or unresolvable
	 * primary path with a resolvable fallback returns the fallback file. When required is false, a
	 * miss returns null instead of throwing.
	 */
	private File locateFile(String pathActual, String pathDefault, boolean required) {
		File file = null;
		if (pathActual != null) {
		    file = fileLocator.resolveFile(pathActual, null);
		}
		if (file == null) {
	        file = fileLocator.resolveFile(pathDefault, null);
		}
		if (required && file == null) {
    		throw new MissingResourceException(TEXT[10] + getClass().getName() +
			    	TEXT[11] + pathDefault,
			    	getClass().getName(), pathDefault);
		}

		return file;
	}

	@Override
	public String getResponse(ResponseType answerKey) {
		Validator.notNull(TEXT[41], answerKey);
		// Any type other than CANDIDATE_RESPONSE is answered with the correct response.
		if (answerKey == ResponseType.CANDIDATE_RESPONSE) {
			return sendRequest(new GetCandidateResponseRequest());
		} else {
			return sendRequest(new GetCorrectResponseRequest());
		}
	}

	@Override
	public ExternalScore getScore() {
		return sendRequest(new GetScoreRequest());
	}

	@Override
	public ExternalScoreInfo getScoreInfo() {
		return sendRequest(new GetScoreInfoRequest());
	}

	@Override
	public String getState() {
		return sendRequest(new GetStateRequest());
	}

	private native int getWindowHandle(String caption, int className);

	@Override
	public void hideDisplay() {
		sendVoid(new HideDisplayRequest());
	}

    public void init(final AxEvent event) {
        synchronized (controlLock) {
            // The control is created on its own thread before prohibitions are registered, because
            // registerProhibitions needs both the control and its window handle.
            final int ptr = activeX.getUnmarshalledControlPtr();
			// Reparenting is switched on here and switched off again in release.
			activeX.setReparenting(true);
        	activeX.staCall(new ControlCreateTask(this, ptr));

        	if (prohibitEvents) {
        		registerProhibitions();
        	}
        }

        if (itemView != null) {
        	itemView.onControlCreated();
        	itemView = null;
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T sendRequest(FlashRequest<T> request) {
        try {
			synchronized (closed) {
				if (closed.get()) {
					return null;
				}
		        return (T) dispatcher.submitAndWait(request);
			}
    	} catch (Throwable e) {
    		errorReporter.report(e);
    	}
        return null;
    }

    /**
     * Does not wait for the movie; after release the request is silently dropped.
     */
    protected void sendVoid(FlashRequest<Void> request) {
    	try {
    		synchronized (closed) {
    			if (!closed.get()) {
    				dispatcher.submit(request);
    			}
    		}
    	} catch (Throwable e) {
    		errorReporter.report(e);
    	}
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public Boolean selfNavigation() {
		return sendRequest(new SelfNavigationRequest());
	}

	@Override
	public void load(String primaryPath, String fallbackPath, String displayOption,
		String auxPrimaryPath, String auxFallbackPath, boolean forceInit) {
		// Only the fallback path is required; a null primary path falls straight through to it in
		// locateFile.
		Validator.notNull(TEXT[8], fallbackPath);
		File file = locateFile(primaryPath, fallbackPath, true);
		if (!file.exists()) {
			throw new RuntimeException(new FileNotFoundException(TEXT[4] + file));
		}
		// The aux file is optional: when it resolves, it must exist and is copied into the temp
		// directory, and when neither aux path is given this step is skipped.
		if (!StringUtil.isEmpty(auxPrimaryPath) || !StringUtil.isEmpty(auxFallbackPath)) {
		    File auxFile = locateFile(auxPrimaryPath, auxFallbackPath, false);
		    if (auxFile != null) {
    			if (!auxFile.exists()) {
    				throw new RuntimeException(
    			    	new FileNotFoundException(TEXT[6] + auxFile));
    			} else {
    				copyToTemp(auxFile);
    			}
		    }
		}

		// The size is applied only when setSize or an earlier release has set one.
		if (displaySize.getCurrentSize() != null) {
    		getComponent().setPreferredSize(displaySize.getCurrentSize());
    		getComponent().setBounds(0, 0, displaySize.getCurrentSize().width, displaySize.getCurrentSize().height);
		}

		if (getComponent().getParent() != null) {
			getComponent().setBackground(getComponent().getParent().getBackground());
		}

		synchronized (controlLock) {
			LOG.info(TEXT[9] +
	    			fallbackPath + ' ' + displayOption);
			activeX.staCall(new OpenFileAction(this, file));
		}
		synchronized (stateLock) {
			this.fallbackPath = fallbackPath;
			this.primaryPath = primaryPath;
			this.displayOption = displayOption;
			this.auxPrimaryPath = auxPrimaryPath;
			this.auxFallbackPath = auxFallbackPath;
			// poll the control's thread, waiting at most ten seconds
			final StaPollTask staPoll = new StaPollTask(this);
			final ExecutorService exec = Executors.newSingleThreadExecutor();
			final Future<Integer> pollFuture = exec.submit(staPoll);
			Integer poll = null;
			try {
				poll = pollFuture.get(10L, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			LOG.debug(TEXT[7] + poll  + TEXT[5]);
			final AfterInitAction afterInitAction = new AfterInitAction(this, exec);
			AccessController.doPrivileged(afterInitAction);

			// Uses the directory the aux file was copied into when there is one, otherwise the
			// installation temp directory.
			final String tempPath;
			synchronized (tempLock) {
				tempPath = tempDir == null ? installation.getTempDirectory().getAbsolutePath() : tempDir.getAbsolutePath();
			}

	    	// reinitialize passes forceInit true, and a reinitialize before the first load sets
	    	// releaseRequested, so either case forces a fresh initialization.
	    	final InitDisplayRequest initDisplayRequest = 
	    			new InitDisplayRequest(displayOption, releaseRequested || forceInit, false, tempPath);
	    	dispatcher.submitInitialization(this, initDisplayRequest);
	    	initState = InitializationState.RUNNING;
		}
	}

	/**
	 * Copies the file into the temp directory, creating the directory on first use.
	 * @param file
	 */
	private void copyToTemp(File file) {
		// Only the first call creates the directory; later calls keep the existing directory and
		// skip copying.
		Validator.notNull(TEXT[20], file);
		synchronized (tempLock) {
			if (tempDir != null) { //else reuse
				LOG.info(TEXT[25] + file + TEXT[22] + tempDir + TEXT[18]);
				return;
			}
			try {
				// createTempFile only reserves a unique name; the file is deleted at once and a
				// directory is made at the same path.
				File temp = File.createTempFile(TEXT[24], null, installation.getTempDirectory());
				temp.delete();
				if (!temp.mkdir()) {
					throw new RuntimeException(TEXT[21] + temp + TEXT[18]);
				}
				// tempDir is assigned before the copy, so a failed copy still leaves the directory
				// to be deleted on release. Any failure in this block is reported, not thrown, and
				// load continues.
				tempDir = temp;
				LOG.info(TEXT[19] + file + TEXT[23] + tempDir + TEXT[18]);
				FileCopier.copy(file, tempDir);
			} catch (Throwable t) {
				errorReporter.report(t);
			}
		}
	}

	@Override
	public void release() {
		// The flag is set before anything else, so a release that fails partway cannot be retried.
		if (releaseStarted.getAndSet(true)) {
			throw new IllegalStateException(TEXT[17]);
		}


		synchronized (stateLock) {
			// The size is queried while the control is still alive, and fitted against the
			// original size before it is stored.
			final Dimension dim = queryDimension();
			if (dim != null) {
    			final Dimension usefulSize = UiHelper.fitDimension(dim, displaySize.getOriginalSize());
    			displaySize.setCurrentSize(usefulSize);
			}
			initState = InitializationState.RELEASED;
		}

    	// This must come before closed is set, or sendRequest would return null without sending
    	// it.
    	sendRequest(new FreeDisplayRequest());

        eventInterceptor.shutdown();
        eventInterceptor = null;

        // Setting closed and shutting down the dispatcher under the same lock that sendRequest,
        // sendVoid and setVariable take means any request either finishes first or sees closed.
        synchronized (closed) {
            closed.set(true);
        	dispatcher.shutdown();
        	dispatcher = null;

			synchronized (controlLock) {
				if (prohibitEvents) {
					liftProhibitions();
				}

				activeX.staCall(new ReleaseAction(this));
				activeX.setReparenting(false);
				activeX.removeAxEventListener(this);
				activeX.release();
			}
        }

		synchronized (controlLock) {
	        activeX = null;
		}

		deleteTempDir();
	}

	@Override
	public ExternalScore rescore(String key) {
		return sendRequest(new RescoreRequest(key));
	}

	@Override
	public void setItemView(FlashItemView flashItemView) {
		this.itemView = flashItemView;
	}

	@Override
	public void setSize(Dimension size) {
		// The requested size is fitted against the original size read from resources.
		displaySize.setCurrentSize(UiHelper.fitDimension(size, displaySize.getOriginalSize()));
	}

	@Override
	public void setState(String state) {
		sendVoid(new SetStateRequest(state));
	}

	public void setVariable(Callable<Pair<String, String>> pathAndvalue) {
        // The callable runs under the closed lock, so it is never evaluated after release. Its
        // exceptions are reported, and a null path or value skips the call.
        synchronized (closed) {
        	if (closed.get())
        		return;
        	Pair<String, String> pair;
        	try {
        		pair = pathAndvalue.call();
        	} catch (Exception e) {
        		errorReporter.report(e);
        		return;
        	}
            final String path = pair.getLeft();
            final String value = pair.getRight();
        	if (value != null && path != null) {
				synchronized (controlLock) {
					activeX.staCall(new SetVariableAction(this, path, value));
				}
            }
		}
	}

	@Override
	public void show() {
		sendVoid(new ShowDisplayRequest());
	}

	/**
	 * NOT_OPEN only sets releaseRequested for the first load. RUNNING saves the state, hides and
	 * frees the display, reloads with forceInit true, restores the saved state and shows the
	 * movie. RELEASED throws. The nested load can take stateLock again because Java monitors are
	 * reentrant.
	 */
	@Override
	public void reinitialize() {
		synchronized (stateLock) {
			if (initState == InitializationState.NOT_OPEN) {
			    releaseRequested = true;
			} 
			if (initState == InitializationState.RUNNING) {
			    String state = sendRequest(new GetStateRequest());
				sendVoid(new HideDisplayRequest());
				sendVoid(new FreeDisplayRequest());
				load(primaryPath, fallbackPath, displayOption, auxPrimaryPath, auxFallbackPath, true);
				sendVoid(new SetStateRequest(state));
				show();
			}
			if (initState == InitializationState.RELEASED) {
				throw new RuntimeException(TEXT[0]);
			}
		}
	}

    /**
     * Queries a separate control instance for its version string. A lower version is reported
     * rather than thrown, so the player is still built.
     */
    private static void checkVersion(Version appropriate, ErrorReporter errorReporter) throws ComJniException {
    	String strVersion = ((ShockwaveFlash)new ShockwaveFlashControl()).callFunctionResult(TEXT[13]);
    	Version actual = VersionParser.parse(strVersion);
    	LOG.info(TEXT[12] + appropriate + TEXT[16] + strVersion);

		if (actual.isLowerThan(appropriate)) {
			errorReporter.report(new RuntimeException(TEXT[14] + appropriate
			    + TEXT[15] + strVersion + '\n'));
		}
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5; for example, index 7
     * gives 7 % 5 = 2, so key 29. Because XOR undoes itself, applying decode twice returns the
     * input, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
