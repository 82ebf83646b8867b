package com.raldevo.intellij.sfdx.command;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Orders errors by type, then fullName, both case-insensitive, then by line and column as numbers.
 * Line and column arrive as strings, such as "27".
 */
public class SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult extends SfdxForceSourceFileState implements Comparable<SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult> {
    public String lineNumber;
    public String columnNumber;
    public String error;

    @Override
    public int compareTo(@NotNull SfdxForceSourcePushFailureResponse$SfdxForceSourcePushErrorResult that) {
        // Type is compared only when both sides have one. If either is empty, the comparison moves
        // on to fullName.
        if (StringUtil.isNotEmpty(this.type) && StringUtil.isNotEmpty(that.type)) {
            int thisType_vs_thatType = StringUtil.compare(this.type, that.type, true);
            if (thisType_vs_thatType != 0) {
                return thisType_vs_thatType;
            }
        }

        // Same rule as type: fullName is compared only when both sides are non-empty.
        if (StringUtil.isNotEmpty(this.fullName) && StringUtil.isNotEmpty(that.fullName)) {
            int thisFullName_vs_thatFullName = StringUtil.compare(this.fullName, that.fullName, true);
            if (thisFullName_vs_thatFullName != 0) {
                return thisFullName_vs_thatFullName;
            }
        }

        try {
            // A missing line number counts as 1. A non-numeric one throws and skips to the column
            // comparison. Example: "27" against "23" returns 4.
            int thisLine = (StringUtil.isNotEmpty(this.lineNumber) ? Integer.parseInt(this.lineNumber) : 1);
            int thatLine = (StringUtil.isNotEmpty(that.lineNumber) ? Integer.parseInt(that.lineNumber) : 1);

            if (thisLine != thatLine) {
                // Plain subtraction. Parsed line numbers are small enough that the difference does
                // not overflow.
                return thisLine - thatLine;
            }
        } catch (NumberFormatException e) {
            // NO OP
        }


        try {
            // A missing column counts as 1. Example: "117" against "16" returns 101.
            int thisCol = (StringUtil.isNotEmpty(this.columnNumber) ? Integer.parseInt(this.columnNumber) : 1);
            int thatCol = (StringUtil.isNotEmpty(that.columnNumber) ? Integer.parseInt(that.columnNumber) : 1);

            return (thisCol != thatCol ? thisCol - thatCol : 0);
        } catch (NumberFormatException e) {
            // A non-numeric column makes the two errors compare as equal.
            return 0;
        }
    }
}
