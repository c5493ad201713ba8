package com.qualavio.classes;

/**
 * The backend's general settings, in public fields named as the genset columns and the keys of
 * its "data" object.
 */
public class GenSet {
    public int id;
    public String name;
    public String logo;
    public String footer_logo;
    public String fav_icon;
    public String location;
    public String email;
    public String contact_email;
    public String phone;
    public String address;
    /**
     * Used as the map's place id, not as a latitude.
     */
    public String map_lat;
    public String map_long;

    public GenSet() {
    }
}
