/*
 * Supplies the set of applications an exam item may open, combining descriptors declared on the
 * item, on this provider's own content node and on the ancestor stores returned by
 * findInAncestors. Descriptors are read in initialize, either from the node's APPLICATIONS
 * attribute or, when that is absent, by looking up each name in APPLICATION_NAMES in the exam
 * store, and are kept sorted. Only the store attached to an ASSESSMENT node creates and caches
 * Application instances. Stores on other nodes pass caching and conversion up to their parent's
 * store, so an equal descriptor resolves to one shared Application. getDescriptors yields an empty
 * set until initialize has run.
 */
package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;
import vue.exam.core.module.services.FileLocator;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.BaseServiceProvider;
import vue.exam.driver.control.providers.ServiceProviderFilter;
import vue.exam.driver.control.providers.ServiceProviderNode;

public final class DefaultApplicationStore extends BaseServiceProvider implements ApplicationStore {

        
    /**
     * Turns APPLICATION content nodes into descriptors.
     */
    private final ApplicationDescriptorFactory descriptorFactory;
    private final ExamStore examStore;

    /**
     * Filled only on the store whose node is an ASSESSMENT. Lookups use the descriptors' equals
     * and hashCode.
     */
    private final Map<ApplicationDescriptor, Application> applicationCache = new HashMap<ApplicationDescriptor, Application>();
    /**
     * Replaced wholesale by initialize. As a TreeSet, it requires descriptors to be mutually
     * comparable and drops any descriptor whose compareTo returns zero against one already
     * present.
     */
    private SortedSet<ApplicationDescriptor> descriptors = new TreeSet<ApplicationDescriptor>();

    
    public DefaultApplicationStore(final ExamStore examStore,
                                   final ResourceContainer resourceContainer,
                                   final FileLocator fileLocator,
                                   final ApplicationDescriptorFactory descriptorFactory) {
        
        super(DefaultApplicationStore.class);

        // resourceContainer and fileLocator are only checked for null and are not kept.
        Validator.notNull(messages[6], examStore);
        Validator.notNull(messages[3], resourceContainer);
        Validator.notNull(messages[4], fileLocator);
        Validator.notNull(messages[5], descriptorFactory);

        this.examStore = examStore;
        this.descriptorFactory = descriptorFactory;
    }

    private void cacheApplications(final Set<ApplicationDescriptor> descriptors) {
                
        final ServiceProviderNode providerNode = getProviderNode();

        // Only the assessment-level store holds the cache. Any other store hands the set to the
        // ApplicationStore registered on its parent node, recursing upward until an ASSESSMENT
        // node is reached.
        if (NodeType.ASSESSMENT.equals(providerNode.getNode().getType())) {

            for (final ApplicationDescriptor desc : descriptors) {
                
                // Existing entries are kept, so initializing stores on several nodes reuses the
                // Application created first for an equal descriptor.
                if (this.applicationCache.get(desc) == null) {
                    this.applicationCache.put(desc, desc.createApplication());
                }
            }

            return;
        }

        // The cast requires the parent's ApplicationStore service to be this class; any other
        // implementation raises ClassCastException.
        final DefaultApplicationStore provider = (DefaultApplicationStore) providerNode.getParent().getService(ApplicationStore.class);

        provider.cacheApplications(descriptors);
    }

    private SortedSet<ApplicationDescriptor> loadDescriptors(final ContentNode node) {

        // Only assessment, section and item nodes may carry application lists; any other type
        // throws IllegalStateException.
        if (!NodeType.ASSESSMENT.equals(node.getType())
            && !NodeType.SECTION.equals(node.getType())
            && !NodeType.ITEM.equals(node.getType())) {

            throw new IllegalStateException(messages[2]);
        }

        final ContentNode[] applicationNodes = (ContentNode[]) node.getAttribute(AttributeKey.APPLICATIONS);

        // An explicit node list takes priority. Names are consulted only when that list is null or
        // empty.
        if (applicationNodes != null && applicationNodes.length > 0) {
            return toDescriptors(applicationNodes);
        }

        final List<ContentNode> nodes = new ArrayList<ContentNode>();
        final String[] contentKeys = (String[]) node.getAttribute(AttributeKey.APPLICATION_NAMES);

        if (contentKeys != null) {
            // Names are deduplicated through a HashSet before lookup, so a name listed twice is
            // read once. The HashSet's iteration order does not matter because the results end up
            // in a sorted set.
            for (final String contentKey : new HashSet<String>(Arrays.asList(contentKeys))) {

                final ContentKey key;

                // A lookup or read failure for any single name aborts the whole load with an
                // IllegalStateException carrying the name and the cause.
                try {
                    key = this.examStore.getContentKey(NodeType.APPLICATION,
                                                       contentKey);

                    nodes.add(this.examStore.readContent(key,
                                                           false));
                }

                catch (final ExamStoreException x) {
                    throw new IllegalStateException(messages[1] + contentKey + messages[0],
                                                    x);
                }
            }
        }

        // With no names, the zero-length array yields an empty descriptor set.
        return toDescriptors(nodes.toArray(EMPTY_NODES));
    }

