/*
 * A node in a labelled content tree. A node without a sub-item list is a leaf that carries its
 * SectionBean list. A node with a sub-item list is a branch. ContentPanel tells the two apart only
 * by checking whether getSubItems() is null.
 */
package rs.paragraf.calculator.tax;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentItem {

    private String label = new String();
    /**
     * Stays null until set, and toString skips it when null.
     */
    private List<SectionBean> sections = null;
    /**
     * Null marks a leaf. Once the list is created, even emptied by removals, the node still counts
     * as a branch for ContentPanel.
     */
    private List<ContentItem> subItems = null;

    public ContentItem() {
    }

    public List<SectionBean> getSections() {
        return sections;
    }

    public void setSections(List<SectionBean> sections) {
        this.sections = sections;
    }

    public List<ContentItem> getSubItems() {
        return subItems;
    }

    public ContentItem getSubItem(int index) {
        // Throws NullPointerException on a leaf, because no list exists to index.
        return subItems.get(index);
    }

    public void setSubItems(List<ContentItem> subItems) {
        this.subItems = subItems;
    }

    public void addSubItem(ContentItem subItem) {
        // Creates the list lazily, so the first added child turns a leaf into a branch.
        if (subItems == null) {
            subItems = new ArrayList<ContentItem>();
        }
        subItems.add(subItem);
    }

    public boolean removeSubItem(ContentItem subItem) {
        if (subItems == null) {
            // A leaf has no children, so removal reports false, or null in the index overload,
            // instead of throwing.
            return false;
        }
        return subItems.remove(subItem);
    }

    public ContentItem removeSubItem(int index) {
        if (subItems == null) {
            return null;
        }
        return subItems.remove(index);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        String result = "\n---   Content Item ---\n";
        result += "Label: " + label + "\n";
        if (sections != null) {
            result += "Sections: ";
            for (Iterator<SectionBean> it = sections.iterator(); it.hasNext();) {
                result += it.next().toString();
            }
        }
        // Sub-items are appended through the List's own toString, which calls this method for each
        // child, so nested items print recursively.
        result += "Subitems: " + subItems + "\n";
        result += "----------------------";

        return result;
    }
}
