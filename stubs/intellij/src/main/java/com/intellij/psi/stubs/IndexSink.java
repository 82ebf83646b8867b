// Stand-in for the IntelliJ Platform: receives index entries of a stub.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public interface IndexSink {
    <Psi extends PsiElement, K> void occurrence(StubIndexKey<K, Psi> indexKey, K value);
}
