/*
 * Builds a JavaFX tree of tax categories from conf/taxes.xml under the runtime path. The
 * constructor calls init, which sets a hidden root, parses the file with external entities and
 * external DTDs off, and hands the document to createNode. createNode walks the elements
 * recursively: node elements become tree entries, and item elements become ContentItems through
 * createSubItem. Each item's section elements become SectionBeans, filled by createSection with
 * their param values. File or parse errors are only printed and leave the tree with just its root.
 */
package rs.paragraf.calculator.tax;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NavigationTree extends TreeView<String> {
	private NavigationTreeNode top;

	/**
	 * Tree entry that keeps its label and icon next to the TreeItem value and graphic, and holds
	 * the ContentItems listed directly under it.
	 */
	public class NavigationTreeNode extends TreeItem<String> {
		protected ImageView imgView;
		protected String label;
		protected List<ContentItem> items;

		public ImageView getImgView() {
			return imgView;
		}

		public void setImgView(ImageView imgView) {
			// Updates the displayed graphic as well as the stored view, so the two stay in step.
			setGraphic(imgView);
			this.imgView = imgView;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			// Updates the displayed value as well as the stored label.
			super.setValue(label);
			this.label = label;
		}

		public List<ContentItem> getItems() {
			return items;
		}

		public void setItems(List<ContentItem> items) {
			this.items = items;
		}

		@Override
		public String toString() {
			return label;
		}

		public NavigationTreeNode(ImageView imgView, String label, List<ContentItem> items) {
			super(label, imgView);
			this.imgView = imgView;
			this.label = label;
			this.items = items;
		}

		/**
		 * @param label
		 */
		public NavigationTreeNode(String label) {
			super(label);
			this.label = label;
		}

		/**
		 * @param imgView
		 * @param label
		 */
		public NavigationTreeNode(ImageView imgView, String label) {
			super(label, imgView);
			this.imgView = imgView;
			this.label = label;
		}
	}

	public NavigationTree() {
		super();
		init();
	}

	private void init() {
		// The root is hidden, so the first XML level appears as the top-level entries.
		top = new NavigationTreeNode("ROOT");
		setRoot(top);
		setShowRoot(false);
		getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

		DOMParser parser = new DOMParser();
		try {
			// no external entities or external DTDs are resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// RUNTIME_PATH is read here during construction, so main must set it before the frame
			// builds this tree.
			try (FileInputStream fis = new FileInputStream(MainFrame.RUNTIME_PATH + "conf/taxes.xml")) {
				parser.parse(new InputSource(fis));
			}
			Document document = parser.getDocument();
			document.normalize();
			createNode(document, top);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	void createNode(Node domNode, NavigationTreeNode dispNode) {
		NodeList nodes = domNode.getChildNodes();
		// Created lazily, so a node without item children keeps null items.
		List<ContentItem> items = null;
		for (int index = 0; index < nodes.getLength(); index++) {
			Node domSubNode = nodes.item(index);
			if (domSubNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// Defaults to the parent: a node element without a name adds no entry, and its
			// children attach to the parent instead.
			NavigationTreeNode dispSubNode = dispNode;
			if (domSubNode.getNodeName().equalsIgnoreCase("item")) {
				if (items == null) {
					items = new ArrayList<ContentItem>();
				}
				ContentItem item = new ContentItem();
				if (domSubNode.getAttributes().getNamedItem("name") != null) {
					item.setLabel(domSubNode.getAttributes().getNamedItem("name").getNodeValue());
				}
				createSubItem(domSubNode, item);
				items.add(item);
			}
			// An element named paragraftaxes passes this check and the label check below, so with
			// both name and text attributes it adds two entries.
			if (domSubNode.getNodeName().equalsIgnoreCase("node") || domSubNode.getNodeName().equalsIgnoreCase("paragraftaxes")) {
				if (domSubNode.getAttributes().getNamedItem("name") != null) {
					dispSubNode = new NavigationTreeNode(domSubNode.getAttributes().getNamedItem("name").getNodeValue());
					dispNode.getChildren().add(dispSubNode);
				}
				// Recursion only happens when the element has children.
				if (nodes.item(index).hasChildNodes()) {
					createNode(domSubNode, dispSubNode);
				}
			}
			// A label element adds a leaf entry with its text and clears the parent's icon.
			if ((domSubNode.getNodeName().equalsIgnoreCase("label") || domSubNode.getNodeName().equalsIgnoreCase("paragraftaxes")) && domSubNode.getAttributes().getNamedItem("text") != null) {
				dispSubNode = new NavigationTreeNode(domSubNode.getAttributes().getNamedItem("text").getNodeValue());
				dispNode.setImgView(null);
				dispNode.getChildren().add(dispSubNode);
			}

		}
		// Both branches set the same header image, so an icon cleared by a label child is set
		// again here.
		if (items != null) {
			dispNode.setItems(items);
			dispNode.setImgView(new ImageView("file:://conf/header.jpg"));
		} else {
			dispNode.setImgView(new ImageView("file:://conf/header.jpg"));
		}
	}

	/**
	 * Fills an item from its children: nested items recurse into sub-items, and sections get
	 * parsed limits and parameters. Each list is set only when at least one child of that kind
	 * exists.
	 */
	private void createSubItem(Node domNode, ContentItem item) {
		NodeList nodes = domNode.getChildNodes();
		List<ContentItem> items = null;
		List<SectionBean> sections = null;
		for (int index = 0; index < nodes.getLength(); index++) {
			Node domSubNode = nodes.item(index);
			if (domSubNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (domSubNode.getNodeName().equalsIgnoreCase("item")) {
				if (items == null) {
					items = new ArrayList<ContentItem>();
				}
				ContentItem subItem = new ContentItem();
				if (domSubNode.getAttributes().getNamedItem("name") != null) {
					subItem.setLabel(domSubNode.getAttributes().getNamedItem("name").getNodeValue());
				}
				createSubItem(domSubNode, subItem);
				items.add(subItem);
			}
			if (domSubNode.getNodeName().equalsIgnoreCase("section")) {
				if (sections == null) {
					sections = new ArrayList<SectionBean>();
				}
				SectionBean section = new SectionBean();
				// One try covers all three attributes, so a bad value stops the rest: an invalid
				// xmin leaves both limits at their defaults, yet the section is still built and
				// added.
				try {
					if (domSubNode.getAttributes().getNamedItem("function") != null) {
						section.setFunctionType(Integer.parseInt(domSubNode.getAttributes().getNamedItem("function").getNodeValue()));
					}
					if (domSubNode.getAttributes().getNamedItem("xmin") != null) {
						section.setLowerXLimit(Double.parseDouble(domSubNode.getAttributes().getNamedItem("xmin").getNodeValue()));
					}
					if (domSubNode.getAttributes().getNamedItem("xmax") != null) {
						section.setUpperXLimit(Double.parseDouble(domSubNode.getAttributes().getNamedItem("xmax").getNodeValue()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				createSection(domSubNode, section);
				sections.add(section);
			}
		}
		if (items != null) {
			item.setSubItems(items);
		}
		if (sections != null) {
			item.setSections(sections);
		}
	}

	/**
	 * Collects param elements into a name-to-value map: a missing value gives an empty string, a
	 * missing name skips the param, and a repeated name keeps the last value.
	 */
	private void createSection(Node domNode, SectionBean section) {
		NodeList nodes = domNode.getChildNodes();
		Map<String, String> params = null;
		for (int index = 0; index < nodes.getLength(); index++) {
			Node domSubNode = nodes.item(index);
			if (domSubNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (domSubNode.getNodeName().equalsIgnoreCase("param")) {
				if (params == null) {
					params = new HashMap<String, String>();
				}
				String name = null;
				String value = new String();
				if (domSubNode.getAttributes().getNamedItem("name") != null) {
					name = domSubNode.getAttributes().getNamedItem("name").getNodeValue();
				}
				if (domSubNode.getAttributes().getNamedItem("value") != null) {
					value = domSubNode.getAttributes().getNamedItem("value").getNodeValue();
				}
				if (name != null) {
					params.put(name, value);
				}
			}
		}
		// Replaces the section's default empty map only when at least one param was found.
		if (params != null) {
			section.setParameters(params);
		}
	}
}
