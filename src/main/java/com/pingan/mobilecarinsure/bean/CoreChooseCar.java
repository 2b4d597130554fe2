/*
 * Public mutable fields describe one car model; the guide price is kept as text.
 */
package com.pingan.mobilecarinsure.bean;

/**选车核心接口数据 */
public class CoreChooseCar {
	public String modelCode;//车型ID
	public String modelName;//车型名称
	public String price;//车型指导价
	public String marketDate;
	public String description;
	public String brandName;
}
