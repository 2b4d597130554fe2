/*
 * Declares an empty interface, used as the type of the policy adapter's detail loader field.
 */
package com.pingan.carinsure.adapter;

public interface OnPolicyActionListener {
}
