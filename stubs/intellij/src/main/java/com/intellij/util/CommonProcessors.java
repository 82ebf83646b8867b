// Stand-in for the IntelliJ Platform: processors that collect what they see.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

public final class CommonProcessors {
    private CommonProcessors() {
    }

    public static class CollectProcessor<T> implements Processor<T> {
        private final Collection<T> results;

        /**
         * Every item is added here, while the platform's collect processor first checks an
         * overridable accept method, which this stub does not have.
         */
        public CollectProcessor() { this(new ArrayList<>()); }

        public CollectProcessor(Collection<T> results) { this.results = results; }

        @Override
        public boolean process(T t) {
            results.add(t);
            return true;
        }

        public Collection<T> getResults() { return results; }
    }

    public static class CollectUniquesProcessor<T> extends CollectProcessor<T> {
        public CollectUniquesProcessor() { super(new LinkedHashSet<>()); }
    }
}
