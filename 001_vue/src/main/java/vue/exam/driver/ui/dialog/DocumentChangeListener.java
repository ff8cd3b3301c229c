package vue.exam.driver.ui.dialog;

/** Forwards the edits of the scratch pad's document as input events. */
final class DocumentChangeListener extends ScratchPadDocumentListener {

    DocumentChangeListener(final ScratchPadTextArea area, final UndoEditListener marker) {
        super(area, marker);
    }
}
