/*
 * Supplies quick-documentation popups for Lightning Web Component markup.
 * getCustomDocumentationElement picks the XML attribute or tag around the caret, and generateDoc
 * turns that element into HTML through generateComponentDoc or generateAttributeDoc. Each public
 * entry point first returns null when LicenseValidator reports the product disabled or when the
 * file is not part of a Lightning Web Component. Component and attribute data come from
 * LightningWebComponentsUtil lookups by tag name, and the HTML is built by string concatenation.
 * $$$reportNull$$$0 turns a null @NotNull argument into an IllegalArgumentException that names the
 * parameter and method.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponent;
import com.raldevo.intellij.lightning.LightningWebComponentAttribute;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsDocumentationProvider extends DocumentationProviderEx 
{   
	@Override
    @Nullable
    public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement) 
    {
        // A null editor reports index 0 and a null file reports index 1; $$$reportNull$$$0 throws
        // in both cases, so the method never continues with a null argument.
        if (editor == null) 
        {
        	$$$reportNull$$$0(0);
        }
        if (file == null)
        {
        	$$$reportNull$$$0(1);
        }
        
        // Returning null here means no documentation element is chosen, so the popup gets nothing
        // from this provider.
        if (LicenseValidator.isProductDisabled() == true)
        {
        	return null;
        }
        
        VirtualFile virtualFile;
        // The Lightning Web Component check below needs a virtual file, so a file without one gets
        // no documentation element.
        if ((virtualFile = ApexPsiUtil.getVirtualFile(file)) == null)
        {
        	return null;
        }
        
        Project project;
        if (LightningWebComponentsUtil.isLightningWebComponent((project = file.getProject()), virtualFile) == false)
        {
        	return null;
        }
        
        // The attribute is tried before the tag, so when the caret is inside an attribute the
        // attribute is documented rather than the component that owns it.
        XmlAttribute xmlAttribute;
        if ((xmlAttribute = ApexPsiUtil.getParentOfType(contextElement, XmlAttribute.class, false)) != null)
        {
        	return xmlAttribute;
        }
        
        XmlTag xmlTag;
        if ((xmlTag = ApexPsiUtil.getParentOfType(contextElement, XmlTag.class, false)) != null)
        {
        	return xmlTag;
        }
                
        return null;
    }
	
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) 
    {
    	if (LicenseValidator.isProductDisabled() == true)
        {
        	return null;
        }
    	
    	VirtualFile virtualFile;
        if ((virtualFile = ApexPsiUtil.getVirtualFile(element)) == null)
        {
        	return null;
        }
        
        Project project;
        // When psiManager is null, a null project is passed to the component check.
        if (LightningWebComponentsUtil.isLightningWebComponent((project = psiManager != null ? psiManager.getProject() : null), virtualFile) == false)
        {
        	return null;
        }
    	
    	return null;
    }

    /**
     * The element and project checks use element, but the attribute or tag to document is looked
     * up from originalElement, the element under the caret; if neither lookup finds an enclosing
     * attribute or tag, null is returned.
     */
    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) 
    {
    	if (LicenseValidator.isProductDisabled() == true)
        {
        	return null;
        }
        
    	// This null check comes after the license check, so a disabled product returns null before
    	// element is ever read.
    	if (element == null)
    	{
    		return null;
    	}
    	
    	VirtualFile virtualFile;
        if ((virtualFile = ApexPsiUtil.getVirtualFile(element)) == null)
        {
        	return null;
        }
    	
        Project project;
        if (LightningWebComponentsUtil.isLightningWebComponent((project = element.getProject()), virtualFile) == false)
        {
        	return null;
        }
        
        XmlAttribute xmlAttribute;
        if ((xmlAttribute = ApexPsiUtil.getParentOfType(originalElement, XmlAttribute.class, false)) != null)
        {
        	return generateAttributeDoc(xmlAttribute);
        }
        
        XmlTag xmlTag;
        if ((xmlTag = ApexPsiUtil.getParentOfType(originalElement, XmlTag.class, false)) != null)
        {
        	return generateComponentDoc(xmlTag);
        }
        
		return null;
    }
    
    /**
     * Builds the component popup: the name in bold, a table with the description (only when
     * non-empty) and the extensible flag, then an Attributes section. Returns null when the tag
     * name matches no known component.
     */
    @Nullable
	private String generateComponentDoc(@NotNull XmlTag xmlTag) 
	{
		if (xmlTag == null)
		{
			$$$reportNull$$$0(2);
		}
		
		String tagName = xmlTag.getName();
		
		LightningWebComponent lwcComponent = LightningWebComponentsUtil.getLightningWebComponent(xmlTag.getProject(), tagName, xmlTag);
		if (lwcComponent == null)
		{
			return null;
		}
		
		String componentDoc = "";
		
		componentDoc += "<pre><b>" + lwcComponent.name + "</b></pre>";
		componentDoc += "<table border=\"0" + "\" valign=" + "\"top" + "\">";
			
		if (StringUtil.isNotEmpty(lwcComponent.description) == true)
		{
			 componentDoc += "<tr><td><b>Description:</b></td><td>" + lwcComponent.description + "</td></tr>";
		}
		
		componentDoc += "<tr><td><b>Extensible:</b></td><td>" + lwcComponent.extensible + "</td></tr>";
		componentDoc += "</table>";
		componentDoc += "<h3>Attributes</h3>";
		
		// A component with no attributes gets the text "None." instead of an empty table.
		if (ContainerUtil.isEmpty(lwcComponent.attributes) == true)
		{
			componentDoc += "None.<br/>";
		}
		else
		{
			componentDoc += "<table border=\"0" + "\" valign=" + "\"top" + "\">";
			componentDoc += "<tr><th align=\"left\">Name</th><th align=\"left\">Type</th><th align=\"left\">Description</th><th align=\"left\">Required</th></tr>";
	
			// The attributes are copied into a new list, so sorting never reorders the component's
			// own collection.
			List<LightningWebComponentAttribute> attributes = new ArrayList<LightningWebComponentAttribute>(lwcComponent.attributes);
			
			attributes.sort((lwcAttribute1, lwcAttribute2) -> 
			{
				// The comparison ignores case, so "label" sorts before "Name" even though
				// uppercase letters come first in plain ordering.
				return StringUtil.compare(lwcAttribute1.name, lwcAttribute2.name, true);
			});
			
			for (LightningWebComponentAttribute attribute : attributes)
			{
				componentDoc += "<tr>";
				componentDoc += "<td><pre>" + attribute.name + "</pre></td>";
				
				// The type is split into words and standalone "." words are dropped. Each
				// remaining word is lower-cased and then capitalized, and the words are joined
				// with spaces; for example, the word "BOOLEAN" becomes "Boolean".
				ArrayList<String> words = new ArrayList<String>(Arrays.asList(NameUtil.splitNameIntoWords(attribute.type)));
				
				words.removeIf((String word) -> "." .equals(word));
				
				String temp = StringUtil.join(words, (String string) -> 
	            {
					return StringUtil.capitalize(string.toLowerCase());
	            }, " ");
				
				componentDoc += "<td>" + temp + "</td>";
				// An empty description is written as &nbsp;, which keeps the cell in place so the
				// Required column stays aligned.
				componentDoc += "<td>" + (StringUtil.isEmpty(attribute.description) == false ? attribute.description : "&nbsp;") + "</td>";
				componentDoc += "<td>" + attribute.required + "</td>";
				componentDoc += "</tr>";
			}
	
			componentDoc += "</table>";
		}
		
		return componentDoc;
	}

	/**
	 * Finds the component through the parent tag's name, then finds the attribute by the XML
	 * attribute's name. Returns null when either lookup fails. The header shows the component name
	 * and, on the next line, the attribute name in bold.
	 */
	@Nullable
	private String generateAttributeDoc(@NotNull XmlAttribute xmlAttribute) 
	{
		if (xmlAttribute == null)
		{
			$$$reportNull$$$0(3);
		}
		
		XmlTag xmlTag;
		String tagName = (xmlTag = xmlAttribute.getParent()).getName();
		
		LightningWebComponent lwcComponent;
		
		if ((lwcComponent = LightningWebComponentsUtil.getLightningWebComponent(xmlAttribute.getProject(), tagName, xmlAttribute)) == null)
		{
			return null;
		}
		
		LightningWebComponentAttribute attribute;
		
		if ((attribute = lwcComponent.getAttribute(xmlAttribute.getName())) == null)
		{
			return null;
		}
		
		String attributeDoc = "";

		attributeDoc += "<pre>" + lwcComponent.name + RaldeVoConstants.LINE_SEPARATOR + "<b>" + attribute.name + "</b></pre>";
		
		attributeDoc += "<table border=\"0" + "\" valign=" + "\"top" + "\">";
		
		// Unlike the component table, the type is split only on dots. For example,
		// "lightning.button" becomes "lightning" and "button", and then "Lightning Button".
		String temp = StringUtil.join(StringUtil.split(attribute.type, "."), (String string) -> 
        {
			return StringUtil.capitalize(string.toLowerCase());
        }, " ");
		
		attributeDoc += "<tr><td><b>Type:</b></td><td>" + temp + "</td></tr>";
		attributeDoc += "<tr><td><b>Required:</b></td><td>" + attribute.required + "</td></tr>";
		attributeDoc += "</table>";
		
		attributeDoc += "<br/>";
		
		// The description follows the table and is added only when it is non-empty.
		if (StringUtil.isNotEmpty(attribute.description) == true)
		{
			attributeDoc += attribute.description + "<br/>";
		}
		
		return attributeDoc;
	}
	
	/**
	 * Index 0 names editor, 1 file, 2 xmlTag and 3 xmlAttribute. Index 2 and 3 name
	 * generateComponentDoc and generateAttributeDoc, and any other index names
	 * getCustomDocumentationElement. The method always throws. For example, index 2 reports that
	 * parameter 'xmlTag' of LightningWebComponentsDocumentationProvider.generateComponentDoc must
	 * not be null.
	 */
	private static void $$$reportNull$$$0(int index) 
	{
        String format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        Object[] args = new Object[3];
        switch(index) {
            case 1:
                args[0] = "file";
                break;
            case 2:
                args[0] = "xmlTag";
                break;
            case 3:
                args[0] = "xmlAttribute";
                break;
            default:
                args[0] = "editor";
                break;
        }

        args[1] = "com/raldevo/intellij/editor/LightningWebComponentsDocumentationProvider";
        switch(index) {
            case 2:
                args[2] = "generateComponentDoc";
                break;
            case 3:
                args[2] = "generateAttributeDoc";
                break;
            default:
                args[2] = "getCustomDocumentationElement";
                break;
        }

        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }
}
