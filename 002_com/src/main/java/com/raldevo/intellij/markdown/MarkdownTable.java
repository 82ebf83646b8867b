package com.raldevo.intellij.markdown;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Parsed markdown pipe table (header, separator and data rows) that is rendered either as HTML or
 * as aligned markdown text. A mismatch in cell counts is recorded in issues, and the table is
 * still built.
 */
public class MarkdownTable
{
    /**
     * Callback for processTables. Its result replaces the whole matched table text, including the
     * last row's newline when present, so it should end with its own newline, as toHtml and format
     * do.
     */
    public static interface Processor
    {
        @NotNull
        public String process(@NotNull MatchResult tableMatchResult, @NotNull MarkdownTable table, @NotNull String baseIndent);
    }

    private static final String TABLE_START = "<table border=\"0\">";
    private static final String TABLE_END = "</table>";

    private static final String THEAD_START = "<thead>";
    private static final String THEAD_END = "</thead>";
    private static final String TBODY_START = "<tbody>";
    private static final String TBODY_END = "</tbody>";

    @NotNull
    private final MarkdownTableRow headerRow;
    @NotNull
    private final MarkdownTableRow headerSeparatorRow;
    @NotNull
    private final List<MarkdownTableRow> dataRows;

    @NotNull
    public final List<String> issues;

    private MarkdownTable(@NotNull final String headerRowText,
                          @NotNull final String headerSeparatorRowText,
                          @NotNull final String[] dataRowTexts)
    {
        this.issues = new LinkedList<String>();
        this.headerRow = new MarkdownTableRow(headerRowText, true);
        // The separator row is parsed only for its cell count. It counts in validate and in
        // toHtml's column count, but toHtml never renders it and format rebuilds it from dashes.
        this.headerSeparatorRow = new MarkdownTableRow(headerSeparatorRowText, true); // No difference header/data.
        this.dataRows = new ArrayList<MarkdownTableRow>(dataRowTexts.length);
        for (String dataRowStr : dataRowTexts)
        {
            // Blank lines are skipped so they are neither rendered as rows nor counted in
            // validate.
            if (StringUtil.isNotEmpty(dataRowStr))
            {
                dataRows.add(new MarkdownTableRow(dataRowStr, false));
            }
        }

        // Runs last because it reads all three row fields.
        validate();
    }

    /**
     * Adds one issue unless header, separator and data rows all have the same cell count. For
     * example, counts 2, 2 and 3 give min 2 and max 3.
     */
    private void validate()
    {
        final List<String> headerCells = this.headerRow.getCells();
        final List<String> headerSepCells = this.headerSeparatorRow.getCells();
        int min = Math.min(headerCells.size(), headerSepCells.size());
        int max = Math.max(headerCells.size(), headerSepCells.size());

        for (MarkdownTableRow dataRow : this.dataRows)
        {
            List<String> dataCells = dataRow.getCells();
            min = Math.min(min, dataCells.size());
            max = Math.max(max, dataCells.size());
        }

        if (max != min)
        {
            // Data is not well-structured.
            this.issues.add("Table has inconsistent structure; minimum row cell count = " + min +
                    ", maximum row cell count = " + max + ":\n" + this.headerRow);
        }
    }

    /**
     * Returns the live list, the same object as the public field.
     */
    @NotNull
    public List<String> getIssues()
    {
        return this.issues;
    }

