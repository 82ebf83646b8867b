// Stand-in for the IntelliJ Platform: a name matcher built by NameUtil.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public abstract class MinusculeMatcher implements com.intellij.util.text.Matcher {
    @Override
    public abstract boolean matches(@NotNull String name);

    public abstract boolean isStartMatch(@NotNull String name);
}
