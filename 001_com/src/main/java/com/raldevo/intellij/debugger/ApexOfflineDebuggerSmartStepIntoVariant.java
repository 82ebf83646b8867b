/*
 * Represents one smart step-into choice by tying a recorded stack-frame push event to the source
 * reference that made the call. The event supplies the popup label and is exposed through
 * getStackFramePushEvent for performing the step. The reference supplies the editor highlight.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerSmartStepIntoVariant extends XSmartStepIntoVariant {

    private final ApexStackFrameEvent stackFramePushEvent;
    private final ApexDeclarationReference declarationReference;

    ApexOfflineDebuggerSmartStepIntoVariant(@NotNull ApexStackFrameEvent stackFramePushEvent,
                                            @NotNull ApexDeclarationReference declarationReference) {
        this.stackFramePushEvent = stackFramePushEvent;
        this.declarationReference = declarationReference;
    }

    public @NotNull ApexStackFrameEvent getStackFramePushEvent() {
        return stackFramePushEvent;
    }

    @Override
    public @Nullable Icon getIcon() {
        return AllIcons.Nodes.Method;
    }

    @Override
    public String getText() {
        // The label falls back to the event's variable type when no variable name is recorded.
        String varName = StringUtil.isNotEmpty(stackFramePushEvent.getVariableName()) ?
                stackFramePushEvent.getVariableName() : stackFramePushEvent.getVariableType();
        return varName;
    }

    @Override
    public @Nullable TextRange getHighlightRange() {
        TextRange refTrInEl  = declarationReference.getRangeInElement();
        // The reference's range is relative to its element, so the element's start is added: an
        // element at offset 100 with range 4..7 highlights 104..107.
        int startOffset = declarationReference.getElement().getTextRange().getStartOffset() +
                refTrInEl.getStartOffset();
        int endOffset = startOffset + refTrInEl.getLength();
        return TextRange.create(startOffset, endOffset);
    }
}