    /**
     * Header cells become th in thead and data cells become td in tbody; the separator is not
     * emitted. Every row is padded to the widest row, separator included, so a 4-cell separator
     * over 3-cell rows adds a column of &nbsp; cells.
     */
    @NotNull
    public String toHtml(@NotNull String baseIndent)
    {
        final StringBuilder sbHtml = new StringBuilder();
        final List<String> headerCells = this.headerRow.getCells();
        final List<String> headerSepCells = this.headerSeparatorRow.getCells();

        List<List<String>> dataRowCells = new ArrayList<List<String>>(this.dataRows.size());
        for (MarkdownTableRow dataRow : this.dataRows)
        {
            dataRowCells.add(dataRow.getCells());
        }

        int maxCellCount = Math.max(headerCells.size(), headerSepCells.size());
        for (List<String> dataCells : dataRowCells)
        {
            maxCellCount = Math.max(maxCellCount, dataCells.size());
        }

        sbHtml.append(baseIndent).append(TABLE_START).append("\n");
        sbHtml.append(baseIndent).append("    ").append(THEAD_START).append("\n");
        sbHtml.append(headerRow.toHtml(baseIndent, maxCellCount)); // Differs from data row only in tag structure for cells.
        sbHtml.append(baseIndent).append("    ").append(THEAD_END).append("\n");
        sbHtml.append(baseIndent).append("    ").append(TBODY_START).append("\n");
        for (MarkdownTableRow dataRow : this.dataRows)
        {
            sbHtml.append(dataRow.toHtml(baseIndent, maxCellCount));
        }
        sbHtml.append(baseIndent).append("    ").append(TBODY_END).append("\n");
        sbHtml.append(baseIndent).append(TABLE_END).append("\n");

        return sbHtml.toString();
    }

