package vue.exam.driver.ui.components;

class ConstructorTag3 {
	// Marker type for the package-private constructors of the cell styles.
}
