/*
 * Supplies the self-heap column by returning the bytes-used values stored on frames and lines
 * unchanged, with nothing subtracted for the frames they call.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

public class SelfHeapColumnInfo extends AbstractHeapColumnInfo {
    public static final SelfHeapColumnInfo INSTANCE = new SelfHeapColumnInfo();

    private SelfHeapColumnInfo() {
        super("Heap (Self)");
    }

    @Override
    public long getBytesUsed(@NotNull final ApexStackFrame stackFrame) {
        return stackFrame.getBytesUsed();
    }

    @Override
    public long getBytesUsed(@NotNull final ApexStackFrameLine stackFrameLine) {
        return stackFrameLine.getBytesUsed();
    }

}
