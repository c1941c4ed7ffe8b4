/*
 * Holds a map type code, a level and a display name, with null-safe checks for type codes 1 and 2.
 */
package com.dradevio.finalsmaplibs;

public class MapTypeInfo {

    int type = 0;

    /**
     * Not set by the constructor, so it stays 0 until setLevel is called.
     */
    int level = 0;

    String name = "";

    public MapTypeInfo(int type, String name) {
        super();
        this.type = type;
        this.name = name;

    }

    /**
     * A null argument yields false rather than an exception.
     */
    public static boolean isTypeTwo(MapTypeInfo mapTypeInfo) {

        return mapTypeInfo != null && mapTypeInfo.getType() == 2;
    }

    public static boolean isTypeOne(MapTypeInfo mapTypeInfo) {

        return mapTypeInfo != null && mapTypeInfo.getType() == 1;
    }


    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
