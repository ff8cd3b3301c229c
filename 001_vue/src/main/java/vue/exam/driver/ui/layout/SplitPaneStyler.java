/*
 * Holds the Swing pieces of one split layout and restyles them through the LayoutResult apply
 * methods: an optional tab pane, a content component, the main pane binding and pending
 * reference-pane bindings. Colors and fonts come from the owning SplitCompositeLayout's
 * lookAndFeel, which also supplies the split pane, scroll panes, visibility map and host
 * controller. activate wires tab and viewport listeners and queues restoring of the saved tab and
 * scroll positions on the event thread. getNames and areExhibitsViewedCompletely track which
 * reference panes were viewed by moving them from a pending list into a set of names.
 */
package vue.exam.driver.ui.layout;

import java.awt.Font;
import java.awt.Point;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.plaf.basic.ExamTabbedPaneUI;
import vue.exam.driver.ui.PaneBinding;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.components.BooleanOption;
import vue.exam.driver.ui.components.ColorSchemeOption;
import vue.exam.driver.ui.components.ContentComponent;
import vue.exam.driver.ui.components.FlaggedText;
import vue.exam.driver.ui.components.FontSpec;
import vue.exam.driver.ui.components.HighlightDecoration;
import vue.exam.driver.ui.components.MediaSetting;
import vue.exam.driver.ui.components.StyleApplier;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controller.LookAndFeelController;

final class SplitPaneStyler implements LayoutResult {
    /**
     * Null when the layout has no tab pane; every use except addEntry checks for null first.
     */
    private JTabbedPane tabs;
    private JComponent component;
    /**
     * Set by setEntry; isActive dereferences it, so setEntry must run before isActive.
     */
    private PaneBinding binding;
    /**
     * Bindings not yet seen as viewed; getNames removes each one once it has been viewed.
     */
    private final Collection<PaneBinding> pendingEntries;
    /**
     * Collects names of viewed panes across getNames calls; capacity only sizes the initial set.
     */
    private final Collection<String> selectedNames;
    final SplitCompositeLayout layout;

    SplitPaneStyler(SplitCompositeLayout layout, int capacity) {
        this.layout = layout;
        this.pendingEntries = new LinkedList<PaneBinding>();
        this.selectedNames = new HashSet<String>(capacity);
    }

    void addEntry(ContentComponent contentComponent, JScrollPane scrollPane) {
        // Passes the tab pane current at call time, which is null if setTabs has not run yet.
        this.pendingEntries.add(new PaneBinding(contentComponent, scrollPane, this.tabs));
    }

