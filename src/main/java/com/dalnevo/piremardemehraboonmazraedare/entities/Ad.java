package com.dalnevo.piremardemehraboonmazraedare.entities;

/**
 * Ad settings as the server sends them, read by Gson.
 */
public class Ad {
    /**
     * Field names are the JSON keys Gson matches. Absent keys stay false, null or 0.
     */
    private boolean is_google_admob;
    private String content_rating;
    private int version_code;

    public boolean isIs_google_admob() {
        return is_google_admob;
    }

    public String getContent_rating() {
        return content_rating;
    }

    public int getVersion_code() {
        return version_code;
    }
}
