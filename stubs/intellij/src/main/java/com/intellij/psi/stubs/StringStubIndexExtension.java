// Stand-in for the IntelliJ Platform: a stub index keyed by strings.
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;

public abstract class StringStubIndexExtension<Psi extends PsiElement> {
    public abstract StubIndexKey<String, Psi> getKey();

    public int getVersion() { return 0; }

    public Collection<String> getAllKeys(Project project) { return StubIndex.getInstance().getAllKeys(getKey(), project); }

    @SuppressWarnings("unchecked")
    public Collection<Psi> get(String key, Project project, GlobalSearchScope scope) {
        return new ArrayList<>(StubIndex.getElements(getKey(), key, project, scope, (Class<Psi>) (Class<?>) PsiElement.class));
    }
}
