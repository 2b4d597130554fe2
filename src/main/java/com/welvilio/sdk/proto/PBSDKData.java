/*
 * Runs N.a once at class load with a string array, an empty N array and an assigner, then exposes
 * the static descriptor slot through getDescriptor.
 */
package com.welvilio.sdk.proto;

import welvilio.g.N;
import welvilio.g.aN;
import welvilio.g.ai;
import welvilio.g.ay;

public final class PBSDKData
{
  /**
   * Not assigned in this class, so it holds null unless other code sets it.
   */
  static N descriptor;
  static ai fieldInfo1;
  static aN fieldAccessor1;
  static ai fieldInfo2;
  static aN fieldAccessor2;
  static ai fieldInfo3;
  static aN fieldAccessor3;
  static ai fieldInfo4;
  static aN fieldAccessor4;
  static ai fieldInfo5;
  static aN fieldAccessor5;
  static ai fieldInfo6;
  static aN fieldAccessor6;
  static ai fieldInfo7;
  static aN fieldAccessor7;
  static ai fieldInfo8;
  static aN fieldAccessor8;

  // Builds the file descriptor from its serialized data
  static
  {
    String[] descriptorData = {"",
        "",
        "",
        "",
        ""};
    PBSDKDataDescriptorAssigner assigner = new PBSDKDataDescriptorAssigner();
    N.a(descriptorData, new N[0], assigner);
  }

  private PBSDKData()
  {
  }

  public static N getDescriptor()
  {
    return descriptor;
  }

  /**
   * Body is empty, so the registry is left unchanged.
   */
  public static void registerAllExtensions(ay registry)
  {
  }
}
