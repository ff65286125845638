package model;

import java.util.List;

/**
 * A section of the smart panel key scene list (closed, the key's mode scene, ordinary scenes,
 * sleep scenes), named the way the panel screen fills it.
 */
public class SceneSection extends SceneSetItem {

    public void setTitle(String title) {
        setName(title);
    }

    public List<SubItem> getEntries() {
        return getSubItems();
    }

    public void setEntries(List<? extends SubItem> entries) {
        setSubItems(entries);
    }

    /**
     * Marks that a mode scene exists for this section, so it can be chosen.
     */
    public void setSelected(boolean selected) {
        setAvailable(selected);
    }

    public static class SceneEntry extends SubItem {
    }
}
