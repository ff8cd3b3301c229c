package vue.exam.driver.info;

import com.dorlera.util.Date;

import vue.exam.driver.BreakMode;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * What the delivery knows of itself: registration, kind, break mode, attempt and
 * the time left in the pooled break.
 */
public class DeliveryInfo {
    private final String registrationID;
    private final long pooledBreakTimeRemaining;
    private final boolean printingEnabled;
    private final String clientRegistrationID;
    private final Date deliveryDate = Date.now();

    /**
     * @param registrationID the registration id
     * @param deliveryType the kind of delivery
     * @param operatingMode the break mode
     * @param attempt the attempt number
     * @param resumed whether the delivery resumes an interrupted one
     * @param assessment the assessment delivered
     * @param sequencer the sequencer of the delivery
     * @param pooledBreakTimeRemaining the time left in the pooled break, in seconds
     * @param printingEnabled whether printing is allowed
     * @param clientRegistrationID the client's registration id
     */
    public DeliveryInfo(String registrationID, DeliveryType deliveryType, BreakMode operatingMode, int attempt,
            boolean resumed, Assessment assessment, Sequencer sequencer, long pooledBreakTimeRemaining,
            boolean printingEnabled, String clientRegistrationID) {
        this.registrationID = registrationID;
        this.pooledBreakTimeRemaining = pooledBreakTimeRemaining;
        this.printingEnabled = printingEnabled;
        this.clientRegistrationID = clientRegistrationID;
    }

    /** @return the registration id */
    public String getRegistrationID() {
        return registrationID;
    }

    /** @return the client's registration id */
    public String getClientRegistrationID() {
        return clientRegistrationID;
    }

    /** @return the validation code of the registration: its id */
    public String getValidationCode() {
        return registrationID;
    }

    /** @return the time left in the pooled break, in seconds */
    public long getPooledBreakTimeRemaining() {
        return pooledBreakTimeRemaining;
    }

    /** @return whether printing is allowed */
    public boolean isPrintingEnabled() {
        return printingEnabled;
    }

    /** @return when the delivery started */
    public Date getDeliveryDate() {
        return deliveryDate;
    }
}
