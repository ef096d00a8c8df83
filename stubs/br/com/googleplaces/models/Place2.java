// Stand-in for the Place2 model of the googleplaces client module (not published): a plain map stop with the
// fields the missionary-journey screens use.
package br.com.googleplaces.models;

public class Place2 {

    public String title;
    public String description;
    public String verse;
    public String name;
    public int bookTypeId;
    public int bookId;
    public int bookChapterId;
    public int order;
    public double latitude;
    public double longitude;

    public Place2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
