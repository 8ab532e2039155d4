package com.ur.polyscope.pin;

public interface ActionFilter {

  /**
   * @param action action to be filtered
   */
  boolean filter(PinAction action);

}
