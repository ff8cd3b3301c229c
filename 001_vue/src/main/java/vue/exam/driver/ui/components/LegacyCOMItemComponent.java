/*
 * Wraps an externally supplied Swing component as a fixed-size input item whose answer is kept by
 * an ExternalItemHandler. The size comes from two properties in the resource container. The
 * component registers with a ListenerRegistry when built and unregisters on release. setHandler
 * must run before the descriptor is read or applied, or an IllegalStateException follows. The
 * handler gets this object as its listener and calls notifyInputChanged, which turns the handler's
 * current descriptor into an InputEvent. Methods touching the handler are synchronized so it can
 * be swapped and used from different threads.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controllers.ComponentListener;
import vue.exam.driver.ui.controllers.ListenerRegistry;
import vue.exam.driver.ui.components.legacyexternalitem.com.ExternalItemHandler;
import vue.exam.driver.ui.components.legacyexternalitem.com.LegacyComListener;
import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;

public class LegacyCOMItemComponent extends BaseInputComponent implements LegacyComListener, ComponentListener
{
  /**
   * Set only through setHandler. While null, createDescriptor and applyDescriptor throw and
   * isCompletelyViewed reports false.
   */
  private ExternalItemHandler	handler;
  
  private final JComponent		component;
  private final ListenerRegistry	listenerRegistry;

  private static final String[] strings;

  /**
   * Constructor for COM interface for legacy components.
   */
  public LegacyCOMItemComponent(ResourceContainer resourceContainer, JComponent component,
		  ListenerRegistry listenerRegistry)
  {
    super(false);

    Validator.notNull(strings[6], resourceContainer);
    Validator.notNull(strings[7], component);
    this.component= component;
    // The size is fixed here from the resources. isFixedWidth and isFixedHeight both report true
    // to match.
    component.setPreferredSize(dimensionOf(resourceContainer));
    this.listenerRegistry= listenerRegistry;
    // Registering here pairs with the removal in onRelease; a component that is never released
    // stays registered.
    listenerRegistry.addListener(this);
  }
  
  private void checkHandler()
  {
    if (handler == null)
    {
      throw new IllegalStateException(strings[0]);
    }
  }

  private static Dimension dimensionOf(ResourceContainer resourceContainer)
  {
    // Both dimensions are read under the same first key with different second keys.
    // Integer.valueOf throws NumberFormatException if a value is not a decimal integer.
    final int width= Integer.valueOf(resourceContainer.getPropertyResource(strings[1], strings[3]));
    final int height=Integer.valueOf(resourceContainer.getPropertyResource(strings[1], strings[2]));
    return new Dimension(width, height);
  }

  @Override
  public Class getInputClass()
  {
    return IncrementalStringInput.class;
  }
  
  @Override
  public boolean isAccommodationSupported()
  {
    return false;
  }

  @Override
  public synchronized boolean isCompletelyViewed()
  {
    return null != handler && handler.isCompletelyViewed();
  }

  @Override
  public boolean isFixedHeight()
  {
    return true;
  }

  @Override
  public boolean isFixedWidth()
  {
    return true;
  }

  
  public void updateDescriptor(final InputDescriptor descriptor)
  {
    Validator.notNull(strings[8], descriptor);
    // The update is queued on the Swing event thread rather than applied directly, so a caller may
    // be on any thread.
    SwingUtilities.invokeLater(new DescriptorUpdateTask(this, descriptor));
  }

  /**
   * Nothing to do here yet.
   */
  @Override
  protected void onConfigure(final ContentNode node)
  {
  }

  @Override
  protected JComponent createComponent()
  {
    return component;
  }

  @Override
  protected synchronized InputDescriptor createDescriptor()
  {
    // Fails fast with IllegalStateException if no handler has been set yet, rather than returning
    // a descriptor.
    checkHandler();

    return handler.getDescriptor();
  }

  @Override
  protected void onRelease()
  {
    listenerRegistry.removeListener(this);
  }

  /**
   * Nothing to do here yet.
   */
  @Override
  protected void applyState(final boolean newState)
  {
  }

  @Override
  protected void applyComponentState(ComponentState2 componentState)
  {
  }

  @Override
  protected synchronized void applyViewMode(final ViewMode viewMode)
  {
  }

  @Override
  protected synchronized void applyDescriptor(final InputDescriptor descriptor, final boolean enabled)
  {
    // The descriptor is checked before the handler, so a null descriptor is reported even when no
    // handler is set. The enabled flag is not passed on.
    Validator.notNull(strings[5], descriptor);

    checkHandler();

    handler.setDescriptor(descriptor);
  }

  @Override
  public synchronized void notifyInputChanged()
  {
    // Reads the handler's current descriptor at notification time, so listeners see the handler's
    // latest state.
    final InputDescriptor descriptor= handler.getDescriptor();
    fireInputEvent(new InputEvent(this, descriptor));
  }

  public synchronized void setHandler(ExternalItemHandler handler)
  {
    Validator.notNull(strings[4], handler);

    this.handler = handler;
    // Registers this component as the handler's listener, which is how notifyInputChanged gets
    // called. A replaced handler is not detached here.
    handler.setListener(this);
  }

  // Decodes the XOR-encoded string table.
  static
  {
    final String[] decoded= new String[9];
    String[] target= decoded;
    int index= 0;
    String encoded= "";
    // The state machine starts at -1, so the default branch fills index 0 first. Steps 0 to 7 then
    // fill indices 1 to 8, and step 7 ends the loop. Each of the nine slots is written once.
    int step= -1;
    decoding:
    while (true)
    {
      final char[] chars= encoded.toCharArray();
      for (int j= 0; j < chars.length; j++)
      {
        chars[j]= ((char) (chars[j] ^ (j % 5 == 0 ? 98 : j % 5 == 1 ? 14 : j % 5 == 2 ? 39 : j % 5 == 3 ? 7 : 55)));
      }
      
      final String value= new String(chars).intern();
      
      switch (step)
      {
        case 0:
          target[index]= value;
          target= decoded;
          index= 2;
          encoded= "";
          step= 1;
          continue;
        case 1:
          target[index]= value;
          target= decoded;
          index= 3;
          encoded= "";
          step= 2;
          continue;
        case 2:
          target[index]= value;
          target= decoded;
          index= 4;
          encoded= "";
          step= 3;
          continue;
        case 3:
          target[index]= value;
          target= decoded;
          index= 5;
          encoded= "";
          step= 4;
          continue;
        case 4:
          target[index]= value;
          target= decoded;
          index= 6;
          encoded= "";
          step= 5;
          continue;
        case 5:
          target[index]= value;
          target= decoded;
          index= 7;
          encoded= "";
          step= 6;
          continue;
        case 6:
          target[index]= value;
          target= decoded;
          index= 8;
          encoded= "";
          step= 7;
          continue;
        case 7:
          target[index]= value;
          break decoding;
        default:
          target[index]= value;
          target= decoded;
          index= 1;
          encoded= "";
          step= 0;
          continue;
      }
    }
    strings= decoded;
  }
}
