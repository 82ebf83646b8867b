/*
 * Combines several LocalQuickFix instances into one fix that shows a combined name and applies
 * each delegate in turn. The constructor stores the non-null delegates in argument order. getName
 * and getFamilyName build their text from those delegates, and applyFix runs them one after
 * another on the same project and descriptor.
 */
package com.raldevo.intellij.common.intention;

import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CompositeLocalQuickFix implements LocalQuickFix {

    private final List<LocalQuickFix> delegates;

    public CompositeLocalQuickFix(@NotNull LocalQuickFix... delegates) {
        this.delegates = new LinkedList<>();
        // Null entries in the varargs are skipped, so passing only nulls gives a fix with no
        // delegates, whose applyFix does nothing.
        ContainerUtil.addAllNotNull(this.delegates, delegates);
    }

    @Nls(
            capitalization = Nls.Capitalization.Sentence
    )
    @NotNull
    public String getName() {
        // Each delegate name is decapitalized before it is passed with "and" to formatOptionList,
        // and then only the first letter of the result is capitalized, so the combined text stays
        // in sentence case.
        String name = StringUtil.capitalize(IcStringUtil.formatOptionList(this.delegates, (o -> StringUtil.decapitalize(o.getName())), "and"));
        return name;
    }

    @Nls(
            capitalization = Nls.Capitalization.Sentence
    )
    @NotNull
    public String getFamilyName() {
        String name = StringUtil.capitalize(IcStringUtil.formatOptionList(this.delegates, (o -> StringUtil.decapitalize(o.getFamilyName())), "and"));
        return name;
    }

    @NotNull
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        IntentionPreviewInfo info = IntentionPreviewInfo.EMPTY;

        return info;
    }

    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        for (LocalQuickFix delegate : this.delegates) {
            // Delegates run in constructor order, and an exception from one stops the rest.
            delegate.applyFix(project, descriptor);
        }

    }
}
