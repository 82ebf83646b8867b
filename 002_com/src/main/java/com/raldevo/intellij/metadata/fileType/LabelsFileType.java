/*
 * Recognizes custom label metadata files and decides whether a PSI element refers to a custom
 * label. File checks compare the name's suffix with an extension chosen by whether the file's
 * module is an SFDX module, so a file with no module is never recognized. isCustomLabelReference
 * tries five checks in turn: Apex expressions qualified by the label type, embedded markup label
 * names, {label.X} text in Lightning web components, members of a CustomLabel types block in
 * package XML, and the fullName of a label inside CustomLabels. All members are static and share
 * no mutable state.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LabelsFileType {
	
	public static final String DEFAULT_EXTENSION = "labels";
	public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
	public static final String LABELS_DIRECTORY_NAME = "labels";
	
	/**
	 * CUSTOM_LABELS_METADATA_TYPE_NAME is also matched as the root tag name in isSelfReference,
	 * while CUSTOM_LABEL_METADATA_TYPE_NAME is matched as a package XML types name.
	 */
	public static final String CUSTOM_LABELS_METADATA_TYPE_NAME = "CustomLabels";
	public static final String CUSTOM_LABEL_METADATA_TYPE_NAME = "CustomLabel";
	
	public static final String LABELS_TAG_NAME = "labels";
	public static final String FULL_NAME_TAG_NAME = "fullName";
	public static final String VALUE_TAG_NAME = "value";
	
	/**
	 * SFDX modules keep labels in *.labels-meta.xml files; other modules use *.labels.
	 */
	public static @NotNull String getDefaultExtension(@Nullable Module module) {
		return SfdxUtil.isSfdxModule(module) ? "labels-meta.xml" : DEFAULT_EXTENSION;
	}
	
	public static @NotNull String getDotDefaultExtension(@Nullable Module module) {
		return "." + getDefaultExtension(module);
	}
	
	/**
	 * <p>This method determines if the specified {@link PsiFile} is a Labels metadata file
	 * (*.labels, *.labels-meta.xml).</p>
	 * <p>NOTE: This method does NOT load content from the disk.</p>
	 *
	 * @param psiFile the {@link PsiFile} to check if it is a Label metadata file
	 * @return true if the file is a Labels metadata file, otherwise false
	 */
	public static boolean isInstance(@Nullable PsiFile psiFile) {
		boolean isInstance = false;
		
		if (psiFile != null) {
			// Without a module the extension cannot be chosen, so the result stays false.
			Module module = IcPsiUtil.findModuleForPsiElement(psiFile);
			
			if (module != null) {
				// Case-insensitive suffix match, e.g. "CustomLabels.labels-meta.xml" matches in an
				// SFDX module, while in a non-SFDX module only a name ending ".labels" matches.
				isInstance = StringUtil.endsWithIgnoreCase(psiFile.getName(), getDotDefaultExtension(module));
			}
		}
		
		return isInstance;
	}
	
	/**
	 * <p>This method determines if the specified {@link VirtualFile} is a Labels metadata file
	 * (*.labels, *.labels-meta.xml).</p>
	 * <p>NOTE: This method does NOT load content from the disk.</p>
	 *
	 * @param virtualFile the {@link VirtualFile} to check if it is a Label metadata file
	 * @return true if the file is a Labels metadata file, otherwise false
	 */
	public static boolean isInstance(@Nullable VirtualFile virtualFile) {
		boolean isInstance = false;
		
		if (virtualFile != null) {
			// Same rule as the PsiFile variant, with the module looked up from the file itself.
			Module module = IcFileUtil.findModuleForFile(virtualFile);
			
			if (module != null) {
				isInstance = StringUtil.endsWithIgnoreCase(virtualFile.getName(), getDotDefaultExtension(module));
			}
		}
		
		return isInstance;
	}
	
	public static boolean isCustomLabelReference(@Nullable PsiElement psiElement) {
		// Checks are short-circuited in this order, so the first one that returns true decides.
		return isApexCustomLabelReference(psiElement)
				|| isEmbeddedMarkupCustomLabelReference(psiElement)
				|| isLightningWebComponentsLabelReference(psiElement)
				|| isPackageXmlLabelReference(psiElement)
				|| isSelfReference(psiElement);
	}
	
	public static boolean isApexCustomLabelReference(@Nullable PsiElement psiElement) {
		boolean isCustomLabelReference = false;
		
		if (psiElement instanceof ApexSimpleRefExpression) {
			PsiElement parent = psiElement.getParent();
			
			if (parent instanceof ApexRefExpression) {
				// Copied into an ArrayList so removeIf can prune it; this gathers every simple
				// reference segment under the enclosing reference expression.
				List<ApexSimpleRefExpression> typeRefExpressions =
						new ArrayList<>(PsiTreeUtil.collectElementsOfType(parent,
								ApexSimpleRefExpression.class));
				
				// Drops segments that come after the element, e.g. in a.b.c with the element b, c
				// is no longer examined as a qualifier.
				typeRefExpressions.removeIf(expression -> IcPsiUtil.isAfter(expression, psiElement));
				
				for (ApexSimpleRefExpression typeRefExpression : typeRefExpressions) {
					Set<ApexDeclaration> declarations =
							ApexDeclarationReference.getReferencedDeclarations(typeRefExpression);
					
					// Only a segment that resolves to exactly one declaration counts; unresolved
					// or ambiguous segments are skipped.
					if (declarations.size() == 1) {
						ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
						
						if (declaration instanceof ApexTypeDeclaration) {
							if (ApexDataType.isInstance((ApexTypeDeclaration) declaration, ApexDataType.LABEL)) {
								// The element counts as a label reference only if none of its own
								// references is a namespace reference; the labeled break stops
								// that scan at the first one found.
								isCustomLabelReference = true;
								
								PsiReference[] references = psiElement.getReferences();
								loop:
								for (PsiReference reference : references) {
									if (reference instanceof ApexNamespaceReference) {
										isCustomLabelReference = false;
										break loop;
									}
								}
								
								// Ends the outer scan after the first label-typed segment,
								// whatever the namespace check decided.
								break;
							}
						}
					}
				}
			}
		}
		
		return isCustomLabelReference;
	}
	
	public static boolean isEmbeddedMarkupCustomLabelReference(@Nullable PsiElement psiElement) {
		// Any embedded markup label name counts, with no check of its text.
		return psiElement instanceof EmbeddedMarkupLabelName;
	}
	
	private static boolean isLightningWebComponentsLabelReference(@Nullable PsiElement psiElement) {
		boolean isLabelReference = false;
		
		if (psiElement instanceof XmlToken) {
			Project project = psiElement.getProject();
			VirtualFile virtualFile = IcPsiUtil.getVirtualFile(psiElement);
			
			// Only text inside a Lightning web component is considered.
			if (LightningWebComponentsUtil.isLightningWebComponent(project, virtualFile)) {
				String labelReference = StringUtil.trim(psiElement.getText());
				
				// The trimmed text must start with "{", optional whitespace, then "label."; (?ms)
				// lets .* run across line breaks. For "{label.Greeting}" the text after "label."
				// is "Greeting}", cut before "}" to "Greeting", which is non-empty, so the result
				// is true; "{label.}" leaves "" and gives false.
				if (labelReference.matches("(?ms)^\\{\\s*" + Pattern.quote("label.") + ".*")) {
					labelReference = StringUtil.substringAfter(labelReference, "label.");
					
					if (StringUtil.contains(labelReference, "}")) {
						labelReference = StringUtil.substringBefore(labelReference, "}");
					}
					
					isLabelReference = StringUtil.isNotEmpty(StringUtil.trim(labelReference));
				}
			}
		}
		
		return isLabelReference;
	}
	
	private static boolean isPackageXmlLabelReference(@Nullable PsiElement psiElement) {
		boolean isPackageXmlReference = false;
		
		// Requires the element to sit in the text of a members tag whose parent types tag has a
		// name of CustomLabel.
		XmlText xmlText = IcPsiUtil.getParentOfType(psiElement, XmlText.class, false);
		
		if (xmlText != null) {
			XmlTag membersTag = IcPsiUtil.getParentOfType(xmlText, XmlTag.class);
			
			if ((membersTag != null)
					&& StringUtil.equals("members", membersTag.getName())) {
				XmlTag typeTag = IcPsiUtil.getParentOfType(membersTag, XmlTag.class, true);
				
				if ((typeTag != null)
						&& StringUtil.equals("types", typeTag.getName())) {
					// Only the first name subtag is read; if it is missing or has no value,
					// typeName is null and the comparison fails.
					XmlTag typeNameTag = typeTag.findFirstSubTag("name");
					XmlTagValue typeNameTagValue = (typeNameTag != null) ? typeNameTag.getValue() : null;
					String typeName = (typeNameTagValue != null) ? typeNameTagValue.getTrimmedText() : null;
					
					if (StringUtil.equals(CUSTOM_LABEL_METADATA_TYPE_NAME, typeName)) {
						isPackageXmlReference = true;
					}
				}
			}
		}
		
		return isPackageXmlReference;
	}
	
	private static boolean isSelfReference(@Nullable PsiElement psiElement) {
		boolean isSelfReference = false;
		
		// Treats the fullName text of a labels entry inside a CustomLabels root as a reference, so
		// a label's own declaration counts as referring to itself.
		XmlText xmlText = IcPsiUtil.getParentOfType(psiElement, XmlText.class, false);
		
		if (xmlText != null) {
			XmlTag fullNameTag = IcPsiUtil.getParentOfType(xmlText, XmlTag.class);
			
			if ((fullNameTag != null)
					&& StringUtil.equals(FULL_NAME_TAG_NAME, fullNameTag.getName())) {
				XmlTag labelsTag = IcPsiUtil.getParentOfType(fullNameTag, XmlTag.class, true);
				
				if ((labelsTag != null)
						&& StringUtil.equals(LABELS_TAG_NAME, labelsTag.getName())) {
					XmlTag customLabelsTag = IcPsiUtil.getParentOfType(labelsTag, XmlTag.class, true);
					
					if ((customLabelsTag != null)
							&& StringUtil.equals(CUSTOM_LABELS_METADATA_TYPE_NAME, customLabelsTag.getName())) {
						isSelfReference = true;
					}
				}
			}
		}
		
		return isSelfReference;
	}
}
