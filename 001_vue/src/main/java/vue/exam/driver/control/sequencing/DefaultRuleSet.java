package vue.exam.driver.control.sequencing;

/**
 * The rule set an item entry uses when it is given none: no conditions and
 * no initial variables.
 */
final class DefaultRuleSet extends EmptyResponseRuleSet {

    DefaultRuleSet() {
        super(null);
    }
}
