/*
 * Answers three naming questions about a configurable I/O pin: whether it has a function name,
 * plus its full and short name. Template is a do-nothing implementation.
 */
package com.ur.polyscope.pin;

public interface ConfigurableName {
    public boolean isNamed(ConfigurableIOPin pin);
    public String getFunctionName(ConfigurableIOPin pin);
    public String getShortFunctionName(ConfigurableIOPin pin);

    /**
     * Reports every pin as unnamed and gives empty strings for both names, whatever pin is passed.
     */
    public class Template implements ConfigurableName{
        @Override public boolean isNamed(ConfigurableIOPin pin) {
            return false;
        }

        @Override public String getFunctionName(ConfigurableIOPin pin) {
            return "";
        }

        @Override public String getShortFunctionName(ConfigurableIOPin pin) {
            return "";
        }
    }
}
