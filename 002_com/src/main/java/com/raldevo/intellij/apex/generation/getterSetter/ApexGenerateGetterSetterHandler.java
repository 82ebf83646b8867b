/*
 * Generates both getters and setters for chosen Apex fields by delegating to a getter handler and
 * a setter handler that it holds, while the base class supplies the field list, the chooser dialog
 * and the insertion point. Settings loading and saving, option controls and member checks go to
 * the base first and then to the two delegates. For each field, the generated code lists the
 * getter before the setter.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handler for generating both getters and setters.
 */
class ApexGenerateGetterSetterHandler extends ApexGenerateGetterSetterHandlerBase {

   /**
    * Both delegates are built once, so reset, apply, option controls, member checks and generation
    * all consult the same two objects; the setter delegate is given this handler when it is
    * constructed.
    */
   private final ApexGenerateGetterHandler   generateGetterHandler;
   private final ApexGenerateSetterHandler   generateSetterHandler;


   ApexGenerateGetterSetterHandler() {
      // Passing true for both flags makes the base treat a field as a candidate when it lacks
      // either a getter or a setter.
      super( "Select Fields to Generate Getters and Setters", true, true );
      generateGetterHandler = new ApexGenerateGetterHandler();
      generateSetterHandler = new ApexGenerateSetterHandler( this );
   }


   /**
    * The base state is reset first, then each delegate loads from the same workspace settings
    * object.
    */
   @Override
   protected void reset( @NotNull GenerateApexWorkspaceSettings settings ) {
      super.reset( settings );
      generateGetterHandler.reset( settings );
      generateSetterHandler.reset( settings );
   }


   /**
    * Saving follows the same order as reset: base first, then the getter delegate, then the setter
    * delegate.
    */
   @Override
   protected void apply( @NotNull GenerateApexWorkspaceSettings settings ) {
      super.apply( settings );
      generateGetterHandler.apply( settings );
      generateSetterHandler.apply( settings );
   }


   /**
    * A LinkedHashSet keeps the first occurrence of each control in base, getter, setter order, so
    * a control returned by more than one source is shown once; addAllNotNull skips null arrays.
    */
   @Override
   @Nullable
   protected JComponent[] getOptionControls( @NotNull Project project, @NotNull ApexClassDeclaration classDeclaration,
                                             @NotNull ClassMember[] members ) {
      final Set<JComponent> controls = new LinkedHashSet<>();
      ContainerUtil.addAllNotNull( controls, super.getOptionControls( project, classDeclaration, members ) );
      ContainerUtil.addAllNotNull( controls, generateGetterHandler.getOptionControls( project, classDeclaration, members ) );
      ContainerUtil.addAllNotNull( controls, generateSetterHandler.getOptionControls( project, classDeclaration, members ) );
      return controls.toArray( new JComponent[ 0 ] );
   }


   /**
    * A class qualifies when either delegate finds a field to work on.
    */
   @Override
   protected boolean hasMembers( @NotNull ApexClassDeclaration classDeclaration ) {
      return generateGetterHandler.hasMembers( classDeclaration ) || generateSetterHandler.hasMembers( classDeclaration );
   }


   /**
    * A field is hidden only when both delegates would exclude it, so a field that one delegate
    * accepts still appears in the chooser.
    */
   @Override
   protected boolean shouldExclude( @NotNull ApexVariableDeclaration field ) {
      return generateGetterHandler.shouldExclude( field ) && generateSetterHandler.shouldExclude( field );
   }


   @Override
   @NotNull
   protected String getNothingFoundMessage() {
      return "No fields have been found to generate getters/setters for";
   }


   /**
    * Each accessor kind needs both its flag and that delegate's acceptance of the field; for a
    * field that already has a getter, createGetter is false and only setter code is added. Both
    * delegates receive the full, unchanged set of flags.
    */
   @Override
   @NotNull
   protected List<String> generateMembers( @NotNull ApexClassDeclaration classDeclaration, @NotNull ApexVariableDeclaration field,
                                           boolean createGetter, boolean createSetter, @NotNull ApexDeclaration.Visibility visibility,
                                           boolean includeApexDoc, boolean singleLine ) {
      final List<String> code = new LinkedList<>();
      if ( createGetter && !generateGetterHandler.shouldExclude( field ) ) {
         ContainerUtil.addAllNotNull( code, generateGetterHandler.generateMembers( classDeclaration, field, createGetter,
                                                                                  createSetter, visibility, includeApexDoc, singleLine ) );
      }
      if ( createSetter && !generateSetterHandler.shouldExclude( field ) ) {
         ContainerUtil.addAllNotNull( code, generateSetterHandler.generateMembers( classDeclaration, field, createGetter,
                                                                                  createSetter, visibility, includeApexDoc, singleLine ) );
      }
      return code;
   }


}
