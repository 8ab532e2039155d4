/*
 * Integer-valued register that passes the prefix "i" to AbstractRegister. Its default name uses
 * "int", while the script code and the runstate-dependent choice use "integer".
 */
package com.ur.polyscope.pin;

public class GeneralPurposeIntRegister extends AbstractRegister<Integer> {


    public GeneralPurposeIntRegister(int index, Integer defaultValue, boolean isInput) {
        super(index, defaultValue, isInput, "i");
    }

    @Override
    public String getDefaultName() {
        return getDefaultName("int");
    }

    /**
     * "integer" here and "int" in getDefaultName are separate literals, so changing one leaves the
     * other as it is.
     */
    @Override
    public String generateGetterScriptCode(){
        return generateGetterScriptCode("integer");
    }
    @Override
    public String generateSetterScriptCode(String value){
        return generateSetterScriptCode("integer", value);
    }

    @Override
    public String appendSetOutputRunstateDependentChoice(int choice) {
        return appendSetOutputRunstateDependentChoice("integer", choice);
    }

}
