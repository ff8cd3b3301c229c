package vue.exam.driver.ui.frame.component;

/**
 * Marker type used only to tell constructors apart
 */
class PrivateAccessToken
{
    // intentionally blank
}
