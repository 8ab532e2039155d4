/*
 * Keeps custom pins in six lists, one per signal kind (digital, analog, integer) and direction,
 * and serves them through the CustomIOService getters. The add methods pick a list by the isInput
 * flag. Each getter returns its field itself, so a list handed out earlier also shows pins added
 * after that.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.pin.service.CustomIOService;
import com.ur.polyscope.viewfacade.pin.Pin;

import java.util.ArrayList;
import java.util.List;

public class CustomIOServiceImpl implements CustomIOService
{
  private List<Pin<?>> customDigitalInputs;
  private List<Pin<?>> customDigitalOutputs;
  private List<Pin<?>> customAnalogInputs;
  private List<Pin<?>> customAnalogOutputs;
  private List<Pin<?>> customIntegerInputs;
  private List<Pin<?>> customIntegerOutputs;

  /**
   * All six lists are created here and never reassigned in this class, so no getter returns null;
   * before any add, each returns an empty list.
   */
  public CustomIOServiceImpl()
  {
    customDigitalInputs = new ArrayList<Pin<?>>();
    customDigitalOutputs = new ArrayList<Pin<?>>();
    customAnalogInputs = new ArrayList<Pin<?>>();
    customAnalogOutputs = new ArrayList<Pin<?>>();
    customIntegerInputs = new ArrayList<Pin<?>>();
    customIntegerOutputs = new ArrayList<Pin<?>>();
  }

  /**
   * true adds to the input list, false to the output list. Nothing checks for duplicates or null,
   * so adding the same pin twice lists it twice. The analog and integer adders below follow the
   * same rule.
   */
  public void addCustomDigitalPin(Pin<?> pin, boolean isInput)
  {
    if (isInput)
      customDigitalInputs.add(pin);
    else
      customDigitalOutputs.add(pin);
  }

  public void addCustomAnalogPin(Pin<?> pin, boolean isInput)
  {
    if (isInput)
      customAnalogInputs.add(pin);
    else
      customAnalogOutputs.add(pin);
  }

  public void addCustomIntegerPin(Pin<?> pin, boolean isInput)
  {
    if (isInput)
      customIntegerInputs.add(pin);
    else
      customIntegerOutputs.add(pin);
  }

  /**
   * Returns the mutable backing list rather than a copy, so callers that change it change this
   * service's state.
   */
  @Override
  public List<Pin<?>> getCustomDigitalInputPins()
  {
    return customDigitalInputs;
  }

  @Override
  public List<Pin<?>> getCustomDigitalOutputPins()
  {
    return customDigitalOutputs;
  }

  @Override
  public List<Pin<?>> getCustomAnalogInputPins()
  {
    return customAnalogInputs;
  }

  @Override
  public List<Pin<?>> getCustomAnalogOutputPins()
  {
    return customAnalogOutputs;
  }

  @Override
  public List<Pin<?>> getCustomIntegerInputPins()
  {
    return customIntegerInputs;
  }

  @Override
  public List<Pin<?>> getCustomIntegerOutputPins()
  {
    return customIntegerOutputs;
  }
}
