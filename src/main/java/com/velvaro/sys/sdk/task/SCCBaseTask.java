/*
 * A task with one starting step and one ending step.
 */
package com.velvaro.sys.sdk.task;

public interface SCCBaseTask {
    void start();

    void end();
}
