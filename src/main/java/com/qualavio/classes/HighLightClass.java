/*
 * Holds one highlight entry together with details of a video, as two groups of public fields with
 * the prefixes highlight_ and video_. Each field has a getter and a setter that read or assign it
 * directly, so direct field access and the accessors are interchangeable. The full constructor
 * fills all fourteen fields in order, and the no-argument form leaves them at defaults. Nothing in
 * the class links the two groups or checks any value.
 */
package com.qualavio.classes;

public class HighLightClass {
    public int highlight_id;
    public String highlight_title;
    /**
     * Separate from video_ id below; nothing here keeps the two equal, so a caller that changes
     * one must update the other if they are meant to match.
     */
    public int highlight_video_id;
    /**
     * A plain int with no sorting or uniqueness check, so duplicate or negative orders are stored
     * as given.
     */
    public int highlight_order;
    /**
     * Independent of video_thumbnail; either one may be null while the other is set.
     */
    public String highlight_thumbnail;
    /**
     * Any int is accepted; the class gives no meaning to particular status values.
     */
    public int highlight_status;

    public int video_id;
    public String video_title;
    public String video_program_code;
    public String video_description;
    public String video_server_id;
    /**
     * Held as a String rather than a number, so a caller needing arithmetic on it must parse it
     * first.
     */
    public String video_duration;
    public String video_thumbnail;
    public int video_type;

    /**
     * Ints start at 0 and Strings at null until set.
     */
    public HighLightClass() {
    }

    /**
     * Arguments are positional in field order; some same-typed parameters sit side by side, such
     * as highlight_video_id and highlight_order or highlight_status and video_id, so a swap
     * compiles silently.
     */
    public HighLightClass(int highlight_id, String highlight_title, int highlight_video_id, int highlight_order, String highlight_thumbnail, int highlight_status, int video_id, String video_title, String video_program_code, String video_description, String video_server_id, String video_duration, String video_thumbnail, int video_type) {
        this.highlight_id = highlight_id;
        this.highlight_title = highlight_title;
        this.highlight_video_id = highlight_video_id;
        this.highlight_order = highlight_order;
        this.highlight_thumbnail = highlight_thumbnail;
        this.highlight_status = highlight_status;
        this.video_id = video_id;
        this.video_title = video_title;
        this.video_program_code = video_program_code;
        this.video_description = video_description;
        this.video_server_id = video_server_id;
        this.video_duration = video_duration;
        this.video_thumbnail = video_thumbnail;
        this.video_type = video_type;
    }

    public int getHighlight_id() {
        return highlight_id;
    }

    /**
     * Setters store the value as passed, with no null or range check.
     */
    public void setHighlight_id(int highlight_id) {
        this.highlight_id = highlight_id;
    }

    public String getHighlight_title() {
        return highlight_title;
    }

    public void setHighlight_title(String highlight_title) {
        this.highlight_title = highlight_title;
    }

    public int getHighlight_video_id() {
        return highlight_video_id;
    }

    public void setHighlight_video_id(int highlight_video_id) {
        this.highlight_video_id = highlight_video_id;
    }

    public int getHighlight_order() {
        return highlight_order;
    }

    public void setHighlight_order(int highlight_order) {
        this.highlight_order = highlight_order;
    }

    public String getHighlight_thumbnail() {
        return highlight_thumbnail;
    }

    public void setHighlight_thumbnail(String highlight_thumbnail) {
        this.highlight_thumbnail = highlight_thumbnail;
    }

    public int getHighlight_status() {
        return highlight_status;
    }

    public void setHighlight_status(int highlight_status) {
        this.highlight_status = highlight_status;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_program_code() {
        return video_program_code;
    }

    public void setVideo_program_code(String video_program_code) {
        this.video_program_code = video_program_code;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_server_id() {
        return video_server_id;
    }

    public void setVideo_server_id(String video_server_id) {
        this.video_server_id = video_server_id;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }
}
