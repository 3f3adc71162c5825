// Stand-in for the fastlib library (com.fastlib), written for this project from how the app calls it.
package com.fastlib.app;

/** One step of a task chain: turns the previous step's output into this step's output. */
public abstract class TaskAction<I, O> {
    public abstract O call(I input);
}
