/*
 * Adds nothing to AjaxParams; InsuranceLauncher posts its user ticket in one.
 */
package com.pingan.carinsure.util;

import net.tsz.afinal.http.AjaxParams;

public final class RequestParams extends AjaxParams {
	
}
