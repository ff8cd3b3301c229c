/*
 * Wraps an ItemJournalEntry and exposes it through ImmutableItem. Scalar getters forward to the
 * journal entry. Collection and array getters build new wrapper objects on every call, so repeated
 * calls return different instances. Audit data and metadata come from providers looked up through
 * the journal entry's context. The parent section is supplied by the caller and returned
 * unchanged. The constructor rejects only a null journal entry.
 */
package vue.exam.core.script.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.audit.AuditProvider;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

public final class ImmutableItemImpl implements ImmutableItem {
    private static final String errorMessage;
    /**
     * Stored as given and may be null, since only proxy is checked.
     */
    private final ImmutableSection parent;
    private final ItemJournalEntry proxy;
    public ImmutableItemImpl(final ItemJournalEntry proxy, final ImmutableSection parent) {
        if (proxy == null) {
            throw new IllegalArgumentException(errorMessage);
        }
        this.proxy = proxy;
        this.parent = parent;
    }

    @Override
    public Map<String, Object> getAuditData() {
        // The AuditProvider is looked up from the journal entry's context on every call, and the
        // false argument is passed unchanged.
        return this.proxy.getContext().getProvider(AuditProvider.class).getAuditData(this.proxy, false);
    }

    @Override
    public long getElapsedTime(final TimingMode... mode) {
        return this.proxy.getElapsedTime(mode);
    }

    @Override
    public String getFirstResponseValue() {
        // Returns the value of the first response model only, or null when the item has no
        // responses.
        final ResponseModel[] models = this.proxy.getResponses();
        if (models.length > 0) {
            return models[0].getValue();
        }
        return null;
    }

    @Override
    public ImmutableIRTStatistics getIRTStatistics() {
        // Creates a new wrapper each call. If the journal entry returns null, the
        // ImmutableIRTStatistics constructor throws IllegalArgumentException.
        return new ImmutableIRTStatistics(this.proxy.getIRTStatistics());
    }

    @Override
    public UUID getMasterGUID() {
        return this.proxy.getMasterGUID();
    }

    @Override
    public long getMaxProcessingTime() {
        return this.proxy.getMaxProcessingTime();
    }

    @Override
    public int getMaxResponses() {
        // Sums over all response models. For example, models allowing 1 and 3 responses give 4,
        // and an item with no models gives 0.
        int result = 0;
        for (final ResponseModel model : this.proxy.getResponses()) {
            result += model.getMaxResponses();
        }
        return result;
    }

    @Override
    public Map<String, Object> getMetadata() {
        // Metadata is keyed by the item reference's key, not by the item name.
        return this.proxy.getContext().getProvider(MetadataStore.class).getMetadata(this.proxy.getItemReference().getKey());
    }

    @Override
    public String getName() {
        return this.proxy.getName();
    }

    @Override
    public List<ImmutableObjective> getObjectives() {
        // A new mutable list each call, in the order the journal entry yields objectives.
        final List<ImmutableObjective> result = new ArrayList<>();
        for (final IdentifierKey k : this.proxy.getObjectives()) {
            result.add(new ImmutableObjectiveImpl(k));
        }
        return result;
    }

    @Override
    public ImmutableSection getParent() {
        return this.parent;
    }

    @Override
    public ImmutableResponse getResponse(final String name) {
        // Builds every response wrapper, then returns the first whose name equals the argument
        // ignoring case. So "Choice" matches "CHOICE". A null name matches nothing, because
        // equalsIgnoreCase(null) is false, and the result is then null.
        for (final ImmutableResponse response : this.getResponses()) {
            if (response.getName().equalsIgnoreCase(name)) {
                return response;
            }
        }
        return null;
    }

    @Override
    public ImmutableResponseRuleSet getResponseRuleSet() {
        return new ImmutableResponseRuleSetImpl(this.proxy.getResponseRuleSet());
    }

    @Override
    public ImmutableResponse[] getResponses() {
        final ResponseModel[] response = this.proxy.getResponses();
        // The result has the same length and order as the response models, with one new wrapper
        // per model, and len ends equal to that length.
        final ImmutableResponse[] result = new ImmutableResponse[response.length];
        int len = 0;
        final ResponseModel[] array = response;
        for (int length = response.length, i = 0; i < length; ++i) {
            final ResponseModel r = array[i];
            result[len++] = new ImmutableResponse(this, r);
        }
        return result;
    }

    @Override
    public String getTitle() {
        final String result = this.proxy.getTitle();
        // Falls back to the name when the journal entry has no title.
        return (result == null) ? this.getName() : result;
    }

    @Override
    public UUID getRevisionGUID() {
        return this.proxy.getRevisionGUID();
    }

    @Override
    public ImmutableVariable getVariable(final String key) {
        final Variable proxyVar = this.proxy.getVariable(key);
        if (proxyVar == null) {
            // Returns null for an unknown key instead of a wrapper around nothing.
            return null;
        }
        return new ImmutableVariableImpl(proxyVar);
    }

    @Override
    public Set<String> getVariableNames() {
        final Set<Variable> variables = this.proxy.getVariables();
        // Collecting into a HashSet merges duplicates, so two variables both named x give one
        // entry. Iteration order is not defined.
        final Set<String> result = new HashSet<>(variables.size());
        for (final Variable variable : variables) {
            result.add(variable.getName());
        }
        return result;
    }

    @Override
    public String getVariableTitle(final String key) {
        final Variable proxyVar = this.proxy.getVariable(key);
        return (proxyVar == null) ? null : proxyVar.getTitle();
    }

    @Override
    public String getVariableValue(final String key) {
        final Variable proxyVar = this.proxy.getVariable(key);
        return (proxyVar == null) ? null : proxyVar.valueAsString();
    }

    @Override
    public Set<ImmutableVariable> getVariables() {
        final Collection<Variable> proxyVars = this.proxy.getVariables();
        // Each variable gets a new wrapper. Whether equal variables collapse in the set depends on
        // ImmutableVariableImpl's equality.
        final Set<ImmutableVariable> result = new HashSet<>(proxyVars.size());
        for (final Variable var : proxyVars) {
            result.add(new ImmutableVariableImpl(var));
        }
        return result;
    }

    @Override
    public boolean isAnswered() {
        // Answered means at least one response model exists and the item is not skipped. A skipped
        // item with responses counts as unanswered.
        return this.proxy.getResponses() != null && this.proxy.getResponses().length > 0 && !this.proxy.isSkipped();
    }

    @Override
    public boolean isComplete() {
        return this.proxy.isComplete();
    }

    @Override
    public boolean isCorrect() {
        return this.proxy.isCorrect();
    }

    @Override
    public boolean isFullScreen() {
        // True as soon as any one response model is full screen. An item with no models gives
        // false.
        for (final ResponseModel r : this.proxy.getResponses()) {
            if (r.isFullScreen()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPresented() {
        return this.proxy.isPresented();
    }

    @Override
    public boolean isScored() {
        return this.proxy.isScored();
    }

    @Override
    public boolean isSkipped() {
        return this.proxy.isSkipped();
    }

    static {
        // XOR-decodes the stored message text.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // For example, index 2 uses key 72 and index 12 uses it again.
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        errorMessage = new String(chars).intern();
    }
}
