package model;

/**
 * Grupo de emisoras locales (locales.xml): el nombre es la categoría de sus emisoras y la
 * etiqueta da la imagen del grupo (FavoritesManager.encodeLabel).
 */
public class StationGroup {

    public String name;
    public String label;
    /**
     * Starts as an empty list, so loaders can call addAll without creating it.
     */
    public StationList stations = new StationList();
}
