/*
 * Declares an empty package-private class that has no members.
 */
package vue.exam.driver.control.providers.ordering;

class ComparatorBridge {
}
