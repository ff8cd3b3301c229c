/*
 * Models a hot-spot item. The constructor requires a HOT_SPOT_ITEM node, builds one
 * ClickableRegion per region node plus a fallback region from the undefined-region label, reads
 * the response limits and applies any initial response. Each response is a ResponseEntry2 that
 * pairs a point with the region containing it. That region is found by scanning the regions in
 * list order, falling back to the undefined region. setResponse parses id, x, y triples and checks
 * each id against the region its point falls in, while setResponsePoints takes points directly.
 * getCandidateResponse and toResponseString sort the entries in place and write them back out, and
 * controllers come from the ItemFactory passed in, which receives this item.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Hot spot item whose responses are points inside clickable regions.
 */
public final class HotSpotItem extends ResponseItem {
    public HotSpotItem(final ContentNode node, final ItemFactory factory) {
        super(node, ResponseType.LOGICAL_IDENTIFIER);
        // The node must be of type HOT_SPOT_ITEM. This check and the factory check both run before
        // any attribute is read.
        Validator.isEqual(strings[5], NodeType.HOT_SPOT_ITEM, node.getType());
        Validator.notNull(strings[7], factory);
        this.factory = factory;
        final String undefinedLabel = (String) node.getAttribute(AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL);
        // A missing label or region list stops construction with an IllegalStateException whose
        // message ends with the attribute key and a closing parenthesis.
        if (undefinedLabel == null) {
            throw new IllegalStateException(strings[6] + AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL + ')');
        }
        this.undefinedRegion = new ClickableRegion(undefinedLabel);
        final ContentNode[] regionNodes = (ContentNode[]) node.getAttribute(AttributeKey.HOT_SPOT_REGIONS);
        if (regionNodes == null) {
            throw new IllegalStateException(strings[6] + AttributeKey.HOT_SPOT_REGIONS + ')');
        }

        // An empty region array is accepted, in which case every point lands in the undefined
        // region.
        this.regions = new ArrayList<ClickableRegion>(regionNodes.length);
        for (final ContentNode regionNode : regionNodes) {
            this.regions.add(new ClickableRegion(regionNode));
        }

        this.multipleResponse = (Boolean) node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);
        final Integer maxResponsesAttr = (Integer) node.getAttribute(AttributeKey.MAX_RESPONSES);
        this.hasMaxLimit = maxResponsesAttr != null;
        // Example: with MAX_RESPONSES absent, hasMaxLimit is false and maxResponses is 1; with
        // MAX_RESPONSES set to 3, they are true and 3.
        this.maxResponses = hasMaxLimit ? maxResponsesAttr : 1;
        // MIN_RESPONSES must be present, because unboxing a null Integer into the int field throws
        // NullPointerException.
        this.minResponses = (Integer) node.getAttribute(AttributeKey.MIN_RESPONSES);

