package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.VariableAdjuster;

/**
 * <p>
 * This class provides an implementation of the ResponseRuleSet interface.
 * This class wraps ResponseCondition objects that are used to evaluate the rules of a ResponseRuleSet ContentNode.
 * </p>
 * @see EvaluationPoint
 * @see ResponseModel
 * @see ResponseOperatorFactory
 */
public final class ResponseRuleSetImpl implements ResponseRuleSet{

    /**
     * Key for storing and retrieving the minimum value of a number variable
     */
    private static final String MIN_VARIABLE_NAME = decode( "" );

    /**
     * Key for storing and retrieving the maximum value of a number value
     */
    private static final String MAX_VARIABLE_NAME = decode( "" );

    /**
     * Texts used for validation names and exception messages, stored in masked form.
     */
    private static final String[] TEXTS = {
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" )
    };

    /**
     * A comparator used to sort Response operators based on priority
     */
    private static final ResponseOperatorComparator COMPARATOR = new ResponseOperatorComparator();

    /**
     * A collection of response conditions used to evaluate this ruleset.
     * The conditions are evaluated in the given order and are not sorted in any way.
     */
    private final List<ResponseCondition> conditions;

    /**
     * A collection of variables that can be used when evaluating the rules within this rule set.
     * The values are initially set according to what is stored in the corresponding ContentNode.
     */
    private final List<Variable> initialVariables;

    /**
     * Maps Variable names to their upper and lower bounds, if they exist
     */
    private final Map<String, VariableAdjuster> nameToBounds;

    /**
     * Creates a new ResponseRuleSetImpl that evaluates the expressions of a ResponseRuleSet node.
     * @param node the ContentNode from which the responseConditions are polled
     * @param input an array of responseModels, should contain a response model for each response operator
     * @throws IllegalArgumentException if the given node is not a ResponseRuleSet node
     */
    public ResponseRuleSetImpl(
            final ContentNode node,
            final ResponseModel[] input,
            final SecondaryBeanFactory factory,
            final EvaluatorControl control){

        conditions = new ArrayList<>();
        initialVariables = new ArrayList<>();
        nameToBounds = new HashMap<>();

        Validator.notNull( TEXTS[2], node );
        if( !node.getType().equals( NodeType.RESPONSE_RULE_SET ) ){
            throw new IllegalArgumentException( TEXTS[1] + node.getType() );
        }

        final ContentNode[] conditionNodes = (ContentNode[])node.getAttribute( AttributeKey.RESPONSE_CONDITIONS );
        final ContentNode[] variableNodes;

        if( node.getAttribute( AttributeKey.VARIABLES ) != null ){
            variableNodes = (ContentNode[])node.getAttribute( AttributeKey.VARIABLES );
        }else{
            variableNodes = new ContentNode[0];
        }

        Validator.notNull( TEXTS[3], conditionNodes );
        Validator.notNull( TEXTS[0], variableNodes );


        for( final ContentNode varNode : variableNodes ){
            final String varName = (String)varNode.getAttribute( AttributeKey.VARIABLE_NAME );
            final String defaultValue = (String)varNode.getAttribute( AttributeKey.VARIABLE_DEFAULT_VALUE );
            final String minValue = (String)varNode.getAttribute( AttributeKey.VARIABLE_MIN_VALUE );
            final String maxValue = (String)varNode.getAttribute( AttributeKey.VARIABLE_MAX_VALUE );
            final String varTitle = (String)varNode.getAttribute( AttributeKey.TITLE );
            final VariableType type = ( VariableType )varNode.getAttribute( AttributeKey.VARIABLE_TYPE );

            nameToBounds.put( varName, new VariableAdjuster( type, minValue, maxValue ) );

            if( type.equals( VariableType.INTEGER ) ){
                final IntegerVariable intVariable = new IntegerVariable( varName, Integer.parseInt( defaultValue ) );

                if( varTitle != null ){
                    intVariable.setTitle( varTitle );
                }

                if( minValue != null ){
                    intVariable.addSubVariable( new IntegerVariable( MIN_VARIABLE_NAME, Integer.parseInt( minValue ) ) );
                }
                if( maxValue != null ){
                    intVariable.addSubVariable( new IntegerVariable( MAX_VARIABLE_NAME, Integer.parseInt( maxValue ) ) );
                }

                initialVariables.add( intVariable );
            }

            if( type.equals( VariableType.BOOLEAN ) ){
                final BooleanVariable boolVariable = new BooleanVariable( varName, Boolean.valueOf( defaultValue ) );

                if( varTitle != null ){
                    boolVariable.setTitle( varTitle );
                }

                initialVariables.add( boolVariable );
            }

            if( type.equals( VariableType.DOUBLE ) ){
                final DoubleVariable doubleVariable = new DoubleVariable( varName, Double.parseDouble( defaultValue ) );

                if( varTitle != null ){
                    doubleVariable.setTitle( varTitle );
                }
                if( minValue != null ){
                    doubleVariable.addSubVariable( new DoubleVariable( MIN_VARIABLE_NAME, Double.parseDouble( minValue ) ) );
                }
                if( maxValue != null ){
                    doubleVariable.addSubVariable( new DoubleVariable( MAX_VARIABLE_NAME, Double.parseDouble( maxValue ) ) );
                }

                initialVariables.add( doubleVariable );
            }

            if( type.equals( VariableType.STRING ) ){
                final StringVariable strVariable = new StringVariable( varName, defaultValue );

                if( varTitle != null ){
                    strVariable.setTitle( varTitle );
                }

                initialVariables.add( strVariable );
            }

        }

        for( final ContentNode conditionNode : conditionNodes ){
            conditions.add( new ResponseCondition( conditionNode, input, factory, control, initialVariables ) );
        }
    }

