// Stand-in for the IntelliJ Platform: a fragment together with its duplicates.
package com.jetbrains.clones.structures;

import java.util.List;

/**
 * Pairs a fragment with its duplicates; copy builds a new clone.
 */
public final class TextClone {
    private final TextFragment fragment;
    private final List<TextFragment> duplicates;

    public TextClone(TextFragment fragment, List<TextFragment> duplicates) {
        this.fragment = fragment;
        this.duplicates = duplicates;
    }

    public TextFragment component1() { return fragment; }

    public List<TextFragment> getDuplicates() { return duplicates; }

    public TextClone copy(TextFragment fragment, List<TextFragment> duplicates) { return new TextClone(fragment, duplicates); }
}
