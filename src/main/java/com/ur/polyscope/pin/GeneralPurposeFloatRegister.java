/*
 * Double-valued register that passes the label "float" and the prefix "f" to AbstractRegister. The
 * inherited helpers then build the default name, the getter and setter script code and the
 * runstate-dependent output choice for the float variant.
 */
package com.ur.polyscope.pin;

public class GeneralPurposeFloatRegister extends AbstractRegister<Double>{

    public GeneralPurposeFloatRegister(int index, Double defaultValue, boolean isInput) {
        super(index, defaultValue, isInput, "f");
    }

    @Override
    public String getDefaultName() {
        return getDefaultName("float");
    }

    /**
     * Getter and setter script code use the same "float" label as getDefaultName; the int register
     * uses different labels for its name and its script code.
     */
    @Override
    public String generateGetterScriptCode(){
        return generateGetterScriptCode("float");
    }
    @Override
    public String generateSetterScriptCode(String value){
        return generateSetterScriptCode("float", value);
    }


    @Override
    public String appendSetOutputRunstateDependentChoice(int choice) {
        return appendSetOutputRunstateDependentChoice("float", choice);
    }
}
