package vue.exam.driver.ui.components;

class ConstructorTag4 {
	// Marker type for the package-private constructor of VideoPositionListener.
}
