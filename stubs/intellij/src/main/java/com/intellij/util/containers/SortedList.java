// Stand-in for the IntelliJ Platform: a list kept sorted by a comparator.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> extends AbstractList<T> {
    private final List<T> items = new ArrayList<>();
    private final Comparator<? super T> comparator;

    public SortedList(Comparator<? super T> comparator) { this.comparator = comparator; }

    @Override
    public boolean add(T item) {
        // Equal items may not keep their insertion order in this stub, unlike the platform's list,
        // which keeps it.
        int i = Collections.binarySearch(items, item, comparator);
        items.add(i < 0 ? -i - 1 : i, item);
        modCount++;
        return true;
    }

    @Override public T get(int index) { return items.get(index); }
    @Override public T remove(int index) { modCount++; return items.remove(index); }
    @Override public int size() { return items.size(); }
}
