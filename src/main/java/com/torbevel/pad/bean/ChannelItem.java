/*
 * Holds one channel's display data and its place in the user's list. The int fields default to 0
 * when unset, while selected is an Integer and stays null.
 */
package com.torbevel.pad.bean;

/**
 * A news or video channel: display name, English key, position and whether it is one of the user's
 * channels (selected 1).
 */
public class ChannelItem {
    private int id;
    private String name;
    private String name_en;
    private int orderId;
    /**
     * Boxed, so an absent value stays null; check for null before comparing with 1, because
     * unboxing null throws NullPointerException.
     */
    private Integer selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    /**
     * Lists every field for logging; a null selected prints as "null".
     */
    @Override
    public String toString() {
        return "ChannelItem [id=" + id + ", name=" + name + ", name_en="
                + name_en + ", orderId=" + orderId + ", selected=" + selected
                + "]";
    }
}
