/*
 * Splits Markdown text into runs of list-related lines and parses each run into a tree of
 * MarkdownList nodes, whose items can each hold one nested list. It then hands each tree to a
 * caller-supplied Processor, whose output replaces the run. processLists groups a line into the
 * current run if it is a list item line, an indented continuation, or (once a run has started) a
 * line at an offset MarkdownToHtmlConverter.isInCodeBlock accepts; any other line ends the run.
 * parse walks a run while keeping a pointer to the current list, descending on deeper indents and
 * climbing parents on shallower ones. It records mismatches in the root's issues instead of
 * failing. toHtml and format render the tree back out by recursing through the items.
 */
package com.raldevo.intellij.markdown;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MarkdownList {
    /**
     * Null for the root list; parse climbs this chain on shallower lines, and the constructor uses
     * it to derive htmlIndentLevel.
     */
    private final MarkdownList parentList;
    /**
     * Null means the list is ordered; it is taken from the item line that created the list.
     */
    private final String unorderedMarker;
    /**
     * Number of leading spaces on the item line that opened this list; parse compares every later
     * item's indent against it.
     */
    private final int markdownIndentLevel;
    /**
     * 0 for the root and 2 more per nesting level, so the nested list's tag is one step deeper
     * than the enclosing item, which sits at level + 1.
     */
    private final int htmlIndentLevel;

    private final List<MarkdownListItem> listItems = new LinkedList<>();
    /**
     * parse only adds to the root list's issues, so nested lists keep an empty one.
     */
    public final List<String> issues = new LinkedList<>();

    private static final Set<String> UNORDERED_LIST_ITEM_STARTS = 
        Set.of(new String[] {"*", "+", "-"});
    /**
     * Group 1 is the leading spaces (tabs are not counted), group 2 is one of the unordered
     * markers or digits followed by a dot, and group 3 is the rest of the line. For example, "  -
     * foo" gives "  ", "-" and "foo".
     */
    private static final String SIMPLE_LIST_LINE_PATTERN =
            "^( *)([" + Pattern.quote(StringUtil.join(UNORDERED_LIST_ITEM_STARTS, "")) + "]|\\d+\\.)[ \t]+([^\n]+)";
    /**
     * This pattern requires a trailing newline, so a list line that is the text's last line with
     * no newline after it is not found here.
     */
    private static final Pattern LIST_LINE_PATTERN =
            Pattern.compile("(?ms)" + SIMPLE_LIST_LINE_PATTERN + "\n");
    /**
     * Anchored to the end of the input without multiline mode, so it is meant for one line at a
     * time.
     */
    private static final Pattern LIST_SINGLE_LINE_PATTERN =
            Pattern.compile(SIMPLE_LIST_LINE_PATTERN + "$");

    
    /**
     * The returned string is appended to the output as is. Both format(boolean) and toHtml end
     * with a newline, which keeps the next line separate.
     */
    public static interface Processor {
        @NotNull String process(@NotNull MarkdownList parsedList);
    }

    private MarkdownList(@Nullable String unorderedMarker,
            int markdownIndentLevel) {
        this(null, unorderedMarker, markdownIndentLevel);
    }

    private MarkdownList(@Nullable MarkdownList parentList,
            @Nullable String unorderedMarker, int markdownIndentLevel) {
        this.parentList = parentList;
        this.unorderedMarker = unorderedMarker;
        this.markdownIndentLevel = markdownIndentLevel;
        // Root 0, child 2, grandchild 4.
        this.htmlIndentLevel = parentList != null ?
                parentList.getHtmlIndentLevel() + 2 : 0;
    }

    @Nullable
    private MarkdownList getParentList() { return parentList; }

    @Nullable
    public String getUnorderedMarker() { return unorderedMarker; }

    public boolean isUnordered() { return unorderedMarker != null; }

    private int getMarkdownIndentLevel() { return markdownIndentLevel; }

    private int getHtmlIndentLevel() { return htmlIndentLevel; }

    @NotNull
    private List<MarkdownListItem> getListItems() { return listItems; }

    private void addListItem(@NotNull String listItemText) {
        listItems.add(new MarkdownListItem(listItemText));
    }

    /**
     * If the list has no items yet, the continuation text is dropped.
     */
    private void addToListItem(@NotNull String listItemContinuationText) {
        var lastItem = ContainerUtil.getLastItem(listItems);
        if (lastItem != null) {
            lastItem.addText(listItemContinuationText);
        }
    }

    @NotNull
    public List<String> getIssues() {
        return issues;
    }

    @NotNull
    public String toHtml() {
        // Four spaces per level; items go one level deeper. At htmlIndentLevel 2, the tag gets 8
        // spaces and each item gets 12.
        var indent = StringUtil.repeat("    ", htmlIndentLevel);
        var childIndent = StringUtil.repeat("    ", htmlIndentLevel + 1);
        return indent + (isUnordered() ? "<ul>" : "<ol>") + "\n" +
                StringUtil.join(listItems, item -> item.toHtml(childIndent), "\n") +
                "\n" + indent + (isUnordered() ? "</ul>" : "</ol>") + "\n";
    }

    /**
     * Generate a Markdown list from a MarkdownList instance.
     * @param isSequential whether ordered list items are numbered 1. 2. 3.,
     *                     etc. instead of all being numbered 1.
     * @return a properly formatted Markdown list.
     */
    @NotNull
    public String format(boolean isSequential) {
        // The trailing newline lets processLists append the next non-list line on its own line.
        return format("", isSequential) + "\n";
    }

    /**
     * Generate a Markdown list from a MarkdownList instance.
     * @param prefix a prefix (generally whitespace) to add directly in front of
     *               the marker on each line.
     * @param isSequential whether ordered list items are numbered 1. 2. 3.,
     *                     etc. instead of all being numbered 1.
     * @return a properly formatted Markdown list.
     */
    @NotNull
    String format(@NotNull String prefix, boolean isSequential) {
        // A one-element array serves as a counter the lambda can increment, giving items indexes
        // 0, 1, 2 and so on.
        int[] index = new int[] {0};
        return StringUtil.join(listItems, item -> {
            return item.format(prefix, unorderedMarker, isSequential,
                    index[0]++);
        }, "\n");
    }

    @NotNull
    public static String processLists(@NotNull String markdownText,
            @NotNull Processor processor) {
        // If no list line is found, the text is returned untouched.
        if (hasMarkdownLists(markdownText)) {
            // Empty lines are kept. Such a line is neither an item nor a continuation, so it ends
            // a run unless the code-block test keeps it.
            var textLines = StringUtil.split(markdownText, "\n", true, false);
            var result = new StringBuilder();
            var lines = new ArrayList<String>(textLines.size());
            // Start of the current line within markdownText, which isInCodeBlock needs; the +1
            // below accounts for the removed newline.
            var offset = 0;
            for (var line : textLines) {
                // The code-block condition applies only after a run has started, so a code-block
                // line can never open one.
                if (isMarkdownListLine(line) ||
                        isContinuation(lines, line) ||
                        (!ContainerUtil.isEmpty(lines) &&
                                MarkdownToHtmlConverter.isInCodeBlock(markdownText, offset))) {
                    lines.add(line);
                } else {
                    // Not part of a Markdown list.
                    if (!lines.isEmpty()) {
                        result.append(processList(lines, processor));
                        lines.clear();
                    }
                    // Non-list lines are copied back, each with a newline.
                    result.append(line).append("\n");
                }
                offset += line.length() + 1;
            }
            if (!lines.isEmpty()) {
                // Flushes a run that reaches the end of the text.
                result.append(processList(lines, processor));
            }
            // Removes one final newline added by the loop or by the processor's output.
            markdownText = result.toString().replaceFirst("\n$", "");
        }
        return markdownText;
    }

    @NotNull
    private static String processList(@NotNull List<String> markdownListLines,
            @NotNull Processor processor) {
        var list = parse(markdownListLines);
        // If parse finds no item line (for example, every line falls in a code block), the lines
        // pass through unchanged.
        return list != null ? processor.process(list) :
                StringUtil.join(markdownListLines, "\n") + "\n";
    }

    private static boolean hasMarkdownLists(@NotNull String text) {
        return LIST_LINE_PATTERN.matcher(text).find();
    }

    private static boolean isMarkdownListLine(@NotNull String line) {
        return LIST_SINGLE_LINE_PATTERN.matcher(line).find();
    }

    private static boolean isContinuation(
            @NotNull List<String> markdownListLines,
            @NotNull String currentTextLine) {
        // A continuation needs a run in progress and a non-blank line that starts with a space or
        // tab.
        if (!ContainerUtil.isEmpty(markdownListLines) &&
                currentTextLine.trim().length() > 0 &&
                currentTextLine.matches("^[ \t]+.*")) {
            var previousLine = ContainerUtil.getLastItem(markdownListLines);
            var previousIsMarkdownListLine = previousLine != null &&
                    isMarkdownListLine(previousLine);
            // After an item line, the indent is the whitespace before its marker; after any other
            // line, it is that line's own leading whitespace.
            var previousIndent = previousLine != null ?
                    (previousIsMarkdownListLine ?
                            previousLine.replaceFirst("^([ \t]*)(?:[*+-]|\\d+\\.)[ \t]+.*", "$1") :
                            previousLine.replaceFirst("^([ \t]*).*", "$1")) :
                    "";
            var currentIndent =
                    currentTextLine.replaceFirst("^([ \t]*).*", "$1");
            // After an item, the line must be strictly deeper: "- a" then " b" (0 vs 1) continues
            // the item. After a plain line, equal depth is enough: two lines both indented 2 both
            // continue.
            return previousIsMarkdownListLine ? 
                    currentIndent.length() - previousIndent.length() > 0 :
                    currentIndent.length() - previousIndent.length() >= 0;
        } else {
            return false;
        }
    }

    @Nullable
    private static MarkdownList parse(
            @NotNull List<String> markdownListLines) {
        // list is the root that gets returned; listPointer is the list currently receiving items.
        MarkdownList list = null;
        MarkdownList listPointer = null;

        // Offsets index this joined text, so lines accepted by isInCodeBlock are kept as item text
        // rather than parsed as items.
        var markdownListText = StringUtil.join(markdownListLines, "\n");
        var offset = 0;
        for (var line : markdownListLines) {
            Matcher matcher = MarkdownToHtmlConverter.isInCodeBlock(markdownListText, offset) ? null :
                    LIST_SINGLE_LINE_PATTERN.matcher(line);
            if (matcher != null && matcher.find()) {
                var indent = matcher.group(1);
                var itemStart = matcher.group(2);
                var text = matcher.group(3);

                var isUnordered = UNORDERED_LIST_ITEM_STARTS.contains(itemStart);
                // itemStart is a single character here, so the marker is that character.
                var unorderedMarker = isUnordered ? itemStart.trim() : null;

                // The first item line fixes the root's indent baseline. Non-item lines seen before
                // it are dropped at the else branch below.
                if (listPointer == null) {
                    // This is the first line in the list.
                    list = listPointer = new MarkdownList(unorderedMarker, indent.length());
                    listPointer.addListItem(text);
                } else if (listPointer.getMarkdownIndentLevel() == indent.length() &&
                        listPointer.isUnordered() == isUnordered) {
                    // This line matches the current level of indentation.
                    listPointer.addListItem(text);
                } else if (indent.length() > listPointer.getMarkdownIndentLevel()) {
                    // This line is more indented than the current level.

                    // Enter the nested list.
                    var lastItem = ContainerUtil.getLastItem(listPointer.getListItems());
                    // Reuses the last item's nested list if it already has one, or creates one
                    // with this line's indent and type.
                    if (lastItem != null) {
                        var sublist = lastItem.getNestedList();
                        if (sublist == null) {
                            sublist = new MarkdownList(listPointer,
                                    unorderedMarker, indent.length());
                            lastItem.setNestedList(sublist);
                        }

                        listPointer = sublist;
                        // A freshly created sublist matches by construction, so only a reused one
                        // can report this.
                        if (listPointer.getMarkdownIndentLevel() != indent.length() ||
                                listPointer.isUnordered() != isUnordered) {
                            list.issues.add(
                                    "Unexpected nested list state found. Expected indent " +
                                    listPointer.getMarkdownIndentLevel() +
                                    " / type " +
                                    (listPointer.isUnordered() ? "unordered" : "ordered") +
                                    "; Actual indent " + indent.length() + " / type " +
                                    (isUnordered ? "unordered" : "ordered") +
                                    ":\n" + line);
                        }
                        // The item is still added after a mismatch.
                        listPointer.addListItem(text);
                    }
                } else if (indent.length() < listPointer.getMarkdownIndentLevel()) {
                    // This line is less indented than the current level.

                    // Find the first ancestor list that is not deeper than this line.
                    MarkdownList parent = listPointer.getParentList();
                    // Climbs to the nearest ancestor not deeper than the line. With lists at 0, 2
                    // and 4, a line at 2 stops at the list at 2, and a line at 1 stops at the list
                    // at 0.
                    while (parent != null &&
                            parent.getMarkdownIndentLevel() > indent.length()) {
                        parent = parent.getParentList();
                    }
                    if (parent == null) {
                        list.issues.add(
                                "No parent list found when navigating to a shallower list nesting depth." +
                                " Using the root list.");
                        // Reached only when the line is shallower than the root's own indent.
                        parent = list;
                    }

                    listPointer = parent;
                    // A line at indent 1 under lists at 0 and 2 lands in the list at 0, is
                    // reported here, and is still added.
                    if (listPointer.getMarkdownIndentLevel() != indent.length() ||
                            listPointer.isUnordered() != isUnordered) {
                        list.issues.add(
                                "Unexpected nested list state found. Expected indent " +
                                listPointer.getMarkdownIndentLevel() +
                                " / type " +
                                (listPointer.isUnordered() ? "unordered" : "ordered") +
                                "; Actual indent " + indent.length() + " / type " +
                                (isUnordered ? "unordered" : "ordered") +
                                ":\n" + line);
                    }
                    listPointer.addListItem(text);
                } else {
                    // Same indentation as the current level but a different list type.
                    list.issues.add(
                            "Unexpected nested list state found. Expected indent " +
                            listPointer.getMarkdownIndentLevel() +
                            " / type " +
                            (listPointer.isUnordered() ? "unordered" : "ordered") +
                            "; Actual indent " + indent.length() + " / type " +
                            (isUnordered ? "unordered" : "ordered") +
                            ":\n" + line);
                    // The item joins the current list despite its different type, so it is
                    // rendered with that list's marker or numbering.
                    listPointer.addListItem(text);
                }
            } else {
                // Not a list item line (or inside a code block): append it to the current item.
                if (listPointer != null) {
                    // Code-block lines and continuations become further lines of the last item's
                    // text.
                    listPointer.addToListItem(line);
                }
            }
            // +1 for the newline that join placed between lines.
            offset += line.length() + 1;
        }

        return list;
    }
}
