package com.dalledex.doubleexposure.hlistview;

/**
 * One tone curve filter: its title and the raw resource of its .acv curve file.
 */
public class FilterEffect {
    private String title;
    private int filterfileRaw;

    public FilterEffect(String title, int filterfileRaw) {
        this.title = title;
        this.filterfileRaw = filterfileRaw;
    }

    public String getTitle() {
        return title;
    }

    public int getFilterfileRaw() {
        return filterfileRaw;
    }
}
