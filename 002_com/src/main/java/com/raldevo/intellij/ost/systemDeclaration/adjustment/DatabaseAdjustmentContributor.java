/*
 * Registers, for the Database namespace, corrections to system type declarations. These cover
 * which names are interfaces, which implementation types extend a declared interface, a parameter
 * type for Batchable's execute, which flat names are nested inside DMLOptions or Cursor, and the
 * property types of DMLOptions and its header classes. Every adjustment goes through static
 * SystemDeclarationAdjustment helpers, so this class keeps no state of its own. The work happens
 * only when addAdjustments is called on the single shared INSTANCE.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addInnerTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addParameterAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;

class DatabaseAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * The one instance of this contributor; the private constructor below prevents any other from
     * being created.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new DatabaseAdjustmentContributor();

    private DatabaseAdjustmentContributor() {
        super(ApexSystemNamespace.DATABASE);
    }

    /**
     * Target names are built with createFullNameKey, while names used as a value type or supertype
     * are built with createFullName, matching each helper's argument roles.
     */
    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("Batchable"), DeclarationType.INTERFACE);
        addTypeAdjustment(createFullNameKey("BatchableContext"), DeclarationType.INTERFACE);

        // Links BatchableContextImpl to BatchableContext as its supertype, passing the interface
        // kind.
        addTypeInheritanceAdjustment(createFullNameKey("BatchableContextImpl"), createFullName("BatchableContext"), DeclarationType.INTERFACE);

        // Gives the execute parameter named param2 a list-of-Object type, composed by
        // createListName.
        addParameterAdjustment(createFullNameKey("Batchable"), "execute", "param2", createListName(ApexDataType.OBJECT));

        // Each inner-type call passes, in order, the flat key, the dotted nested key, the
        // enclosing type's key and the class kind.
        addInnerTypeAdjustment(createFullNameKey("AssignmentRuleHeader"), createFullNameKey("DMLOptions.AssignmentRuleHeader"), createFullNameKey("DMLOptions"), DeclarationType.CLASS);
        addInnerTypeAdjustment(createFullNameKey("DeleteFilter"), createFullNameKey("Cursor.DeleteFilter"), createFullNameKey("Cursor"), DeclarationType.CLASS);
        addInnerTypeAdjustment(createFullNameKey("DuplicateRuleHeader"), createFullNameKey("DMLOptions.DuplicateRuleHeader"), createFullNameKey("DMLOptions"), DeclarationType.CLASS);
        addInnerTypeAdjustment(createFullNameKey("EmailHeader"), createFullNameKey("DMLOptions.EmailHeader"), createFullNameKey("DMLOptions"), DeclarationType.CLASS);
        addInnerTypeAdjustment(createFullNameKey("LocaleOptions"), createFullNameKey("DMLOptions.LocalOptions"), createFullNameKey("DMLOptions"), DeclarationType.CLASS);

        // Three of these property types reuse dotted nested names from the inner-type calls above;
        // renaming one side without the other would leave a property pointing at a name no call
        // declares.
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "AllowFieldTruncation", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "AssignmentRuleHeader", createFullName("DMLOptions.AssignmentRuleHeader"));
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "DuplicateRuleHeader", createFullName("DMLOptions.DuplicateRuleHeader"));
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "EmailHeader", createFullName("DMLOptions.EmailHeader"));
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "LocaleOptions", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "LocalizeErrors", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DMLOptions"), "OptAllOrNone", ApexDataType.BOOLEAN);

        // Header properties are keyed by the flat names such as AssignmentRuleHeader, not by the
        // dotted nested names.
        addPropertyAdjustment(createFullNameKey("AssignmentRuleHeader"), "AssignmentRuleId", ApexDataType.ID);
        addPropertyAdjustment(createFullNameKey("AssignmentRuleHeader"), "UseDefaultRule", ApexDataType.BOOLEAN);

        addPropertyAdjustment(createFullNameKey("DuplicateRuleHeader"), "AllowSave", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("DuplicateRuleHeader"), "RunAsCurrentUser", ApexDataType.BOOLEAN);

        addPropertyAdjustment(createFullNameKey("EmailHeader"), "TriggerAutoResponseEmail", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EmailHeader"), "TriggerOtherEmail", ApexDataType.BOOLEAN);
        addPropertyAdjustment(createFullNameKey("EmailHeader"), "TriggerUserEmail", ApexDataType.BOOLEAN);

        // QueryLocator and QueryLocatorIterator are tied to the built-in Iterable and Iterator, so
        // their supertype names come from createFullName on an ApexDataType rather than on a
        // string.
        addTypeInheritanceAdjustment(createFullNameKey("QueryLocator"), createFullName(ApexDataType.ITERABLE), DeclarationType.INTERFACE);
        addTypeInheritanceAdjustment(createFullNameKey("QueryLocatorIterator"), createFullName(ApexDataType.ITERATOR), DeclarationType.INTERFACE);
    }
}
