// Stand-in for the IntelliJ Platform: a line marker provider that can be switched off in settings.
package com.intellij.codeInsight.daemon;

public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
    @GutterName
    public abstract String getName();
}
