package vue.exam.core.content.transformation;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Rewrites calculator application configuration within a tree.
 */
public class CalculatorTransformationAction implements TransformationAction
{
  /**
   * Changes the application nodes of target in place and returns the same target. A node without
   * applications comes back unchanged.
   */
  @Override
  public ContentNode perform(final ContentNode target)
  {
    // Look up the applications of this node
    ContentNode[] applicationNodes = (ContentNode[])target.getAttribute(AttributeKey.APPLICATIONS);

    if (applicationNodes != null)
    {
      // Iterate through each application
      for (ContentNode applicationNode : applicationNodes) 
      {
        // See if the application is a calculator application
        ContentNode calculatorNode = (ContentNode)applicationNode.getAttribute(AttributeKey.APP_CONFIG);
        if (calculatorNode != null)
        {
          // An APP_CONFIG of any other node type keeps its config and URI.
          if (calculatorNode.getType().equals(NodeType.CALCULATOR_APPLICATION))
          {
            // Determine the permitted calculator modes
            String[] calcModes = (String[])calculatorNode.getAttribute(AttributeKey.CALCULATOR_PERMITTED_MODES);
            // With no permitted-modes attribute, the calculator config and URI are left as they
            // are.
            if (calcModes != null)
            {             
              // If the only mode is standard mode, then replace with a simple calculator
              if ((calcModes.length == 1) && ("standard".equalsIgnoreCase(calcModes[0])))
              {
                // Make the URI the simple calculator
                applicationNode.setAttribute(AttributeKey.URI, "VUE\\VTSCalc.exe");
                
                // Remove the application configuration
                applicationNode.removeAttribute(AttributeKey.APP_CONFIG);
              }
              // Since some other modes are selected, make the URI a dcalc (special modes) calculator
              else
              {
                // Make the URI a dcalc (special modes) calculator
                applicationNode.setAttribute(AttributeKey.URI, "dcalc.exe");
                
                // Remove the application configuration
                applicationNode.removeAttribute(AttributeKey.APP_CONFIG);
              }
            }
          }
        }
      }
    }
    return target;
  }
}
