package com.igexin.sdk;

/** Stand-in for the Getui SDK's push tag. */
public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
