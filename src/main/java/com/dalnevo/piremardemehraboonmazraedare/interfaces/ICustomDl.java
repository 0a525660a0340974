/*
 * Single-method callback interface; implementers supply onCancel, which takes no arguments and
 * returns nothing.
 */
package com.dalnevo.piremardemehraboonmazraedare.interfaces;

public interface ICustomDl {
    void onCancel();
}
