package vue.exam.driver.state;

import vue.exam.driver.ActionFactory;
import vue.exam.driver.GuardFactory;

/**
 * The delivery state machine configuration of a simulated delivery: the delivery's
 * own, made with the simulator's guard and action factories.
 */
public class DeliveryStateMachineProgrammer extends DeliveryStateMachineConfig {

    /**
     * @param guardFactory the factory of the guards
     * @param actionFactory the factory of the actions
     * @param enforceConditions whether the simulation enforces the content's conditions
     */
    public DeliveryStateMachineProgrammer(GuardFactory guardFactory, ActionFactory actionFactory,
            boolean enforceConditions) {
        super(guardFactory, actionFactory);
    }
}
