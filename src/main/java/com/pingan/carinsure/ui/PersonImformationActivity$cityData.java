package com.pingan.carinsure.ui;

import java.io.Serializable;

/**
 * Holds the cityCode and cityName keys that parseCities reads from each item of the city response.
 */
class PersonImformationActivity$cityData implements Serializable
{
    private String cityCode;
    private String cityName;
}
