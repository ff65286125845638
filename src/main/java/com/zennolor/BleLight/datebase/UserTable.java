package com.zennolor.BleLight.datebase;

/**
 * A user row. clearDB empties this table; nothing else in the app reads or writes it.
 */
public class UserTable {

    Long id;
    String name;

    public UserTable() {
    }

    public UserTable(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
