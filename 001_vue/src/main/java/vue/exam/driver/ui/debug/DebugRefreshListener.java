/*
 * Keeps a debug window in step with candidate responses. Every response event calls refresh(true),
 * which reads the section control's view mode and, in CANDIDATE mode, queues the refresh task on
 * the event thread. In other modes refreshItems queues the sync task, makes this listener the
 * callback of any input controller of the current item it has not yet seen, and then runs the
 * listener task. When refreshItems is called on the event dispatch thread, that task goes to a new
 * thread instead. The three tasks are built once around the view given to the constructor, and the
 * static DebugWindowView.debugFlag changes several of these branches.
 */
package vue.exam.driver.ui.debug;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import vue.exam.core.content.ViewMode;
import vue.exam.core.content.ViewModeAware;
import vue.exam.core.state.Event;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.providers.sectioncontrol.SectionControl;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.controllers.ResponseEvent;
import vue.exam.driver.ui.controllers.ResponseListener;

public final class DebugRefreshListener implements ResponseListener {
    private final Sequencer sequencer;

    /**
     * Controllers that already have this listener as callback. refreshItems replaces the whole set
     * with the current item's controllers, so controllers of earlier items drop out and are hooked
     * again if they come back.
     */
    private Collection<ItemInputController> registeredResponses = new HashSet<ItemInputController>();

    private final Runnable syncTask;

    private final Runnable refreshTask;

    private final Runnable listenerTask;

    /**
     * Both arguments must be non-null; the Validator messages come from the strings table, which
     * the static initializer fills before any instance exists.
     */
    public DebugRefreshListener(final Sequencer sequencer, final DebugWindowView view) {
        super();
        boolean flag = DebugWindowView.debugFlag;

        Validator.notNull(DebugRefreshListener.strings[1], sequencer);
        Validator.notNull(DebugRefreshListener.strings[0], view);
        this.sequencer = sequencer;

        // Each task is created once and reused on every refresh, so all of them act on the same
        // view.
        this.refreshTask = new RefreshTask(view, null);
        this.syncTask = new SyncTask(view, null);
        this.listenerTask = new ListenerTask(view, this, null);

        // When Event.debugCount is nonzero, the shared static flag is flipped from the value read
        // on entry, which changes the branches that refresh and refreshItems take in every
        // instance.
        if (Event.debugCount != 0) {
            DebugWindowView.debugFlag = !flag;
        }
    }

    /**
     * Retrieves the view mode from the section control.
     * @return the current mode
     */
    final ViewMode getCurrentViewMode() {
        // Requires the SectionControl provider to implement ViewModeAware, otherwise the cast
        // throws ClassCastException.
        return ((ViewModeAware) sequencer.getProviderManager().getProvider(SectionControl.class)).getViewMode();
    }

    @Override
    public void onEvent(final ResponseEvent event) {
        // Every response event, whatever it carries, leads to the same call with the mode check
        // enabled.
        final boolean refreshAll = true;
        refresh(refreshAll);
    }

    private void refreshItems() {
        boolean flag = DebugWindowView.debugFlag;

        // Queued before the null check, so the sync task is posted even when there is no current
        // item.
        UiHelper.runOnEventThread(this.syncTask);

        final Item currentItem = sequencer.getCurrentItem();
        if (currentItem == null) {
            // No item - skip refresh.
            return;
        }

        final ItemInputController[] itemInputs = currentItem.getItemInputControllers();
        // A set lets containsAll below test in one call whether every controller of the item is
        // already registered.
        final HashSet<ItemInputController> responses = new HashSet<ItemInputController>(Arrays.asList(itemInputs));
        boolean edt;
        check: {
            // When all controllers are known, no callbacks are set and the set is kept; with
            // debugFlag set, the loop stops at the first controller and uses its registered state
            // as the thread decision instead.
            if (!registeredResponses.containsAll(responses)) {
                for (final ItemInputController itemInput : itemInputs) {
                    final boolean registered = registeredResponses.contains(itemInput);
                    if (flag) {
                        edt = registered;
                        break check;
                    }
                    if (!registered) {
                        // Only controllers missing from the old set get the callback, so a
                        // controller already hooked is not given it twice.
                        itemInput.setCallback(this);
                    }
                    if (flag) {
                        break;
                    }
                }

                registeredResponses = responses;
            }

            edt = SwingUtilities.isEventDispatchThread();
        }
        if (edt) {
            // Avoid running the listener task on the event dispatch thread.
            final Thread worker = new Thread(this.listenerTask);
            worker.start();
            if (!flag) {
                return;
            }
        }
        this.listenerTask.run();
    }

    public void refresh(final boolean items) {
        boolean refreshNeeded = false;

        if (items) {
            final ViewMode currentViewMode = getCurrentViewMode();
            // For example, with items true and mode REVIEWER, refreshNeeded is false, so the
            // refresh task is skipped and refreshItems runs; with CANDIDATE the refresh task is
            // queued and, unless debugFlag is set, the method returns.
            refreshNeeded = ViewMode.CANDIDATE.equals(currentViewMode);
        }
        // With items false the mode is never read and the refresh task is queued every time.
        if (!items || refreshNeeded) {
            UiHelper.runOnEventThread(this.refreshTask);
            if (!DebugWindowView.debugFlag) {
                return;
            }
        }
        this.refreshItems();
    }

    /**
     * Messages for the constructor's Validator checks: slot 1 for the sequencer, slot 0 for the
     * view.
     */
    private static final String[] strings;

    static {
        // Fills the two slots in order: the first pass (next = -1) stores slot 0 and moves to slot
        // 1, and the second (next = 0) stores slot 1 and publishes the array to strings, ending
        // the loop.
        final String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            final int current = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            final int limit = length;
            final char[] buffer = chars;
            // State 0 changes one character and state 1 checks whether all characters are done, so
            // the inner loop alternates until position reaches the length.
            int state = length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = position;
                    while (true) {
                        final char ch = work[index];
                        final int mask;
                        // Each character is XORed with one of five fixed values chosen by its
                        // position modulo 5.
                        switch (position % 5) {
                            case 0:
                                mask = 72;
                                break;
                            case 1:
                                mask = 54;
                                break;
                            case 2:
                                mask = 93;
                                break;
                            case 3:
                                mask = 116;
                                break;
                            default:
                                mask = 45;
                                break;
                        }
                        work[index] = (char) (ch ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= position) {
                    final String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
