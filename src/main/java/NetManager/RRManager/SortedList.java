/*
 * A LinkedList whose add keeps elements in ascending compareTo order, placing each new element
 * after all elements equal to it, so equal elements keep their insertion order.
 */
package NetManager.RRManager;

import java.util.LinkedList;

public class SortedList<T extends Comparable> extends LinkedList<T> {

    @Override
    public boolean add(T t) {
        int high = size();
        int low = 0;
        int medium = 0;
        if (high == 0) {
            add(0, t);
            return true;
        }
        // Checking both ends first avoids the search for values that go at the front or the back.
        if (t.compareTo(getFirst()) < 0) {
            add(0, t);
            return true;
        } else if (t.compareTo(getLast()) >= 0) {
            add(high, t);
            return true;
        } else {
            // A binary search for the first index whose element is greater than t. For [1,3,3,5],
            // adding 3 gives medium 2 with value 3, so low is 3, then medium 3 with value 5, so
            // high is 3, and 3 is inserted at index 3. Each get walks the linked nodes.
            while (low < high) {
                medium = low + (high - low) / 2;
                T current = get(medium);
                if (t.compareTo(current) < 0) {
                    high = medium;
                } else {
                    // t >= current
                    low = medium + 1;
                }
            }
            add(low, t);
            return true;
        }
    }
}
