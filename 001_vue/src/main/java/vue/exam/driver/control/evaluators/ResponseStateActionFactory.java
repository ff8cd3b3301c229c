package vue.exam.driver.control.evaluators;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ResponseStateActionType;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * <p>
 * This class provides an factory pattern to construct <b>ResponseStateAction</b> instances from the following node types:
 * </p>
 * {@link vue.exam.core.content.NodeType#RESPONSE_STATE_ACTION}
 */
public final class ResponseStateActionFactory{

    /**
     * Texts used for exception messages, stored in masked form.
     */
    private static final String[] TEXTS = {
            decode( "" ),
            decode( "" ),
            decode( "" ),
            decode( "" )
    };

    /**
     * Prevent instantiation of the Factory class
     */
    private ResponseStateActionFactory(){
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
                    mask = 97;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char)( chars[i] ^ mask );
        }
        return new String( chars ).intern();
    }

    /**
     * Creates a new instance of the response state action defined in the input ContentNode with references on the given inputs.
     * @param responseStateActionNode the response state action node
     * @param inputs array of inputs that are used to find the target input by its response name
     * @return the response state action instance or <b>null</b> if the
     * specified content node has neither an enable nor a disable
     * {@link vue.exam.core.content.ResponseStateActionType} attribute set.
     * @throws IllegalArgumentException if the input ContentNode is <code>null</code> or not a ContentNode with the node type ResponseStateAction
     * @throws IllegalStateException if no input has the referenced response name
     */
    public static ResponseStateAction createResponseStateAction( ContentNode responseStateActionNode, ItemInputController[] inputs ){
        if( responseStateActionNode == null ){
            throw new IllegalArgumentException( TEXTS[1] );
        }

        if( !responseStateActionNode.getType().equals( NodeType.RESPONSE_STATE_ACTION ) ){
            throw new IllegalArgumentException( TEXTS[0] + responseStateActionNode.getType() );
        }

        final String targetResponseName = (String)responseStateActionNode.getAttribute( AttributeKey.RESPONSE_NAME );
        ItemInputController targetInput = null;

        for( final ItemInputController current : inputs ){
            if( current.getName3().equals( targetResponseName ) ){
                targetInput = current;
                break;
            }
        }

        if( targetInput == null ){
            throw new IllegalStateException( TEXTS[3] + targetResponseName + TEXTS[2] );
        }

        final Object actionType = responseStateActionNode.getAttribute( AttributeKey.STATE_ACTION_TYPE );

        if( actionType.equals( ResponseStateActionType.ENABLE ) ){
            return new EnableAction( targetInput );
        }else if( actionType.equals( ResponseStateActionType.DISABLE ) ){
            return new DisableAction( targetInput );
        }
        return null;
    }
}
