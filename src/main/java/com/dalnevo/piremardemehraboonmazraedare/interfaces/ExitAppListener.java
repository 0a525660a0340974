/*
 * Callback interface with a single method, onExit, taking no arguments and returning nothing.
 */
package com.dalnevo.piremardemehraboonmazraedare.interfaces;

public interface ExitAppListener {
    void onExit();
}
