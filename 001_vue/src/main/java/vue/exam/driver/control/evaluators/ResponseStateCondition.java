package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * This class is the implementation of a response state condition.
 *
 * <p>
 * A ResponseStateCondition is an object-abstraction of a {@link
 * vue.exam.core.content.NodeType#RESPONSE_STATE_CONDITION} ContentNode.
 * </p>
 * <p>
 * A ResponseStateCondition contains a ResponseOperator that is described in the ResponseStateCondition
 * ContentNode.
 * </p>
 * <p>
 * A ResponseStateCondition contains a collection of ResponseStateActions.<br/>
 * These ResponseStateActions are parsed by using the {@link vue.exam.core.content.NodeType#RESPONSE_STATE_ACTION}
 * ContentNodes below the ResponseStateCondition ContentNode.
 * </p>
 * <p>
 * A ResponseStateCondition uses an {@link ResponseOperatorFactory} to parse ResponseOperators.
 * </p>
 *
 * @see vue.exam.core.content.NodeType#RESPONSE_STATE_CONDITION
 * @see ResponseOperatorFactory
 * @see ResponseOperator
 * @see ResponseStateAction
 * @see vue.exam.driver.ui.controllers.ItemInputController
 */
public final class ResponseStateCondition{

    /**
     * Texts used for validation names and exception messages, stored in masked form.
     */
    private static final String[] TEXTS = {
            decode( "" ),
            decode( "\fdor" )
    };

    /**
     * A collection of ResponseStateActions.
     */
    private final List<ResponseStateAction> actions;

    /**
     * The {@code ResponseOperator} that is used to perform {@link #evaluate()}.
     */
    private ResponseOperator operator;

    /**
     * An optional title
     */
    private String title;
    /**
     * Flag to indicate if condition will be left or continued after proceeding.
     */
    private boolean willContinue;


    /**
     * Constructs a <code>ResponseStateCondition</code> whose <code>operator</code> is parsed from
     * the specified response state condition content node.
     *
     * @param responseStateConditionNode the content node which this instance abstracts
     * @param responseModels             contains the input response models of the current exam
     * @param itemInputControllers       a list of all item input controllers used for the current exam
     *
     * @throws java.lang.IllegalArgumentException if the responseStateConditionNode is not of
     *                                            {@link vue.exam.core.content.NodeType#RESPONSE_STATE_CONDITION}
     */
    public ResponseStateCondition(
            final ContentNode responseStateConditionNode,
            final ResponseModel[] responseModels,
            final ItemInputController[] itemInputControllers ){

        Validator.notNull( TEXTS[1], responseStateConditionNode );

        if( !responseStateConditionNode.getType().equals( NodeType.RESPONSE_STATE_CONDITION ) ){
            throw new IllegalArgumentException( TEXTS[0] + responseStateConditionNode.getType() );
        }
        this.willContinue = (Boolean)responseStateConditionNode.getAttribute( AttributeKey.CONTINUE );
        this.title = (String)responseStateConditionNode.getAttribute( AttributeKey.TITLE );

        // parse operator
        final ContentNode[] conditionNodes =
                (ContentNode[])responseStateConditionNode.getAttribute( AttributeKey.OPERATORS );

        this.operator = ResponseOperatorFactory.create( conditionNodes[0], responseModels );

        // parse state actions
        final ContentNode[] stateActionNodes =
                (ContentNode[])responseStateConditionNode.getAttribute( AttributeKey.RESPONSE_STATE_ACTIONS );


        if( stateActionNodes != null ){
            this.actions = new ArrayList<ResponseStateAction>( stateActionNodes.length );

            for( final ContentNode stateActionNode : stateActionNodes ){
                this.actions.add( ResponseStateActionFactory.createResponseStateAction(
                        stateActionNode,
                        itemInputControllers ) );
            }
        }else{
            // set to empty list
            this.actions = Collections.emptyList();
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
                    mask = 98;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * Performs the evaluation if this response state condition results into {@link Boolean#TRUE}.
     * <p>
     * The evaluation is performed with the current evaluation point.
     * </p>
     *
     * @return the list of response state actions if this response state
     * condition results into {@link Boolean#TRUE} or an empty list.
     */
    public List<ResponseStateAction> evaluate(){
        if( this.operator.evaluate( EvaluationPoint.getEvaluationPoint() ) ){
            return Collections.unmodifiableList( this.actions );
        }
        return Collections.emptyList();
    }

    public ResponseOperator getOperator(){
        return operator;
    }

    public String getTitle(){
        return title;
    }

    public boolean willContinue(){
        return willContinue;
    }
}
