/*
 * Typed envelope for the city list. Its data field hides BaseResult's transient holder, so the
 * list lands here, and each nested City holds one choice.
 */
package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of /sports/menu/getcitylist: the cities a user can pick.
 */
public class LocalCity extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<City> data;

    @Override
    public ArrayList<City> getData() {
        return data;
    }

    /**
     * Static nested, so a City can be built and serialized without a LocalCity instance.
     */
    public static class City implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String adcode;
        private String pinyin;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
