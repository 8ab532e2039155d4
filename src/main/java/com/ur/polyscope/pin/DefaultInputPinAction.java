/*
 * Adapts an InputPinAction to the PinAction interface. Name lookups go to the wrapped
 * InputPinAction value, and press and release events go to an optional Trigger.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.internal.TextResource;

public class DefaultInputPinAction implements PinAction
{
  /**
   * Shared NONE action built without a trigger, so its onPress and onRelease do nothing.
   */
  public final static PinAction INPUT_PIN_ACTION_NONE = new DefaultInputPinAction(InputPinAction.NONE);

  private InputPinAction inputPinAction;
  private Trigger trigger;

  public DefaultInputPinAction(InputPinAction inputPinAction)
  {
    this.inputPinAction = inputPinAction;
  }

  /**
   * The one-argument constructor leaves trigger null; only this constructor makes press and
   * release events reach a Trigger.
   */
  public DefaultInputPinAction(InputPinAction inputPinAction, Trigger trigger)
  {
    this.inputPinAction = inputPinAction;
    this.trigger = trigger;
  }

  public InputPinAction getInputPinAction()
  {
    return inputPinAction;
  }

  @Override
  public String getShortFunctionName()
  {
    return inputPinAction.getShortFunctionName();
  }

  @Override
  public String getLocalizedName(TextResource resource)
  {
    return inputPinAction.getLocalizedName(resource);
  }

  @Override
  public void onPress()
  {
    // The null check lets trigger-less actions ignore a press instead of throwing a
    // NullPointerException; onRelease guards the same way.
    if (trigger != null)
    {
      trigger.onPress();
    }
  }

  @Override
  public void onRelease()
  {
    if (trigger != null)
    {
      trigger.onRelease();
    }
  }

  @Override
  public String name()
  {
    return inputPinAction.name();
  }
}
