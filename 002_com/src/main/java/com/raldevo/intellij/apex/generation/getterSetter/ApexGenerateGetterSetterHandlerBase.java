/*
 * Shared base for getter, setter and combined generators: it finds fields of an Apex class that
 * lack a wanted accessor, lets the user pick them, and turns each pick into code through an
 * abstract per-field generateMembers. getAllOriginalMembers builds a chooser list in source order
 * from getFieldsWithoutAccessors. For each picked field, the editor-level generateMembers
 * recomputes that map and reads three static checkboxes to choose ApexDoc, single-line and
 * global-or-public output. getInsertionLocator places the result after fields, properties and
 * constructors. reset and apply copy the checkbox states from and to the workspace settings, and
 * because the checkboxes are static, all instances share them.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.generation.ApexDeclarationClassMember;
import com.raldevo.intellij.apex.generation.ApexGenerateMembersHandlerBase;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base handler for generating both getters and setters.
 */
abstract class ApexGenerateGetterSetterHandlerBase extends ApexGenerateMembersHandlerBase {

   /**
    * Set once by the constructor; these flags decide which missing accessors make a field a
    * candidate.
    */
   private final boolean                   includeGetters;
   private final boolean                   includeSetters;
   /**
    * These are static, so every handler instance shows and reads the same three checkbox objects;
    * whatever reset or a user click leaves in them is what the next generation uses.
    */
   protected static final JCheckBox        generateApexDocCheckBox;
   protected static final JCheckBox        generateSingleLineCheckBox;
   protected static final JCheckBox        generateAsGlobalCheckBox;
   /**
    * This is per instance, so this handler asks the single-line formatting question at most once,
    * however many fields it generates.
    */
   private boolean                         promptedForKeepSimpleMethodsInOneLine = false;


   static {
      // Setup controls
      generateApexDocCheckBox = new JCheckBox( "Generate ApexDoc", false );
      generateApexDocCheckBox.setToolTipText( "When checked, an appropriate ApexDoc header comment will be included for generated getters " +
                                              "and setters" );
      generateApexDocCheckBox.setMnemonic( 'A' );

      generateSingleLineCheckBox = new JCheckBox( "Generate single line methods", false );
      generateSingleLineCheckBox.setToolTipText( "When checked, getters and setters are generated as single line methods" );
      generateSingleLineCheckBox.setMnemonic( 'L' );

      generateAsGlobalCheckBox = new JCheckBox( "Generate with global visibility", false );
      generateAsGlobalCheckBox.setToolTipText( "When checked, getters and setters will be generated with global visibility" );
      generateAsGlobalCheckBox.setMnemonic( 'G' );
   }


   /**
    * The two flags select which accessor kinds this handler looks for; the combined handler passes
    * true for both.
    */
   protected ApexGenerateGetterSetterHandlerBase( @NlsContexts.DialogTitle String title,
                                                  boolean includeGetters, boolean includeSetters ) {
      super( title, false );
      this.includeGetters = includeGetters;
      this.includeSetters = includeSetters;
   }


   /**
    * Loads the three checkbox states from the workspace settings and enables all three, whatever
    * enabled state the shared objects held before.
    */
   @Override
   protected void reset( @NotNull GenerateApexWorkspaceSettings settings ) {
      super.reset( settings );
      generateApexDocCheckBox.setSelected( settings.isGenerateApexDocForGettersAndSetters() );
      generateSingleLineCheckBox.setSelected( settings.isGenerateSingleLineGettersAndSetters() );
      generateAsGlobalCheckBox.setSelected( settings.isGenerateGettersAndSettersAsGlobal() );

      // Always enable these for getter/setters
      generateApexDocCheckBox.setEnabled( true );
      generateSingleLineCheckBox.setEnabled( true );
      generateAsGlobalCheckBox.setEnabled( true );
   }


   /**
    * Writes the current checkbox states back to the same three settings that reset reads, after
    * the base saves its own part.
    */
   @Override
   protected void apply( @NotNull GenerateApexWorkspaceSettings settings ) {
      super.apply( settings );
      settings.setGenerateApexDocForGettersAndSetters( generateApexDocCheckBox.isSelected() );
      settings.setGenerateSingleLineGettersAndSetters( generateSingleLineCheckBox.isSelected() );
      settings.setGenerateGettersAndSettersAsGlobal( generateAsGlobalCheckBox.isSelected() );
   }


