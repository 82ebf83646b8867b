/*
 * Columns showing how much of one named limit each stack frame, line or event row used. valueOf
 * builds a "self/total/limit" string from the row's self and total usage pairs. customizeRenderer
 * then parses that string back and draws it right-aligned as "self/total of limit", graying some
 * parts. Five shared instances exist, each keyed by the limit name it passes to getLimitUsage.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LimitUsageColumnInfo extends FormattableTreeTableColumnInfo {

    /**
     * Each instance pairs a column title with a lookup key; because the constructor is private,
     * these five are the only instances.
     */
    public static final LimitUsageColumnInfo SOQL_INSTANCE = new LimitUsageColumnInfo("SOQL Queries", "SOQL");
    public static final LimitUsageColumnInfo SOQL_ROWS_INSTANCE = new LimitUsageColumnInfo("SOQL Rows", "SOQL_ROWS");
    public static final LimitUsageColumnInfo AGGS_INSTANCE = new LimitUsageColumnInfo("Aggregations", "AGGS");
    public static final LimitUsageColumnInfo DML_INSTANCE = new LimitUsageColumnInfo("DML Statements", "DML");
    public static final LimitUsageColumnInfo DML_ROWS_INSTANCE = new LimitUsageColumnInfo("DML Rows", "DML_ROWS");

    /**
     * Matches exactly the three numbers produced by formatLimitUsage; any string without that
     * shape renders nothing.
     */
    private static final Pattern VALUE_PATTERN = Pattern.compile("(\\d+)/(\\d+)/(\\d+)");
    private static final String VALUE_ZERO = "0";

    private final String limitName;

    private LimitUsageColumnInfo(@NotNull String name, @NotNull String limitName) {
        super(name);
        this.limitName = limitName;
    }

    @NotNull
    public String getLimitName() {
        return limitName;
    }

    @Nullable
    public String getTooltipText() {
        return "Self/Total of Limit";
    }

    @Override
    @Nullable
    public String getPreferredStringValue() {
        // Sample text in the rendered "self/total of limit" shape, with five digits per number.
        return "12345/12345 of 12345";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object nodeData, @Nullable String value) {
        // Alignment is set before parsing, so the renderer is right-aligned even when the value
        // does not match.
        cellRenderer.setTextAlign(SwingConstants.RIGHT);

        if (StringUtil.isNotEmpty(value)) {
            Matcher matcher = VALUE_PATTERN.matcher(value);
            if (matcher.matches()) {
                String self = matcher.group(1);
                String total = matcher.group(2);
                String limit = matcher.group(3);
                // A zero self count grays the whole cell: "0/5/100" renders all gray, while
                // "2/5/100" renders "2" and " of 100" normally and "/5" gray.
                SimpleTextAttributes simpleTextAttributes = VALUE_ZERO.equals(self) ? SimpleTextAttributes.GRAYED_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES;
                cellRenderer.append(self, simpleTextAttributes);
                cellRenderer.append("/" + total, SimpleTextAttributes.GRAYED_ATTRIBUTES);
                cellRenderer.append(" of " + limit, simpleTextAttributes);
            }
        }
    }

    @Override
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrame stackFrame) {
        // Root frames and the cumulative limit-usage and cumulative profiling node kinds return
        // null, leaving the cell blank for those rows.
        if (ApexStackFrame.isRootStackFrame(stackFrame) || nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData || nodeData instanceof ApexStackFrameCumulativeProfilingNodeData) {
            return null;
        } else {
            // Self usage is requested with false and total usage with true; formatLimitUsage reads
            // each pair as count first and limit second.
            return formatLimitUsage(stackFrame.getLimitUsage(limitName, false), stackFrame.getLimitUsage(limitName, true));
        }
    }

    @Override
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
        // A line is blanked when its owning frame is the root frame.
        if (ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame())) {
            return null;
        } else {
            return formatLimitUsage(stackFrameLine.getLimitUsage(limitName, false), stackFrameLine.getLimitUsage(limitName, true));
        }
    }

    @Override
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
        // An event without a frame shows nothing; otherwise the frame overload applies, including
        // its root and cumulative-node checks.
        if (stackFrame != null) {
            return valueOf(treeNode, nodeData, stackFrame);
        } else {
            return null;
        }
    }

    // Yields "self/total/limit", or null when there is no usage or no positive limit
    @Nullable
    private String formatLimitUsage(@Nullable Pair<Integer, Integer> self, @Nullable Pair<Integer, Integer> total) {
        Integer s = self != null ? self.getFirst() : null;
        Integer l = self != null ? self.getSecond() : null;
        Integer t = total != null ? total.getFirst() : null;
        Integer l2 = total != null ? total.getSecond() : null;
        // The limit is the larger of the two pair limits, or whichever one exists; for example,
        // self (0, 100) and total (3, 150) give 150.
        Integer limit = null;
        if (l != null && l2 != null) {
            limit = Math.max(l, l2);
        } else if (l != null) {
            limit = l;
        } else if (l2 != null) {
            limit = l2;
        }
        // When both counts are zero or missing the method returns null, so rows with no usage stay
        // empty.
        if ((s != null && s.intValue() != 0) || (t != null && t.intValue() != 0)) {
            if (limit != null && limit > 0) {
                StringBuilder sb = new StringBuilder();
                // A missing count is written as 0, so a null self with total (4, 50) yields
                // "0/4/50".
                sb.append(s != null ? String.valueOf(s) : VALUE_ZERO);
                sb.append("/");
                sb.append(t != null ? String.valueOf(t) : VALUE_ZERO);
                sb.append("/");
                sb.append(limit);
                return sb.toString();
            }
        }
        return null;
    }
}
