/*
 * Presents one variable of a recorded Apex stack frame as a node in the IDE debugger tree, with
 * its children built from heap data and its text value. On first use, computeVariableInformation
 * fills in the display name, the type, the value, the children and the summary text, in that
 * order, under a lock. A value that refers to a heap entry is replaced by that entry. Its text is
 * rewritten by regex into JSON where possible and parsed with lenient Gson, and each list element,
 * map entry or recorded field becomes a child view whose parent is this view. Source positions
 * come from the frame's current line for top-level variables and from the parent's declared type
 * for children.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexVariable;
import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNavigatable;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerVariableView extends XValue {
  private static final String RAW_TYPE_JSON_VALUE_PATTERN = "(\\w+)\\s+([{\\[].*)";
  /**
   * Matches a type name, whitespace and a value starting with { or [, such as "Account
   * {Name=Acme}", which is rewritten below to {"Account":"{Name=Acme}"}: a one-entry object keyed
   * by the type name.
   */
  private static final String TYPE_JSON_VALUE_PATTERN = "^(\\w+)\\s+([{\\[].*)$";
  /**
   * Same as the pattern above, but the whole text must be wrapped in double quotes, which the
   * rewrite drops.
   */
  private static final String QUOTED_TYPE_JSON_VALUE_PATTERN = "^\"(\\w+)\\s+([{\\[].*)\"$";
  /**
   * Matches a type name followed by a parenthesised body, allowing any non-word characters at
   * either end; "Foo (a=1)" becomes {"Foo":"{a=1}"}, with braces put in place of the parentheses.
   */
  private static final String TYPE_PAREN_JSON_VALUE_PATTERN = "^\\W*(\\w+)\\s+\\((.*)\\)\\W*$";
  /**
   * Matches maps written as key=Type[field=value;field=value], with entries separated by commas
   * and optional surrounding quotes, e.g. {a=T[x=1;y=2]}.
   */
  private static final String PSEUDO_JSON_MAP_PATTERN =
      "\"?\\{\\w+=[\\w.]+\\[\\w+=.*?(;\\w+=.*?)*](,\\w+=[\\w.]+\\[\\w+=.*?(;\\w+=.*?)*])*}\"?";
  /**
   * Matches a quoted list or map that ends in ", ..."; the rewrite keeps only the listed items, so
   * "[1, 2, ...]" inside quotes becomes [1, 2].
   */
  private static final String TRUNCATED_VALUE_PATTERN = "^\"([{\\[].*?),\\s+\\.\\.\\.([}\\]])\"$";
  /**
   * Each key=value pair becomes "key":"value". A key must be at least two characters and must not
   * start with a bracket, brace, '=', ',' or whitespace, so {name=Bob, age=3} becomes
   * {"name":"Bob", "age":"3"}.
   */
  private static final String PSEUDO_JSON_VALUE_PATTERN = "([^\\[{=,\\s][^=,]+)=([^,}\\]]*)";
  /**
   * Gate for the pattern above: the text must open with an optional [ and a {, followed by a
   * key=value pair of the same shape.
   */
  private static final String PSEUDO_JSON_VALUE_MATCH_PATTERN =
      "^\\[?\\{\\s*([^\\[{=,\\s][^=,]+)=([^,}\\]]*).*$";

  /**
   * A parsed map with exactly these two keys is treated as a wrapper, and only its "v" entry is
   * shown, reparsed as the real value.
   */
  private static final Set<String> APEX_COLLECTION_KEYS = new HashSet<>(Arrays.asList("s", "v"));
  private static final String APEX_COLLECTION_REAL_VALUE_KEY = "v";
  private static final Gson GSON = new Gson();

  @NotNull private final Project project;

  @NotNull private final ApexStackFrame stackFrame;

  /**
   * Null for a top-level variable; set for every child created by computeFields. It chooses how
   * the source position and the element type are found.
   */
  @Nullable private final ApexOfflineDebuggerVariableView parent;

  /**
   * Type whose declaration is looked up when the variable is named "this" or "value"; for children
   * it is the field's recorded type.
   */
  @NotNull private final String typeName;

  @NotNull private final ApexVariable variable;

  @NotNull
  @Contract(pure = true)
  private ApexVariable getVariable() {
    return variable;
  }

  // Lazy computed
  private String variableName;

  // Lazy computed
  @Nullable private volatile ApexExpressionType variableExpressionType;

  // Lazy computed
  @Nullable private String variableValue = null;
  /**
   * Summary text shown in the tree; for values with children it is built from the children's own
   * summaries.
   */
  @Nullable private String presentationVariableValue = null;
  /**
   * Heap address shown after "@" in the node name; it stays null when no address was recorded or
   * resolved.
   */
  @Nullable private String address = null;
  /**
   * Filled by computeFields and then sorted by variable name; only read after
   * computeVariableInformation has run.
   */
  @NotNull private final List<ApexOfflineDebuggerVariableView> children = new LinkedList<>();

  private ApexOfflineDebuggerVariableView(
      @NotNull Project project,
      @NotNull ApexStackFrame frame,
      @Nullable ApexOfflineDebuggerVariableView parent,
      @NotNull String typeName,
      @NotNull ApexVariable variable) {
    this.project = project;
    this.stackFrame = frame;
    this.parent = parent;
    this.typeName = typeName;
    this.variable = variable;
  }

  /**
   * Creates a top-level view with no parent.
   */
  public ApexOfflineDebuggerVariableView(
      @NotNull Project project,
      @NotNull ApexStackFrame frame,
      @NotNull String typeName,
      @NotNull ApexVariable variable) {
    this(project, frame, null, typeName, variable);
  }

  @Override
  public void computeSourcePosition(@NotNull XNavigatable navigatable) {
    navigatable.setSourcePosition(getSourcePosition());
  }

  /**
   * Top-level variables are resolved from the code at the frame's current line; children are
   * resolved by walking up to the parent's declared type.
   */
  @Nullable
  private XSourcePosition getSourcePosition() {
    return parent == null ? computeVariableSourcePosition() : computeFieldSourcePosition();
  }

  /**
   * Returns the PSI element at the end of the frame's current line in the file that declares the
   * frame's type, or null when the type name, the line, the declaration, the file or the document
   * is missing.
   */
  @Nullable
  private PsiElement getCurrentPosition() {
    String typeName = stackFrame.getTypeName();
    if (StringUtil.isNotEmpty(typeName)) {
      ApexStackFrameLine frameLine = stackFrame.getCurrentLine();
      if (frameLine != null) {
        int lineNumber = frameLine.getLineNumber();
        if (lineNumber > -1) {
          ApexTypeDeclaration typeDeclaration =
              ApexDeclarationSearch.findTypeDeclaration(typeName, project);
          if (typeDeclaration != null) {
            PsiFile contextFile = IcPsiUtil.getContainingFile(typeDeclaration);
            if (contextFile != null) {
              PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
              Document document = manager.getDocument(contextFile);
              if (document != null) {
                return contextFile.findElementAt(document.getLineEndOffset(lineNumber - 1));
              }
            }
          }
        }
      }
    }

    return null;
  }

  @Nullable
  private XSourcePosition computeVariableSourcePosition() {
    XSourcePosition result = null;
    PsiElement currentPosition = getCurrentPosition();
    if (currentPosition != null) {
      String variableName = variable.getVariableName();
      if (StringUtil.contains(variableName, ".")) {
        ApexDeclaration declaration =
            ApexDeclarationStubIndex.INSTANCE.findDeclaration(
                project, variableName, IcPsiUtil.getSearchScope(currentPosition));
        if (declaration != null) {
          result = getSourcePosition(declaration);
        }
      } else {
        VisibleDeclarationCollector collector =
            new VisibleDeclarationCollector.Builder()
                .matching(variableName, true)
                .stopOnFirstMatch(true)
                .relativeTo(currentPosition)
                .create();
        collector.collectVisibleDeclarations(currentPosition);
        if (collector.hasSingleResult()) {
          ApexDeclaration declaration = collector.getDeclaration();
          if (declaration != null) {
            result = getSourcePosition(declaration);
          }
        }
      }
    }
    return result;
  }

  @Nullable
  private XSourcePosition computeFieldSourcePosition() {
    XSourcePosition result = null;

    // parent is non-null here because getSourcePosition only takes this branch when a parent
    // exists.
    XSourcePosition position = parent.getSourcePosition();
    if (position != null) {
      VirtualFile file = position.getFile();
      PsiManager psiManager = PsiManager.getInstance(project);
      PsiFile psiFile = psiManager.findFile(file);
      PsiElement element = psiFile != null ? psiFile.findElementAt(position.getOffset()) : null;
      ApexDeclaration parentDeclaration =
          element != null ? IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false) : null;
      ApexExpressionType expressionType =
          parentDeclaration != null ? parentDeclaration.getExpressionType() : null;
      ApexTypeDeclaration typeDeclaration =
          expressionType != null ? expressionType.getTypeDeclaration() : null;
      if (typeDeclaration != null) {
        String variableName = variable.getVariableName();
        for (ApexDeclaration declaration :
            typeDeclaration.getAccessibleBodyDeclarations(getCurrentPosition())) {
          String declarationName = declaration.getName();
          if (StringUtil.equalsIgnoreCase(variableName, declarationName)
              && !(declaration instanceof ApexInvokableDeclaration)
              && !(declaration instanceof ApexTypeDeclaration)) {
            result = getSourcePosition(declaration);
            break;
          }
        }
      }
    }
    return result;
  }

  @Nullable
  private XSourcePosition getSourcePosition(@NotNull ApexDeclaration declaration) {
    assert declaration != null;
    XSourcePosition result = null;
    VirtualFile virtualFile = IcPsiUtil.getVirtualFile(declaration);
    if (virtualFile != null) {
      PsiManager psiManager = PsiManager.getInstance(project);
      PsiFile psiFile = psiManager.findFile(virtualFile);
      if (psiFile != null) {
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        Document document = documentManager.getDocument(psiFile);
        if (document != null) {
          int textOffset = declaration.getTextOffset();
          int lineNumber = document.getLineNumber(textOffset);
          int columnNumber = textOffset - document.getLineStartOffset(lineNumber);
          result =
              XDebuggerUtil.getInstance().createPosition(virtualFile, lineNumber, columnNumber);
        }
      }
    }
    return result;
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    Icon icon = AllIcons.Debugger.Value;
    String name = getPresentationVariableType();
    String address = getAddress();
    if (StringUtil.isNotEmpty(address)) {
      name += "@" + address;
    }
    node.setPresentation(icon, name, getPresentationVariableValue(), hasChildren());
  }

  @NotNull
  private String getPresentationVariableType() {
    String type = getVariableType();
    if (type != null) {
      // Word boundaries replace only a whole ANY token, e.g. inside Map<String,ANY>, and leave
      // longer words that contain ANY unchanged.
      type = type.replaceAll("\\bANY\\b", ApexDataType.OBJECT.getPreferredForm());
    }
    assert type != null;
    return type;
  }

  @Nullable
  private String getPresentationVariableValue() {
    computeVariableInformation();
    return presentationVariableValue;
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    computeVariableInformation();

    XValueChildrenList list = new XValueChildrenList(children.size());
    for (ApexOfflineDebuggerVariableView child : children) {
      String name = child.getVariable().getVariableName();
      ApexVariable variable = stackFrame.getDebugger().getHeapVariable(name);
      if (variable != null) {
        name = variable.getVariableValue();
      }
      list.add(restoreNamespaces(project, stackFrame, name), child);
    }

    node.addChildren(list, true);

    super.computeChildren(node);
  }

  @NotNull
  private List<ApexOfflineDebuggerVariableView> getChildren() {
    computeVariableInformation();

    List<ApexOfflineDebuggerVariableView> local = children;
    assert local != null;

    return local;
  }

  private boolean hasChildren() {
    return !ContainerUtil.isEmpty(getChildren());
  }

  @NotNull
  public String getVariableName() {
    computeVariableInformation();
    assert variableName != null;
    return variableName;
  }

  @NotNull
  private ApexExpressionType getVariableExpressionType() {
    computeVariableInformation();
    assert variableExpressionType != null;
    return variableExpressionType;
  }

  @NotNull
  private synchronized String getVariableType() {
    String result = getVariableExpressionType().toString();
    assert result != null;
    return result;
  }

  @NotNull
  private String getVariableValue() {
    computeVariableInformation();
    // A missing value is reported as the text "null", not as Java null.
    return variableValue != null ? variableValue : "null";
  }

  @Nullable
  private String getAddress() {
    computeVariableInformation();
    return address;
  }

  /**
   * Double-checked lazy initialisation: the unlocked test avoids the lock once the type is set.
   * The name and type must be computed before the value and fields, because children created in
   * computeValueAndFields read this view's type to infer their own. The summary is built last
   * because it reads the children and the value.
   */
  private void computeVariableInformation() {
    if (variableExpressionType != null) {
      return;
    }
    synchronized (this) {
      if (variableExpressionType != null) {
        return;
      }
      computeVariableName();
      computeExpressionType();
      // computeValueAndFields can call itself for wrapped or nested values and each pass appends,
      // so the list starts empty here.
      children.clear();
      computeValueAndFields(this, variable.getVariableValue(), variable.getAddress());
      children.sort(
          (o1, o2) -> {
            ApexVariable v1 = o1 != null ? o1.getVariable() : null;
            ApexVariable v2 = o2 != null ? o2.getVariable() : null;
            int result;
            if (v1 != null && v2 != null) {
              result = ApexVariable.VARIABLE_NAME_COMPARATOR.compare(v1, v2);
            } else {
              result = 0;
            }
            return result;
          });
      computePresentationVariableValue();
    }
  }

  /**
   * When the recorded name is itself a heap key, the displayed name is that heap entry's value;
   * otherwise the recorded name is used as is.
   */
  private void computeVariableName() {
    ApexVariable variable = stackFrame.getDebugger().getHeapVariable(this.variable.getVariableName());
    variableName = variable != null ? variable.getVariableValue() : this.variable.getVariableName();
  }

  /**
   * A missing or unknown recorded type falls back to the default type before namespaces are
   * restored and it is parsed. Only when the result is the generic object type is it refined:
   * "this" takes the frame type's declaration, and "value" takes the type of the property named
   * like the frame's method. A child of a list or set takes the single type argument, a child of a
   * map takes the second, and any other child takes the type of the matching field or property on
   * the parent's type.
   */
  private void computeExpressionType() {
    String variableType = variable.getVariableType();
    if (variableType == null || ApexVariable.isUnknownType(variableType)) {
      variableType = ApexVariable.DEFAULT_TYPE;
    }
    variableType = restoreNamespaces(project, stackFrame, variableType);
    variableExpressionType = stackFrame.getDebugger().parseExpressionType(variableType);
    if (ApexDataType.isInstance(variableType, ApexDataType.OBJECT)) {
      String variableName = restoreNamespaces(project, stackFrame, this.variable.getVariableName());
      String relativeName = NamespaceUtil.toNamespaceRelativeName(project, variableName);
      String typeName = restoreNamespaces(project, stackFrame, this.typeName);
      if ("this".equalsIgnoreCase(variableName)) {
        ApexTypeDeclaration declaration =
                ApexDeclarationSearch.findTypeDeclaration(typeName, project);
        if (declaration != null) {
          variableExpressionType = new ApexExpressionType(declaration, declaration);
        }
      } else if (StringUtil.equalsIgnoreCase("value", variableName)) {
        ApexTypeDeclaration declaration =
                ApexDeclarationSearch.findTypeDeclaration(typeName, project);
        if (declaration != null) {
          String methodName = restoreNamespaces(project, stackFrame, stackFrame.getMethodName());
          String relativeMethodName = NamespaceUtil.toNamespaceRelativeName(project, methodName);
          for (ApexDeclaration declarationItem : declaration.getAllBodyDeclarations()) {
            if (declarationItem instanceof ApexPropertyDeclaration
                    && (StringUtil.equalsIgnoreCase(methodName, declarationItem.getName())
                    || StringUtil.equalsIgnoreCase(relativeMethodName, declarationItem.getName()))) {
              variableExpressionType = declarationItem.getExpressionType();
              break;
            }
          }
        }
      } else if (parent != null) {
        // The parent has already assigned its type before creating this child, so this call
        // returns without recomputing the parent.
        ApexExpressionType parentVariableExpressionType = parent.getVariableExpressionType();
        ApexTypeDeclaration parentDeclaration =
                ApexDeclarationSearch.findTypeDeclaration(
                        parentVariableExpressionType.getFullTypeName(), project);
        if (parentDeclaration != null) {
          if (ApexDataType.isInstance(parentDeclaration, ApexDataType.LIST)
                  || ApexDataType.isInstance(parentDeclaration, ApexDataType.SET)) {
            ApexExpressionType[] typeParameters = parentVariableExpressionType.getTypeParameters();
            if (typeParameters != null && typeParameters.length == 1) {
              variableExpressionType = typeParameters[0];
            }
          } else if (ApexDataType.isInstance(parentDeclaration, ApexDataType.MAP)) {
            ApexExpressionType[] typeParameters = parentVariableExpressionType.getTypeParameters();
            if (typeParameters != null && typeParameters.length == 2) {
              variableExpressionType = typeParameters[1];
            }
          } else {
            for (ApexDeclaration declaration : parentDeclaration.getAllBodyDeclarations()) {
              if ((declaration instanceof ApexVariableDeclaration
                  || declaration instanceof ApexPropertyDeclaration)) {
                String name = declaration.getName();
                // Both the namespace-restored name and its namespace-relative form are tried,
                // ignoring case, so a field can match with or without its namespace prefix.
                if (StringUtil.equalsIgnoreCase(variableName, name)
                    || StringUtil.equalsIgnoreCase(relativeName, name)) {
                  variableExpressionType = declaration.getExpressionType();
                  break;
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Static, with the view passed in, so that computeFields can re-enter it for the same view with
   * a nested value string. The recorded address is tried first as a heap key, then the value
   * itself. When the value resolves to a heap entry it becomes the address, and the entry's value
   * and fields replace the recorded ones.
   */
  private static void computeValueAndFields(
      @NotNull ApexOfflineDebuggerVariableView variableView,
      @Nullable String variableValue,
      @Nullable String address) {
    String originalValue = null;
    List<ApexVariable> fields = variableView.variable.getFields();
    ApexOfflineDebugger debugger = variableView.stackFrame.getDebugger();
    ApexVariable heapVariable = StringUtil.isNotEmpty(address)
            ? debugger.getHeapVariable(address)
            : debugger.getHeapVariable(variableValue);
    if (heapVariable != null) {
      if (StringUtil.isEmpty(address)) {
        address = variableValue;
      }
      variableValue = heapVariable.getVariableValue();
      fields = heapVariable.getFields();
    }
    try {
      // At most one of these four whole-value rewrites applies; the first pattern that matches
      // wins.
      if (variableValue != null && variableValue.matches(TYPE_JSON_VALUE_PATTERN)) {
        variableValue = variableValue.replaceFirst(TYPE_JSON_VALUE_PATTERN, "{\"$1\":\"$2\"}");
      } else if (variableValue != null && variableValue.matches(QUOTED_TYPE_JSON_VALUE_PATTERN)) {
        variableValue = variableValue.replaceFirst(QUOTED_TYPE_JSON_VALUE_PATTERN, "{\"$1\":\"$2\"}");
      } else if (variableValue != null && variableValue.matches(TYPE_PAREN_JSON_VALUE_PATTERN)) {
        variableValue = variableValue.replaceFirst(TYPE_PAREN_JSON_VALUE_PATTERN, "{\"$1\":\"{$2}\"}");
      } else if (variableValue != null && variableValue.matches(PSEUDO_JSON_MAP_PATTERN)) {
        // Kept so the text shown on a parse failure is the value before this rewrite, not the
        // half-converted form.
        originalValue = variableValue;
        // Traced on {a=T[x=1;y=2]}: the first step strips outer quotes, and the second gives
        // {"a":{x=1;y=2}}. The third quotes each pair ended by ';', giving {"a":{"x":"1",y=2}},
        // and the lenient reader accepts the unquoted y=2. The fourth turns keys such as
        // "getName": into "Name":, and the last removes a trailing comma before a closing brace.
        variableValue =
            variableValue
                .replaceAll("\"(.*)\"", "$1")
                .replaceAll("(\\w+)=[\\w.]+\\[(.*?)]", "\"$1\":{$2}")
                .replaceAll("(\\w+)=(.*?);", "\"$1\":\"$2\",")
                .replaceAll("(\")(?:get|is)([A-Z])(\\w+\":)", "$1$2$3")
                .replaceAll(",}", "}");
      }

      if (variableValue != null && variableValue.matches(TRUNCATED_VALUE_PATTERN)) {
        variableValue = variableValue.replaceFirst(TRUNCATED_VALUE_PATTERN, "$1$2");
      }

      // Runs after the earlier rewrites, so a value cleared of its truncation marker can still be
      // turned from key=value text into JSON here.
      if (variableValue != null && variableValue.matches(PSEUDO_JSON_VALUE_MATCH_PATTERN)) {
        originalValue = variableValue;
        variableValue =
            variableValue.replaceAll(PSEUDO_JSON_VALUE_PATTERN, "\"$1\":\"$2\"");
      }

      if (variableValue != null) {
        JsonReader jsonReader = new JsonReader(new StringReader(variableValue));
        // Lenient mode accepts unquoted names and strings, and '=' as a name and value separator,
        // which the rewritten text can still contain.
        jsonReader.setLenient(true);
        Object obj = GSON.fromJson(jsonReader, Object.class);
        if (obj instanceof List || obj instanceof Map) {
          computeFields(variableView, obj, fields);
        } else {
          // The text is stored rather than the parsed object, so a number such as 5 is not shown
          // as Gson's Double form 5.0.
          variableView.variableValue = variableValue;
          variableView.address = address;
          computeFields(variableView, null, fields);
        }
      } else {
        variableView.variableValue = null;
        variableView.address = address;
        computeFields(variableView, null, fields);
      }
    } catch (JsonIOException | JsonSyntaxException e) {
      // Only the two key=value rewrites record an original, so the type-prefix rewrites keep their
      // rewritten text on failure.
      if (originalValue != null) {
        variableValue = originalValue;
      }
      variableView.variableValue = variableValue;
      variableView.address = address;
      computeFields(variableView, null, fields);
    }
  }

  /**
   * Recorded fields and parsed entries are grouped by their upper-cased, namespace-restored name,
   * so a field "Name" and a map key "name" share one slot. The one with the latest last-modified
   * date wins, with undated entries last. Because the set keeps insertion order and the sort is
   * stable, a tie keeps the recorded field, which was added first.
   */
  private static void computeFields(
      @NotNull ApexOfflineDebuggerVariableView variableView,
      @Nullable Object value,
      @NotNull List<ApexVariable> fields) {
    MultiMap<String, ApexVariable> fieldSet = MultiMap.createLinkedSet();
    for (ApexVariable field : fields) {
      String name = restoreNamespaces(variableView.project, variableView.stackFrame,
              field.getVariableName()).toUpperCase();
      fieldSet.putValue(name, field);
    }

    if (value instanceof List) {
      // Collections get an empty value; their summary is built from the children later.
      variableView.variableValue = "";
      List<?> list = (List<?>) value;
      int i = 0;
      for (Object child : list) {
        // List elements are named by position: "[0]", "[1]", and so on.
        String childName = "[" + i++ + "]";
        String childValue = getStringFieldValue(child, "");
        ApexVariable childVariable = new ApexVariable("UNKNOWN_TYPE", childName, false, childValue, null);
        String name = restoreNamespaces(variableView.project, variableView.stackFrame,
                childName).toUpperCase();
        fieldSet.putValue(name, childVariable);
      }
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      if (map.size() == 2 && map.keySet().equals(APEX_COLLECTION_KEYS)) {
        // The wrapper's "v" entry is reparsed into this same view with no address, so its items
        // become this view's children.
        computeValueAndFields(
            variableView, getStringFieldValue(map.get(APEX_COLLECTION_REAL_VALUE_KEY), ""), null);
      } else {
        variableView.variableValue = "";
        for (Map.Entry<?, ?> entry : map.entrySet()) {
          Object key = entry.getKey();
          Object mapValue = entry.getValue();
          String keyName = key != null ? key.toString() : "null";
          String childValue = getStringFieldValue(mapValue, "");
          keyName = restoreNamespaces(variableView.project, variableView.stackFrame, keyName);
          ApexVariable childVariable = new ApexVariable("UNKNOWN_TYPE", keyName, false, childValue, null);
          // Map entries take the parent's timestamp so they can compete by date with recorded
          // fields of the same name.
          childVariable.setVariableValueLastModified(variableView.variable.getVariableValueLastModified());
          fieldSet.putValue(keyName.toUpperCase(), childVariable);
        }
      }
    } else if (value != null) {
      computeValueAndFields(variableView, getStringFieldValue(value, null), null);
    }

    for (Map.Entry<String, Collection<ApexVariable>> entry : fieldSet.entrySet()) {
      Collection<ApexVariable> fieldVariables = entry.getValue();
      if (!ContainerUtil.isEmpty(fieldVariables)) {
        List<ApexVariable> fieldVariableList = new ArrayList<>(fieldVariables);
        fieldVariableList.sort(
                (o1, o2) -> {
                  Date v1 = o1 != null ? o1.getVariableValueLastModified() : null;
                  Date v2 = o2 != null ? o2.getVariableValueLastModified() : null;
                  if (v1 == null && v2 == null) return 0;
                  if (v1 != null && v2 == null) return -1;
                  if (v1 == null) return 1;
                  return v2.compareTo(v1);
                });
        ApexVariable fieldVariable = ContainerUtil.getFirstItem(fieldVariableList);
        if (fieldVariable != null) {
          // Each child uses the chosen field's recorded type as its type name, so its "this" and
          // "value" lookups use that type.
          ApexOfflineDebuggerVariableView fieldVariableView =
              new ApexOfflineDebuggerVariableView(
                      variableView.project,
                      variableView.stackFrame,
                      variableView,
                      fieldVariable.getVariableType(),
                      fieldVariable);
          variableView.children.add(fieldVariableView);
        }
      }
    }
  }

  @NotNull
  private static String getStringFieldValue(@Nullable Object value, @Nullable String defaultValue) {
    String stringValue;
    if (value instanceof List || value instanceof Map) {
      stringValue = GSON.toJson(value);
    } else {
      stringValue = value != null ? value.toString() : defaultValue;
    }
    assert stringValue != null;
    return stringValue;
  }

  /**
   * Guarded by RecursionManager on this view's variable, so a value that reaches itself again
   * through its children makes the inner call return null. That null, or a null result, falls back
   * to the recorded value or to an empty string.
   */
  private void computePresentationVariableValue() {
    presentationVariableValue =
        RecursionManager.doPreventingRecursion(
            variable,
            true,
            () -> {
              String value = getVariableValue();
              String type = getPresentationVariableType();
              if (hasChildren()) {
                // The shape follows the declared type, not the parsed data: list and set items
                // show only their summaries, a Map<String,String> with entries a and b shows
                // Map<String,String>{a ⇒ x, b ⇒ y}, and objects show name: value pairs.
                value =
                    type
                        + "{"
                        + StringUtil.join(
                            getChildren(),
                            child -> {
                              if (getVariableExpressionType().isCollectionType()) {
                                switch (getVariableExpressionType().getCollectionType()) {
                                  case LIST:
                                  case SET:
                                  {
                                    return child.getPresentationVariableValue();
                                  }
                                  case MAP:
                                  {
                                    return child.getVariableName()
                                        + " \u21D2 "
                                        + child.getPresentationVariableValue();
                                  }
                                  default:
                                    break;
                                }
                              }
                              return child.getVariableName() + ": " + child.getPresentationVariableValue();
                            },
                            ", ")
                        + "}";
              }
              return value;
            });
    if (presentationVariableValue == null) {
      presentationVariableValue = variable.getVariableValue();
      if (presentationVariableValue == null) {
        presentationVariableValue = "";
      }
    }
  }

  /**
   * Empty or null names, and frames with no module, are returned unchanged; otherwise the module's
   * namespace rules are applied to the name.
   */
  @Nullable
  public static String restoreNamespaces(
      @NotNull Project project, @NotNull ApexStackFrame frame, @Nullable String name) {
    if (StringUtil.isNotEmpty(name)) {
      Module module = frame.getModule(project);
      if (module != null) {
        name = NamespaceUtil.restoreNamespaces(module, name, true);
      }
    }
    return name;
  }
}