   /**
    * The global option is offered only inside a global class; elsewhere that checkbox is left out
    * of the dialog.
    */
   @Override
   @Nullable
   protected JComponent[] getOptionControls( @NotNull Project project, @NotNull ApexClassDeclaration classDeclaration,
                                             @NotNull ClassMember[] members ) {
      // If generating in global class, add the generate as global checkbox to the normal controls
      if ( classDeclaration.getVisibility() == ApexDeclaration.Visibility.GLOBAL ) {
         return new JComponent[] { generateApexDocCheckBox, generateSingleLineCheckBox, generateAsGlobalCheckBox };
      }

      return new JComponent[] { generateApexDocCheckBox, generateSingleLineCheckBox };
   }


   /**
    * Runs the same field search as the chooser but without shouldExclude, so it reports only
    * whether any field lacks a wanted accessor.
    */
   @Override
   protected boolean hasMembers( @NotNull ApexClassDeclaration classDeclaration ) {
      return !ContainerUtil.isEmpty( getFieldsWithoutAccessors( classDeclaration, includeGetters, includeSetters ) );
   }


   @Override
   protected String getHelpId() {
      // Use stuff from template settings
      return "Getter_and_Setter_Templates_Dialog";
   }


   /**
    * A null member list means there is no candidate field; this is shown as an error hint in the
    * editor and the action ends with null. Otherwise the user picks from the list.
    */
   @Override
   protected ClassMember[] chooseOriginalMembers( @NotNull Project project, @NotNull Editor editor,
                                                  @NotNull ApexClassDeclaration classDeclaration ) {
      ClassMember[] members = getAllOriginalMembers( classDeclaration );
      if ( members == null ) {
         HintManager.getInstance().showErrorHint( editor, getNothingFoundMessage() );
         return null;
      }
      return chooseMembers( project, classDeclaration, members );
   }


   @Override
   @NotNull
   @NlsContexts.HintText
   protected abstract String getNothingFoundMessage();


   /**
    * Returns null only when no field lacks a wanted accessor; if candidate fields exist but all
    * are excluded, an empty array is returned instead.
    */
   @Override
   @Nullable
   protected ClassMember[] getAllOriginalMembers( @NotNull ApexClassDeclaration clazz ) {
      Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> fieldInfos =
         getFieldsWithoutAccessors( clazz, includeGetters, includeSetters );
      if ( ContainerUtil.isEmpty( fieldInfos ) ) {
         return null;
      }

      // Only fields need to be displayed
      final Set<ApexVariableDeclaration> fields = new LinkedHashSet<>( fieldInfos.keySet() );
      // Removing entries from a copy of the key set leaves the map untouched; the LinkedHashSet
      // keeps the map's order until the sort below.
      fields.removeIf( this::shouldExclude );
      final ApexDeclarationClassMember[] members = ApexDeclarationClassMember.create( fields );
      // The map is a HashMap, so members are sorted by text offset to list them in source order; a
      // missing member or declaration counts as offset 0 and sorts first. For example, fields at
      // offsets 120 and 45 give 45 - 120 < 0 for the second, which puts it first.
      Arrays.sort( members, ( o1, o2 ) -> {
         final ApexDeclaration declaration1 = o1 != null ? o1.getDeclaration() : null;
         final ApexDeclaration declaration2 = o2 != null ? o2.getDeclaration() : null;
         return ( declaration1 != null ? declaration1.getTextOffset() : 0 ) - ( declaration2 != null ? declaration2.getTextOffset() : 0 );
      } );
      return members;
   }


   /**
    * By default every candidate field is kept; subclasses override this to drop fields from the
    * chooser and, in the combined handler, from generation.
    */
   protected boolean shouldExclude( @NotNull ApexVariableDeclaration field ) {
      return false;
   }


   /**
    * Maps each candidate field to its pair from getFieldsWithAccessors: the existing getter, or
    * null if there is none, and the set of existing setters. The result is a HashMap, so its order
    * carries no meaning.
    */
   @NotNull
   static Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> getFieldsWithoutAccessors(
      @NotNull ApexClassDeclaration classDeclaration, boolean includeGetters, boolean includeSetters ) {
      final Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> allFieldAccessors =
         ApexDeclarationUtil.getFieldsWithAccessors( classDeclaration );
      final Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> results = new HashMap<>();
      for ( Map.Entry<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> accessors : allFieldAccessors
         .entrySet() ) {
         final ApexVariableDeclaration field = accessors.getKey();
         final Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>> fieldAccessors = accessors.getValue();
         final ApexMethodDeclaration getter = fieldAccessors.getFirst();
         final Set<ApexMethodDeclaration> setters = fieldAccessors.getSecond();
         // A field counts as missing a setter while it has fewer setters than there are setter
         // name prefixes. The final check applies only to the setter branch, so a final field
         // without a getter still qualifies when getters are wanted.
         if ( ( includeGetters && getter == null ) || ( includeSetters && setters.size() < ApexDeclarationUtil.SETTER_METHOD_PREFIXES.length &&
                                                        !field.hasModifier( ApexTypes.FINAL ) ) ) {
            results.put( field, fieldAccessors );
         }
      }
      return results;
   }


