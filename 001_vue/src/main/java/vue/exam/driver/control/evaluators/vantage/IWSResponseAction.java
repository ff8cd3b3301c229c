/*
 * Sends a candidate's essay text to a remote scoring service when delivery completes. It turns the
 * reply into a holistic score variable and dimensional score variables, each tagged with an
 * evaluation-code sub-variable. configure must run first: it binds the matching ResponseModel,
 * copies the target variables from the supplied list, records each dimension's index into the
 * returned score array, and reads the prompt code. perform builds a request from the evaluator
 * control's command and the prompt code, and tries sending up to maxAttempts times. If sending
 * fails or a code is not OK, every score is zero and tagged with that code. Results are cached, so
 * later perform calls reuse them without resending, and evaluate reports whether the cached
 * holistic score is positive.
 */
package vue.exam.driver.control.evaluators.vantage;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.core.util.CaseInsensitiveMap;
import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.EvaluationPoint;
import vue.exam.driver.control.evaluators.EvaluatorControl;
import vue.exam.driver.control.evaluators.ResponseAction;
import vue.exam.driver.control.evaluators.ResponseOperator;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.info.DeliveryInfo;

/**
 * Serves both as the response operator that is configured from content and as the action that
 * produces score variables.
 */
public final class IWSResponseAction implements ResponseAction, ResponseOperator {

  private static final String CONNECTIVITY_ERROR;
  private static final String EVALCODE;
  private static final Category LOG;
  private static final String OK;
  private static final String[] strings;

  // String constants are stored XOR-masked and unmasked once at class load.
  static {
    EVALCODE = unmask("");
    OK = unmask("");
    CONNECTIVITY_ERROR = unmask("");
    // Entries are picked by index throughout as validator messages, property keys and log text, so
    // reordering them changes every such use.
    strings = new String[] {
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask("")
    };
    LOG = Logger.getLogger(IWSResponseAction.class);
  }

  /** The CommunicationChannel that sends IWS requests. */
  private final CommunicationChannel channel;

  // Map<variableName, variable> of the variables produced by the evaluation
  private final Map<String, Variable> cachedVariables;

  /** The EvaluatorControl for the item the response represents. */
  private EvaluatorControl evalControl;

  /** The holistic score Variable. */
  private Variable holisticScore;

  /** The identifier of the prompt. */
  private String promptCode;

  /**
   * The Response that holds the intellimetric response text that we send to the IWSRequest.
   */
  private ResponseModel response;

  // configuration information
  private boolean configured;

  // dimensional score Variable -> index into the dimensional scores of the result
  private final Map<Variable, Integer> dimensionalScoreToIndex;

  // Variable.name list that is modified via this response operator/action
  private final List<String> modifiedVariableNames;

  // creates IWSRequests.
  private final IWSRequestFactory requestFactory;

  /**
   * Per-attempt timeout passed to each channel.send call; it is parsed with Integer.valueOf, so
   * the property text must fit an int.
   */
  private final long attemptTimeout;

  /**
   * With zero attempts no send is tried and perform goes straight to the connectivity-error
   * result.
   */
  private final int maxAttempts;

  /**
   * Reads the number of send attempts and the timeout per attempt from the property resources.
   */
  public IWSResponseAction(final DeliveryInfo deliveryInfo,
                           final CommunicationChannelFactory channelFactory,
                           final ResourceContainer propContainer,
                           final IWSRequestFactory requestFactory) {

    // Case-insensitive keys let evaluate find the holistic score by name whatever case the content
    // used; an empty map means no scoring has happened yet.
    cachedVariables = new CaseInsensitiveMap();
    // Values index the double array returned by the service, so makeVariables requires that
    // array's length to equal this map's size.
    dimensionalScoreToIndex = new HashMap<>();
    modifiedVariableNames = new ArrayList<>();

    promptCode = "";

    configured = false;

    Validator.notNull(strings[11], deliveryInfo);

    Validator.notNull(strings[14], channelFactory);
    // One channel is created per action and reused for every send attempt.
    channel = channelFactory.makeChannel();
    evalControl = null;
    holisticScore = null;

    this.requestFactory = requestFactory;

    response = null;

    // Both settings come from the same property resource section under separate keys.
    String sMaxAttempts = propContainer.getPropertyResource(strings[10], strings[16]);
    String sAttemptTimeout = propContainer.getPropertyResource(strings[10], strings[13]);

    Validator.notNull(strings[15], sMaxAttempts);
    Validator.notNull(strings[12], sAttemptTimeout);

    // Non-numeric text makes Integer.valueOf throw, so a malformed property fails construction;
    // for example "3" allows three attempts.
    maxAttempts = Integer.valueOf(sMaxAttempts).intValue();
    Validator.notNegative(strings[15], maxAttempts);

    attemptTimeout = Integer.valueOf(sAttemptTimeout).intValue();
    Validator.notNegative(strings[12], attemptTimeout);

  }

