/*
 * Builds, for one provider node, the ItemSequence of everything that can be selected beneath it,
 * and answers count and selection queries from it. buildSequence reads the node's attributes and
 * creates a ChildCursor, which also sets the label. It walks children up to a limit and appends
 * nested sequences, child elements (wrapped when a precondition applies), a branch provider if the
 * cursor stopped early, review providers and, for the root assessment, an AssessmentElement. Each
 * public accessor calls ensureInitialized before it reads the fields that buildSequence fills.
 * Requests for items travel up the provider tree until a presentational node makes the selection.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ReviewType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.sequencing.AttemptTracker;
import vue.exam.driver.control.sequencing.ItemSelection;
import vue.exam.driver.control.sequencing.ReviewRequest;

public final class SelectionProviderImpl extends BaseServiceProvider implements SelectionProvider {

  /**
   * Holds message fragments and the evaluator bean name used below. The static initializer fills
   * it once, at class load.
   */
  private static final String[] z;

  static {
    String[] decoded = new String[ 9 ];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    strings: while( true ) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int end = length;
      char[] buffer = chars;
      int state;
      if( length == 1 )
        state = 0;
      else
        state = 1;
      while( true ) {
        if( state == 0 ) {
          char[] work = buffer;
          int at = position;
          while( true ) {
            char character = work[ at ];
            int key;
            switch( position % 5 ) {
            case 0:
              key = 122;
              break;
            case 1:
              key = 38;
              break;
            case 2:
              key = 48;
              break;
            case 3:
              key = 19;
              break;
            default:
              key = 83;
              break;
            }
            work[ at ] = ( char )( character ^ key );
            position++;
            if( end != 0 )
              break;
            work = buffer;
            at = end;
          }
          state = 1;
          continue;
        }
        if( end <= position ) {
          String value = new String( buffer ).intern();
          switch( current ) {
          case 0:
            target[ index ] = value;
            target = decoded;
            index = 2;
            encoded = "";
            step = 1;
            continue strings;
          case 1:
            target[ index ] = value;
            target = decoded;
            index = 3;
            encoded = "";
            step = 2;
            continue strings;
          case 2:
            target[ index ] = value;
            target = decoded;
            index = 4;
            encoded = "";
            step = 3;
            continue strings;
          case 3:
            target[ index ] = value;
            target = decoded;
            index = 5;
            encoded = "";
            step = 4;
            continue strings;
          case 4:
            target[ index ] = value;
            target = decoded;
            index = 6;
            encoded = "";
            step = 5;
            continue strings;
          case 5:
            target[ index ] = value;
            target = decoded;
            index = 7;
            encoded = "";
            step = 6;
            continue strings;
          case 6:
            target[ index ] = value;
            target = decoded;
            index = 8;
            encoded = "";
            step = 7;
            continue strings;
          case 7:
            target[ index ] = value;
            z = decoded;
            break strings;
          default:
            target[ index ] = value;
            target = decoded;
            index = 1;
            encoded = "";
            step = 0;
            continue strings;
          }
        }
        state = 0;
      }
    }
  }

  /**
   * Gives back a fresh list, so it is empty when REVIEW_POINTS is absent and keeps the array's
   * order when it is present.
   */
  private static Collection<ContentNode> reviewPointsOf( ContentNode node ) {

    Collection<ContentNode> review = new ArrayList<>();
    ContentNode[] points = ( ContentNode[] )node.getAttribute(AttributeKey.REVIEW_POINTS);
    if( points != null )
      review.addAll( Arrays.asList( points ) );

    return review;
  }

  /**
   * Example: a cursor that selects all of a node with 5 children gives 5. A selection limit of 3
   * gives 3. No limit gives Integer.MAX_VALUE, so the loop runs until the cursor runs out.
   */
  private static int limitFor( final ChildCursor cursor, ContentNode node ) {

    return cursor.selectsAll() ? node.childCount()
      : cursor.getSelectionLimit() == null ? Integer.MAX_VALUE : cursor.getSelectionLimit().intValue();
  }

  /**
   * An absent attribute becomes an empty set, so the contains check in buildSequence needs no null
   * test.
   */
  private static Set<String> unenumeratedItems( ContentNode node ) {

    Set<String> set = (Set<String>)node.getAttribute( AttributeKey.UNENUMERATED_ITEMS );
    if( set == null )
      set = Collections.<String>emptySet();
    return set;
  }

  /**
   * Works only when EXPERIMENTAL_CONTENT is set. Otherwise variantCount keeps its default of 0.
   * The selector is initialized with this provider node before the cursor receives it.
   */
  private void applyExperimentalContent( ContentNode node,
                                         ChildCursor cursor ) {

    ContentNode experimentalNode = (ContentNode)node.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT);
    if( experimentalNode != null ) {

      ExperimentalSelector experimentalSelector = ( ExperimentalSelector )experimentalFactory.createFor( experimentalNode );
      experimentalSelector.initialize( getProviderNode(), experimentalNode );
      variantCount = experimentalSelector.getVariantCount();
      cursor.setExperimentalSelector( experimentalSelector );
    }
  }

  /**
   * A node with no parent is treated as the root. The root must be an ASSESSMENT, or construction
   * fails with IllegalStateException.
   */
  private void setNodeType( ContentNode node ) {

    nodeType = node.getType();
    if( null == node.getParent() && !nodeType.equals(NodeType.ASSESSMENT))
      throw new IllegalStateException( z[5] + NodeType.ASSESSMENT );
  }

  /**
   * Any of the three may stay null. Null staticMinimum or staticMaximum makes the getters fall
   * back to getCardinal.
   */
  private void loadStaticCardinals( ContentNode node ) {

    staticCardinal = ( Integer )node.getAttribute(AttributeKey.STATIC_CARDINAL );
    staticMinimum = ( Integer )node.getAttribute(AttributeKey.STATIC_MINIMUM );
    staticMaximum = ( Integer )node.getAttribute(AttributeKey.STATIC_MAXIMUM );
  }

  /**
   * Translates the node into a provider under this one and returns that provider's sequence.
   */
  SectionState resolveSequence( ContentNode node ) {

    return itemResolver.translate( getProviderNode(), node ).getService(SelectionProvider.class).getSequence();
  }

  /**
   * Also sets label and replaces sequence with an empty ItemSequence. It must therefore run before
   * anything is added to sequence.
   */
  private ChildCursor createCursor( ProviderNode node ) {

    ChildCursor cursor = cursorFactory.newCursor( node.getNode(), node );
    label = cursor.getLabel();
    sequence = new ItemSequence( getProviderNode() );
    return cursor;
  }

  /**
   * Gives false when the node has no CHILD_PRECONDITIONS map.
   */
  public static boolean hasChildPrecondition( ContentNode node, ContentKey key ) {

    Map<ContentKey,String> preconditions = ( Map<ContentKey,String> )node.getAttribute(AttributeKey.CHILD_PRECONDITIONS);
    return preconditions != null && preconditions.containsKey(key);
  }

  /**
   * Creates and configures the evaluator even when no child has a precondition.
   */
  private ConditionEvaluator createEvaluator( ContentNode node ) {

    ConditionEvaluator evaluator =
      ( ConditionEvaluator )evaluatorFactory.create( z[8] );
    evaluator.configure( node );
    return evaluator;
  }

  @Override
  protected void buildSequence() {

    ContentNode node = getProviderNode().getNode();
    setNodeType( node );
    Collection<ContentNode> review = reviewPointsOf( node );
    loadStaticCardinals( node );
    final ChildCursor cursor = createCursor( getProviderNode() );
    ConditionEvaluator evaluator = createEvaluator( node );
    applyExperimentalContent( node, cursor );
    int limit = limitFor( cursor, node );
    // Stays true unless the cursor runs dry without being complete. A false value means the
    // remaining children are left to a ContentBranchProvider.
    boolean b = true;
    Set<String> unenumeratedItems = unenumeratedItems( node );

    // A missing child ends the selection; an incomplete cursor leaves the rest to a branch provider.
    int i = 0;
    for( ; i < limit; i++ ) {

      final ContentNode child = cursor.nextNode();
      if( null == child ) {

        b = cursor.isComplete();
        break;
      }

      // The cursor is advanced only after a non-null child, so a null result leaves its position
      // unchanged for the branch provider.
      cursor.advance();
      // A child traversed on load adds its own provider's whole sequence as one element and is not
      // counted in visibleCount.
      if( child.getType().traverseOnLoad() ) {

        ProviderNode providerNode = itemResolver.translate( getProviderNode(), child );
        SelectionProvider nestedItem =
          providerNode.getService(SelectionProvider.class);

        SectionState nestedSequence = nestedItem.getSequence();

        if( hasChildPrecondition( node, child.getContentKey() ))
          nestedSequence = new PreconditionElement( evaluator, providerNode,
                                                    child.getContentKey(),
                                                    nestedSequence);

        sequence.add( nestedSequence );
      }
      else {

        // The flag is false only when the child's content name is listed as unenumerated.
        ChildElement rval = new ChildElement(getProviderNode(), child,
                                             !unenumeratedItems.contains( child.getContentName() ));
        if( hasChildPrecondition( node, child.getContentKey() ))
          sequence.add( new PreconditionElement( evaluator, getProviderNode(), child.getContentKey(), rval ) );
        else
          sequence.add( rval );
        // Counts only direct children added as elements. getCardinal reports this count.
        visibleCount++;
      }
    }
    // A complete cursor that ran out before a fixed limit is an error. Example: selectsAll on 5
    // children, but the cursor gives null after 3 while complete, so i=3 < 5 and this throws. When
    // the limit is Integer.MAX_VALUE, a fixed fragment stands in for the number.
    if( b && i < limit && ( cursor.selectsAll() || cursor.getSelectionLimit() != null ) )
      throw new IllegalStateException( z[2] + getProviderNode().getContentName() + z[4] +
                                       ( limit == Integer.MAX_VALUE ? z[3] : Integer.toString( limit ) )
                                       + z[1] + i + z[0] );

    // The branch provider gets the live cursor and the limit, or null when the cursor has no
    // selection limit. Setting truncated makes getCardinal report null.
    if( !b ) {

      ContentBranchProvider service =
        new ContentBranchProvider(getProviderNode(), this, cursor,
                                  cursor.getSelectionLimit() == null ? null : Integer.valueOf( limit ));
      sequence.add( service );
      truncated = true;
    }
    // Each review point, in array order, becomes a ReviewSequenceProvider after the children. Its
    // attributes are cast straight to the ReviewRequest argument types.
    if( !review.isEmpty() )
      for( ContentNode reviewNode : review ) {

        ReviewRequest reviewElement = new ReviewRequest( getProviderNode(), (ReviewType)reviewNode.getAttribute(AttributeKey.REVIEW_TYPE), (String)reviewNode.getAttribute(AttributeKey.TITLE), (Boolean)reviewNode.getAttribute(AttributeKey.INPUT_DISABLED), (Long)reviewNode.getAttribute(AttributeKey.DURATION) );

        ReviewSequenceProvider p = new ReviewSequenceProvider(getProviderNode(), reviewElement);
        sequence.add( p );
      }

    // The assessment element is appended last, after the children and reviews.
    if( nodeType.equals(NodeType.ASSESSMENT) )
      sequence.add( new AssessmentElement( getProviderNode() ) );
    // selectionCount always equals staticCardinal, null included, which getAggregateCardinal
    // relies on.
    selectionCount = staticCardinal != null ? staticCardinal : null;
  }

  @Override
  public Integer getSelectionCount() {

    ensureInitialized();
    return selectionCount;
  }

  @Override
  public SectionState getSequence() {

    ensureInitialized();
    return sequence;
  }

  /**
   * An inactive attempt gets null. A presentational node selects from its own sequence, after
   * applying any static cardinal. A node that is not presentational hands the request to its
   * parent, so the call climbs until a presentational ancestor answers. If it reaches the root
   * without one, the result is null.
   */
  @Override
  public ItemSelection createItem( AttemptTracker attempt ) {

    ensureInitialized();
    if( !attempt.isActive() )
      return null;

    // The PRESENTATIONAL attribute is cast to Boolean and unboxed.
    if( ( Boolean )getProviderNode().getNode().getAttribute(AttributeKey.PRESENTATIONAL) ) {

      ItemSelection selection = new ItemSelection( attempt );
      if( null != staticCardinal )
        selection.setCardinal( staticCardinal.intValue() );

      selection = sequence.select( selection );
      return selection;
    }
    else if( getProviderNode().getParent() == null )
      return null;

    return getProviderNode().getParent().getService(SelectionProvider.class).createItem( attempt );
  }

  @Override
  public int getVariantCount() {

    ensureInitialized();
    return variantCount;
  }

  @Override
  public Integer getMaximumCardinal() {

    ensureInitialized();
    // The static maximum wins. Otherwise this falls back to getCardinal, which may be null.
    return staticMaximum == null ? getCardinal() : staticMaximum;
  }

  @Override
  public Integer getMinimumCardinal() {

    ensureInitialized();
    // The static minimum wins. Otherwise this falls back to getCardinal, which may be null.
    return staticMinimum == null ? getCardinal() : staticMinimum;
  }

  /**
   * Checks in order: the static cardinal, then null when truncated, then visibleCount.
   * visibleCount is only ever incremented, so the null branch after it cannot be reached. Example:
   * 4 plain children with no static cardinal gives 4.
   */
  @Override
  public Integer getCardinal() {

    ensureInitialized();
    return staticCardinal != null ? staticCardinal : truncated ? null
      : visibleCount >= 0 ? Integer.valueOf( visibleCount ) : null;
  }

  /**
   * With a static cardinal, only that value is returned and children are not visited. Otherwise
   * this sums its own cardinal with each child provider's aggregate, and any null makes the whole
   * result null. Example: own cardinal 2 and children with aggregates 3 and 1 give 6.
   */
  @Override
  public Integer getAggregateCardinal() {

    ensureInitialized();
    Integer total = getCardinal();

    if( getSelectionCount() != null )
      return total;

    if( total == null )
      return null;

    Iterator children = getProviderNode().childIterator();
    while( children.hasNext() ) {

      Integer cardinal = (( ProviderNode )children.next()).getService(SelectionProvider.class).getAggregateCardinal();
      if( cardinal == null )
        return null;
      total += cardinal.intValue();
    }
    return total;
  }

  @Override
  public String getLabel() {

    ensureInitialized();
    return label;
  }

  @Override
  public NodeType getNodeType() {

    ensureInitialized();
    return nodeType;
  }

  /**
   * Number of direct children added as elements during buildSequence.
   */
  private int visibleCount;
  private Integer selectionCount;
  private Integer staticCardinal;
  private Integer staticMinimum;
  private Integer staticMaximum;
  private ItemSequence sequence;
  private NodeType nodeType;
  /**
   * Set when a ContentBranchProvider took over the remaining children, which makes the cardinal
   * unknown.
   */
  private boolean truncated;
  private String label;
  private final ProviderTreeBuilder itemResolver;
  private final CursorFactory cursorFactory;
  private final SecondaryBeanFactory experimentalFactory;
  private final SecondaryBeanFactory evaluatorFactory;
  /**
   * Reported by getVariantCount. It stays 0 when the node has no experimental content.
   */
  private int variantCount;

  /**
   * itemResolver and cursorFactory are checked for null. The two bean factories are stored
   * unchecked.
   */
  public SelectionProviderImpl( ProviderTreeBuilder itemResolver,
                                SecondaryBeanFactory experimentalFactory,
                                CursorFactory cursorFactory, final SecondaryBeanFactory evaluatorFactory ) {

    super( SelectionProvider.class );
    Validator.notNull( z[7], itemResolver );
    Validator.notNull( z[6], cursorFactory );
    this.itemResolver = itemResolver;
    this.experimentalFactory = experimentalFactory;
    this.cursorFactory = cursorFactory;
    this.evaluatorFactory = evaluatorFactory;
  }
}
