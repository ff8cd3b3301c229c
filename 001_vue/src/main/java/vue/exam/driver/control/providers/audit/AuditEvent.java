package vue.exam.driver.control.providers.audit;

public class AuditEvent {
}