  /**
   * Each char is XORed with a key chosen by its position mod 5, cycling 23, 77, 97, 81, 20; for
   * example position 7 uses 97. XOR undoes itself, so the same routine both masks and unmasks, and
   * the result is interned.
   */
  private static String unmask(final String masked) {
    final char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 20;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void configure(final ContentNode responseProcessingNode,
                        final ResponseModel[] responses,
                        final EvaluatorControl evalControl,
                        final List<Variable> variables) {
    // Arguments are validated before the configured check, so null input fails even on a repeated
    // call.
    Validator.notNull(strings[20], evalControl);

    Validator.notNull(strings[18], responseProcessingNode);
    Validator.notNull(strings[19], responses);

    // Repeat calls are ignored, keeping the first evalControl, response and variable bindings.
    if (!configured) {
      this.evalControl = evalControl;

      final String responseName = (String) responseProcessingNode
              .getAttribute(AttributeKey.RESPONSE_NAME);
      // The loop does not break, so if several responses match ignoring case, the last one is
      // bound.
      for (ResponseModel potentialResponse : responses) {
        if (responseName.equalsIgnoreCase(potentialResponse.getResponseName())) {
          response = potentialResponse;
        }
      }
      // The response name is appended to the message so a failure identifies which response was
      // not found.
      Validator.notNull(strings[17] + responseName, response);

      final String variableName = (String) responseProcessingNode
              .getAttribute(AttributeKey.VARIABLE_NAME);
      final ContentNode[] dimensionalValues = (ContentNode[]) responseProcessingNode
              .getAttribute(AttributeKey.DIMENSIONS);

      // A variable matching the holistic name becomes the holistic template; any other variable is
      // compared against every dimension node's variable name.
      for (Variable variable : variables) {
        if (variableName.equalsIgnoreCase(variable.getName())) {
          modifiedVariableNames.add(variableName);
          holisticScore = variable.copy(variableName);
        } else {
          for (ContentNode value : dimensionalValues) {
            String varName = (String) value
                    .getAttribute(AttributeKey.VARIABLE_NAME);
            if (variable.getName().equalsIgnoreCase(varName)) {
              final Integer index = (Integer) value
                      .getAttribute(AttributeKey.INDEX);
              // The INDEX attribute is the position in the service's dimensional score array; an
              // index of 2 later reads dimensionalValues[2].
              dimensionalScoreToIndex.put(variable.copy(variable.getName()),
                      index);
              modifiedVariableNames.add(variable.getName());
            }
          }
        }
      }

      // The prompt code is sent with every request and must be present.
      promptCode = (String) responseProcessingNode
              .getAttribute(AttributeKey.PROMPT_CODE);
      Validator.notNull(strings[21],
              promptCode);

      configured = true;
    }
  }

  @Override
  public boolean evaluate(final EvaluationPoint evalPoint) {
    boolean actionTaken = false;
    // Only delivery completion triggers scoring; other points return false without contacting the
    // service.
    if (EvaluationPoint.DELIVERY_COMPLETE.equals(evalPoint)) {
      // This is a throwaway list for perform to fill; the score is read back from cachedVariables
      // instead.
      final List<Variable> vars = new ArrayList<Variable>();
      perform(vars);
      final DoubleVariable variable = (DoubleVariable) cachedVariables
              .get(holisticScore.getName());
      if (variable != null) {
        // A holistic score of exactly 0.0, including the zeros written on error, counts as no
        // action taken.
        actionTaken = variable.doubleValue() > 0.0;
      }
    }
    return actionTaken;
  }

  @Override
  public List<String> getCorrectResponses(final ResponseModel responseItem) {
    // Scores come from the service rather than an answer key, so there are no correct responses to
    // report.
    return Collections.emptyList();
  }

  @Override
  public ImmutableResponseAction getImmutableResponseAction() {
    final String name = "";
    final ResponseActionType type = ResponseActionType.IWS;
    final List<String> varNames = getVariableNames();
    final ImmutableResponseAction action = new ImmutableResponseActionImpl(name, type,
            varNames);

    return action;
  }

  @Override
  public List<String> getVariableNames() {
    return Collections.unmodifiableList(modifiedVariableNames);
  }

  @Override
  public boolean isPerformActionsAllowed(final boolean override,
                                         final EvaluationPoint evalPoint) {
    // The override flag is ignored; only delivery completion permits actions.
    return EvaluationPoint.DELIVERY_COMPLETE.equals(evalPoint);
  }

  /**
   * Builds the holistic and dimensional score variables and caches them.
   *
   * @param holisticScore
   *          holistic score
   * @param dimensionalValues
   *          dimensional scores
   * @param responseCode
   *          evaluation code attached to each variable
   * @return List<Variable> list of variables
   */
  private List<Variable> makeVariables(final double holisticScore,
                                       final double[] dimensionalValues,
                                       final String responseCode) {
    // The count must match exactly: 4 configured dimensions with 3 returned scores throws, and the
    // message gives both counts and the prompt code.
    if (dimensionalValues.length != dimensionalScoreToIndex.size()) {
      throw new IllegalStateException(strings[6]
                                      + dimensionalScoreToIndex.size() + strings[9]
                                      + promptCode + strings[8]
                                      + dimensionalValues.length + strings[7]);
    }

    final List<Variable> variables = new CopyOnWriteArrayList<Variable>();
    final Variable variable = new DoubleVariable(
            this.holisticScore.getName(),
            holisticScore);
    // The name and title come from the configured template, the value from the service, and the
    // code string is attached under EVALCODE.
    variable.setTitle(this.holisticScore.getTitle());
    variable.addSubVariable(new StringVariable(EVALCODE, responseCode));
    variables.add(variable);
    // Caching here is what makes later perform calls skip the service.
    cachedVariables.put(variable.getName(), variable);

    // loop through all of the dimensional score indexes
    for (Map.Entry<Variable, Integer> entry : dimensionalScoreToIndex
            .entrySet()) {
      final Integer index = entry.getValue();
      // Each value is taken by its configured index, so the HashMap's iteration order does not
      // affect which score a dimension gets.
      final Variable dimensionVar = new DoubleVariable(entry.getKey().getName(), dimensionalValues[index.intValue()]);
      dimensionVar.setTitle(entry.getKey().getTitle());
      dimensionVar.addSubVariable(new StringVariable(EVALCODE, responseCode));
      variables.add(dimensionVar);
      cachedVariables.put(dimensionVar.getName(), dimensionVar);
    }

    return variables;
  }

  /**
   * Special case where we make a variable but we failed to successfully evaluate
   * the responses.
   *
   * @param responseCode
   *          error code attached to each variable
   * @return List<Variable> list of variables
   */
  private List<Variable> makeVariablesOnError(final String responseCode) {
    // The zero array is sized to the map, so the length check in makeVariables always passes on
    // this path.
    final int size = dimensionalScoreToIndex.size();
    final double[] dimensionalValues = new double[size];
    for (int i = 0; i < size; i++) {
      dimensionalValues[i] = 0.0;
    }
    // Error results are cached too, so a failed request is not retried on later perform calls.
    return makeVariables(0.0, dimensionalValues, responseCode);
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(ResponseOperatorType.IWS);
  }

  @Override
  public void perform(final List<Variable> variables) {
    List<Variable> variableList = null;

    if (cachedVariables.isEmpty()) {
      boolean success = false;

      // This relies on configure having set evalControl, response and promptCode.
      final IWSRequest request = requestFactory.makeRequest(evalControl.getIWSCommand(),
              promptCode);
      request.setEssayText(response.getResponseText());

      LOG.info(strings[5]);

      // The loop stops at the first successful send; with maxAttempts 3 and success on the second
      // try, two sends happen.
      for (int i = 0; i < maxAttempts && !success; i++) {
        success = channel.send(request, attemptTimeout);
      }

      if (success) {
        LOG.info(strings[3]);
        final IWSResponse result = request.getResult();
        final String resultCode = result.getResultCode();
        final String flaggedCode = result.getFlaggedCode();

        // The result code is checked before the flagged code, so a non-OK result code becomes the
        // evaluation code even when the flagged code also differs; both comparisons ignore case.
        if (!OK.equalsIgnoreCase(resultCode)) {
          LOG.info(strings[0] + resultCode + strings[4]);
          variableList = makeVariablesOnError(resultCode);
        } else if (!OK.equalsIgnoreCase(flaggedCode)) {
          LOG.info(strings[0] + flaggedCode + strings[4]);
          variableList = makeVariablesOnError(flaggedCode);
        } else {
          // Real scores are used only when both codes are OK, and each variable is tagged OK.
          LOG.info(strings[2]);
          variableList = makeVariables(result.getHolisticScore(),
                  result.getDimensionalScores(), OK);
        }
      } else {
        LOG.info(strings[1]);
        // Every attempt failed or none was made, so all scores are zero and tagged with the
        // connectivity code.
        variableList = makeVariablesOnError(CONNECTIVITY_ERROR);
      }

      // The caller's list is replaced rather than appended to.
      variables.clear();
      variables.addAll(variableList);
    }
    else {
      variables.clear();
      variables.addAll(cachedVariables.values());
    }
  }
}
