/*
 * Empty class, used as an extra constructor parameter type.
 */
package vue.exam.driver.control.providers.evaluation;

class ConstructorMarker {

}
