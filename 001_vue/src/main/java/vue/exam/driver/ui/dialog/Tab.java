/*
 * A scroll pane that shows one content page as a tab and tracks whether the page has been viewed.
 * The constructor fixes the title and reads from the page's node whether complete viewing is
 * required. createViewedObserver must then be called once with the owning tabbed pane before
 * isCompletelyViewed is asked, and release disposes the page and any observer. Two messages
 * prepared by the static block serve the null check and the double-creation error.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import vue.exam.core.content.AttributeKey;
import vue.exam.driver.ui.ViewedObserver;
import vue.exam.driver.ui.components.ContentComponent;

public class Tab extends JScrollPane
{
    private final ContentComponent page;

    private final String title;

    /**
     * False unless the page's node attribute VIEW_EXHIBITS_COMPLETELY is true; when false the tab
     * counts as viewed whatever the observer says.
     */
    private boolean isViewRequired;

    /**
     * Stays {@literal null} until {@link #createViewedObserver(JTabbedPane)} has been called.
     */
    private ViewedObserver viewedObserver;

    /**
     * Filled in order by the static block: entry 0 names the observer for the null check in
     * isCompletelyViewed, entry 1 is the message for a second createViewedObserver call.
     */
    private static final String[] STRINGS;

    static
    {
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char c = work[at];
                        int key;
                        switch (pos % 5)
                        {
                        case 0:
                            key = 89;
                            break;
                        case 1:
                            key = 98;
                            break;
                        case 2:
                            key = 108;
                            break;
                        case 3:
                            key = 77;
                            break;
                        default:
                            key = 109;
                            break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos)
                {
                    String decoded = new String(buffer).intern();
                    int rest = limit;
                    // current is -1 on the first pass, filling slot 0, and 0 on the second,
                    // filling slot 1 and publishing the array.
                    switch (current)
                    {
                    case 0:
                        target[index] = decoded;
                        STRINGS = strings;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * @param page The page's tab title is taken as the tab's title; if it is empty, the page name is taken instead.
     */
    public Tab(final ContentComponent page)
    {
        // The scroll pane wraps the page's view, not the page object.
        super(page.getView());
        // Example: an empty title with the name "intro" gives "intro"; a null title throws
        // NullPointerException here.
        title = page.getTitle().isEmpty() ? page.getName() : page.getTitle();
        this.page = page;
        isViewRequired = false;
        // The attribute is cast to Boolean, so a value of any other type throws
        // ClassCastException, while a null value keeps the default false.
        final Boolean req = (Boolean) page.getNode().getAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY);
        if (null != req)
            isViewRequired = req.booleanValue();
    }

    /**
     * Indicates whether a {@link ViewedObserver} has been created for this Tab. Unless
     * {@link #createViewedObserver(JTabbedPane)} was executed, this will always return {@code false}.
     */
    public boolean viewedObserverIsCreated()
    {
        return viewedObserver != null;
    }

    public void createViewedObserver(final JTabbedPane tabbedPane)
    {
        // Each tab has at most one observer: a second call throws instead of replacing the first,
        // which release would then never dispose.
        if (viewedObserver != null)
            throw new IllegalStateException(STRINGS[1]);
        viewedObserver = new ViewedObserver(page, this, tabbedPane);
    }

    public String getIdentity()
    {
        return page.getNode().getContentName();
    }

    public String getTitle()
    {
        return title;
    }

    /** If viewing is not required, the tab is considered viewed. */
    public boolean isCompletelyViewed()
    {
        // Throws before createViewedObserver has run, even when viewing is not required, because
        // this check comes before isViewRequired is consulted.
        Validator.notNull(STRINGS[0], viewedObserver);
        return !isViewRequired || viewedObserver.isViewed();
    }

    /**
     * To be called when the tab is being destroyed.
     */
    public final void release()
    {
        // The page is disposed in every case; release is also allowed before any observer exists.
        page.dispose();
        if (viewedObserver != null)
        {
            viewedObserver.dispose();
            // Clearing the field makes viewedObserverIsCreated return false again and lets a later
            // createViewedObserver succeed.
            viewedObserver = null;
        }
    }

    static final long serialVersionUID = 1894139479087323766L;
}
