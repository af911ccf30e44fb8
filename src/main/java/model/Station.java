package model;

/**
 * Emisora de radio. Se guarda como elemento "Emisora" en los archivos XML de emisoras y como JSON
 * en las preferencias y en los broadcasts; favorite, selected, playing, locked y marked son estado
 * de la sesión.
 */
public class Station {

    public String id;
    // Never null: the search filter normalizes name, comment and category
    public String name = "";
    public String comment = "";
    public String website;
    public String streamUrl;
    public String logoUrl;
    public String country;
    public String city;
    public String category = "";
    public String frequency;
    /**
     * Index within the list it was read from, set by FavoritesFileStore.parseStations.
     */
    public int position;

    public boolean favorite;
    public boolean selected;
    public boolean playing;
    /**
     * These are objects, so unlike the flags above they can be null.
     */
    public Boolean locked;
    public Boolean marked;

    public String getImageUrl() {
        return logoUrl;
    }
}
