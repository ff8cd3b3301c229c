/*
 * Sits between a scratch-pad text area and persistence, turning each validated edit into an
 * UpdateScratchPad that runs through the owner's transactional system. Edits longer than one
 * character are committed at once. Single-character edits collect in a pending compound input
 * until batchSize is reached or flush is called. handleInput and flush swap the pending buffer
 * under the lock, and takeEdit and restorePending move that buffer out to an InputBinding and
 * back.
 */
package vue.exam.driver.ui.dialog;

import vue.exam.driver.control.sequencing.InputBuffer;
import vue.exam.driver.persistence.UpdateScratchPad;
import vue.exam.driver.ui.components.CompletionListener;
import vue.exam.driver.ui.controllers.validator.ValidationMode;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;

final class ScratchPadInputHandler implements CompletionListener,
	InputListener {

    private static final String[] _strings;

    static {
	_strings = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * XORs every character with a rolling five-value key.
     */
    private static String decode(final String encoded) {
	final char[] chars = encoded.toCharArray();
	int index = 0;
	while (index < chars.length) {
	    final int key;
	    switch (index % 5) {
	    case 0:
		key = 24;
		break;
	    case 1:
		key = 42;
		break;
	    case 2:
		key = 108;
		break;
	    case 3:
		key = 32;
		break;
	    default:
		key = 24;
	    }
	    chars[index] = (char) (chars[index] ^ key);
	    index++;
	}
	return new String(chars).intern();
    }

    private final ScratchPadTextArea textArea;

    private final int batchSize;

    private final InputBuffer sequencer;

    private CompoundInput<IncrementalStringInput> pending;

    private final Object lock;

    /**
     * Registers this handler on the text area before filling it, then loads the sequencer's
     * current text as one insertion that covers positions 0 to its length.
     */
    private ScratchPadInputHandler(final ScratchPadTextArea owner,
	final ScratchPadTextArea textArea, final int batchSize,
	final InputBuffer sequencer) {
	super();
	this.owner = owner;
	this.pending = new CompoundInput<IncrementalStringInput>();
	this.lock = new Object();
	this.textArea = textArea;
	this.batchSize = batchSize;
	this.sequencer = sequencer;

	textArea.addInputListener(this);
	textArea.addValidationListener(this);

	// Initialize the text area with the content from the sequencer
	final String txt = sequencer.getText();
	final IncrementalStringInput init = new IncrementalStringInput(0, txt.length(), txt,
	    IncrementalStringInput.InputChangeType.INSERTION);
	textArea.performSetInput(init, false);
    }

    protected boolean handleInput(final InputEvent e) {
	boolean ret = false;

	final IncrementalStringInput in = (IncrementalStringInput) e.getInput();
	
	final IncrementalStringInput currentInput = (IncrementalStringInput) this.textArea.performGetInput();
	// Validation checks the text area's current input change in intermediate mode, not the
	// incoming event alone; an invalid result drops the edit and returns false.
	final boolean valid = this.owner.inputValidator.validate(ValidationMode.INTERMEDIATE, currentInput.getChange());
		
	if (in.getLength() > 1) {
	    if (valid) {
		synchronized (this.lock) {
		    // Pending single-character edits are committed before the longer edit, so committed
		    // edits keep the order in which they were typed.
		    if (this.pending.size() > 0) {
			this.commitDescriptor(this.pending);
			this.pending = new CompoundInput<IncrementalStringInput>();
		    }
		}
		this.commitDescriptor(in);
		ret = true;
	    } else {
		ret = false;
	    }
	} else {
	    synchronized (this.lock) {
		if (valid) {
		    this.pending.add(in);
		    // With batchSize 3, the first two one-character edits stay pending; the third brings
		    // the size to 3 and commits all three as one descriptor.
		    if (this.pending.size() >= this.batchSize) {
			this.commitDescriptor(this.pending);
			this.pending = new CompoundInput<IncrementalStringInput>();
		    }
		    ret = true;
		} else {
		    ret = false;
		}
	    }
	}

	return ret;
    }

    ScratchPadInputHandler(final ScratchPadTextArea owner,
	final ScratchPadTextArea textArea, final int batchSize,
	final InputBuffer sequencer, final UndoEditListener marker) {
	this(owner, textArea, batchSize, sequencer);
    }

    /**
     * Returns the pending user adjustments wrapped in an
     * <code>InputBinding</code>, removing all adjustments from the buffer.
     * 
     * @return the pending input adjustments.
     */
    public InputBinding takeEdit() {
	// Stops validation events, then hands off the current buffer along with the owner's undo
	// manager, filtered document and caret position, and replaces it with an empty buffer.
	this.textArea.removeValidationListener(this);
	// Return the pending input and create a new buffer
	final InputBinding ret = new InputBinding(this.pending,
	    this.owner.undoManager, this.owner.filteredDocument,
	    this.textArea.getCaretPosition());
	this.pending = new CompoundInput<IncrementalStringInput>();
	return ret;
    }

    @Override
    public void processEvent(final InputEvent e) {
	if (e == null)
	    throw new IllegalArgumentException(
		ScratchPadInputHandler._strings[1]);
	this.handleInput(e);
    }

    private void commitDescriptor(final InputDescriptor des) {
	this.owner.transactionalSystem.execute(new UpdateScratchPad(des,
	    this.owner.itemName));
    }

    public void restorePending(final InputBinding b) {
	// Replaces whatever is pending without committing it.
	this.pending = b.getInput();
    }

    public void flush() {
	synchronized (this.lock) {
	    if (this.pending.size() > 0) {
		this.commitDescriptor(this.pending);
		this.pending = new CompoundInput<IncrementalStringInput>();
	    }
	}
    }

    public void sendDescriptor(final InputDescriptor des) {
	if (des == null)
	    throw new IllegalArgumentException(
		ScratchPadInputHandler._strings[0]);
	// Goes straight to the input buffer, skipping batching and the transactional system.
	this.sequencer.apply(des);
    }

    @Override
    public void onCompletion() {
	ScratchPadTextArea.LOG.warn(ScratchPadInputHandler._strings[2]);
    }

	final ScratchPadTextArea owner;

}
