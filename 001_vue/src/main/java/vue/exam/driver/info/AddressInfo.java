package vue.exam.driver.info;

/**
 * A postal address.
 */
public class AddressInfo {
    private final String[] addressLines;
    private final String city;
    private final String state;
    private final String postalCode;
    private final String country;

    /**
     * @param addressLines the street lines
     * @param city the city
     * @param state the state or province
     * @param postalCode the postal code
     * @param country the country
     */
    public AddressInfo(String[] addressLines, String city, String state, String postalCode, String country) {
        this.addressLines = addressLines == null ? new String[0] : addressLines.clone();
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
    }

    /** @return the street lines */
    public String[] getAddressLines() {
        return addressLines.clone();
    }

    /** @return the city */
    public String getCity() {
        return city;
    }

    /** @return the state or province */
    public String getState() {
        return state;
    }

    /** @return the postal code */
    public String getPostalCode() {
        return postalCode;
    }

    /** @return the country */
    public String getCountry() {
        return country;
    }
}