    /**
     * Works like cacheApplications but also returns the cached Application for each descriptor. It
     * creates missing cache entries on the fly, so descriptors seen only here, such as those
     * declared on the requesting item, still get one shared Application.
     */
    private SortedSet<Application> toApplications(final SortedSet<ApplicationDescriptor> descriptors) {
                
        final ServiceProviderNode providerNode = getProviderNode();

        if (NodeType.ASSESSMENT.equals(providerNode.getNode().getType())) {

            final SortedSet<Application> applications = new TreeSet<Application>();

            for (final ApplicationDescriptor d : descriptors) {
                
                if (this.applicationCache.get(d) == null) {
                    this.applicationCache.put(d, d.createApplication());
                }
                
                if (applications.contains(this.applicationCache.get(d)) == false) {

                    applications.add(this.applicationCache.get(d));
                }
            }

            return applications;
        }
       
        final DefaultApplicationStore provider = (DefaultApplicationStore) providerNode.getParent().getService(ApplicationStore.class);
        
        return provider.toApplications(descriptors);            
    }
      
    @Override
    public SortedSet<Application> getApplications(final ContentNode requestingItem) {

        // Only ITEM nodes are accepted; null or any other type throws IllegalArgumentException.
        if(requestingItem == null) {
            throw new IllegalArgumentException(messages[7]);
        }
        
        if (requestingItem.getType().equals(NodeType.ITEM) == false) {
            throw new IllegalArgumentException(messages[8] + requestingItem.getType());
        }

        // The union is built in order: the item's own declarations, read fresh on every call, then
        // this store's, then the ancestors'. The sorted set drops any descriptor that compares
        // equal to one already present.
        final SortedSet<ApplicationDescriptor> set = new TreeSet<ApplicationDescriptor>(loadDescriptors(requestingItem));

        set.addAll(this.getDescriptors());

        ServiceProviderNode providerNode = getProviderNode();

        // findInAncestors yields plain Objects, hence the cast to ApplicationStore.
        for (final Object provider : providerNode.findInAncestors(ApplicationStore.class,
                                                                  ServiceProviderFilter.DEFAULT)) {

            set.addAll(((ApplicationStore) provider).getDescriptors());
        }
        
        // Conversion goes through the assessment-level cache, so repeated calls return the same
        // Application instances.
        final SortedSet<Application> applications = toApplications(set);

        return applications;
    }

    @Override
    public SortedSet<ApplicationDescriptor> getDescriptors() {
        // Returns a read-only view over the set held at call time. A view taken before initialize
        // keeps showing the earlier, empty set.
        return Collections.unmodifiableSortedSet(this.descriptors);
    }

    @Override
    public Class getServiceInterface() {
        return ApplicationStore.class;
    }

    @Override
    public String getServiceName() {
        // The service name is the fully qualified name of the ApplicationStore interface.
        return this.getServiceInterface().getName();
    }
   
    private ApplicationDescriptor toDescriptor(final ContentNode contentNode) {
        
        ApplicationDescriptor descriptor = null;
        
        // Any non-APPLICATION node throws IllegalArgumentException, so one bad entry fails the
        // whole list.
        if(NodeType.APPLICATION.equals(contentNode.getType())) {
            
            descriptor = this.descriptorFactory.create(contentNode).getDescriptor();            
        }
        else {
            throw new IllegalArgumentException(messages[9]);
        }
        
        return descriptor;
    }
    
    private SortedSet<ApplicationDescriptor> toDescriptors(final ContentNode[] contentNodeArray) {

        final SortedSet<ApplicationDescriptor> descriptorSet = new TreeSet<ApplicationDescriptor>();

        for (int i = 0,
                 l = contentNodeArray.length;
             i < l;
             ++i) {

            final ApplicationDescriptor d = toDescriptor(contentNodeArray[i]);

            // A null descriptor from the factory is skipped rather than added.
            if(d != null) {
                descriptorSet.add(d);
            }
        }

        return descriptorSet;
    }

    @Override
    protected void initialize() {

        // Loads from this provider's own node, then pushes the result to the assessment-level
        // cache, so Applications exist before any item asks for them.
        this.descriptors = loadDescriptors(getProviderNode().getNode());

        cacheApplications(this.descriptors);
    }


    /**
     * Message texts used by the validation checks and exceptions above, produced by decrypt at
     * class load.
     */
    private static final String[] messages = {
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt("")
    };

    
    
    /**
     * Typed zero-length array passed to toArray.
     */
    private static final ContentNode[] EMPTY_NODES = new ContentNode[0];

    // Decodes an encoded string constant by XOR with a repeating five-value key.
    private static String decrypt(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