    /**
     * Restores a string stored in masked form.
     * @param encoded the masked string
     * @return the restored, interned string
     */
    private static String decode( final String encoded ){
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ){
            final int mask;
            switch( i % 5 ){
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * Clones this rule sets initial variables.
     * @return a copy of the initial variables
     */
    private List<Variable> cloneVariableList(){
        final List<Variable> copy = new ArrayList<>( initialVariables.size() );

        for( final Variable current : initialVariables ){
            copy.add( current.copy( current.getName() ) );
        }
        return copy;
    }

    /**
     * Returns true if the current evaluation point is considered to lead to a correct response expression.
     * This method loops over all correct response conditions and returns true as soon as one evaluates to true.
     * @return true if the current evaluation point is considered to lead to a correct response expression, false otherwise.
     */
    @Override
    public boolean correctConditionsMet(){
        final List<ResponseCondition> correctConditions = getCorrectConditions();

        if( correctConditions.isEmpty() ){
            return false;
        }

        final EvaluationPoint point = EvaluationPoint.getEvaluationPoint();

        boolean correct = false;

        for( final ResponseCondition correctCondition : correctConditions ){
            if( correctCondition.isMet( point ) ){
                correct = true;
                break;
            }
        }

        return correct;
    }

    /**
     * Evaluates all applicable conditions on a copy of the initial variables and returns the resulting
     * variables, adjusted to their bounds where bounds exist.
     * @return a list of all variables used in this rule set
     */
    @Override
    public List<Variable> evaluate(){

        final List<Variable> evaluationVariables = cloneVariableList();
        final EvaluationPoint point = EvaluationPoint.getEvaluationPoint();

        for( final ResponseCondition condition : conditions ){
            if( condition.canEvaluate( point ) ){
                condition.evaluate( point, evaluationVariables );
            }
        }

        final List<Variable> bounded = new ArrayList<>( evaluationVariables.size() );
        for( final Variable var : evaluationVariables ){
            final VariableAdjuster adjuster = nameToBounds.get( var.getName() );
            bounded.add( adjuster == null ? var : adjuster.adjust( var ) );
        }
        return bounded;
    }

    /**
     * Returns a list of all response conditions for this rule set.
     * The list is created when calling this method and is not updated when the rule set changes.
     * @return a list of all response conditions for this rule set
     */
    @Override
    public List<ResponseCondition> getConditions(){
        return new ArrayList<>( conditions );
    }

    /**
     * Returns a list of response conditions for this rule set that evaluate to a correct set response.
     * @return a list of response conditions for this rule set that evaluate to a correct response.
     */
    @Override
    public List<ResponseCondition> getCorrectConditions(){
        final List<ResponseCondition> correct = new ArrayList<>();
        for( final ResponseCondition condition : conditions ){
            if( condition.isCorrectCondition() ){
                correct.add( condition );
            }
        }

        return correct;
    }

    /**
     * Returns a list of all responses as String Objects that are part of the correct conditions of this rule set.
     * <p>
     * iterates over all correct conditions and combines all responses that can be
     * found in the specified response operators
     * </p>
     *
     * @param model the response model used to retrieve values to create the responses
     * @return a list of Strings that are correct responses of the rule set's correct conditions
     */
    @Override
    public List<String> getCorrectResponse( final ResponseModel model ){
        final List<String> responses = new ArrayList<>();
        for( final ResponseCondition condition : getCorrectConditions() ){
            responses.addAll( condition.getResponses( model ) );
        }
        return responses;
    }

    /**
     * Returns the list of initial variables used within this rule set.
     * @return the list of initial variables used within this rule set.
     */
    @Override
    public List<Variable> getInitialVariables(){
        return cloneVariableList();
    }

    /**
     * Collects the {@link ImmutableResponseOperator}s of all correct
     * {@link vue.exam.driver.control.evaluators.ResponseCondition}s, sorts them by priority
     * (equal before or before and, all other types last) and reduces the first one to its simple operators.
     *
     * @return the simple response operators of the correct condition with highest priority,
     * or an empty collection if there are no correct conditions.
     */
    @Override
    public Collection<ImmutableResponseOperator> getCorrectResponseOperators(){
        if( getCorrectConditions().isEmpty() ){
            return Collections.emptyList();
        }

        final List<ResponseCondition> ops = new ArrayList<>( getCorrectConditions() );

        final List<ImmutableResponseOperator> finalResponseOperators = new ArrayList<>( ops.size() );
        for( final ResponseCondition condition : ops ){
            finalResponseOperators.add( condition.getResponseOperator() );
        }

        // sort list
        Collections.sort( finalResponseOperators, COMPARATOR );
        // get deepest operator
        return getSimpleCorrectResponseOperators( finalResponseOperators.get( 0 ) );
    }

    /**
     * Parses the specified response operator recursively to extract the operators that are not of type
     * <code>OR</code>, <code>AND</code> or <code>NOT</code>. For <code>OR</code> only the subordinate with
     * highest priority is followed, for <code>AND</code> all subordinates are followed and <code>NOT</code>
     * yields no operator.
     *
     * @param operator the response operator to parse
     *
     * @return the simple operators that can be found below the specified operator
     */
    private Collection<ImmutableResponseOperator> getSimpleCorrectResponseOperators( final ImmutableResponseOperator operator ){
        if( operator.getResponseOperatorType().equals( ResponseOperatorType.OR ) ){
            // sort list of subordinates
            final List<ImmutableResponseOperator> ops = new ArrayList<>( operator.getSubordinates() );

            Collections.sort( ops, COMPARATOR );
            return getSimpleCorrectResponseOperators( ops.get( 0 ) );
        }else if( operator.getResponseOperatorType().equals( ResponseOperatorType.AND ) ){
            // get deepest operator for all subordinates
            final List<ImmutableResponseOperator> subs = new ArrayList<>();
            for( final ImmutableResponseOperator subOperator : operator.getSubordinates() ){
                subs.addAll( getSimpleCorrectResponseOperators( subOperator ) );
            }
            return subs;
        }else if( operator.getResponseOperatorType().equals( ResponseOperatorType.NOT ) ){
            // at this point we cannot get any correct response!
            return Collections.emptyList();
        }
        return Arrays.asList( operator );
    }

    /**
     * Internal class that is used to sort {@code ResponseOperator}s by the weight of their type.
     */
    private static final class ResponseOperatorComparator implements Comparator<ImmutableResponseOperator>{

        private final static int DEFAULT_WEIGHT = 10;

        private final static Map<ResponseOperatorType, Integer> OPERATOR_WEIGHTS =
                new EnumMap<>( ResponseOperatorType.class );

        static{
            OPERATOR_WEIGHTS.put( ResponseOperatorType.EQUAL, 1 );
            OPERATOR_WEIGHTS.put( ResponseOperatorType.OR, 2 );
            OPERATOR_WEIGHTS.put( ResponseOperatorType.AND, 3 );
        }

        /**
         * Compares its two response operators for order. Returns a negative integer, zero, or a positive integer as the
         * weight of the first operator is less than, equal to, or greater than the weight of the second.
         *
         * @param o1 the first response operator to be compared
         * @param o2 the second response operator to be compared
         *
         * @return a negative integer, zero, or a positive integer as the
         * weight of the first operator is less than, equal to, or greater than the weight of the second.
         */
        @Override
        public int compare( final ImmutableResponseOperator o1, final ImmutableResponseOperator o2 ){
            Integer prioO1 = OPERATOR_WEIGHTS.get( o1.getResponseOperatorType() );
            Integer prioO2 = OPERATOR_WEIGHTS.get( o2.getResponseOperatorType() );

            if( prioO1 == null ){
                prioO1 = Integer.valueOf( DEFAULT_WEIGHT );
            }

            if( prioO2 == null ){
                prioO2 = Integer.valueOf( DEFAULT_WEIGHT );
            }

            return prioO1.compareTo( prioO2 );
        }
    }
}
