/*
 * Holds a fixed reference to the login screen and does nothing else.
 */
package com.pingan.carinsure.ui;

final class ActivityHolder {

    final OrdinaryLoginActivity activity;

    ActivityHolder(OrdinaryLoginActivity activity) {
        this.activity = activity;
    }

}
