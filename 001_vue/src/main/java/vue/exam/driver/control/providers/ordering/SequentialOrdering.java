/*
 * Delivers the prepared items in list order, stopping after a limit worked out in prepare from the
 * selection-set flag and the selection number.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.ContentNode;

public final class SequentialOrdering extends BaseOrdering
{
    @Override
    protected Integer getBaseLimit()
    {
        // Before prepare runs, limit is null, so the base class's limit applies.
        return limit == null ? super.getBaseLimit() : limit;
    }

    @Override
    public String getIdentifier()
    {
        return strings;
    }

    /**
     * There is nothing to record here, since fetch already advanced the iterator.
     */
    @Override
    protected void consume(Response response)
    {
    }

    @Override
    protected Response fetch(Response response)
    {
        if (response == null)
        {
            // A new item is taken only when no previous response is given. A non-null response is
            // handed back unchanged, so the iterator advances only on a null argument.
            return iterator.hasNext() ? Response.of(iterator.next()) : Response.exhausted();
        } else
        {
            return response;
        }
    }

    @Override
    protected void prepare(ContentNode parameters, List<ContentNode> items)
    {
        // work out size of set
        limit = getSelectionSet() || getSelectionNumber() == null ? items.size()
            : Math.min(getSelectionNumber(), items.size());

        // create root iterator for set
        iterator = items.subList(0, limit).iterator();
    }

    private Integer limit;
    private Iterator<ContentNode> iterator;
    private static final String strings;

    static
    {
        // decode the string table
        char chars[] = "".toCharArray();
        int pos = 0;
        while (pos < chars.length)
        {
            char key;
            switch (pos % 5)
            {
            case 0:
                key = 'B';
                break;

            case 1:
                key = '*';
                break;

            case 2:
                key = '\017';
                break;

            case 3:
                key = '.';
                break;

            default:
                key = '\025';
                break;
            }
            chars[pos] ^= key;
            pos++;
        }
        strings = (new String(chars)).intern();
    }
}
