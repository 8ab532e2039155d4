/*
 * Decides for each PinAction from the current access mode and the wrapped action. filter returns
 * false whenever the mode is not local. In local mode it returns false only for a
 * DefaultInputPinAction wrapping PAUSE or STOP, and true for everything else.
 */
package com.ur.polyscope.pin;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.security.accessmode.AccessMode;
import com.ur.polyscope.security.accessmode.AccessModeService;

class FilterMovementIO implements ActionFilter
{
  private final AccessModeService accessModeService;

  public FilterMovementIO(AccessModeService accessModeService)
  {
    this.accessModeService = accessModeService;
  }

  @Override
  public boolean filter(PinAction action)
  {
    // Example: in local mode STOP gives false and any other DefaultInputPinAction gives true;
    // outside local mode every action gives false.
    if (isControlModeLocal() && filterIfOneOf(action, InputPinAction.PAUSE, InputPinAction.STOP))
    {
      return true;
    }
    return false;
  }

  private boolean isControlModeLocal()
  {
    return AccessMode.isLocal(accessModeService.getAccessMode());
  }

  /**
   * Despite its name, returns true when the action matches none of the options. A PinAction that
   * is not a DefaultInputPinAction always counts as no match.
   */
  private boolean filterIfOneOf(PinAction action, InputPinAction... options)
  {
    if (action instanceof DefaultInputPinAction)
    {
      return EqualsUtil.notEqualsOneOf(((DefaultInputPinAction) action).getInputPinAction(), options);
    }
    else
    {
      return true;
    }
  }
}
