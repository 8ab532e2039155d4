package com.ur.polyscope.pin.service;

import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.List;

/**
 * Default interface for CustomDigital, Analog and Integer IO. 
 * Notice: "Custom" in the context of IO, means IO which is not part of the standard IO ports
 * (e.g. additional analog boxes or IO which can be added by URCaps)
 * 
 */
public interface CustomIOService {
    
    /**
     * Adds a Pin to the lists of Custom Digital IO
     * @param pin Pin to be added 
     * @param input Whether the Pin is an input ( otherwise output)
     */
    void addCustomDigitalPin(Pin<?> pin, boolean input);
    
    /**
     * Adds a Pin to the lists of Custom Analog IO
     * @param pin Pin to be added 
     * @param input Whether the Pin is an input ( otherwise output)
     */
    void addCustomAnalogPin(Pin<?> pin, boolean input);
    
    /**
     * Adds a Pin to the lists of Custom Integer IO
     * @param pin Pin to be added 
     * @param input Whether the Pin is an input ( otherwise output)
     */
    void addCustomIntegerPin(Pin<?> pin, boolean input);
    
    
    // =========== The getters 
    
    List<Pin<?>> getCustomDigitalInputPins(); 
    
    List<Pin<?>> getCustomDigitalOutputPins(); 
    
    List<Pin<?>> getCustomAnalogInputPins(); 
    
    List<Pin<?>> getCustomAnalogOutputPins(); 
    
    List<Pin<?>> getCustomIntegerInputPins(); 
    
    List<Pin<?>> getCustomIntegerOutputPins(); 

}
