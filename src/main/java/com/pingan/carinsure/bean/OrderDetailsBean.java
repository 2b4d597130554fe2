/*
 * Groups the parts of an order detail into public-field holders: an application base record, lists
 * of duties and insurants, and one insurer.
 */
package com.pingan.carinsure.bean;

import java.util.ArrayList;

public class OrderDetailsBean {

	public static class Duty {
		public String dutyAmount, dutyName;
	}

	public static class Insurant {
		public String birth, destCountryCode, destCountryName, idNo, idType, mobile, name, nameSpell, relationship,
				sex;
	}

	public static class Insurer {
		public String birth, email, idNo, idType, mobile, name, sex;
	}

	public static class ApplyBase {
		public String actualPremium, applyDate, applyPolicyNo, packageName, packageType, payDate, policyBegin,
				policyEnd, policyNo, productCode, productName, term, termUnit;
	}

	/**
	 * Lists and nested objects stay null until something assigns them; nothing here creates them.
	 */
	public ApplyBase applyBase;

	public ArrayList<Duty> dutyList;

	public ArrayList<Insurant> insurantList;
	
	public Insurer insurer;
}
