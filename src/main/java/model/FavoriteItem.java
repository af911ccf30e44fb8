package model;

import java.util.ArrayList;

/**
 * Fila de la página de grupos: un grupo (type 0) o una emisora (type 1). Un grupo colapsado guarda
 * sus emisoras en children; expandido, sus emisoras están en la lista tras él y children queda
 * vacío.
 */
public class FavoriteItem {

    public ArrayList<FavoriteItem> children = new ArrayList<>();
    public int type;
    public Station station;
    public String imageUrl;
    public String title;

    /**
     * Type 0 group row; station stays null.
     */
    public FavoriteItem(String title, String imageUrl) {
        this.type = 0;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    /**
     * Type 1 row; the title is the station name as it was when the row was built.
     */
    public FavoriteItem(Station station) {
        this.type = 1;
        this.station = station;
        this.title = station.name;
    }
}
