package devstate;

/**
 * Told when a refresh of the device states has finished, so the list can be shown again from
 * the database.
 */
public interface RefreshCallback {
    void reloadList();
}
