package vue.exam.driver.ui.components.webresponse;

/**
 * Request methods of a web response page.
 */
public enum HTTPMethod {
	GET, POST
}
