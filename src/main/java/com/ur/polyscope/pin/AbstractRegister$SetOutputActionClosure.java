/*
 * Carries a register, the requested output action and a join point. When the installation-change
 * advice runs it, it passes them to AbstractRegister.applyOutputAction and returns null.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.pin.actions.OutputPinAction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbstractRegister$SetOutputActionClosure extends AroundClosure {
  public AbstractRegister$SetOutputActionClosure(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = super.state;
    AbstractRegister.applyOutputAction((AbstractRegister) state[0], (OutputPinAction) state[1], (JoinPoint) state[2]);
    return null;
    }
}
