// Stand-in for the Place model of the googleplaces client module (not published), as the church adapters read it.
package br.com.googleplaces.models;

public class Place {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
