/*
 * Fills basic completion inside brace expressions of LWC component templates. addCompletions
 * checks the license and content type, then finds the attribute value or XML token at the caret,
 * which must start with "{". It calls addLabels first; if the label path stopped the result, it
 * returns. Otherwise it loads the controller file of the same bundle and adds its properties and
 * methods, then the loop variables of enclosing tags, and stops other contributors. Priorities
 * rank loop variables and the "label." root above properties, and properties above methods.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningWebComponentDeclaration;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlToken;
import com.intellij.ui.RowIcon;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsCompletionProvider
    extends CompletionProvider<CompletionParameters> {

  /**
   * Higher priority sorts earlier in the lookup list: 80 for loop variables and the "label." root,
   * 70 for properties, 60 for methods.
   */
  private static final int VARIABLE_PRIORITY = 80;
  private static final int PROPERTY_PRIORITY = 70;
  private static final int METHOD_PRIORITY = 60;
  public static final String LABEL_PREFIX = "label.";


  @Override
  protected void addCompletions(
      @NotNull CompletionParameters parameters,
      @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    if (LicenseValidator.isProductDisabled()) return;

    Project project;
    VirtualFile file;
    {
      PsiFile originalFile = parameters.getOriginalFile();
      project = originalFile.getProject();
      file = ApexPsiUtil.getVirtualFile(originalFile);
      LightningWebComponentBundleContentType contentType;
      if ((contentType = LightningWebComponentBundleContentType.forFile(project, file))
          != LightningWebComponentBundleContentType.COMPONENT) {
        return;
      }
    }

    XmlElement bracedExpression;
    {
      PsiElement position = parameters.getPosition();
      // Non-strict, so the position itself counts if it is an attribute value or token; both types
      // are XmlElement, so the cast holds.
      if ((bracedExpression = (XmlElement) PsiTreeUtil.getNonStrictParentOfType(position,
          XmlAttributeValue.class, XmlToken.class)) == null) {
        return;
      }

      String text = bracedExpression.getText();
      // Only text that begins with a brace, such as an unquoted value like {x} or a text token,
      // goes on; anything else ends completion with no items.
      if (!text.startsWith("{")) {
        return;
      }
    }

    // The label branch of addLabels stops its result set; when that shows here, controller members
    // and loop variables are skipped.
    addLabels(parameters, result);
    if (result.isStopped()) {
      return;
    }

    PsiFile controllerPsiFile;
    {
      VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
      VirtualFile controllerFile = LightningBundleUtil
          .getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.CONTROLLER);
      controllerPsiFile = controllerFile != null ? PsiManager.getInstance(project).findFile(controllerFile) : null;
      // With no controller file the method returns without stopHere, so the "label." root may
      // still appear alongside other contributors.
      if (controllerPsiFile == null) {
        return;
      }
    }

    addControllerProperties(controllerPsiFile, result);
    addControllerMethods(controllerPsiFile, result);
    addLoopVariables(bracedExpression, result);
    // Stops later contributors from adding items once the controller members and loop variables
    // are in.
    result.stopHere();

  }

  /**
   * Takes the original text from its start up to the caret and strips one leading quote or brace.
   * For "{lab" the prefix has no dot, so only the "label." root is offered. For "{label.my" the
   * caret offset is 9 and the trimmed prefix is "label.my", with its dot at 5, so the label branch
   * runs with labelPrefix "my". A dotted prefix without "label." adds nothing here.
   */
  private void addLabels(final @NotNull CompletionParameters parameters,
      final @NotNull CompletionResultSet result) {
    PsiElement originalPosition = parameters.getOriginalPosition();
    int offset = parameters.getOffset();
    int offsetInOriginal = offset - originalPosition.getTextRange().getStartOffset();
    String originalPositionText = originalPosition.getText();
    String prefix = originalPositionText.substring(0, offsetInOriginal);
    String trimmedPrefix = prefix.replaceFirst("^['\"{]", "");

    // The root item is offered only until a dot is typed; its insert handler reopens the popup so
    // the label names follow.
    if (!StringUtil.contains(trimmedPrefix, ".") || offsetInOriginal < trimmedPrefix.indexOf(".")) {
      result.addElement(PrioritizedLookupElement
          .withPriority(LookupElementBuilder
              .create(LABEL_PREFIX)
              .withCaseSensitivity(true)
              .withIcon(AllIcons.Nodes.Folder)
              .withInsertHandler(AutoPopupInsertHandler.LOOKUP_ELEMENT_INSTANCE),
                  VARIABLE_PRIORITY));
      return;
    }
    String namespace;
    // For "{label." the offset is 7, which is greater than 6, so the branch runs with an empty
    // labelPrefix and lists every label.
    if (trimmedPrefix.startsWith(LABEL_PREFIX) && offsetInOriginal > LABEL_PREFIX.length()) {
      namespace = ApexLanguage.getNamespace(originalPosition);
      String labelPrefix = trimmedPrefix.substring(LABEL_PREFIX.length());
      // The matcher applies only to the text after "label."; false makes it match without regard
      // to case.
      CompletionResultSet withPrefixMatcher = result
          .withPrefixMatcher(new CamelHumpMatcher(labelPrefix, false));



      // The set merges a label name that appears in several tags into one entry.
      Set<String> uniqueLabels = new HashSet<>();
      MultiMap<String, XmlText> customLabels = MetadataCompletionUtil.getCustomLabels(originalPosition);
      for (Map.Entry<String, Collection<XmlText>> entry : customLabels.entrySet()) {
        String label = entry.getKey();
        Collection<XmlText> labelTags = entry.getValue();
        for (XmlText labelTag : labelTags) {
          String entryNamespace;
          {
            entryNamespace = ApexLanguage.getNamespace(labelTag);
          }
          // A label stays unqualified when its namespace is empty, equals the current namespace
          // ignoring case, or is "c". Otherwise it is qualified: "Greeting" in namespace "xyz",
          // seen from "abc", becomes "xyz.Greeting".
          String ns = "";
          if (StringUtil.isNotEmpty(entryNamespace)) {
            if (!StringUtil.equalsIgnoreCase(namespace, entryNamespace)
                && !StringUtil.equals("c", entryNamespace)) {
              ns = entryNamespace + ".";
            }
          }
          uniqueLabels.add(ns + label);
        }
      }

      List<String> labelNames = new ArrayList<>(uniqueLabels);
      // A null comparator sorts by natural String order, which is case-sensitive.
      labelNames.sort(null);
      for (String labelName : labelNames) {
        withPrefixMatcher.addElement(LookupElementBuilder
            .create(labelName)
            .withPresentableText(labelName)
            .withCaseSensitivity(true)
            .withIcon(AllIcons.Nodes.Variable));
      }
      // Stopping here is what addCompletions checks afterwards to skip controller members.
      withPrefixMatcher.stopHere();
      return;
    }
  }

  /**
   * Sorts the declared properties by name, case-sensitively, and adds each one. The row icon joins
   * a property icon with a public or private marker taken from isPublic.
   */
  private void addControllerProperties(final @NotNull PsiFile controllerPsiFile,
      final @NotNull CompletionResultSet result) {
    List<LightningWebComponentDeclaration> properties =
        LightningWebComponentsUtil.getCustomComponentProperties(controllerPsiFile);

    properties.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), false));
    for (LightningWebComponentDeclaration property : properties) {
      LookupElementBuilder lookupElement = LookupElementBuilder
          .create(property.getName())
          .withCaseSensitivity(true);

      Icon typeIcon = AllIcons.Nodes.Property;
      Icon visibilityIcon = property.isPublic() ? PlatformIcons.PUBLIC_ICON : PlatformIcons.PRIVATE_ICON;
      lookupElement = lookupElement
          .withIcon(new RowIcon(typeIcon, visibilityIcon));
      result.addElement(PrioritizedLookupElement.withPriority(lookupElement, PROPERTY_PRIORITY));
    }
  }

  /**
   * Does the same as addControllerProperties but for methods, with a method icon and the lower
   * method priority.
   */
  private void addControllerMethods(final @NotNull PsiFile controllerPsiFile,
      final @NotNull CompletionResultSet result) {
    List<LightningWebComponentDeclaration> methods =
        LightningWebComponentsUtil.getCustomComponentMethods(controllerPsiFile);

    methods.sort((o1, o2) -> StringUtil.compare(o1.getName(), o2.getName(), false));
    for (LightningWebComponentDeclaration method : methods) {
      LookupElementBuilder lookupElement = LookupElementBuilder
          .create(method.getName())
          .withCaseSensitivity(true);

      Icon typeIcon = AllIcons.Nodes.Method;
      Icon visibilityIcon = method.isPublic() ? PlatformIcons.PUBLIC_ICON : PlatformIcons.PRIVATE_ICON;
      lookupElement = lookupElement
          .withIcon(new RowIcon(typeIcon, visibilityIcon));
      result.addElement(PrioritizedLookupElement.withPriority(lookupElement, METHOD_PRIORITY));
    }
  }

  /**
   * Collects names from loop attributes on enclosing tags and adds them as private-variable items.
   */
  private void addLoopVariables(@NotNull XmlElement bracedExpression, @NotNull CompletionResultSet result) {
    List<String> iterators = new LinkedList<>();
    {
      XmlTag xmlTag = ApexPsiUtil.getParentOfType(bracedExpression, XmlTag.class, true);
      // For an attribute value the search is strict, so the tag that owns the attribute is skipped
      // and the walk starts at its parent. For a text token the tag that holds the text is
      // included. In <template for:item="row"><p>{row}</p></template> the walk starts at p,
      // reaches template and collects "row".
      boolean suppressSelfAsEligible = bracedExpression instanceof XmlAttributeValue;
      xmlTag = ApexPsiUtil.getParentOfType(xmlTag, XmlTag.class, suppressSelfAsEligible);
      for (; xmlTag != null; xmlTag = ApexPsiUtil.getParentOfType(xmlTag, XmlTag.class, true)) {
        for (XmlAttribute xmlAttribute : xmlTag.getAttributes()) {
          String attributeName = xmlAttribute.getName();
          // Takes the value of for:index and for:item; addIfNotNull skips an attribute that has no
          // value.
          if (attributeName.equalsIgnoreCase("for:index")
              || attributeName.equalsIgnoreCase("for:item")) {
            ContainerUtil.addIfNotNull(iterators, xmlAttribute.getValue());
          } else if (StringUtil.startsWithIgnoreCase(attributeName, "iterator:")) {
            String iterator = attributeName.replaceFirst("iterator:", "");
            if (StringUtil.isNotEmpty(iterator)) {
              iterators.add(iterator);
            }
          }
        }
      }
    }
    // Names are sorted but not deduplicated, so nested loops that reuse a name yield repeated
    // items.
    iterators.sort(null);
    for (String iterator : iterators) {

      LookupElementBuilder lookupElement = LookupElementBuilder
          .create(iterator)
          .withCaseSensitivity(true);
      lookupElement = lookupElement
          .withIcon(new RowIcon(AllIcons.Nodes.Variable, PlatformIcons.PRIVATE_ICON));
      result.addElement(PrioritizedLookupElement.withPriority(lookupElement, VARIABLE_PRIORITY));

    }
  }
}
