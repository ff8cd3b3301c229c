package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.control.evaluators.EvaluationPoint;

/**
 * Sets the point of the delivery that evaluations apply to.
 */
public class SetEvaluationPoint implements Transaction {
  private static final long serialVersionUID= 1L;

  private final EvaluationPoint evaluationPoint;

  /**
   * Creation.
   * @param evaluationPoint the evaluationPoint
   */
  public SetEvaluationPoint(EvaluationPoint evaluationPoint) {
    this.evaluationPoint= evaluationPoint;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("point", String.valueOf(evaluationPoint));
    return element;
  }
}
