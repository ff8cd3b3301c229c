package vue.exam.driver.control.providers.evaluation;

/**
 * An evaluator whose values come from the metadata of the items.
 *
 */
interface MetadataSource {
}
