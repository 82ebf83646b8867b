package com.raldevo.intellij.markdown;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One list item: its text, possibly several lines joined by "\n", and an optional nested list.
 */
class MarkdownListItem {
    private String text;
    private MarkdownList nestedList;

    MarkdownListItem(@NotNull String text) {
        this.nestedList = null;
        this.text = text;
    }

    @NotNull
    public String getText() {
        return text;
    }

    public void addText(@NotNull String continuationText) {
        // Continuation text keeps its original leading whitespace; format trims it.
        this.text += "\n" + continuationText;
    }

    @Nullable
    public MarkdownList getNestedList() { return nestedList; }

    public void setNestedList(@NotNull MarkdownList nestedList) {
        this.nestedList = nestedList;
    }

    @NotNull
    public String toHtml(@NotNull String childIndent) {
        // The nested list's HTML ends with "\n", so the closing </li> goes on its own line at
        // childIndent.
        return childIndent + "<li>" + getText() +
                (nestedList != null ? "\n" + nestedList.toHtml() : "") +
                (nestedList != null ? childIndent : "") + "</li>";
    }

    /**
     * Generate a Markdown list item from a MarkdownListItem instance.
     * @param prefix a prefix (generally whitespace) to add directly in front of
     *               the marker on each line.
     * @param unorderedMarker the unordered list marker if this line is part of
     *                        unordered list or null otherwise.
     * @param isSequential whether ordered list items are numbered 1. 2. 3.,
     *                     etc. instead of all being numbered 1.
     * @param listOffset the index of the list item in the list. This is used
     *                   to generate the item's number in an ordered list.
     * @return a properly formatted Markdown list item.
     */
    @NotNull
    public String format(@NotNull String prefix, String unorderedMarker,
            boolean isSequential, int listOffset) {
        // An empty or null marker means an ordered list. listOffset is 0-based, so offset 2 gives
        // "3."; when not sequential every item gets "1.".
        var marker = StringUtil.isNotEmpty(unorderedMarker) ? unorderedMarker :
                (isSequential ? listOffset + 1 + "." : "1.");
        var markerAndSpaceLength = marker.length() + 1;
        // Continuation lines and nested lists line up under the item text: "10." plus a space
        // gives 4 spaces after the prefix.
        var traditionalIndent = prefix + StringUtil.repeat(" ", markerAndSpaceLength);
        var lines = StringUtil.split(getText(), "\n", true, false);
        var firstLine = ContainerUtil.getFirstItem(lines);
        List<String> continuationLines = lines.size() > 1 ?
                lines.subList(1, lines.size()) : Collections.emptyList();
        // Every continuation line is trimmed and re-indented to the same column, so its own
        // indentation is lost, and a blank line becomes whitespace only.
        return prefix + marker + " " +
                (firstLine != null ? firstLine.trim() : "") +
                (!ContainerUtil.isEmpty(continuationLines) ? "\n" + StringUtil.join(
                        continuationLines, line -> traditionalIndent + line.trim(), "\n") : "")
                + (nestedList != null ? "\n" + nestedList.format(
                        traditionalIndent, isSequential) : "");
    }
}
