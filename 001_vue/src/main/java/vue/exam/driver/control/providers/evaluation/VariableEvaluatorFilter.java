package vue.exam.driver.control.providers.evaluation;

import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.providers.ServiceProviderFilter;

/** Filter for variable evaluator service providers */
public final class VariableEvaluatorFilter implements ServiceProviderFilter {
    /** Name of variable evaluation parameter */
    private final String name;
    private static final String MESSAGE;

    static {
        MESSAGE = decode("");
    }

    /**
     * Creates a new VariableEvaluatorFilter object.
     *
     * @param name Name of variable evaluation parameter
     */
    public VariableEvaluatorFilter(String name) {
        this.name = name;
    }

    /**
     * Test whether a provider is acceptable.
     *
     * @param provider Service Provider
     *
     * @return TRUE if acceptable
     */
    @Override
    public boolean accept(ProviderService provider) {
        if (provider == null) {
            throw new IllegalArgumentException(MESSAGE);
        }

        return ((EvaluationProvider) provider).supports(this.name);
    }

    /** Reverses the XOR masking of a string constant */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
