// Stand-in for the IntelliJ Platform: a text range in a file, as found by duplicate detection.
package com.jetbrains.clones.structures;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;

public final class TextFragment {
    private final VirtualFile file;
    private final TextRange range;

    public TextFragment(VirtualFile file, TextRange range) {
        this.file = file;
        this.range = range;
    }

    public VirtualFile getFile() { return file; }

    public TextRange getRange() { return range; }

    public TextFragment copy(VirtualFile file, TextRange range) { return new TextFragment(file, range); }
}
