// Stand-in for the IntelliJ Platform: a callback over PSI elements; false stops the walk.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;

public interface PsiElementProcessor<T extends PsiElement> {
    boolean execute(T element);

    class CollectElements<T extends PsiElement> implements PsiElementProcessor<T> {
        private final Collection<T> collection;

        public CollectElements() { this(new ArrayList<>()); }

        public CollectElements(Collection<T> collection) { this.collection = collection; }

        public Collection<T> getCollection() { return collection; }

        @Override
        public boolean execute(T element) {
            collection.add(element);
            return true;
        }
    }

    class CollectFilteredElements<T extends PsiElement> extends CollectElements<T> {
        private final com.intellij.psi.util.PsiElementFilter filter;

        public CollectFilteredElements(com.intellij.psi.util.PsiElementFilter filter) { this.filter = filter; }

        @Override
        public boolean execute(T element) { return !filter.isAccepted(element) || super.execute(element); }
    }
}
