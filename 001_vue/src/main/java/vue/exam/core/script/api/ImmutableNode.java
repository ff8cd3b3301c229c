/*
 * A read-only script view of a ContentNode tree. Each navigation call wraps the neighbouring nodes
 * in new ImmutableNode objects, so scripts can walk up and down the tree without holding the
 * underlying nodes. The constructor rejects null, which keeps every wrapper backed by a real node.
 */
package vue.exam.core.script.api;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import vue.exam.core.content.ContentNode;

public final class ImmutableNode implements Scriptable {
    private final ContentNode proxy;
    private static final String errorMessage;

    public ImmutableNode(ContentNode proxy) {
        if (proxy == null) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            this.proxy = proxy;
        }
    }

    public List getChildren() {
        // Each child from the node's iterator is cast to ContentNode, and a child of any other
        // type throws ClassCastException. The list is rebuilt on every call and returned
        // unmodifiable, so scripts cannot add or remove entries. A node with no children yields an
        // empty list.
        List list = new LinkedList();
        Iterator iterator = proxy.childIterator();

        while (iterator.hasNext()) {
            list.add(new ImmutableNode((ContentNode)iterator.next()));
        }

        return Collections.unmodifiableList(list);
    }

    public String getName() {
        return proxy.getContentName();
    }

    public ImmutableNode getParent() {
        ContentNode parent = proxy.getParent();
        // The root has no parent, so this returns null instead of calling the constructor, which
        // would throw on null.
        return null == parent ? null : new ImmutableNode(parent);
    }

    static {
        // XOR-decodes the stored message text.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // For example, index 8 gives 8 % 5 = 3 and uses key 41.
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        errorMessage = new String(chars).intern();
    }
}
