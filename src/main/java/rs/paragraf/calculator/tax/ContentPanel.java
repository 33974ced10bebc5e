/*
 * Swing panel that shows a ContentItem tree as a title followed by radio buttons for leaves and
 * expandable panels for branches. Every radio button at every depth shares one ButtonGroup, so
 * only one item can be selected at a time. Selecting a leaf reports its ContentItem to MainFrame
 * through actionPerformed. showContent rebuilds everything each time it is called. Nested panels
 * build their children only when first expanded, and they keep that subpanel for later
 * re-expansion.
 */
package rs.paragraf.calculator.tax;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ContentPanel extends JPanel implements ActionListener {

    /**
     * The initial text comes from the column.title property, and showContent later replaces it
     * with the caller's label.
     */
    private JLabel title = new JLabel(MainFrame.properties.getProperty("column.title"));
    /**
     * Replaced by showContent on each call, so a previous selection does not carry over to new
     * content.
     */
    private ButtonGroup group = new ButtonGroup();

    /**
     * Radio button that remembers the ContentItem it represents, so the action handler can pass
     * that item on without any lookup.
     */
    private class ItemButton extends JRadioButton {

        private ContentItem item;
        private int index;

        public ItemButton(ContentItem item) {
            super();
            this.item = item;
            if (item != null) {
                setText(item.getLabel());
            }
        }

        public ItemButton(ContentItem item, int index) {
            super();
            this.item = item;
            this.index = index;
            if (item != null) {
                setText(item.getLabel());
            }
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public ContentItem getItem() {
            return item;
        }

        public void setItem(ContentItem item) {
            this.item = item;
        }
    }

    /**
     * Expandable node for a branch item. Clicking its label alternates between showing and hiding
     * the children, and the children are built only on the first expansion.
     */
    private class ItemPanel extends JPanel implements MouseListener {

        private ContentItem item;
        private JLabel mainLabel;
        private JPanel subPanel;
        /**
         * The same group that the top-level panel created, so that nested leaf buttons stay
         * mutually exclusive with every other button.
         */
        private ButtonGroup group;
        /**
         * Set once the child components exist, so later expansions re-attach subPanel instead of
         * building the components again.
         */
        private boolean loaded = false;
        /**
         * True means the next click expands. It flips on every click, including a click where
         * showSubItems returns early.
         */
        boolean toggle = true;

        public ItemPanel(ContentItem item, ButtonGroup group) {
            this.item = item;
            this.group = group;
            mainLabel = new JLabel(item.getLabel(), ResourceManager.getImageIcon("content.expanded.icon"), JLabel.LEFT);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            mainLabel.addMouseListener(this);
            mainLabel.setIconTextGap(6);
            mainLabel.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
            add(ResourceManager.decorateComponent(mainLabel, "content.items.title"));
            subPanel = new JPanel();
            subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
            subPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
        }

        /**
         * Changes the icon and adds the subpanel below the label. On the first call it also builds
         * one radio button per leaf child and one nested ItemPanel per branch child.
         */
        public void showSubItems() {
            if (loaded) {
                mainLabel.setIcon(ResourceManager.getImageIcon("content.collapsed.icon"));
                add(subPanel);
                revalidate();
                repaint();
                return;
            }
            // A branch with a null list has nothing to show, so the icon and the loaded flag stay
            // as they are.
            if (item.getSubItems() == null) {
                return;
            }
            Iterator<ContentItem> subItemsIter = item.getSubItems().iterator();
            while (subItemsIter.hasNext()) {
                ContentItem subitem = subItemsIter.next();
                if (subitem.getSubItems() == null) {
                    ContentPanel.ItemButton radio = new ContentPanel.ItemButton(subitem);
                    // Nested buttons report to the listener in MainFrame's content field, not to
                    // this panel, because ItemPanel's own actionPerformed does nothing.
                    radio.addActionListener(MainFrame.getInstance().content);
                    this.group.add(radio);
                    subPanel.add(ResourceManager.decorateComponent(radio, "content.radio"));
                } else {
                    ContentPanel.ItemPanel panel = new ContentPanel.ItemPanel(subitem, this.group);
                    subPanel.add(panel);
                }
            }
            mainLabel.setIcon(ResourceManager.getImageIcon("content.collapsed.icon"));
            add(subPanel);
            // An empty sub-item list still sets loaded, so later expansions re-attach the empty
            // subPanel.
            loaded = true;
            revalidate();
            repaint();
        }

        public void hideSubItems() {
            // Removes the subpanel by clearing the whole panel and re-adding the plain label. The
            // built subPanel survives in its field for the next expansion.
            removeAll();
            add(mainLabel);
            mainLabel.setIcon(ResourceManager.getImageIcon("content.expanded.icon"));
            revalidate();
            repaint();
        }

        public ButtonGroup getGroup() {

            return group;
        }

        public void setGroup(ButtonGroup group) {
            this.group = group;
        }

        public ContentItem getItem() {
            return item;
        }

        public void setItem(ContentItem item) {
            this.item = item;
        }

        public void actionPerformed(ActionEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // The first click expands and the next collapses, with toggle tracking which comes
            // next.
            if (toggle) {
                showSubItems();
            } else {
                hideSubItems();
            }
            toggle = !toggle;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }
    }

    public ContentPanel() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(title);
    }

    /**
     * Clears every component, including the title, re-adds the title with the new label, and
     * creates a fresh ButtonGroup. Top-level leaves become radio buttons handled by this panel.
     * Top-level branches become ItemPanels that share the new group.
     */
    public void showContent(List<ContentItem> content, String label) {
        Iterator<ContentItem> contentiter;
        ContentItem contentitem;
        contentiter = content.iterator();
        removeAll();
        ResourceManager.decorateComponent(title, "content.title");
        title.setText(label);
        add(title);
        group = new ButtonGroup();

        while (contentiter.hasNext()) {
            contentitem = contentiter.next();
            if (contentitem.getSubItems() == null) {
                ContentPanel.ItemButton radio = new ContentPanel.ItemButton(contentitem);
                radio.addActionListener(this);
                group.add(radio);
                add(ResourceManager.decorateComponent(radio, "content.radio"));
            } else {
                ContentPanel.ItemPanel panel = new ContentPanel.ItemPanel(contentitem, group);
                add(panel);
            }
        }
        // Swing needs revalidate and repaint after children are added or removed, otherwise the
        // new components might not be laid out or drawn.
        revalidate();
        repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Ignores events from any source other than an ItemButton, even though the listener is
        // public.
        if (!(e.getSource() instanceof ItemButton)) {
            return;
        }

        ItemButton button = (ItemButton) e.getSource();
        MainFrame.getInstance().setSelecteditem(button.getItem());
    }
}
