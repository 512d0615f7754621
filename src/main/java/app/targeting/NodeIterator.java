/*
 * Iterator over search states whose next() simply delegates to nextNode().
 */
package app.targeting;

import java.util.Iterator;

public interface NodeIterator extends Iterator<SearchState> {
    SearchState nextNode();

    @Override
    default SearchState next() {
        return nextNode();
    }
}
