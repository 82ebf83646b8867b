/*
 * Supplies the self-heap column by returning the bytes-used value stored on each stack frame and
 * line unchanged, with no subtraction for callees.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

public class SelfHeapColumnInfo extends AbstractHeapColumnInfo {
    public static final SelfHeapColumnInfo INSTANCE = new SelfHeapColumnInfo();

    private SelfHeapColumnInfo() {
        super("Heap (Self)");
    }

    @Override
    protected long getBytesUsed(@NotNull ApexStackFrame stackFrame) {
        // the bytes used by the method, not counting any other methods it invokes
        return stackFrame.getBytesUsed();
    }

    @Override
    protected long getBytesUsed(@NotNull ApexStackFrameLine line) {
        return line.getBytesUsed();
    }

}
