// Stand-in for the IntelliJ Platform: a run profile that limits the search scope.
package com.intellij.execution.configurations;

import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.Nullable;

public interface SearchScopeProvidingRunProfile extends RunProfile {
    @Nullable GlobalSearchScope getSearchScope();
}
