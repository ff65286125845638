package model;

import java.util.List;

/**
 * One row of a scene selection list: a named section that can be checked on its own and holds
 * the scene (or sleep) entries listed under it.
 */
public class SceneSetItem {

    private String name;
    private boolean checked;
    /**
     * True when the section stands for a scene of its own that can be chosen (a mode scene).
     */
    private boolean available;
    private Long sceneMid;
    private List<SubItem> subItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Long getSceneMid() {
        return sceneMid;
    }

    public void setSceneMid(Long sceneMid) {
        this.sceneMid = sceneMid;
    }

    public List<SubItem> getSubItems() {
        return subItems;
    }

    /**
     * Keeps the caller's list itself, so entries added to it later are listed too.
     */
    @SuppressWarnings("unchecked")
    public void setSubItems(List<? extends SubItem> subItems) {
        this.subItems = (List<SubItem>) subItems;
    }

    /**
     * One scene or sleep entry of a section. Sleep entries carry their table id plus 10000.
     */
    public static class SubItem {

        private Long id;
        private Long sceneMid;
        private int vendorGroupId;
        private String name;
        private boolean checked;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        /**
         * Null for sleep entries, which have no scene mid.
         */
        public Integer getSceneMid() {
            return sceneMid == null ? null : sceneMid.intValue();
        }

        public void setSceneMid(Long sceneMid) {
            this.sceneMid = sceneMid;
        }

        public int getVendorGroupId() {
            return vendorGroupId;
        }

        public void setVendorGroupId(int vendorGroupId) {
            this.vendorGroupId = vendorGroupId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
