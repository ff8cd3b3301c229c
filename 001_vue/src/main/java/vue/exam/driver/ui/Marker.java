package vue.exam.driver.ui;

/**
 * marker for nested constructor.
 */
class Marker {
	
}