    /**
     * Tabs get a 1-pixel matte border in the background color. The split pane's own border is
     * removed, and its divider gets a 1-pixel two-color line outside an 8-pixel margin in the
     * background color.
     */
    void applyBorders() {
        if (this.tabs != null) {
            MatteBorder tabBorder = BorderFactory.createMatteBorder(1, 1, 1, 1,
                    this.layout.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
            this.tabs.setBorder(tabBorder);
        }
        if (this.layout.splitPane != null) {
            this.layout.splitPane.setBorder(null);
            CompoundBorder dividerBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                            this.layout.lookAndFeel.getColor(LookAndFeelController.ColorCategory.TWOCOLORBORDER)),
                    BorderFactory.createMatteBorder(8, 8, 8, 8, this.layout.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND)));
            ((BasicSplitPaneUI) this.layout.splitPane.getUI()).getDivider().setBorder(dividerBorder);
        }
    }

    void setEntry(ContentComponent contentComponent, JScrollPane scrollPane) {
        this.binding = new PaneBinding(contentComponent, scrollPane);
    }

    void setTabs(JTabbedPane tabbedPane) {
        this.tabs = tabbedPane;
        // This line border is replaced by the matte border whenever applyBorders runs.
        this.tabs.setBorder(BorderFactory.createLineBorder(this.layout.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND), 1));
    }

    void setComponent(JComponent jComponent) {
        this.component = jComponent;
    }

    /**
     * Font-spec changes have no effect here; the tab font follows the zoom factor instead.
     */
    public void apply(FontSpec fontSpec) {
    }

    public void apply(ZoomFactorHolder zoomFactorHolder) {
        if (this.tabs != null) {
            // The NORMAL font is looked up with the argument 96 and scaled by the current zoom
            // factor; without tabs nothing changes.
            Font uiFont = UiHelper.scaleFontByFactor(this.layout.lookAndFeel.getFont(LookAndFeelController.FontCategory.NORMAL, 96), zoomFactorHolder.getFactor());
            this.tabs.setFont(uiFont);
        }
    }

    public void apply(HighlightDecoration highlightDecoration) {
    }

    public void apply(FlaggedText flaggedText) {
    }

    public void apply(AccommodationEvent accommodationEvent) {
    }

    public void apply(MediaSetting mediaSetting) {
    }

    public void apply(BooleanOption booleanOption) {
    }

    /**
     * Recolors and revalidates the split pane, refreshes the exam tab UI, passes the change on to
     * the component when it is a StyleApplier, and resets the UI delegates of every scroll pane
     * and both of its bars so they pick up the new colors.
     */
    public void apply(ColorSchemeOption colorSchemeOption) {
        int bypass = ToolbarLayout.bypass;
        if (this.layout.splitPane != null) {
            this.layout.splitPane.revalidate();
            this.layout.splitPane.setBackground(this.layout.lookAndFeel.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
            this.layout.splitPane.setForeground(this.layout.lookAndFeel.getColor(LookAndFeelController.ColorCategory.FOREGROUND));
        }
        if (this.tabs != null && this.tabs.getUI() instanceof ExamTabbedPaneUI) {
            ((ExamTabbedPaneUI) this.tabs.getUI()).refreshUi();
        }
        if (this.component instanceof StyleApplier) {
            ((StyleApplier) this.component).apply(colorSchemeOption);
        }
        for (JScrollPane scrollPane : this.layout.scrollPanes) {
            scrollPane.updateUI();
            scrollPane.getHorizontalScrollBar().updateUI();
            scrollPane.getVerticalScrollBar().updateUI();
            if (bypass != 0) {
                return;
            }
            if (bypass != 0) {
                break;
            }
        }
        // Borders are rebuilt last because each one keeps the colors it was created with and must
        // see the new scheme.
        this.applyBorders();
    }

    public void activate() {
        int bypass = ToolbarLayout.bypass;
        // Does nothing unless the layout's persistentFlag is set.
        if (!this.layout.persistentFlag) {
            return;
        }
        // The host picks the tab to show from the keys of the visibility map.
        String selectedTab = this.layout.host.chooseTab(this.layout.paneVisibility.keySet());
        if (this.tabs != null) {
            TabChangeListener tabChangeListener = new TabChangeListener(this.layout.paneVisibility, this.tabs, this.layout.host);
            this.tabs.addChangeListener(tabChangeListener);
            // Selection is queued after the change listener is attached, so a selection that
            // changes the index also reaches that listener.
            SwingUtilities.invokeLater(new TabSelector(selectedTab, this.tabs, this.layout.host));
        }
        JScrollPane[] paneArray = this.layout.scrollPanes.toArray(new JScrollPane[this.layout.scrollPanes.size()]);
        // Every pane after the first tracks its view position and restores a saved one.
        for (int index = 1; index < paneArray.length; ++index) {
            JScrollPane pane = paneArray[index];
            String paneName = pane.getName();
            ViewportListener viewportListener = new ViewportListener(paneName, this.layout.host);
            pane.getViewport().addChangeListener(viewportListener);
            Point viewPosition = this.layout.host.getViewPosition(paneName);
            if (bypass != 0) {
                return;
            }
            if (viewPosition != null) {
                SwingUtilities.invokeLater(new ViewPositionSetter(pane, viewPosition));
            }
            if (bypass != 0) {
                break;
            }
        }
        // With exactly two panes, the host's selection is cleared and the only secondary pane is
        // marked visited at once.
        if (paneArray.length == 2) {
            this.layout.host.clearSelection();
            this.layout.host.markVisited(paneArray[1].getName(), true);
        }
    }

    public void revert(AccommodationEvent accommodationEvent) {
    }

    // Moves viewed entries out of the pending list and returns the names of all viewed panes.
    public Set<String> getNames() {
        int bypass = ToolbarLayout.bypass;
        Iterator iterator = this.pendingEntries.iterator();
        while (iterator.hasNext()) {
            PaneBinding referencedPane = (PaneBinding) iterator.next();
            if (referencedPane.isViewed()) {
                // Adding to a set drops repeated names, and the binding is detached before it
                // leaves the pending list.
                this.selectedNames.add(referencedPane.getPaneName());
                referencedPane.detach();
                iterator.remove();
            }
            if (bypass != 0) {
                break;
            }
        }
        // Returns a copy, so callers cannot change the accumulated set.
        return new HashSet<String>(this.selectedNames);
    }

    // True once every reference pane still pending was viewed completely.
    @Override
    public boolean areExhibitsViewedCompletely() {
        // With no pending entries, because none were added or getNames has moved them all, the
        // result is true.
        for (PaneBinding referencedPane : this.pendingEntries) {
            if (!referencedPane.isViewed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this.component;
    }

    @Override
    public boolean isActive() {
        // Throws NullPointerException if setEntry was never called.
        return this.binding.isViewed();
    }
}
