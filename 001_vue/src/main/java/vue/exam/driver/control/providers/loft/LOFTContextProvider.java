package vue.exam.driver.control.providers.loft;

public class LOFTContextProvider {
}
