package vue.exam.driver.ui.components;

class ConstructorTag {
    // Marker type selecting the package-private FilterDocumentListener constructor
}
