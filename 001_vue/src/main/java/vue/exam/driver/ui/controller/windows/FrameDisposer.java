package vue.exam.driver.ui.controller.windows;

/** Disposes of a proxy frame once its window is closed. */
final class FrameDisposer implements Runnable {

    final ProxyFrame proxy;

    FrameDisposer(final ProxyFrame proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        proxy.frame.dispose();
    }
}