    /**
     * Re-emits the table as markdown with each column padded to its widest cell. Widths and column
     * count come from header and data rows only, so extra separator cells are dropped. Example
     * with padding: header "| A | Bee |" and data "| ccc | d |" give "| A   | Bee |",
     * "|-----|-----|" and "| ccc | d   |".
     */
    @NotNull
    public String format(String baseIndent,
                         boolean extraCellPadding)
    {
        StringBuilder sb = new StringBuilder();
        int cellCount = 0;

        // Map of column-index=>max-column-width.
        Map<Integer, Integer> columnWidthMap = new HashMap<Integer, Integer>();

        List<String> headerCells = this.headerRow.getCells();
        int headerCellCount = headerCells.size();
        cellCount = Math.max(cellCount, headerCellCount);

        // Populate the column width map.
        for (int colIx = 0; colIx < headerCellCount; ++colIx)
        {
            String cell = headerCells.get(colIx);
            Integer currMaxColWidth = columnWidthMap.get(colIx);
            if (currMaxColWidth == null)
            {
                currMaxColWidth = 0;
            }
            columnWidthMap.put(colIx, Math.max(currMaxColWidth, cell.length()));
        }

        for (MarkdownTableRow dataRow : this.dataRows)
        {
            List<String> dataCells = dataRow.getCells();
            int dataCellCount = dataCells.size();
            cellCount = Math.max(cellCount, dataCellCount);

            // Update the column width map.
            for (int colIx = 0; colIx < dataCellCount; ++colIx)
            {
                String cell = dataCells.get(colIx);
                Integer currMaxColWidth = columnWidthMap.get(colIx);
                if (currMaxColWidth == null)
                {
                    currMaxColWidth = 0;
                }
                columnWidthMap.put(colIx, Math.max(currMaxColWidth, cell.length()));
            }
        }

        // Every index below cellCount has a width entry, because each row fills the map up to its
        // own length. Missing cells print as empty text.
        sb.append(baseIndent).append(MarkdownTableRow.CELL_DELIMITER);
        for (int colIx = 0; colIx < cellCount; ++colIx)
        {
            // Write a header row.
            String headerCell = colIx < headerCellCount ? headerCells.get(colIx) : "";
            if (extraCellPadding)
            {
                sb.append(" ");
            }
            sb.append(headerCell);
            int padLength = columnWidthMap.get(colIx) - headerCell.length();
            if (padLength > 0)
            {
                sb.append(StringUtil.repeat(" ", padLength));
            }
            if (extraCellPadding)
            {
                sb.append(" ");
            }
            sb.append(MarkdownTableRow.CELL_DELIMITER);
        }
        sb.append("\n");

        sb.append(baseIndent).append(MarkdownTableRow.CELL_DELIMITER);
        for (int colIx = 0; colIx < cellCount; ++colIx)
        {
            // Write a separator row.
            int colWidth = columnWidthMap.get(colIx);
            if (extraCellPadding)
            {
                // Dashes also cover the two padding spaces so the delimiters line up with the
                // other rows.
                colWidth += 2;
            }
            sb.append(StringUtil.repeat("-", colWidth));
            sb.append(MarkdownTableRow.CELL_DELIMITER);
        }
        sb.append("\n");

        for (MarkdownTableRow dataRow : this.dataRows)
        {
            // Write a data row.
            final List<String> dataCells = dataRow.getCells();
            final int dataCellCount = dataCells.size();
            sb.append(baseIndent).append(MarkdownTableRow.CELL_DELIMITER);
            for (int colIx = 0; colIx < cellCount; ++colIx)
            {
                String dataCell = colIx < dataCellCount ? dataCells.get(colIx) : "";
                if (extraCellPadding)
                {
                    sb.append(" ");
                }
                sb.append(dataCell);
                int padLength = columnWidthMap.get(colIx) - dataCell.length();
                if (padLength > 0)
                {
                    sb.append(StringUtil.repeat(" ", padLength));
                }
                if (extraCellPadding)
                {
                    sb.append(" ");
                }
                sb.append(MarkdownTableRow.CELL_DELIMITER);
            }
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Only text matching TABLE_PATTERN is changed. Separator cells may hold only dashes and
     * blanks, so a colon prevents a match. Every cell needs at least one non-pipe character, so
     * "||" cannot match. Separator and data rows must repeat the header's exact indent.
     */
    @NotNull
    public static String processTables(@NotNull String markdownText,
                                       @NotNull Processor processor)
    {
        Matcher tableMatcher = TABLE_PATTERN.matcher(markdownText);
        return tableMatcher.replaceAll(tableMatchResult -> {
            String baseIndent = tableMatchResult.group(1);
            String headerRowText = tableMatchResult.group(2);
            String headerSepRowText = tableMatchResult.group(3);
            // Data lines still carry the base indent; MarkdownTableRow trims it off.
            String[] dataRows = StringUtil.splitByLines(tableMatchResult.group(4));

            MarkdownTable mdTable = new MarkdownTable(headerRowText, headerSepRowText, dataRows);
            return processor.process(tableMatchResult, mdTable, baseIndent);
        });
    }

    /**
     * This RegEx pattern will match a markdown table text.
     * <p/>
     * Here are the capture groups:
     * <ol start="0">
     * <li><code>all-text</code>: The entire table definition (including the table's last NL, if present)</li>
     * <li><code>head-indent</code>: The initial indent WS text for a table (presumed the same for header &amp; data rows)</li>
     * <li><code>header</code>: The table header row text.</li>
     * <li><code>separator</code>: The table header separator row text.</li>
     * <li><code>rows</code>All of the data row text.</li>
     * </ol>
     */
    private static final Pattern TABLE_PATTERN = Pattern.compile("" +
        "(?ms)" +                                             // Multi-line & . matches across newline.
        "(^[ \\t]*)" +                                        // Step 1. Header row start indent. (e.g. 2 spaces before the leading |)
        "(\\|(?:[^|\\n]+\\|)+)" +                             // Step 2. Header row; 1-N cell defs (e.g. "| Col A | Col B |").
        "[ \\t]*\\n" +                                        // Eat trailing WS and NL.
        "(\\1\\|(?:[ \\t]*-+[ \\t]*\\|)+)[ \\t]*\\n" +        // Step 3. Header-Row separator row (same indent). (e.g. "| --- | --- |")
        "((?:\\1\\|(?:[^|\\n]+\\|)+[ \\t]*\\n?)+)"            // Step 4. All Data row(s)s; each 1-N cells & same indent as header row & allow whitespace at end.
    );
}
