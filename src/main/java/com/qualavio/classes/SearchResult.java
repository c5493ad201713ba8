/*
 * Holds one search result as eight public fields, each with a getter and setter that read or
 * assign it directly. The full constructor fills every field in declaration order, and the
 * no-argument form leaves them at defaults. No method checks or converts any value.
 */
package com.qualavio.classes;

public class SearchResult {

    public int search_id;
    public String search_title;
    public String search_description;
    public String search_category;
    /**
     * A String, unlike the int search_id, so comparing it with a numeric id needs an explicit
     * conversion.
     */
    public String search_category_id;
    public String search_image;
    /**
     * Any int is accepted; the class attaches no meaning to particular values.
     */
    public int search_type;
    /**
     * Also a String, stored exactly as supplied.
     */
    public String search_vid;

    /**
     * Leaves search_id and search_type at 0 and the six Strings at null.
     */
    public SearchResult() {
    }

    /**
     * Six of the eight parameters are Strings in a row apart from search_type, so swapping two
     * Strings still compiles and stores them in the wrong fields.
     */
    public SearchResult(int search_id, String search_title, String search_description, String search_category, String search_category_id, String search_image, int search_type, String search_vid) {
        this.search_id = search_id;
        this.search_title = search_title;
        this.search_description = search_description;
        this.search_category = search_category;
        this.search_category_id = search_category_id;
        this.search_image = search_image;
        this.search_type = search_type;
        this.search_vid = search_vid;
    }

    public int getSearch_id() {
        return search_id;
    }

    /**
     * Setters assign the value as passed, with no null or range check.
     */
    public void setSearch_id(int search_id) {
        this.search_id = search_id;
    }

    public String getSearch_title() {
        return search_title;
    }

    public void setSearch_title(String search_title) {
        this.search_title = search_title;
    }

    public String getSearch_description() {
        return search_description;
    }

    public void setSearch_description(String search_description) {
        this.search_description = search_description;
    }

    public String getSearch_category() {
        return search_category;
    }

    public void setSearch_category(String search_category) {
        this.search_category = search_category;
    }

    public String getSearch_category_id() {
        return search_category_id;
    }

    public void setSearch_category_id(String search_category_id) {
        this.search_category_id = search_category_id;
    }

    public String getSearch_image() {
        return search_image;
    }

    public void setSearch_image(String search_image) {
        this.search_image = search_image;
    }

    public int getSearch_type() {
        return search_type;
    }

    public void setSearch_type(int search_type) {
        this.search_type = search_type;
    }

    public String getSearch_vid() {
        return search_vid;
    }

    public void setSearch_vid(String search_vid) {
        this.search_vid = search_vid;
    }
}