        // initial response
        final String initialResponse = (String) node.getAttribute(AttributeKey.INITIAL_RESPONSE);
        // Runs last because setResponse needs the regions, and the responses list already exists
        // because field initializers run before the constructor body. An initial response whose
        // ids do not match its points makes the constructor throw IllegalArgumentException.
        if (!StringUtil.isEmpty(initialResponse)) {
            setResponse(initialResponse);
        }
    }

    /**
     * Returns whether a max response limit exists for this instance.
     */
    @Override
    public boolean hasMaxResponses() {
        return hasMaxLimit;
    }

    @Override
    public boolean isMultipleResponse() {
        return multipleResponse;
    }

    /**
     * Returns the number of distinct region ids.
     */
    @Override
    public int getResponseCount() {
        // Regions may share an id, so duplicates are collapsed: regions with ids A, A and B give
        // 2. The undefined region is not counted.
        final Collection<String> distinctIds = new HashSet<String>();
        for (final ClickableRegion region : this.regions) {
            distinctIds.add(region.getRegionId());
        }

        return distinctIds.size();
    }

    @Override
    public int getMaxResponses() {
        return maxResponses;
    }

    @Override
    public int getMinResponses() {
        return minResponses;
    }

    /**
     * Checks whether every region id in responseValue is known.
     *
     * @param responseValue to be checked
     */
    @Override
    public boolean isResponseValid(final String responseValue) {
        for (final String regionID : (List<String>) (List) StringUtil.toTokens(responseValue, EMPTY_DELIMITER)) {
            // A token passes if it is the undefined region's id or any listed region's id, and the
            // first unknown token makes the whole value invalid.
            if (!undefinedRegion.getRegionId().equals(regionID) && !containsRegionId(regionID)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public InputState getInputState() {
        final int set = responses.size();
        // Example with minResponses 2: two or more entries give COMPLETE, one gives INCOMPLETE and
        // none gives SKIPPED. With minResponses 0, even an empty list counts as COMPLETE.
        return set >= minResponses ? InputState.COMPLETE : set > 0 ? InputState.INCOMPLETE : InputState.SKIPPED;
    }

    /**
     * Replaces the responses with the points parsed from responseValue.
     *
     * @param responseValue to be set
     * @throws IllegalArgumentException if the responseValue is invalid
     */
    @Override
    public void setResponse(final String responseValue) {
        final List<String> points = (List<String>) (List) StringUtil.toTokens(responseValue, EMPTY_DELIMITER);
        // Existing entries are cleared before parsing, so if a later triple fails, only the
        // entries added before it remain.
        clearResponses();
        for (final String point : points) {
            final List<String> tokens = (List<String>) (List) StringUtil.toTokens(point, EMPTY_DELIMITER);
            if (tokens.size() != 3) {
                throw new IllegalArgumentException(strings[1] + responseValue);
            }

            final String verifyRegionId = tokens.get(0);
            // Non-numeric coordinates throw NumberFormatException from parseInt.
            final int x = Integer.parseInt(tokens.get(1));
            final int y = Integer.parseInt(tokens.get(2));

            final Point p = new Point(x, y);
            final String regionId = findRegionId(p);
            // The stated id must equal the id found from the point's position. A triple naming
            // region A whose point lies inside region B is rejected, as is one whose point lies in
            // no region, unless it names the undefined region.
            if (!verifyRegionId.equals(regionId)) {
                throw new IllegalArgumentException(strings[3] + x + ',' + y + strings[0] + regionId + strings[2] + verifyRegionId);
            }

            // findRegion scans in the same order as findRegionId, so the stored region is the one
            // whose id was just verified.
            responses.add(new ResponseEntry2(findRegion(p), p));
        }
    }

    public void setResponsePoints(final Collection<java.awt.Point> responsePoints) {
        // A single-response item rejects more than one point before anything is cleared, leaving
        // the current entries intact. Neither maxResponses nor region membership is checked, and
        // points outside every region are stored with the undefined region.
        if (!isMultipleResponse() && responsePoints.size() > 1) {
            throw new IllegalStateException(strings[4]);
        }

        responses.clear();
        for (final java.awt.Point point : responsePoints) {
            responses.add(new ResponseEntry2(findRegion(point), point));
        }
    }

    public List<java.awt.Point> getResponsePoints() {
        // Returns a new list in the current entry order, which the sorting getters may have
        // changed.
        final List<java.awt.Point> points = new ArrayList<java.awt.Point>(responses.size());
        for (final ResponseEntry2 entry : responses) {
            points.add(entry.getPoint());
        }

        return points;
    }

    @Override
    List<String> getResponseIds() {
        final List<String> ids = new ArrayList<String>(responses.size());
        for (final ResponseEntry2 entry : responses) {
            ids.add(entry.getRegionId());
        }

        return ids;
    }

    @Override
    public String getTypeId() {
        return ItemResultType.FREEFORM.getID();
    }

    @Override
    public String getCandidateResponse() {
        StringBuilder responseValue = new StringBuilder();
        // Sorts the stored entries in place by the natural order of ResponseEntry2, so later
        // getResponsePoints and getResponseIds results follow this order too.
        Collections.sort(responses);
        for (int i = 0; i < responses.size(); i++) {
            if (i > 0) {
                responseValue.append(EMPTY_SEPARATOR);
            }

            // Only region ids are written, so two points in the same region give that id twice.
            responseValue.append(responses.get(i).getRegionId());
        }

        return responseValue.toString();
    }

    @Override
    public String toResponseString() {
        final StringBuilder responses = new StringBuilder();
        // The local builder shadows the field, which is why this.responses is written out. Each
        // entry is written as region id, x and y joined by EMPTY_DELIMITER, the triple layout that
        // setResponse reads back.
        Collections.sort(this.responses);
        for (int i = 0; i < this.responses.size(); i++) {
            if (i > 0) {
                responses.append(EMPTY_SEPARATOR);
            }

            final ResponseEntry2 entry = this.responses.get(i);
            responses.append(entry.getRegionId()).append(EMPTY_DELIMITER).append(entry.getPoint().x)
                    .append(EMPTY_DELIMITER).append(entry.getPoint().y);
        }

        return responses.toString();
    }

    @Override
    public ItemInputController createController(final int controllerId, final ContentNode controllerNode) {
        return factory.createController(controllerId, controllerNode, this);
    }

    public List<ClickableRegion> getRegions() {
        // A read-only view over the live list, not a copy.
        return Collections.unmodifiableList(regions);
    }

    /**
     * Several regions can share an id, so this may return more than one region. The undefined
     * region is never included, and an unknown id gives an empty list.
     */
    public List<ClickableRegion> findRegionsById(final String regionId) {
        final List<ClickableRegion> regionsWithID = new ArrayList<ClickableRegion>();
        for (final ClickableRegion clickableRegion : regions) {
            if (clickableRegion.getRegionId().equals(regionId)) {
                regionsWithID.add(clickableRegion);
            }
        }

        return regionsWithID;
    }

    private String findRegionId(final Point2D point) {

        // When regions overlap, the first in list order wins, and a point in no region gets the
        // undefined region's id.
        for (final ClickableRegion clickableRegion : regions) {
            if (clickableRegion.contains(point)) {
                return clickableRegion.getRegionId();
            }
        }

        return undefinedRegion.getRegionId();
    }

    private ClickableRegion findRegion(final Point2D point) {
        for (final ClickableRegion clickableRegion : regions) {
            if (clickableRegion.contains(point)) {
                return clickableRegion;
            }
        }

        return undefinedRegion;
    }

    /**
     * Looks only at the listed regions; isResponseValid checks the undefined region's id
     * separately.
     */
    private boolean containsRegionId(String regionID) {
        for (ClickableRegion region : regions) {
            if (region.getRegionId().equals(regionID)) {
                return true;
            }
        }
        return false;
    }

    private void clearResponses() {
        responses.clear();
    }

    /**
     * Ignores its argument; the stored responses are replaced only through setResponse and
     * setResponsePoints.
     */
    @Override
    public void handleInput(String response) {
    }

    private final List<ClickableRegion> regions;
    private final ClickableRegion undefinedRegion;
    private final Boolean multipleResponse;
    private final boolean hasMaxLimit;
    private final int maxResponses;
    private final int minResponses;
    /**
     * Mutable, and reordered in place by the sorting getters.
     */
    private final List<ResponseEntry2> responses = new ArrayList<ResponseEntry2>();
    private final ItemFactory factory;
    private static final String EMPTY_SEPARATOR = "";
    private static final String EMPTY_DELIMITER = "";
    private static final String[] strings;

    static {
        // Fills eight slots in index order. Slot 0 is written first and the default branch moves
        // to slot 1. Cases 0 to 5 each advance one slot, and case 6, reached after slot 7,
        // publishes the array and ends the loop.
        final String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        do {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            // each character is XOR-ed with a five-value key
            while (position < length) {
                final int key;
                switch (position % 5) {
                    case 0: {
                        key = 86;
                        break;
                    }
                    case 1: {
                        key = 65;
                        break;
                    }
                    case 2: {
                        key = 120;
                        break;
                    }
                    case 3: {
                        key = 32;
                        break;
                    }
                    default: {
                        key = 22;
                    }
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            target[index] = new String(chars).intern();
            switch (state) {
                case 0: {
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                }
                case 1: {
                    target = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                }
                case 2: {
                    target = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;
                }
                case 3: {
                    target = decoded;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;
                }
                case 4: {
                    target = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    break;
                }
                case 5: {
                    target = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    break;
                }
                case 6: {
                    strings = decoded;
                    break decoding;
                }
                default: {
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                }
            }
        } while (true);
    }
}
