package vue.exam.driver.ui.components;

class ConstructorTag2 {
	// Marker type for the package-private constructor of ComponentPool.
}
