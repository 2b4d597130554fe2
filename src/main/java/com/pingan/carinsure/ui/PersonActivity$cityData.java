package com.pingan.carinsure.ui;

import java.io.Serializable;

class PersonActivity$cityData
  implements Serializable
{
  private String cityCode;
  private String cityName;

  private PersonActivity$cityData(PersonActivity activity)
  {
  }
}
