/*
 * Routes completion insertion to one of two delegate handlers, one for query text and one for
 * ordinary Apex code. On each insertion it takes the element at the tail offset of the inserted
 * text and looks for a SOQL or SOSL query node among its ancestors. Either delegate may be null,
 * and then insertion in that language gets no extra handling.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class ApexLanguageAwareInsertHandler implements InsertHandler<LookupElement> {
    /**
     * Node types marking query text; reaching one of them from the inserted position selects the
     * query handler.
     */
    private final static Set<IElementType> QUERY_ELEMENT_TYPES = CollectionUtil.set(
            ApexTypes.SOQL_QUERY,
            ApexTypes.SOSL_QUERY
    );

    private final InsertHandler<LookupElement> apexInsertHandler;
    private final InsertHandler<LookupElement> queryInsertHandler;

    public ApexLanguageAwareInsertHandler(
            @Nullable InsertHandler<LookupElement> apexInsertHandler,
            @Nullable InsertHandler<LookupElement> queryInsertHandler
    ) {
        this.apexInsertHandler = apexInsertHandler;
        this.queryInsertHandler = queryInsertHandler;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement element) {
        if (context == null) {
            $$$reportNull$$$0(0);
        }
        if (element == null) {
            $$$reportNull$$$0(1);
        }
        // The choice is made per insertion, so one handler instance serves both Apex and embedded
        // query text.
        if (inQuery(context)) {
            if (queryInsertHandler != null) {
                queryInsertHandler.handleInsert(context, element);
            }
        } else {
            if (apexInsertHandler != null) {
                apexInsertHandler.handleInsert(context, element);
            }
        }
    }

    private boolean inQuery(@NotNull InsertionContext context) {
        if (context == null) {
            $$$reportNull$$$0(2);
        }
        PsiFile file = context.getFile();
        // The tail offset is the end of the inserted item; the element there is searched upward,
        // bounded by the file, for a query node.
        PsiElement element = PsiUtilCore.getElementAtOffset(file, context.getTailOffset());
        return IcPsiUtil.getParentOfType(element, file, QUERY_ELEMENT_TYPES) != null;
    }

    // @formatter:off
    @SuppressWarnings("ALL")
    private static void $$$reportNull$$$0(int i) {
        // Throws IllegalArgumentException naming the null parameter ("item" for index 1, "context"
        // otherwise) and the method (inQuery for index 2, handleInsert otherwise).
        Object[] args = new Object[3];
        switch (i) {
            case 1:
                args[0] = "item";
                break;
            default:
                args[0] = "context";
                break;
        }
        args[1] = "com/raldevo/intellij/apex/completion/ApexLanguageAwareInsertHandler";
        switch (i) {
            case 2:
                args[2] = "inQuery";
                break;
            default:
                args[2] = "handleInsert";
                break;
        }
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args));
    }
}
