/*
 * Holds one row of the sounds table as a serializable bean: an integer id plus eight string
 * columns. Each field starts at 0 or an empty string, so a Sound whose setters were never called
 * still returns non-null values from its getters.
 */
package com.dalnevo.piremardemehraboonmazraedare.catchs;

import java.io.Serializable;

public class Sound implements Serializable {
    private int id = 0;
    /**
     * Setters store whatever they are given, so a null column read from a cursor replaces the
     * empty default with null.
     */
    private String sound_name = "", sound_bg = "", sound_vagon = "", sound_thumb = "", img_1 = "", img_2 = "", img_3 = "", img_4 = "";

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSound_name(String sound_name) {
        this.sound_name = sound_name;
    }

    public String getSound_name() {
        return sound_name;
    }

    public void setSound_bg(String sound_bg) {
        this.sound_bg = sound_bg;
    }

    public String getSound_bg() {
        return sound_bg;
    }

    public void setSound_vagon(String sound_vagon) {
        this.sound_vagon = sound_vagon;
    }

    public String getSound_vagon() {
        return sound_vagon;
    }

    public void setSound_thumb(String sound_thumb) {
        this.sound_thumb = sound_thumb;
    }

    public String getSound_thumb() {
        return sound_thumb;
    }

    public void setImg_1(String img_1) {
        this.img_1 = img_1;
    }

    public String getImg_1() {
        return img_1;
    }

    public void setImg_2(String img_2) {
        this.img_2 = img_2;
    }

    public String getImg_2() {
        return img_2;
    }

    public void setImg_3(String img_3) {
        this.img_3 = img_3;
    }

    public String getImg_3() {
        return img_3;
    }

    public void setImg_4(String img_4) {
        this.img_4 = img_4;
    }

    public String getImg_4() {
        return img_4;
    }

}
