/*
 * Immutable record of one declared component: a non-null name, a public flag, an optional file URL
 * and a pair of start and end ints, all fixed by the constructor and read back through getters.
 */
package com.raldevo.intellij.lightning;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentDeclaration {

    @NotNull
    private final String name;
    private final boolean isPublic;
    @Nullable
    private final String fileUrl;
    /**
     * Start and end are stored exactly as passed; nothing checks their order or sign.
     */
    private final int start;
    private final int end;

    public LightningWebComponentDeclaration(@NotNull String name, boolean aPublic, @Nullable String fileUrl, int start, int end) {
        this.name = name;
        isPublic = aPublic;
        this.fileUrl = fileUrl;
        this.start = start;
        this.end = end;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Nullable
    public String getFileUrl() {
        return fileUrl;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
