/*
 * Splits one Markdown table row line into trimmed cell texts and renders them as an HTML tr, with
 * th cells for header rows and td cells otherwise. The constructor parses the line once and keeps
 * both the raw text, which toString returns, and the cell list, which getCells hands out and
 * toHtml pads with &nbsp; cells up to a given column count.
 */
package com.raldevo.intellij.markdown;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class MarkdownTableRow
{
    static final String CELL_DELIMITER = "|";
    private static final char ESCAPE_CHAR = '\\';

    @NotNull
    private static List<String> getTableRowCells(@NotNull String tableRowStr)
    {
        final List<String> cells = new LinkedList<String>();
        int cellStartIx = 0;
        tableRowStr = tableRowStr.trim();
        // A blank or whitespace-only line yields an empty cell list.
        if (StringUtil.isNotEmpty(tableRowStr))
        {
            // Skip over the 1st char 'cause should be '|'.
            tableRowStr = tableRowStr.substring(1);
            // Each unescaped delimiter outside a code block closes the cell begun at cellStartIx;
            // text after the last such delimiter is dropped. Example: "| a | b |" becomes " a | b
            // |", with delimiters at 3 and 7, giving cells "a" and "b".
            for (int i = tableRowStr.indexOf(CELL_DELIMITER); i > -1; i = tableRowStr.indexOf(CELL_DELIMITER, i + 1))
            {
                // A delimiter at index 0 has no preceding char, so null marks it unescaped; the
                // null test must run first because comparing to ESCAPE_CHAR unboxes leadingChar.
                Character leadingChar = i > 0 ? tableRowStr.charAt(i - 1) : null;
                if (((leadingChar == null) || (leadingChar != ESCAPE_CHAR)) &&
                        !MarkdownToHtmlConverter.isInCodeBlock(tableRowStr, i))
                {
                    int cellEndIx = i;
                    // An escaped \| stays inside the cell text, backslash included.
                    cells.add(tableRowStr.substring(cellStartIx, cellEndIx).trim());

                    cellStartIx = cellEndIx + 1;
                }
            }
        }
        return cells;
    }

    private static final String TR_START = "<tr>";
    private static final String TR_END = "</tr>";
    private static final String TH_START = "<th>";
    private static final String TH_END = "</th>";
    private static final String TD_START = "<td>";
    private static final String TD_END = "</td>";

    @NotNull
    private final String tableRow;
    @NotNull
    private final List<String> cells;
    private final boolean headerRow;

    MarkdownTableRow(@NotNull String tableRowStr,
                     boolean headerRow)
    {
        this.cells = new LinkedList<String>();
        this.tableRow = tableRowStr;
        ContainerUtil.addAllNotNull(this.cells, getTableRowCells(tableRowStr));
        this.headerRow = headerRow;
    }

    @NotNull
    public List<String> getCells()
    {
        // Returns the field itself, which MarkdownTable reads for cell counts and column widths.
        return this.cells;
    }

    @NotNull
    public String toHtml(@NotNull String baseIndent,
                         final int maxColCount)
    {
        final StringBuilder sbHtml = new StringBuilder();
        final String cellStart = this.headerRow ? TH_START : TD_START;
        final String cellEnd = this.headerRow ? TH_END : TD_END;

        sbHtml.append(baseIndent).append("    ").append(TR_START).append("\n");
        for (String cell : this.cells)
        {
            sbHtml.append(baseIndent).append("    ").append("    ").
                    append(cellStart).append(cell).append(cellEnd).append("\n");
        }

        // Fill out the cells so all data rows are filled out (like fixed-width text).
        int fillCount = maxColCount - this.cells.size();
        // A row longer than maxColCount gets a negative count and no fill. Example: 1 cell with
        // maxColCount 3 adds two &nbsp; cells.
        for (int i = 0; i < fillCount; ++i)
        {
            sbHtml.append(baseIndent).append("    ").append("    ").
                    append(cellStart).append("&nbsp;").append(cellEnd).append("\n");
        }
        sbHtml.append(baseIndent).append("    ").append(TR_END).append("\n");

        return sbHtml.toString();
    }

    @Override
    public String toString()
    {
        // The raw line as given, which MarkdownTable puts into its inconsistent structure issue
        // message.
        return this.tableRow;
    }
}
