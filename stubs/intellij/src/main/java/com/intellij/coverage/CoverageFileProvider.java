// Stand-in for the IntelliJ Platform: where a coverage suite keeps its data file.
package com.intellij.coverage;

import org.jetbrains.annotations.Nullable;

public interface CoverageFileProvider {
    @Nullable String getCoverageDataFilePath();

    boolean ensureFileExists();

    boolean isValid();
}
