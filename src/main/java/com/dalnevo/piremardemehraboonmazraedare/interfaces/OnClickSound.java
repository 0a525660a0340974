/*
 * Callback interface whose one method receives a Sound object and returns nothing.
 */
package com.dalnevo.piremardemehraboonmazraedare.interfaces;

import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;

public interface OnClickSound {
    void OnSound(Sound sound);

}
