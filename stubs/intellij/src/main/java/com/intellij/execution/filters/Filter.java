// Stand-in for the IntelliJ Platform: finds hyperlinks in console output.
package com.intellij.execution.filters;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface Filter {
    Filter[] EMPTY_ARRAY = new Filter[0];

    @Nullable Result applyFilter(@NotNull String line, int entireLength);

    class ResultItem {
        private final int highlightStartOffset;
        private final int highlightEndOffset;
        private final HyperlinkInfo hyperlinkInfo;

        public ResultItem(int highlightStartOffset, int highlightEndOffset, @Nullable HyperlinkInfo hyperlinkInfo) {
            this.highlightStartOffset = highlightStartOffset;
            this.highlightEndOffset = highlightEndOffset;
            this.hyperlinkInfo = hyperlinkInfo;
        }

        public int getHighlightStartOffset() { return highlightStartOffset; }

        public int getHighlightEndOffset() { return highlightEndOffset; }

        public @Nullable HyperlinkInfo getHyperlinkInfo() { return hyperlinkInfo; }
    }

    class Result extends ResultItem {
        private final List<ResultItem> resultItems;

        public Result(int highlightStartOffset, int highlightEndOffset, @Nullable HyperlinkInfo hyperlinkInfo) {
            // The offsets and link go only into a one-item list, so this Result's own getters give
            // 0, 0 and null, unlike the platform, where the Result carries them.
            this(List.of(new ResultItem(highlightStartOffset, highlightEndOffset, hyperlinkInfo)));
        }

        public Result(@NotNull List<? extends ResultItem> resultItems) {
            super(0, 0, null);
            this.resultItems = List.copyOf(resultItems);
        }

        public @NotNull List<ResultItem> getResultItems() { return resultItems; }

        public @Nullable HyperlinkInfo getFirstHyperlinkInfo() {
            for (ResultItem item : resultItems) if (item.getHyperlinkInfo() != null) return item.getHyperlinkInfo();
            return null;
        }
    }
}
