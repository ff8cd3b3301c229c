/*
 * Wraps the inherited JActiveX component so that work reaches it on the thread it needs. The
 * constructor installs a MessageHandler2 as the component's handler and initializes it with the
 * constructor argument. invokeInSTA runs a Task through staCall and either returns the task's
 * value or rethrows its failure. release and setReparenting route the inherited operations onto
 * the Swing event dispatch thread. Logging goes through the shared LOG category, with message
 * fragments taken from the decoded strings table.
 */
package com.obtenex.axjni;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Event;
import vue.exam.driver.ui.components.Task;

public final class JActiveXWrapper<C> extends JActiveX {

    static final Category LOG;
    /**
     * Shared by all instances; release and setReparenting read it to decide whether a call made on
     * the dispatch thread is also passed through invokeAndWait.
     */
    public static boolean staReentry;
    private static final String[] strings;

    static {
        // Decodes the string table with a rotating five-value XOR key
        final String[] encoded = { "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                // The key depends only on the character's position: index 7 gives 7 % 5 = 2 and so
                // key 20, and the five keys repeat every five characters.
                switch (i % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[i] ^= key;
                i++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        LOG = Logger.getLogger(JActiveXWrapper.class);
    }

    public JActiveXWrapper(final String s) {
        super(s);
        final boolean sta = JActiveXWrapper.staReentry;
        this.setOpaque(false);
        // m_ax is inherited; the handler has to be assigned before init(s) can be called on it.
        this.m_ax = new MessageHandler2(this);
        this.m_ax.init(s);
        if (Event.counter != 0) {
            JActiveXWrapper.staReentry = !sta;
        }
    }

    /**
     * C is the type of the argument handed to every task. Any Throwable from apply is logged,
     * kept, and rethrown here wrapped in a RuntimeException, so callers only ever see unchecked
     * failures.
     */
    public <T> T invokeInSTA(final Task<T, C> task, final C c) {
        final boolean sta = JActiveXWrapper.staReentry;
        // One-element arrays carry the result and the error out of the anonymous Runnable, which
        // can only capture final locals.
        final T[] results = (T[]) new Object[1];
        final Throwable[] errors = new Throwable[1];
        JActiveXWrapper.LOG.debug(JActiveXWrapper.strings[3] + task.getClass().getSimpleName() + JActiveXWrapper.strings[0] + Thread.currentThread().getName());
        this.staCall(new Runnable() {
            @Override
            public void run() {
                try {
                    results[0] = task.apply(c);
                }
                catch (Throwable t) {
                    JActiveXWrapper.LOG.error(t);
                    errors[0] = t;
                }
                finally {
                    // execute runs after apply whether apply returned or threw.
                    task.execute();
                }
            }
        });
        // The slots are read right after staCall returns, and a stored error takes precedence over
        // any result.
        if (errors[0] != null) {
            JActiveXWrapper.LOG.error(JActiveXWrapper.strings[3] + task.getClass().getSimpleName() + JActiveXWrapper.strings[2], errors[0]);
            throw new RuntimeException(errors[0]);
        }
        final T result = results[0];
        JActiveXWrapper.LOG.debug(JActiveXWrapper.strings[3] + task.getClass().getSimpleName() + JActiveXWrapper.strings[1] + result);
        if (sta) {
            ++Event.counter;
        }
        return result;
    }

    @Override
    public void release() {
        // On the dispatch thread the release happens directly; on any other thread it runs on the
        // dispatch thread via invokeAndWait, which blocks the caller until it finishes.
        if (SwingUtilities.isEventDispatchThread()) {
            super.release();
            if (!JActiveXWrapper.staReentry) {
                return;
            }
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    JActiveXWrapper.super.release();
                }
            });
        }
        catch (Exception e) {
            // This catches InterruptedException, or an exception thrown inside the Runnable that
            // invokeAndWait wraps, and rethrows it unchecked.
            JActiveXWrapper.LOG.error(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setReparenting(final boolean reparenting) {
        // Uses the same thread routing as release, with the flag passed through to the inherited
        // setter.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setReparenting(reparenting);
            if (!JActiveXWrapper.staReentry) {
                return;
            }
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    JActiveXWrapper.super.setReparenting(reparenting);
                }
            });
        }
        catch (Exception e) {
            JActiveXWrapper.LOG.error(e);
            throw new RuntimeException(e);
        }
    }
}
