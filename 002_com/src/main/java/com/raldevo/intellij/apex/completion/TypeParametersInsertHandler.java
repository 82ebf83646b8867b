/*
 * Completion insert handler that writes the type parameters and array bounds of an optional
 * expression type at the caret. getTypeParameters builds that text through the expression type's
 * own formatting. It passes a callback that removes a type parameter's namespace prefix when
 * NamespaceUtil says the current file need not include it. When built with startCompletion, the
 * handler then selects the inserted text minus its first and last character and schedules the
 * completion popup, so the user can replace the selection right away.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeParametersInsertHandler implements InsertHandler<LookupElement> {
	private final boolean startCompletion;
	private final ApexExpressionType expressionType;
	
	public TypeParametersInsertHandler(
			@Nullable ApexExpressionType expressionType, boolean startCompletion) {
		this.expressionType = expressionType;
		this.startCompletion = startCompletion;
	}
	
	public TypeParametersInsertHandler(@Nullable ApexExpressionType expressionType) {
		this(expressionType, false);
	}
	
	@Override
	public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement lookupElement) {
		Editor editor = context.getEditor();
		Document document = editor.getDocument();
		CaretModel caretModel = editor.getCaretModel();
		
		String typeParameters = getTypeParameters(context, this.expressionType);
		document.insertString(caretModel.getOffset(), typeParameters);
		
		if (this.startCompletion) {
			// Offsets come from the caret read after the insertion. For example, an 8-character
			// text with the caret at 10 selects 11 to 17.
			int selectionStartOffset = caretModel.getOffset() + 1;
			int selectionEndOffset = selectionStartOffset + typeParameters.length() - 2;
			caretModel.moveToOffset(selectionStartOffset);
			editor.getSelectionModel().setSelection(selectionStartOffset, selectionEndOffset);
			// The popup is scheduled only after the selection is set, so completion opens on the
			// selected text.
			AutoPopupController.getInstance(context.getProject()).scheduleAutoPopup(editor);		
		}
	}
	
	@NotNull
	private String getTypeParameters(
			@NotNull InsertionContext context, @Nullable ApexExpressionType expressionType) {
		String result = "";
		
		// With no expression type the result stays empty and nothing is inserted.
		if (expressionType != null) {
			String fileNamespace = NamespaceUtil.getNamespace(context.getFile());
			
			result += 
					expressionType.typeParametersToString(
							new Function<String, String>() {
						@Override
						public String fun(String typeParameter) {
							// The namespace is looked up in the project for each parameter, and
							// prefix matches ignore case.
							String typeParameterNamespace = 
									NamespaceUtil.getNamespace(context.getProject(), typeParameter);
							
							// Strip the namespace qualifier when it doesn't need to be included
							if (!NamespaceUtil.includeNamespace(fileNamespace, typeParameterNamespace)) {
								// For namespace "ns", "ns.Account" becomes "Account". Failing the
								// dot form, the "ns__" form is tried, so "ns__Obj__c" becomes
								// "Obj__c".
								String namespacePrefix = typeParameterNamespace + '.';
								
								if (StringUtil.startsWithIgnoreCase(typeParameter, namespacePrefix)) {
									typeParameter = typeParameter.substring(namespacePrefix.length());
								} else {
									namespacePrefix = 
											typeParameterNamespace + "__";
									if (StringUtil.startsWithIgnoreCase(typeParameter, namespacePrefix)) {
										typeParameter = typeParameter.substring(namespacePrefix.length());
									}
								}
							}
							
							// A parameter that needs its namespace, or matches neither prefix
							// form, is returned unchanged.
							return typeParameter;
						}
					}, false) + expressionType.arrayBoundsToString();
		}
		
		return result;
	}
}
