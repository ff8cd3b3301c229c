/*
 * An empty class with no fields or methods.
 */
package vue.exam.driver.ui.controllers;

class ControllerStub {
}
