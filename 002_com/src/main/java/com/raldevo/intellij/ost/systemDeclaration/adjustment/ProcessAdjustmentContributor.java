/*
 * Corrects declarations in the PROCESS namespace. It marks Plugin as an interface and gives
 * property types to the plugin describe, request and result classes and their spark plug
 * counterparts. At the end it nests InputParameter, OutputParameter and ParameterType under
 * PluginDescribeResult and the two spark plug types under SparkPlugApi. Property entries use
 * simple-name keys, while property types use dotted names such as
 * PluginDescribeResult.InputParameter. The nesting calls link each simple key to its dotted key
 * and outer type. The singleton binds PROCESS through the base constructor.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.apex.lang.ApexDataType.BOOLEAN;
import static com.raldevo.intellij.apex.lang.ApexDataType.OBJECT;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.PROCESS;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addInnerTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;
import static com.sforce.soap.tooling.DeclarationType.CLASS;
import static com.sforce.soap.tooling.DeclarationType.ENUM;

class ProcessAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new ProcessAdjustmentContributor();

    private ProcessAdjustmentContributor() {
        super(PROCESS);
    }

    @Override
    public void addAdjustments() {

        // Plugin gets only its declaration kind, with no properties.
        addTypeAdjustment(createFullNameKey("Plugin"), DeclarationType.INTERFACE);

        addPropertyAdjustment(createFullNameKey("PluginDescribeResult"), "description", STRING);
        // The element types use the dotted nested names, which the addInnerTypeAdjustment calls at
        // the end of this method tie to the simple keys used for InputParameter and
        // OutputParameter.
        addPropertyAdjustment(createFullNameKey("PluginDescribeResult"), "inputParameters", createListName(createFullName("PluginDescribeResult.InputParameter")));
        addPropertyAdjustment(createFullNameKey("PluginDescribeResult"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("PluginDescribeResult"), "outputParameters", createListName(createFullName("PluginDescribeResult.OutputParameter")));
        addPropertyAdjustment(createFullNameKey("PluginDescribeResult"), "tag", STRING);


        addPropertyAdjustment(createFullNameKey("InputParameter"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("InputParameter"), "name", STRING);
        // parameterType refers to PluginDescribeResult.ParameterType, which is registered only at
        // the end as an enum nested in PluginDescribeResult.
        addPropertyAdjustment(createFullNameKey("InputParameter"), "parameterType", createFullName("PluginDescribeResult.ParameterType"));
        // required is set on InputParameter only; OutputParameter below has description, name and
        // parameterType but no required flag.
        addPropertyAdjustment(createFullNameKey("InputParameter"), "required", BOOLEAN);

        addPropertyAdjustment(createFullNameKey("OutputParameter"), "description", STRING);
        addPropertyAdjustment(createFullNameKey("OutputParameter"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("OutputParameter"), "parameterType", createFullName("PluginDescribeResult.ParameterType"));

        // Request inputs and result outputs are both maps from String names to Object values.
        addPropertyAdjustment(createFullNameKey("PluginRequest"), "inputParameters", createMapName(STRING, OBJECT));
        addPropertyAdjustment(createFullNameKey("PluginResult"), "outputParameters", createMapName(STRING, OBJECT));

        // Both parameter lists of SparkPlugDescribeResult use the same element type,
        // SparkPlugApi.SparkPlugParameter.
        addPropertyAdjustment(createFullNameKey("SparkPlugDescribeResult"), "inputParameters", createListName(createFullName("SparkPlugApi.SparkPlugParameter")));
        addPropertyAdjustment(createFullNameKey("SparkPlugDescribeResult"), "name", STRING);
        addPropertyAdjustment(createFullNameKey("SparkPlugDescribeResult"), "outputParameters", createListName(createFullName("SparkPlugApi.SparkPlugParameter")));


        addPropertyAdjustment(createFullNameKey("SparkPlugParameter"), "name", STRING);
        // Unlike the PluginDescribeResult parameters, here parameterType is a plain String rather
        // than an enum.
        addPropertyAdjustment(createFullNameKey("SparkPlugParameter"), "parameterType", STRING);
        addPropertyAdjustment(createFullNameKey("SparkPlugParameter"), "required", BOOLEAN);


// PluginDescribeResult => Input/Output Params and Param Type
        addInnerTypeAdjustment(createFullNameKey("InputParameter"), createFullNameKey("PluginDescribeResult.InputParameter"), createFullNameKey("PluginDescribeResult"), CLASS);
        addInnerTypeAdjustment(createFullNameKey("OutputParameter"), createFullNameKey("PluginDescribeResult.OutputParameter"), createFullNameKey("PluginDescribeResult"), CLASS);
        // ParameterType is nested as an ENUM, while the other four nesting calls use CLASS.
        addInnerTypeAdjustment(createFullNameKey("ParameterType"), createFullNameKey("PluginDescribeResult.ParameterType"), createFullNameKey("PluginDescribeResult"), ENUM);

        // The spark plug types nest under SparkPlugApi, unlike the plugin types, which nest under
        // PluginDescribeResult.
        addInnerTypeAdjustment(createFullNameKey("SparkPlugDescribeResult"), createFullNameKey("SparkPlugApi.SparkPlugDescribeResult"), createFullNameKey("SparkPlugApi"), CLASS);
        addInnerTypeAdjustment(createFullNameKey("SparkPlugParameter"), createFullNameKey("SparkPlugApi.SparkPlugParameter"), createFullNameKey("SparkPlugApi"), CLASS);
    }
}
