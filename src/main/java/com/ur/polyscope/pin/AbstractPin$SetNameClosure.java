/*
 * Holds a pin, its requested name and a join point, and when the name-change advice runs it,
 * passes them to AbstractPin.applyName.
 */
package com.ur.polyscope.pin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbstractPin$SetNameClosure extends AroundClosure {
  public AbstractPin$SetNameClosure(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = super.state;
    AbstractPin.applyName((AbstractPin) state[0], (String) state[1], (JoinPoint) state[2]);
    return null;
    }
}
