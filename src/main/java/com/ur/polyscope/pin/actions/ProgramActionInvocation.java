package com.ur.polyscope.pin.actions;

/**
 * The Interface which provides abound of the current active program invocation.
 * This interface provides the possibility to perform some PROGRAM actions from everywhere (still triggered by hardware or some other kind of action).
 *
 */
public interface ProgramActionInvocation {

    void slowlyMoveToStartAndPlayOrResume();

    void stopProgram();

    void pauseProgram();

}
