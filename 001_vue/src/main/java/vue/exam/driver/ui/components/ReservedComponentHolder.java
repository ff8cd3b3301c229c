/*
 * Declares an empty package-private class with no fields or methods.
 */
package vue.exam.driver.ui.components;

class ReservedComponentHolder {
}