   @Override
   @NotNull
   protected Function<PsiElement, PsiElement> getInsertionLocator() {
      // The returned function takes an element, here named file, and starts from the default
      // anchor that ApexCodeGenerationUtil computes for it.
      return file -> {
         PsiElement anchor = ApexCodeGenerationUtil.defaultInsertionLocator( file );

         final ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType( file, ApexClassDeclaration.class );
         final ApexClassBody classBody = classDeclaration != null ? classDeclaration.getClassBody() : null;
         final PsiElement lastClassElement = classBody != null ? classBody.getLastChild() : null;

         final List<ApexDeclaration> declarations = classDeclaration != null ? classDeclaration.getPhysicalBodyDeclarations() :
                                                    Collections.emptyList();
         // Stub declarations are dropped and the rest are sorted by offset, so list order matches
         // source order and index + 1 is the next declaration in the body.
         declarations.removeIf( declaration -> declaration instanceof StubApexDeclaration );
         declarations.sort( Comparator.comparing( PsiElement::getTextOffset ) );

         // Variables, properties and constructors go before methods, so anchor on the last one of those
         final List<ApexDeclaration> lastDeclarations = new LinkedList<>();
         ContainerUtil.addIfNotNull( lastDeclarations, ContainerUtil.findLastInstance( declarations, ApexVariableDeclaration.class ) );
         ContainerUtil.addIfNotNull( lastDeclarations, ContainerUtil.findLastInstance( declarations, ApexPropertyDeclaration.class ) );
         ContainerUtil.addIfNotNull( lastDeclarations, ContainerUtil.findLastInstance( declarations, ApexConstructorDeclaration.class ) );

         // If we found any declarations, then try to anchor before the first method
         if ( !lastDeclarations.isEmpty() ) {
            // Sorting the up to three candidates by offset makes the last item whichever of the
            // last field, property or constructor appears latest in the body.
            lastDeclarations.sort( Comparator.comparing( PsiElement::getTextOffset ) );
            final ApexDeclaration lastDeclaration = ContainerUtil.getLastItem( lastDeclarations );
            final int lastDeclarationIndex = declarations.indexOf( lastDeclaration );

            // Is next method after the current anchor point?  then get the next method if it exists
            if ( lastDeclarationIndex > -1 && lastDeclarationIndex < declarations.size() - 1 ) {
               // Decide whether to anchor after the found method or after the current anchor
               final ApexDeclaration firstLaterMethod = declarations.get( lastDeclarationIndex + 1 );

               // Find the latter of the current anchor and the member adjacent to the first method, and then check to see whether the
               // first later method is after that latter anchor.  If it is, then the first later method is a suitable anchor point
               final PsiElement laterAnchor = IcPsiUtil.isAfter( anchor, file ) ? anchor : file;
               // The next declaration becomes the anchor only if it lies after the later of the
               // default anchor and the input element. For example, if the latest field is at
               // index 2 of five declarations, the declaration at index 3 is tested.
               if ( IcPsiUtil.isAfter( firstLaterMethod, laterAnchor ) ) {
                  anchor = firstLaterMethod;
               }
            }
            // Otherwise, just append straight into the class body
            else if ( lastClassElement != null ) {
               // This branch is reached when the latest field, property or constructor is the
               // final declaration or is not found in the list; the end of the class body then
               // replaces the default anchor.
               anchor = lastClassElement;
            }
         }

         // Insert before last class element if there still is no anchor
         if ( anchor == null && lastClassElement != null ) {
            // This fallback applies only to a null anchor, such as when the class has no field,
            // property or constructor and the default locator found nothing. Without a class body,
            // null is returned.
            anchor = lastClassElement;
         }

         return anchor;
      };
   }


