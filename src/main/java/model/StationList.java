package model;

import java.util.ArrayList;

/**
 * Lista de emisoras con búsqueda por id.
 */
public class StationList extends ArrayList<Station> {

    public boolean containsStation(String id) {
        return indexOfStation(id) != -1;
    }

    // -1 when no station has the id
    public int indexOfStation(String id) {
        // Linear scan; if ids repeat, the first match wins.
        for (int i = 0; i < size(); i++) {
            // A null id argument throws NullPointerException. Stations whose own id is null never
            // match.
            if (id.equals(get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    public Station getStation(String id) {
        int index = indexOfStation(id);
        return index == -1 ? null : get(index);
    }

    /**
     * Removes only the first station with the id.
     */
    public void removeStation(String id) {
        int index = indexOfStation(id);
        if (index != -1) {
            remove(index);
        }
    }
}
