// Stand-in for PolyScope's ToolOutputMode: whether the tool's two digital outputs power the tool.
package com.ur.view.constants.dev;

public enum ToolOutputMode {
    STANDARD, POWER
}
