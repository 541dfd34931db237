package com.aa1993.network1993.ips_mib;

// One destination of a chooser list: its id, the name shown and its title.
public class MenuListItem {
    private String id;
    private String name;
    private String title;

    public MenuListItem(String id, String name, String title) {
        this.id = id;
        this.name = name;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
