package com.qualavio.classes;

/**
 * One entry of the live schedule, in public fields named as the livevideo columns and the keys
 * of the schedule JSON.
 */
public class LiveVideo {
    /**
     * Not sent by the backend: callers set it to the entry's position in the schedule, from 0.
     */
    public int id;
    /**
     * The Vimeo id of the video.
     */
    public String video_server_id;
    /**
     * Seconds into the video where playback starts.
     */
    public int seek_time;
    public int is_current;
    public String start_time;
    public String end_time;

    public LiveVideo() {
    }
}
