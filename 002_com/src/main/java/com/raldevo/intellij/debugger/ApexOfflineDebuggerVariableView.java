/*
 * Presents one variable from an offline Apex debug log as a node in the IntelliJ debugger tree,
 * working out its display name, type, value and child fields on first access.
 * computeVariableInformation resolves the name through the debugger's heap and parses the recorded
 * type. It narrows an Object type using the parent's or the frame type's declarations, then
 * rewrites the raw value text into JSON-like form and parses it with Gson, so that lists and maps
 * become child views. Each child is built with this view as its parent, so the child's type
 * narrowing reads the parent's already computed expression type.
 */
package com.raldevo.intellij.debugger;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexVariable;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.NamespaceUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.frame.XCompositeNode;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerVariableView extends XValue {

	/**
	 * Matches a word type name, whitespace, then text starting with a brace or bracket; for
	 * example "Account {Name=Acme}" gives group 1 "Account" and group 2 "{Name=Acme}".
	 */
	private static final String RAW_TYPE_JSON_VALUE_PATTERN = "(\\w+)\\s+([{\\[].*)";
	private static final String TYPE_JSON_VALUE_PATTERN = "^" + RAW_TYPE_JSON_VALUE_PATTERN + "$";
	private static final String QUOTED_TYPE_JSON_VALUE_PATTERN = "^\"" + RAW_TYPE_JSON_VALUE_PATTERN + "\"$";
	/**
	 * Matches a word type name followed by a parenthesised body, ignoring non-word characters at
	 * either end; "Foo (a=1)" is rewritten to {"Foo":"{a=1}"}.
	 */
	private static final String TYPE_PAREN_JSON_VALUE_PATTERN = "^\\W*(\\w+)\\s+\\((.*)\\)\\W*$";
	/**
	 * Matches a quoted collection whose tail was cut to ", ..."; the quotes and the ellipsis are
	 * dropped, so "[1, 2, ...]" in quotes becomes [1, 2].
	 */
	private static final String TRUNCATED_VALUE_PATTERN = "^\"([{\\[].*?),\\s+\\.\\.\\.([}\\]])\"$";
	/**
	 * Captures one key=value pair; the key cannot start with a bracket, brace, equals sign, comma
	 * or whitespace and needs at least two characters. "{Name=Acme, Id=001}" is rewritten to
	 * {"Name":"Acme", "Id":"001"}.
	 */
	private static final String PSEUDO_JSON_VALUE_PATTERN = "([^\\[{=,\\s][^=,]+)=([^,}\\]]*)";
	private static final String PSEUDO_JSON_VALUE_MATCH_PATTERN = "^\\[?\\{\\s*" + PSEUDO_JSON_VALUE_PATTERN + ".*$";
	/**
	 * A parsed map whose keys are exactly these two is treated as a wrapped collection, and only
	 * the entry under "v" is shown.
	 */
	private static final Set<String> APEX_COLLECTION_KEYS = new HashSet<>(Arrays.asList("s", "v"));
	private static final String APEX_COLLECTION_REAL_VALUE_KEY = "v";
	
	private final Project project;
	private final ApexStackFrame stackFrame;
	private final ApexOfflineDebuggerVariableView parent;
	private final String typeName;
	private final ApexVariable variable;
	
	private String variableName;
	/**
	 * Null until computeVariableInformation runs, and that null check is the only flag the method
	 * uses to decide whether the work is still to be done.
	 */
	private volatile ApexExpressionType variableExpressionType;
	private String variableValue = null;
	private String address = null;
	/**
	 * Filled by computeFields with one view per distinct field name, then sorted by variable name.
	 */
	private List<ApexOfflineDebuggerVariableView> children = new LinkedList<>();
	
	/**
	 * Used for child fields, where the parent's expression type lets computeExpressionType narrow
	 * an Object type.
	 */
	private ApexOfflineDebuggerVariableView(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @Nullable ApexOfflineDebuggerVariableView parent, @NotNull String typeName, @NotNull  ApexVariable variable) {
		this.project = project;
		this.stackFrame = stackFrame;
		this.parent = parent;
		this.typeName = typeName;
		this.variable = variable;
	}
	
	public ApexOfflineDebuggerVariableView(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @NotNull String typeName, @NotNull ApexVariable variable) {
		this(project, stackFrame, null, typeName, variable);
	}
	
	@NotNull
	private ApexVariable getVariable() {
		return this.variable;
	}

	@Override
	public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
		Icon icon = AllIcons.Debugger.Value;
		String type = getVariableType();
		// Replaces ANY only as a whole word, so longer type names that merely contain those
		// letters are left alone.
		type = type.replaceAll("\\bANY\\b", ApexDataType.OBJECT.getPreferredForm());
		String address = getAddress();
		if (StringUtil.isNotEmpty(address)) {
			type += "@" + address;
		}
		boolean hasChildren = hasChildren();
		// An expandable node shows only its type and address; its contents appear as children.
		String value = hasChildren ? "" : getVariableValue();
		node.setPresentation(icon, type, value, hasChildren);
	}
	
	@Override
	public void computeChildren(@NotNull XCompositeNode node) {
		computeVariableInformation();
		XValueChildrenList xValueChildrenList = new XValueChildrenList(this.children.size());
		for (ApexOfflineDebuggerVariableView child : this.children) {
			ApexVariable childVariable = child.getVariable();
			String variableName = childVariable.getVariableName();
			ApexOfflineDebugger debugger = this.stackFrame.getDebugger();
			// A child's name may itself be a heap address, in which case the heap entry's value is
			// used as the label.
			ApexVariable heapVariable = debugger.getHeapVariable(variableName);
			if (heapVariable != null) {
				variableName = heapVariable.getVariableValue();
			}
			variableName = restoreNamespaces(this.project, this.stackFrame, variableName);
			xValueChildrenList.add(variableName, child);
		}
		node.addChildren(xValueChildrenList, true);
		super.computeChildren(node);
	}
	
	@NotNull
	private List<ApexOfflineDebuggerVariableView> getChildren() {
		computeVariableInformation();
		final List<ApexOfflineDebuggerVariableView> ret = this.children;
		return ret;
	}
	
	private boolean hasChildren() {
		return !ContainerUtil.isEmpty(getChildren());
	}
	
	@NotNull
	public String getVariableName() {
		computeVariableInformation();
		final String ret = this.variableName;
		return ret;
	}
	
	@NotNull
	private ApexExpressionType getVariableExpressionType() {
		computeVariableInformation();
		final ApexExpressionType ret = this.variableExpressionType;
		return ret;
	}
	
	@NotNull
	private synchronized String getVariableType() {
		final String ret = getVariableExpressionType().toString();
		return ret;
	}
	
	@NotNull
	private String getVariableValue() {
		computeVariableInformation();
		String ret = this.variableValue;
		if (ret == null) {
			ret = "null";
		}
		return ret;
	}
	
	@Nullable
	private String getAddress() {
		computeVariableInformation();
		final String ret = this.address;
		return ret;
	}

	/**
	 * Double-checked locking on the volatile type field runs the name, type and value work for
	 * this instance under its own lock.
	 */
	private void computeVariableInformation() {
		if (this.variableExpressionType == null) {
			synchronized(this) {
				if (this.variableExpressionType == null) {
					computeVariableName();
					computeExpressionType();
					// Children are rebuilt from scratch, since computeValueAndFields only appends
					// to the list.
					this.children.clear();
					computeValueAndFields(this, this.variable.getVariableValue(), this.variable.getAddress());
					// Null entries, or entries without a variable, compare as equal and keep their
					// relative order.
					this.children.sort((child1, child2) -> {
						ApexVariable variable1 = child1 != null ? ((ApexOfflineDebuggerVariableView)child1).getVariable() : null;
						ApexVariable variable2 = child2 != null ? ((ApexOfflineDebuggerVariableView)child2).getVariable() : null;
						if (variable1 != null && variable2 != null) {
							return ApexVariable.VARIABLE_NAME_COMPARATOR.compare(variable1, variable2);
						} else {
							return 0;
						}
					});
				}
			}
		}
	}
	
	private void computeVariableName() {

		// Check the heap for a variable with this variable's name as the address;
		// if there is one, its value is used as this variable's name.
		ApexOfflineDebugger debugger = this.stackFrame.getDebugger();
		ApexVariable heapVariable = debugger.getHeapVariable(this.variable.getVariableName());
		this.variableName = heapVariable != null ? heapVariable.getVariableValue() : this.variable.getVariableName();
	}

	@SuppressWarnings("unchecked")
	private void computeExpressionType() {
		String variableType = this.variable.getVariableType();
		// An unknown recorded type falls back to the default type before it is parsed.
		if (ApexVariable.isUnknownType(variableType)) {
			variableType = ApexVariable.DEFAULT_TYPE;
		}
		variableType = restoreNamespaces(this.project, this.stackFrame, variableType);
		this.variableExpressionType = ApexExpressionUtil.parseExpressionType(this.project, variableType);
		// Narrowing is tried only when the recorded type is an Object, because that is all the log
		// gives for values whose real type is lost.
		if (ApexDataType.isInstance(variableType, ApexDataType.OBJECT)) {
			
			// Try to set this expression type even closer to the original.
			// If it's a field (or subfield) of an object, then try and resolve it to
			// the actual type of that field based on the type of the parent. 
			String variableName = restoreNamespaces(this.project, this.stackFrame, this.variable.getVariableName());
			String namespaceRelativeVariableName = ApexLanguage.toNamespaceRelativeName(this.project, variableName);
			String typeName = restoreNamespaces(this.project, this.stackFrame, this.typeName);
			// For "this", the type named by typeName is looked up and used as both parts of the
			// expression type.
			if ("this".equalsIgnoreCase(variableName)) {
				ApexTypeDeclaration namedTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName, this.project);
				if (namedTypeDeclaration != null) {
					this.variableExpressionType = new ApexExpressionType(namedTypeDeclaration, namedTypeDeclaration);
				}
			} else if (StringUtil.equalsIgnoreCase("value", variableName)) {
				ApexTypeDeclaration namedTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName, this.project);
				if (namedTypeDeclaration != null) {
					String propertyName = restoreNamespaces(this.project, this.stackFrame, this.stackFrame.getMethodName());
					String namespaceRelativePropertyName = ApexLanguage.toNamespaceRelativeName(this.project, propertyName);
					List<ApexDeclaration> bodyDeclarations = namedTypeDeclaration.getAllBodyDeclarations();
					for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
						if (bodyDeclaration instanceof ApexPropertyDeclaration && (StringUtil.equalsIgnoreCase(propertyName, bodyDeclaration.getName()) || StringUtil.equalsIgnoreCase(namespaceRelativePropertyName, bodyDeclaration.getName()))) {
							this.variableExpressionType = bodyDeclaration.getExpressionType();
							break;
						}
					}
				}
			} else if (this.parent != null) {
				// The parent finished its own computation before creating this child, so this
				// reads its cached type.
				ApexExpressionType parentExpressionType = this.parent.getVariableExpressionType();
				ApexTypeDeclaration parentTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(parentExpressionType.getFullTypeName(), this.project);
				if (parentTypeDeclaration != null) {
					// List and set elements take the single type parameter; for map values the
					// second parameter is used, so a child of Map<String, Account> becomes
					// Account.
					if (ApexDataType.isInstance(parentTypeDeclaration, ApexDataType.LIST) || ApexDataType.isInstance(parentTypeDeclaration, ApexDataType.SET)) {
						ApexExpressionType[] typeParameters = parentExpressionType.getTypeParameters();
						if (typeParameters != null && typeParameters.length == 1) {
							this.variableExpressionType = typeParameters[0];
						}
					} else if (ApexDataType.isInstance(parentTypeDeclaration, ApexDataType.MAP)) {
						ApexExpressionType[] typeParameters = parentExpressionType.getTypeParameters();
						if (typeParameters != null && typeParameters.length == 2) {
							this.variableExpressionType = typeParameters[1];
						}
					} else {
						// For any other parent type, the child takes the declared type of the
						// field or property with the same name, compared without case, with or
						// without the namespace prefix.
						List<ApexDeclaration> bodyDeclarations = parentTypeDeclaration.getAllBodyDeclarations();
						for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
							if ((bodyDeclaration instanceof ApexVariableDeclaration || bodyDeclaration instanceof ApexPropertyDeclaration) && (StringUtil.equalsIgnoreCase(variableName, bodyDeclaration.getName()) || StringUtil.equalsIgnoreCase(namespaceRelativeVariableName, bodyDeclaration.getName()))) {
								this.variableExpressionType = bodyDeclaration.getExpressionType();
								break;
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Fills variableView's value, address and children from the raw value text. It calls
	 * computeFields, which calls back into this method for wrapped collection values.
	 */
	private static void computeValueAndFields(@NotNull ApexOfflineDebuggerVariableView variableView, @Nullable String variableValue, @Nullable String address) {
		List<ApexVariable> fields = variableView.variable.getFields();
		
		// Check the heap for a variable matching this variable's address, or its value if
		// there is no address; if there is one, its value, address and fields are used.
		ApexOfflineDebugger debugger = variableView.stackFrame.getDebugger();
		// The address is looked up first; without one, the value itself is tried as a heap
		// reference.
		ApexVariable heapVariable = StringUtil.isNotEmpty(address) ? debugger.getHeapVariable(address) : debugger.getHeapVariable(variableValue);
		if (heapVariable != null) {
			if (StringUtil.isEmpty(address)) {
				// When the value was the reference that matched, it becomes the address shown
				// after the type.
				address = variableValue;
			}
			variableValue = heapVariable.getVariableValue();
			fields = heapVariable.getFields();
		}
		
		String originalVariableValue = null;
		try {
			// Only one of the three type-prefix rewrites applies; the truncation and key=value
			// rewrites then run in sequence on whatever text results.
			if (variableValue != null && variableValue.matches(TYPE_JSON_VALUE_PATTERN)) {
				variableValue = variableValue.replaceFirst(TYPE_JSON_VALUE_PATTERN, "{\"$1\":\"$2\"}");
			} else if (variableValue != null && variableValue.matches(QUOTED_TYPE_JSON_VALUE_PATTERN)) {
				variableValue = variableValue.replaceFirst(QUOTED_TYPE_JSON_VALUE_PATTERN, "{\"$1\":\"$2\"}");
			} else if (variableValue != null && variableValue.matches(TYPE_PAREN_JSON_VALUE_PATTERN)) {
				variableValue = variableValue.replaceFirst(TYPE_PAREN_JSON_VALUE_PATTERN, "{\"$1\":\"{$2}\"}");
			} 
			if (variableValue != null && variableValue.matches(TRUNCATED_VALUE_PATTERN)) {
				variableValue = variableValue.replaceFirst(TRUNCATED_VALUE_PATTERN, "$1$2");
			}
			if (variableValue != null && variableValue.matches(PSEUDO_JSON_VALUE_MATCH_PATTERN)) {
				// The unrewritten text is kept so that a failed parse displays what the log
				// recorded rather than the quoted form.
				originalVariableValue = variableValue;
				variableValue = variableValue.replaceAll(PSEUDO_JSON_VALUE_PATTERN, "\"$1\":\"$2\"");
			}
			if (variableValue != null) {
				JsonReader reader = new JsonReader(new StringReader(variableValue));
				// Lenient mode lets Gson accept unquoted values and similar loose syntax left by
				// the rewrites.
				reader.setLenient(true);
				Object obj = new Gson().fromJson(reader, Object.class);
				// Parsing to Object yields a List for a JSON array and a Map for an object;
				// scalars take the else branch and are shown as text.
				if (obj instanceof List || obj instanceof Map) {
					ApexOfflineDebuggerVariableView.computeFields(variableView, obj, fields);
				} else {
					// If this variable's value doesn't appear to be JSON, just set it and display it.
					variableView.variableValue = variableValue;
					variableView.address = address;
					ApexOfflineDebuggerVariableView.computeFields(variableView, null, fields);
				}
			} else {
				// If this variable has no value, set the variable value to null and show only its known fields.
				variableView.variableValue = null;
				variableView.address = address;
				ApexOfflineDebuggerVariableView.computeFields(variableView, null, fields);
			}
		} catch (JsonIOException | JsonSyntaxException e) {
			// If this variable's value doesn't appear to be JSON, just set it and display it.
			if (originalVariableValue != null) {
				variableValue = originalVariableValue;
			}
			variableView.variableValue = variableValue;
			variableView.address = address;
			ApexOfflineDebuggerVariableView.computeFields(variableView, null, fields);
		}
	}

	private static void computeFields(@NotNull ApexOfflineDebuggerVariableView variableView, @Nullable Object listOrMapValue, @NotNull List<ApexVariable> fields) {
		// Names are keyed in upper case, so fields differing only in case collapse into one child.
		MultiMap<String, ApexVariable> fieldsByName = new LinkedSetBasedMultiMap<>();
		for (ApexVariable field : fields) {
			String fieldName = restoreNamespaces(variableView.project, variableView.stackFrame, field.getVariableName());
			fieldsByName.putValue(fieldName.toUpperCase(), field);
		}
		if (listOrMapValue instanceof List) {
			// A collection shows an empty value; its elements become children named [0], [1] and
			// so on.
			variableView.variableValue = "";
			List listValues = (List)listOrMapValue;
			int i = 0;
			for (Object listValue : listValues) {
				String fieldName = "[" + i++ + "]";
				String fieldValue = listValue != null ? listValue.toString() : "";
				// Elements get no modification time, so a recorded field of the same name that has
				// a time sorts ahead of them.
				ApexVariable field = new ApexVariable("UNKNOWN_TYPE", fieldName, false, fieldValue, null);
				fieldName = restoreNamespaces(variableView.project, variableView.stackFrame, fieldName);
				fieldsByName.putValue(fieldName.toUpperCase(), field);
			}
		} else if (listOrMapValue instanceof Map) {
			Map mapValue = (Map)listOrMapValue;
			// Here the real collection under "v" is passed back through computeValueAndFields as
			// text, with no address.
			if (mapValue.size() == 2 && mapValue.keySet().equals(APEX_COLLECTION_KEYS)) {
				Object realValue = mapValue.get(APEX_COLLECTION_REAL_VALUE_KEY);
				String fieldValue = realValue != null ? realValue.toString() : "";
				computeValueAndFields(variableView, fieldValue, null);
			} else {
				// A plain map shows an empty value, and each entry becomes a child whose name is
				// the key and whose value is the entry's text.
				variableView.variableValue = "";
				Set<Map.Entry> entries = mapValue.entrySet();
				for (Map.Entry entry : entries) {
					Object key = entry.getKey();
					Object value = entry.getValue();
					String fieldName = key != null ? key.toString() : "null";
					String fieldValue = value != null ? value.toString() : "";
					fieldName = restoreNamespaces(variableView.project, variableView.stackFrame, fieldName);
					ApexVariable field = new ApexVariable("UNKNOWN_TYPE", fieldName, false, fieldValue, null);
					// Entries inherit the parent variable's modification time, so they compete on
					// equal terms with recorded fields of the same name.
					field.setVariableValueLastModified(variableView.variable.getVariableValueLastModified());
					fieldsByName.putValue(fieldName.toUpperCase(), field);
				}
			}
		} else if (listOrMapValue != null) {
			String stringValue = listOrMapValue != null ? listOrMapValue.toString() : null;
			computeValueAndFields(variableView, stringValue, null);
		}
		for (Map.Entry<String, Collection<ApexVariable>> entry : fieldsByName.entrySet()) {
			Collection<ApexVariable> fieldVariables = entry.getValue();
			if (!ContainerUtil.isEmpty(fieldVariables)) {
				
				// Resolve variable duplicates by keeping only the most recent
				List<ApexVariable> sortedFieldVariables = new ArrayList<>(fieldVariables);
				// Newest first, with missing times last; of two same-named fields where one was
				// modified later, only the later one becomes a child.
				sortedFieldVariables.sort((fieldVariable1, fieldVariable2) -> {
					Date lastModified1 = fieldVariable1 != null ? fieldVariable1.getVariableValueLastModified() : null;
					Date lastModified2 = fieldVariable2 != null ? fieldVariable2.getVariableValueLastModified() : null;
					if (lastModified1 == null && lastModified2 == null) {
						return 0;
					} else if (lastModified1 != null && lastModified2 == null) {
						return -1;
					} else if (lastModified1 == null && lastModified2 != null) {
						return 1;
					} else {
						return lastModified2.compareTo(lastModified1);
					}
				});
				
				ApexVariable field = ContainerUtil.getFirstItem(sortedFieldVariables);
				if (field != null) {
					// The field's recorded type is passed as the child's typeName, which the child
					// uses when it is named "this" or "value".
					ApexOfflineDebuggerVariableView fieldView = new ApexOfflineDebuggerVariableView(variableView.project, variableView.stackFrame, variableView, field.getVariableType(), field);
					variableView.children.add(fieldView);
				}
			}
		}
	}

	@Nullable
	public static String restoreNamespaces(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @Nullable String identifierName) {
		if (StringUtil.isNotEmpty(identifierName)) {
			Module module = stackFrame.getModule(project);
			if (module != null) {
				identifierName = NamespaceUtil.restoreNamespaces(module, identifierName, true);
			}
		}
		return identifierName;
	}
	
}
