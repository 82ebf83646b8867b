// Stand-in for the IntelliJ Platform: the platform icon set (blank 16x16 icons here).
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;
import javax.swing.Icon;

/**
 * Every icon here is a blank 16x16 EmptyIcon, whereas the platform loads real images. Each
 * constant is created once when its nested class is initialized, so code that draws or measures
 * these icons sees correct sizes but paints nothing.
 */
public class AllIcons {
    public static class Actions {
        public static final Icon Cancel = EmptyIcon.create(16);
        public static final Icon Collapseall = EmptyIcon.create(16);
        public static final Icon Copy = EmptyIcon.create(16);
        public static final Icon DiagramDiff = EmptyIcon.create(16);
        public static final Icon Diff = EmptyIcon.create(16);
        public static final Icon Download = EmptyIcon.create(16);
        public static final Icon Edit = EmptyIcon.create(16);
        public static final Icon EditSource = EmptyIcon.create(16);
        public static final Icon Execute = EmptyIcon.create(16);
        public static final Icon Expandall = EmptyIcon.create(16);
        public static final Icon ForceRefresh = EmptyIcon.create(16);
        public static final Icon GC = EmptyIcon.create(16);
        public static final Icon GroupBy = EmptyIcon.create(16);
        public static final Icon Lightning = EmptyIcon.create(16);
        public static final Icon MenuOpen = EmptyIcon.create(16);
        public static final Icon MenuPaste = EmptyIcon.create(16);
        public static final Icon MenuSaveall = EmptyIcon.create(16);
        public static final Icon Menu_open = EmptyIcon.create(16);
        public static final Icon NextOccurence = EmptyIcon.create(16);
        public static final Icon OfflineMode = EmptyIcon.create(16);
        public static final Icon PreviousOccurence = EmptyIcon.create(16);
        public static final Icon Profile = EmptyIcon.create(16);
        public static final Icon Refresh = EmptyIcon.create(16);
        public static final Icon Restart = EmptyIcon.create(16);
        public static final Icon Selectall = EmptyIcon.create(16);
        public static final Icon ShowAsTree = EmptyIcon.create(16);
        public static final Icon SplitHorizontally = EmptyIcon.create(16);
        public static final Icon SplitVertically = EmptyIcon.create(16);
        public static final Icon StartDebugger = EmptyIcon.create(16);
        public static final Icon Suspend = EmptyIcon.create(16);
        public static final Icon TraceInto = EmptyIcon.create(16);
        public static final Icon Unselectall = EmptyIcon.create(16);
        public static final Icon Upload = EmptyIcon.create(16);
    }
    public static class Debugger {
        public static final Icon Db_set_breakpoint = EmptyIcon.create(16);
        public static final Icon EvaluateExpression = EmptyIcon.create(16);
        public static final Icon Frame = EmptyIcon.create(16);
        public static final Icon RestoreLayout = EmptyIcon.create(16);
        public static final Icon ShowCurrentFrame = EmptyIcon.create(16);
        public static final Icon ThreadAtBreakpoint = EmptyIcon.create(16);
        public static final Icon Value = EmptyIcon.create(16);
        public static final Icon ViewBreakpoints = EmptyIcon.create(16);
    }
    public static class FileTypes {
        public static final Icon Any_type = EmptyIcon.create(16);
        public static final Icon Diagram = EmptyIcon.create(16);
        public static final Icon JavaScript = EmptyIcon.create(16);
        public static final Icon Text = EmptyIcon.create(16);
        public static final Icon Unknown = EmptyIcon.create(16);
        public static final Icon Xml = EmptyIcon.create(16);
    }
    public static class General {
        public static final Icon ActualZoom = EmptyIcon.create(16);
        public static final Icon Add = EmptyIcon.create(16);
        public static final Icon ArrowDown = EmptyIcon.create(16);
        public static final Icon AutoscrollToSource = EmptyIcon.create(16);
        public static final Icon CollapseComponentHover = EmptyIcon.create(16);
        public static final Icon Error = EmptyIcon.create(16);
        public static final Icon ErrorDialog = EmptyIcon.create(16);
        public static final Icon ExpandComponentHover = EmptyIcon.create(16);
        public static final Icon ExternalTools = EmptyIcon.create(16);
        public static final Icon Filter = EmptyIcon.create(16);
        public static final Icon FitContent = EmptyIcon.create(16);
        public static final Icon GearPlain = EmptyIcon.create(16);
        public static final Icon Information = EmptyIcon.create(16);
        public static final Icon InformationDialog = EmptyIcon.create(16);
        public static final Icon Modified = EmptyIcon.create(16);
        public static final Icon QuestionDialog = EmptyIcon.create(16);
        public static final Icon Remove = EmptyIcon.create(16);
        public static final Icon Settings = EmptyIcon.create(16);
        public static final Icon User = EmptyIcon.create(16);
        public static final Icon Warning = EmptyIcon.create(16);
        public static final Icon WarningDialog = EmptyIcon.create(16);
        public static final Icon Web = EmptyIcon.create(16);
        public static final Icon ZoomIn = EmptyIcon.create(16);
        public static final Icon ZoomOut = EmptyIcon.create(16);
    }
    public static class Gutter {
        public static final Icon ImplementedMethod = EmptyIcon.create(16);
        public static final Icon ImplementingMethod = EmptyIcon.create(16);
        public static final Icon OverridenMethod = EmptyIcon.create(16);
        public static final Icon OverridingMethod = EmptyIcon.create(16);
        public static final Icon RecursiveMethod = EmptyIcon.create(16);
    }
    public static class Hierarchy {
        public static final Icon MethodDefined = EmptyIcon.create(16);
        public static final Icon MethodNotDefined = EmptyIcon.create(16);
        public static final Icon ShouldDefineMethod = EmptyIcon.create(16);
    }
    public static class Modules {
        public static final Icon ResourcesRoot = EmptyIcon.create(16);
    }
    public static class Nodes {
        public static final Icon AbstractClass = EmptyIcon.create(16);
        public static final Icon AbstractMethod = EmptyIcon.create(16);
        public static final Icon AnonymousClass = EmptyIcon.create(16);
        public static final Icon Artifact = EmptyIcon.create(16);
        public static final Icon C_plocal = EmptyIcon.create(16);
        public static final Icon C_private = EmptyIcon.create(16);
        public static final Icon C_protected = EmptyIcon.create(16);
        public static final Icon C_public = EmptyIcon.create(16);
        public static final Icon Class = EmptyIcon.create(16);
        public static final Icon Console = EmptyIcon.create(16);
        public static final Icon DataColumn = EmptyIcon.create(16);
        public static final Icon DataSchema = EmptyIcon.create(16);
        public static final Icon DataTables = EmptyIcon.create(16);
        public static final Icon Deploy = EmptyIcon.create(16);
        public static final Icon Enum = EmptyIcon.create(16);
        public static final Icon ExceptionClass = EmptyIcon.create(16);
        public static final Icon Field = EmptyIcon.create(16);
        public static final Icon Folder = EmptyIcon.create(16);
        public static final Icon Function = EmptyIcon.create(16);
        public static final Icon Interface = EmptyIcon.create(16);
        public static final Icon JarDirectory = EmptyIcon.create(16);
        public static final Icon Locked = EmptyIcon.create(16);
        public static final Icon LogFolder = EmptyIcon.create(16);
        public static final Icon Method = EmptyIcon.create(16);
        public static final Icon Module = EmptyIcon.create(16);
        public static final Icon ModuleGroup = EmptyIcon.create(16);
        public static final Icon Package = EmptyIcon.create(16);
        public static final Icon Parameter = EmptyIcon.create(16);
        public static final Icon PpLib = EmptyIcon.create(16);
        public static final Icon Project = EmptyIcon.create(16);
        public static final Icon Property = EmptyIcon.create(16);
        public static final Icon SecurityRole = EmptyIcon.create(16);
        public static final Icon Static = EmptyIcon.create(16);
        public static final Icon Tag = EmptyIcon.create(16);
        public static final Icon TestSourceFolder = EmptyIcon.create(16);
        public static final Icon Variable = EmptyIcon.create(16);
        public static final Icon WebFolder = EmptyIcon.create(16);
        public static final Icon Weblistener = EmptyIcon.create(16);
    }
    public static class ObjectBrowser {
        public static final Icon VisibilitySort = EmptyIcon.create(16);
    }
    public static class RunConfigurations {
        public static final Icon Application = EmptyIcon.create(16);
        public static final Icon Junit = EmptyIcon.create(16);
        public static final Icon Scroll_down = EmptyIcon.create(16);
        public static class TestState {
            public static final Icon Run = EmptyIcon.create(16);
            public static final Icon Run_run = EmptyIcon.create(16);
        }
    }
    public static class ToolbarDecorator {
        public static final Icon Export = EmptyIcon.create(16);
    }
    public static class Toolwindows {
        public static final Icon Problems = EmptyIcon.create(16);
        public static final Icon ToolWindowMessages = EmptyIcon.create(16);
    }
    public static class Xml {
        public static final Icon Css_class = EmptyIcon.create(16);
    }
}
