/*
 * Gives the rename refactoring an ApexResolveSnapshot for any scope element; the snapshot itself
 * ignores scopes that are not Apex.
 */
package com.raldevo.intellij.apex.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.ResolveSnapshotProvider;
import com.intellij.refactoring.rename.ResolveSnapshotProvider.ResolveSnapshot;

public class ApexResolveSnapshotProvider extends ResolveSnapshotProvider {

    @Override
    public ResolveSnapshot createSnapshot(final PsiElement scopeElement) {
        return new ApexResolveSnapshot(scopeElement);
    }
}
