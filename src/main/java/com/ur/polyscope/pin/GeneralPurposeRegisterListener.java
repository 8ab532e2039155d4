/*
 * Callbacks for changes to general-purpose registers, one per value kind, each given the old and
 * new arrays. All combines the three.
 */
package com.ur.polyscope.pin;

public interface GeneralPurposeRegisterListener
{
    /**
     * Boolean and Float here hide java.lang.Boolean and java.lang.Float inside this interface, so
     * code there needs the full java.lang name to reach those classes.
     */
    interface Boolean {
        void updateBooleanRegisters(boolean[] oldBooleanRegisters, boolean[] newBooleanRegisters);
    }
    interface Int {
        void updateIntRegisters(int[] oldIntRegisters, int[] newIntRegisters);
    }
    interface Float {
        void updateFloatRegisters(double[] oldFloatRegisters, double[] newFloatRegisters);
    }
    interface All extends Float, Int, Boolean {}
}
