package model;

import java.util.List;

/**
 * A section of the scene switch key list (none, other devices, mode scenes, scenes, sleep), named
 * the way the key edit screen fills it.
 */
public class SwitchKeySection extends SceneSetItem {

    public void setTitle(String title) {
        setName(title);
    }

    public List<SubItem> getItems() {
        return getSubItems();
    }

    public void setItems(List<? extends SubItem> items) {
        setSubItems(items);
    }

    public List<SubItem> getSceneList() {
        return getSubItems();
    }

    public static class KeyItem extends SubItem {
    }
}
