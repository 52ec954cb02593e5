/*
 * Name and password pair built from each row that SQLiteHandler.getAllUsers reads back.
 */
package com.b2b.mahaveer.Model;

public class UserDetails {

    private String name, password;

    public UserDetails(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
