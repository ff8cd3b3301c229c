package vue.exam.testdrive.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * The hooks of a {@link ToggleAction}, called in the order they were added.
 */
class HookList {

    private final List<Hook> hooks = new ArrayList<Hook>();

    void add(Hook hook) {
        hooks.add(hook);
    }

    void fire(ToggleAction action) {
        for (Hook hook : hooks) {
            hook.fire(action);
        }
    }
}