   /**
    * Handles one chosen member; a non-field declaration, or a field that no longer lacks a wanted
    * accessor, yields an empty list.
    */
   @Override
   @NotNull
   protected final List<String> generateMembers( @NotNull Editor editor, @NotNull ApexClassDeclaration classDeclaration,
                                                 @NotNull ApexDeclarationClassMember member ) {
      final List<String> code = new LinkedList<>();
      final Project project = editor.getProject();
      final ApexDeclaration declaration = member.getDeclaration();
      if ( ApexDeclarationUtil.isFieldVariableDeclaration( declaration ) ) {
         // Get the latest field and accessor information from the class
         final Map<ApexVariableDeclaration, Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>>> fieldsWithoutAccessors =
            getFieldsWithoutAccessors( classDeclaration, includeGetters, includeSetters );
         final ApexVariableDeclaration field = ( ApexVariableDeclaration ) declaration;
         // Looking up the freshly computed map means a field that has gained its accessors since
         // the chooser was built produces no code.
         final Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>> fieldAccessors = fieldsWithoutAccessors.get( field );
         if ( fieldAccessors != null ) {
            final ApexMethodDeclaration getter = fieldAccessors.getFirst();
            final Set<ApexMethodDeclaration> setters = fieldAccessors.getSecond();

            // Determine which methods to create
            final boolean generateGetter = getter == null;
            // Unlike the candidate search, this flag ignores the final modifier. Both need flags
            // go to the per-field generator exactly as computed here, whatever the include flags
            // are.
            final boolean generateSetter = setters.size() < ApexDeclarationUtil.SETTER_METHOD_PREFIXES.length;
            // At least one accessor must be both missing and wanted. For example, a field with a
            // getter and no setters gives generateGetter false and generateSetter true, which
            // passes only when setters are included.
            if ( ( generateGetter && includeGetters ) || ( generateSetter && includeSetters ) ) {
               final boolean generateApexDoc = isEffectivelySelected( generateApexDocCheckBox );
               if ( generateApexDoc ) {
                  // An ApexDoc request first triggers a formatter check against the project; a
                  // single-line request below triggers the formatting-option prompt.
                  checkApexDocFormatter( project );
               }

               // Check the single line check box
               final boolean generateSingleLine = isEffectivelySelected( generateSingleLineCheckBox );
               if ( generateSingleLine ) {
                  checkKeepSimpleMethodsInOneLine( project );
               }

               // Visibility is GLOBAL when the global checkbox counts as selected, and PUBLIC
               // otherwise.
               ContainerUtil.addAllNotNull( code, generateMembers( classDeclaration, field, generateGetter, generateSetter,
                                                                   isEffectivelySelected( generateAsGlobalCheckBox ) ?
                                                                   ApexDeclaration.Visibility.GLOBAL : ApexDeclaration.Visibility.PUBLIC,
                                                                   generateApexDoc, generateSingleLine ) );
            }
         }
      }
      return code;
   }


   /**
    * Check if single line methods are enabled, so when generating getters and setters can try
    * to determine how to handle generating single-line getters and setters.
    *
    * @param project The project for the code being generated.
    */
   private void checkKeepSimpleMethodsInOneLine( @NotNull Project project ) {
      // Reads the project's common Apex code style settings; nothing happens when simple methods
      // are already kept on one line or when this instance has already asked.
      final CommonCodeStyleSettings settings = CodeStyle.getSettings( project ).getCommonSettings( ApexLanguage.INSTANCE );
      if ( !settings.KEEP_SIMPLE_METHODS_IN_ONE_LINE && !promptedForKeepSimpleMethodsInOneLine ) {
         int choice = Messages.showYesNoDialog( project, "Single-line getter/setter generation was requested but the 'Keep simple methods " +
                                                         "in one line' formatting option is disabled. With that option disabled, generated " +
                                                         "methods will be formatted across multiple lines. Would you like to enable it now?",
                                                "Enable 'Keep simple methods in one line' Formatting Option?", Messages.getYesButton(),
                                                Messages.getNoButton(), Messages.getQuestionIcon() );
         // On yes, the option is switched on in place, and notifyCodeStyleSettingsChanged is run
         // inside a read action so that code style listeners learn of the change.
         if ( choice == Messages.YES ) {
            settings.KEEP_SIMPLE_METHODS_IN_ONE_LINE = true;

            // Fire the settings changed event manually
            final CodeStyleSettingsManager manager = CodeStyleSettingsManager.getInstance( project );
            ApplicationManager.getApplication().runReadAction( manager::notifyCodeStyleSettingsChanged );
         }
         // Set after either answer, so after a no the question is not asked again for later
         // fields.
         promptedForKeepSimpleMethodsInOneLine = true;
      }
   }


   /**
    * Builds the source strings for one field: createGetter and createSetter say which accessors
    * are missing, visibility is GLOBAL or PUBLIC, and the last two flags carry the ApexDoc and
    * single-line choices.
    */
   @NotNull
   protected abstract List<String> generateMembers( @NotNull ApexClassDeclaration classDeclaration, @NotNull ApexVariableDeclaration field,
                                                    boolean createGetter, boolean createSetter,
                                                    @NotNull ApexDeclaration.Visibility visibility, boolean includeApexDoc,
                                                    boolean singleLine );
}
