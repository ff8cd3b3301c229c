package vue.exam.driver.ui.components;

import java.util.Date;

import javax.swing.event.DocumentEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class CoalescingUndoableEdit implements UndoableEdit {

	private CompoundEdit compoundEdit;
	private final long mergeIntervalMillis;
	private Date lastEditDate;
	private final UndoManager undoManager = new UndoManager();

	/**
	 * @param mergeIntervalMillis the maximum time interval between merged events.
	 * @param undoLimit the size of the undo/redo history.
	 */
	public CoalescingUndoableEdit(int mergeIntervalMillis, int undoLimit) {
		this.mergeIntervalMillis = mergeIntervalMillis;
		this.undoManager.setLimit(undoLimit);
	}
	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		Date now = new Date();
		/*
		 * Close the current CompoundEdit if it has "expired".
		 */
		if (lastEditDate == null || now.getTime() > lastEditDate.getTime() + mergeIntervalMillis) {
			commitPending();
		}
		/*
		 * Add the new edit.
		 */
		if (compoundEdit == null) {
			compoundEdit = new CompoundEdit();
		}
		boolean result = compoundEdit.addEdit(edit);
		/*
		 * If an insert or delete of more than one character has occurred, or the edit is not a document
		 * event, then treat it is mass edit that cannot be mechanically collapsed. This will terminate the
		 * current CompoundEdit. Empty edits do not terminate the current CompoundEdit.
		 */
		if (!(edit instanceof DocumentEvent) || ((DocumentEvent) edit).getLength() > 1) {
			commitPending();
		}
		lastEditDate = now;
		return result;
	}

	@Override
	public synchronized boolean canRedo() {
		return compoundEdit == null && undoManager.canRedo();
	}

	@Override
	public synchronized boolean canUndo() {
		return compoundEdit != null || undoManager.canUndo();
	}


	private void commitPending() {
		if (compoundEdit != null) {
			compoundEdit.end();
			undoManager.addEdit(compoundEdit);
			compoundEdit = null;
		}
	}

	@Override
	public synchronized void die() {
		commitPending();
		undoManager.die();
	}

	public synchronized int getLimit() {
		return undoManager.getLimit();
	}

	@Override
	public String getPresentationName() {
		return undoManager.getPresentationName();
	}

	@Override
	public String getRedoPresentationName() {
		return undoManager.getRedoPresentationName();
	}

	@Override
	public String getUndoPresentationName() {
		return undoManager.getUndoPresentationName();
	}

	@Override
	public boolean isSignificant() {
		return compoundEdit == null ? undoManager.isSignificant() :
			compoundEdit.isSignificant() && undoManager.isSignificant();
	}

	@Override
	public synchronized void redo() throws CannotRedoException {
		commitPending();
		undoManager.redo();
	}

	@Override
	public synchronized boolean replaceEdit(UndoableEdit edit) {
		commitPending();
		return undoManager.replaceEdit(edit);
	}

	/**
	 * Sets the undo/redo history size.
	 */
	public synchronized void setLimit(int limit) {
		commitPending();
		undoManager.setLimit(limit);
	}
	
	@Override
	public synchronized void undo() throws CannotUndoException {
		commitPending();
		if (undoManager.canUndo()) {
			undoManager.undo();
		}
	}
}
