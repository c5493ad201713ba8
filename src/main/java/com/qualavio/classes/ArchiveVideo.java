/*
 * Carries one archive video record as public fields, with getters and setters for most of them, so
 * callers may use either the field or the accessor. Two constructors fill it, one with all ten
 * values and one with only the six id and video values, and a no-argument form leaves everything
 * at defaults. No method validates, parses or derives anything; each accessor reads or assigns one
 * field.
 */
package com.qualavio.classes;

public class ArchiveVideo {

    public int archive_id;
    public int video_id;
    public int archive_category;
    public String video_title;
    public String video_server_id;
    public String video_thumbnail;
    public String ac_slug;
    public String archive_slug;
    /**
     * Kept as a String, so its text is whatever the caller supplied; nothing here parses or
     * compares it as a date.
     */
    public String created_at;
    /**
     * Has no getter or setter, so it is set only by the ten-argument constructor or by writing the
     * public field.
     */
    public String archive_title;

    /**
     * Fills every field in declaration order; the three int parameters come first and seven
     * Strings follow, so two swapped arguments of the same type still compile.
     */
    public ArchiveVideo(int archive_id, int video_id, int archive_category, String video_title, String video_server_id, String video_thumbnail, String ac_slug, String archive_slug, String created_at, String archive_title) {
        this.archive_id = archive_id;
        this.video_id = video_id;
        this.archive_category = archive_category;
        this.video_title = video_title;
        this.video_server_id = video_server_id;
        this.video_thumbnail = video_thumbnail;
        this.ac_slug = ac_slug;
        this.archive_slug = archive_slug;
        this.created_at = created_at;
        this.archive_title = archive_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Each setter assigns the value as given, accepting null or any int with no check.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getArchive_id() {
        return archive_id;
    }

    public void setArchive_id(int archive_id) {
        this.archive_id = archive_id;
    }

    public String getAc_slug() {
        return ac_slug;
    }

    public void setAc_slug(String ac_slug) {
        this.ac_slug = ac_slug;
    }

    public String getArchive_slug() {
        return archive_slug;
    }

    public void setArchive_slug(String archive_slug) {
        this.archive_slug = archive_slug;
    }

    /**
     * Leaves the ints at 0 and the Strings at null until fields are set.
     */
    public ArchiveVideo() {}

    /**
     * Sets only the first six fields; ac_slug, archive_slug, created_at and archive_title stay
     * null unless set afterwards.
     */
    public ArchiveVideo(int archive_id, int video_id, int archive_category, String video_title, String video_server_id, String video_thumbnail) {
        this.archive_id = archive_id;
        this.video_id = video_id;
        this.archive_category = archive_category;
        this.video_title = video_title;
        this.video_server_id = video_server_id;
        this.video_thumbnail = video_thumbnail;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getArchive_category() {
        return archive_category;
    }

    public void setArchive_category(int archive_category) {
        this.archive_category = archive_category;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_server_id() {
        return video_server_id;
    }

    public void setVideo_server_id(String video_server_id) {
        this.video_server_id = video_server_id;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }
}
