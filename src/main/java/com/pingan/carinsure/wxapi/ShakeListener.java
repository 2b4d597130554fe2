/*
 * Called by ShakeSensorListener once for each reading that counts as a shake.
 */
package com.pingan.carinsure.wxapi;

interface ShakeListener {
    void onShake();
}
