// Stand-in for PolyScope's ToolIOSettings: the installation's tool output mode and tool communication.
package com.ur.polyscope.io.tool;

import com.ur.polyscope.installation.InstallationComponent;
import com.ur.view.constants.dev.ToolOutputMode;

public class ToolIOSettings implements InstallationComponent {
    private final ToolMode toolMode = new ToolMode();
    private final ToolCommInfo toolCommInfo = new ToolCommInfo();

    public ToolMode getToolMode() {
        return toolMode;
    }

    public ToolCommInfo getToolCommInfo() {
        return toolCommInfo;
    }

    public static class ToolMode {
        private ToolOutputMode outputMode = ToolOutputMode.STANDARD;

        public ToolOutputMode getOutputMode() {
            return outputMode;
        }

        public void setOutputMode(ToolOutputMode outputMode) {
            this.outputMode = outputMode;
        }
    }

    public static class ToolCommInfo {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
