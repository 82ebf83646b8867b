// Stand-in for the IntelliJ Platform: a lazily run search whose results can be collected or processed.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public interface Query<Result> extends Iterable<Result> {
    boolean forEach(Processor<? super Result> consumer);

    default Collection<Result> findAll() {
        List<Result> result = new ArrayList<>();
        forEach(r -> { result.add(r); return true; });
        return result;
    }

    default Result findFirst() {
        List<Result> result = new ArrayList<>(1);
        forEach(r -> { result.add(r); return false; });
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    default Iterator<Result> iterator() { return findAll().iterator(); }
}
