/*
 * Builds the short label shown for an I/O pin from the first source that applies: the function
 * name of an assigned configurable pin or a tool safety input, then a user-defined name, then a
 * non-default input or output action, and finally the pin number.
 */
package com.ur.polyscope.pin.iotab;

import com.ur.lang.StringUtils;
import com.ur.polyscope.pin.ConfigurableIOPin;
import com.ur.polyscope.pin.DefaultInputPinAction;
import com.ur.polyscope.pin.InputActionPin;
import com.ur.polyscope.pin.OutputActionPin;
import com.ur.polyscope.pin.ToolIOPin;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.viewfacade.pin.Pin;

public class PinName
{
  public String toLabel(Pin<?> pin)
  {
    String result = "";
    if (pin instanceof ConfigurableIOPin && !pin.isUnassigned())
    {
      result = ((ConfigurableIOPin)pin).getShortFunctionName();
    }else if (pin instanceof ToolIOPin && ((ToolIOPin)pin).isSafetyInputPin())
    {
      result = ((ToolIOPin) pin).getShortFunctionName();
    }
    else if (!StringUtils.isNullOrOnlyWhitespace(pin.getDefinedName()))
    {
      result = pin.getDefinedName();
    }
    else if (pin instanceof InputActionPin && ((InputActionPin)pin).getIOPinAction() != DefaultInputPinAction.INPUT_PIN_ACTION_NONE)
    {
      result = ((InputActionPin)pin).getIOPinAction().getShortFunctionName();
    }
    else if (pin instanceof OutputActionPin && ((OutputActionPin)pin).getOutputAction() != OutputPinAction.NONE)
    {
      result = ((OutputActionPin)pin).getOutputAction().getShortFunctionName();
    }
    else if (StringUtils.isNullOrOnlyWhitespace(result))
    {
      // Last fallback when no name or action applies, so pin 3 is labelled "3".
      result = pin.getPin() + "";
    }

    // A function or defined name getter may return null, so the label falls back to an empty
    // string.
    return result == null ? "" : result;
  }
}
