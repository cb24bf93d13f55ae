package com.nordavio.entry;

import java.io.Serializable;

/**
 * Answer of /sports/views/weather for one city.
 */
public class Weather extends BaseResult {
    private static final long serialVersionUID = 1L;

    private Info data;

    @Override
    public Info getData() {
        return data;
    }

    public static class Info implements Serializable {
        private static final long serialVersionUID = 1L;

        private String city;
        private String weather;
        private String temperature;
        private String icon;

        public String getCity() {
            return city;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getIcon() {
            return icon;
        }
    }
}
