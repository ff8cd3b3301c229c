package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.BreakMode;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.init.BeanType;
import vue.exam.results.ResultQueryService;
import vue.exam.results.model.ResultKey;
import vue.exam.results.model.ResultType;

/**
 * Default implementation of {@link ResponseRuleSetFactory}.
 *
 */
public final class ResponseRuleSetFactoryImpl
    implements ResponseRuleSetFactory, BeanFactoryAware {
  /** The spring bean factory, set via {@link #setBeanFactory(BeanFactory)} */
  private BeanFactory beanFactory;
  /** The operating mode of the client, not null */
  private final BreakMode operatingMode;
  /** The bean factory capable of making {@link ResponseAction}s. */
  private final SecondaryBeanFactory responseActionFactory;
  /** Encoded labels and query parts, decoded when the class is loaded. */
  private static final String[] STRINGS;

  static {
    final String[] decoded = new String[7];
    int slot = 0;
    String encoded = "";
    int stage = -1;
    decoding:
    while (true) {
      final int currentStage = stage;
      final char[] chars = encoded.toCharArray();
      final int length = chars.length;
      int position = 0;
      boolean decodeNext = length == 1;
      while (true) {
        if (decodeNext) {
          int index = position;
          while (true) {
            final char c = chars[index];
            final int mask;
            switch (position % 5) {
              case 0:
                mask = 74;
                break;
              case 1:
                mask = 111;
                break;
              case 2:
                mask = 77;
                break;
              case 3:
                mask = 101;
                break;
              default:
                mask = 3;
                break;
            }
            chars[index] = (char) (c ^ mask);
            position++;
            if (length != 0) {
              break;
            }
            index = length;
          }
          decodeNext = false;
          continue;
        }
        if (length <= position) {
          decoded[slot] = new String(chars).intern();
          if (currentStage == 5) {
            STRINGS = decoded;
            break decoding;
          }
          slot = currentStage + 2;
          encoded = "";
          stage = currentStage + 1;
          continue decoding;
        }
        decodeNext = true;
      }
    }
  }

  /**
   * Creates a new <code>ResponseRuleSetFactoryImpl</code>.
   *
   * @param responseActionFactory the bean factory capable of producing {@link
   *     ResponseAction}s
   * @param operatingMode the operating mode with which the client is running
   * @throws NullPointerException if <code>responseActionFactory</code> or <code>
   *     operatingMode</code> is null
   */
  public ResponseRuleSetFactoryImpl(
      final SecondaryBeanFactory responseActionFactory, final BreakMode operatingMode) {
    Validator.notNull(STRINGS[1], responseActionFactory);
    Validator.notNull(STRINGS[0], operatingMode);
    this.responseActionFactory = responseActionFactory;
    this.operatingMode = operatingMode;
  }

  @Override
  public EvaluatorControl makeControl(final String itemIdentifier) {
    // Create EvaluatorControl
    if (operatingMode.isBackward()) {
      final ResultQueryService service =
          (ResultQueryService)
              beanFactory.getBean(BeanType.RESULT_QUERY_SERVICE.getName());

      final StringBuilder queryBuilder = new StringBuilder(36);
      queryBuilder.append(STRINGS[3]);
      queryBuilder.append(ResultType.ITEM.name());
      queryBuilder.append(STRINGS[4]);
      queryBuilder.append(ResultKey.IDENTIFIER.name());
      queryBuilder.append(STRINGS[2]);
      queryBuilder.append(itemIdentifier);
      queryBuilder.append(STRINGS[5]);
      queryBuilder.append(ResultType.VARIABLE.name());
      final String query = queryBuilder.toString();

      final Map<String, String> results;
      if (service.exists(query)) {
        final NodeList nl =
            (NodeList) service.evaluate(query, XPathConstants.NODESET);
        results = new HashMap<String, String>(nl.getLength());
        for (int i = 0, len = nl.getLength(); i < len; i++) {
          final Element item = (Element) nl.item(i);
          results.put(
              item.getAttribute(ResultKey.NAME.name()),
              item.getAttribute(ResultKey.VALUE.name()));
        }
      } else {
        results = Collections.emptyMap();
      }
      return EvaluatorControl.makeRescoreControl(results);
    } else if (operatingMode.isForward()) {
      return EvaluatorControl.makeReprintControl();
    } else {
      return EvaluatorControl.makeDeliveryControl();
    }
  }

  @Override
  public ResponseRuleSet makeRuleSet(
      final ContentNode itemNode,
      final ResponseModel[] responseModels,
      final EvaluatorControl control) {
    return new ResponseRuleSetImpl(
        itemNode, responseModels, this.responseActionFactory, control);
  }

  /**
   * Injects the {@link BeanFactory} into this object.
   *
   * @param beanFactory the bean factory
   * @throws BeansException if there is an exception setting the bean factory into this
   *     object
   * @throws NullPointerException if <code>beanFactory</code> is null
   */
  public void setBeanFactory(final BeanFactory beanFactory) throws BeansException {
    Validator.notNull(STRINGS[6], beanFactory);
    this.beanFactory = beanFactory;
  }
}
