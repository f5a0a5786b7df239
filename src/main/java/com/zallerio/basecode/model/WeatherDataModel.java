/*
 * Holds the weather values as strings, with Fahrenheit and Celsius kept apart so no conversion is
 * done here; only the zip code can be read back.
 */
package com.zallerio.basecode.model;

/**
 * The feed's weather section. Values are kept as the strings the feed sent.
 */
public class WeatherDataModel {
    private String zipcode;
    private String current_temp_f;
    private String current_temp_c;
    private String image_text;
    private String image_uri;
    private String display;
    /**
     * Spelled navtive_url here and stored as given; it has no getter.
     */
    private String navtive_url;

    public WeatherDataModel(String zipcode, String current_temp_f, String current_temp_c, String image_text,
                            String image_uri, String display, String navtive_url) {
        this.zipcode = zipcode;
        this.current_temp_f = current_temp_f;
        this.current_temp_c = current_temp_c;
        this.image_text = image_text;
        this.image_uri = image_uri;
        this.display = display;
        this.navtive_url = navtive_url;
    }

    public String getZipcode() {
        return zipcode;
    }
}
