package vue.exam.driver.ui.controller.windows;

/** Gives a proxy frame the current title of its window. */
final class TitleUpdater implements Runnable {

    final ProxyFrame proxy;

    final WindowDescriptor descriptor;

    TitleUpdater(final ProxyFrame proxy, final WindowDescriptor descriptor) {
        this.proxy = proxy;
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        proxy.frame.setTitle(descriptor.getTitle());
    }
}
