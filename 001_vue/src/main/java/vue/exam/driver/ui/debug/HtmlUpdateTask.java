/*
 * Carries one rendered HTML snapshot from applyMode to DebugWindowView.setHtml on the event
 * thread, logging any exception instead of letting it leave run.
 */
package vue.exam.driver.ui.debug;

/**
 * EDT task to update view HTML.
 */
class HtmlUpdateTask implements Runnable {
    final DebugWindowView view;
    final StringBuilder html;

    HtmlUpdateTask(final DebugWindowView view, final StringBuilder html) {
        this.view = view;
        this.html = html;
    }

    @Override
    public void run() {

        try {
            view.setHtml(html.toString());
        } catch (final Exception e) {
            DebugWindowView.LOGGER.error(e);
        }

    }

}
