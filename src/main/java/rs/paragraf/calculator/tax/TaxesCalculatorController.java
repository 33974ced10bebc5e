/*
 * Drives a JavaFX tax calculator screen: clicking a node of the navigation tree lists that node's
 * content items as nested labels and radio buttons, and picking a radio button stores its item and
 * computes a tax for the amount typed in the base field. The selected item is the shared state
 * linking these steps. setSelecteditem and the tax button both run calculateTax, which finds the
 * item's section containing the amount and shows FunctionManager's result in the obligation field.
 * Calling calculateTax with an empty field or with no selection leaves the result field unchanged.
 * The shared German number format is set up in initialize, so every conversion between text and
 * numbers uses a comma as the decimal separator.
 */
package rs.paragraf.calculator.tax;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class TaxesCalculatorController {

	@FXML	// ResourceBundle that was given to the FXMLLoader
	private ResourceBundle resources;

	@FXML	// URL location of the FXML file that was given to the FXMLLoader
	private URL location;

	@FXML	// fx:id="allTaxesPane"
	private Pane allTaxesPane;

	@FXML	// fx:id="closeButton"
	private Button closeButton;

	@FXML	// fx:id="documentsButton"
	private Button documentsButton;

	@FXML	// fx:id="headerTaxesPane"
	private Pane headerTaxesPane;

	@FXML	// fx:id="helpButton"
	private Button helpButton;

	@FXML	// fx:id="taxObligationButton"
	private Button taxObligationButton;

	@FXML	// fx:id="taxObligationTextField"
	private DefaultTextField taxObligationTextField;

	@FXML	// fx:id="treeButton"
	private Button treeButton;

	@FXML	// fx:id="valueBasisTextField"
	private DefaultTextField valueBasisTextField;

	@FXML	// fx:id="treeViewPane"
	private NavigationTree treeViewPane;
	
	@FXML	// fx:id="contentTitle"
	private Label contentTitle;
	
	@FXML	// fx:id="content"
	private VBox content;
	
	@FXML	// fx:id="calculatorScrollPane"
	private ScrollPane calculatorScrollPane;
	
	/**
	 * Stays null until a radio button is chosen; while it is null, calculateTax returns without
	 * writing a result.
	 */
	private ContentItem selectedItem = null;
	
	/**
	 * MainFrame's format, which FunctionManager renders with; initialize changes its fraction
	 * digits, so that setting applies to every user of this field.
	 */
	public static final NumberFormat formatNumber = MainFrame.format;
	
	@FXML
	void onCloseButtonAction(ActionEvent event) {
		System.exit(0);
	}
	
	@FXML
	void onDocumentsButtonAction(ActionEvent event) {
		try {
			Desktop.getDesktop().browse(new URI("http://taxcalc.example/jws/taxes/conf/document.htm"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@FXML
	void onHelpButtonAction(ActionEvent event) {
		try {
			Desktop.getDesktop().browse(new URI("http://taxcalc.example/jws/taxes/conf/taxeshelp.pdf"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@FXML
	void onTaxObligationButtonAction(ActionEvent event) {
		try {
			// Only text without a comma is run through Double.parseDouble and reformatted, for
			// example "1234.5" becomes "1.234,50"; text that already has a comma, or whose dots
			// group thousands as in "123.456", is left for calculateTax to parse in German form.
			if (valueBasisTextField.getText().indexOf(",") < 0 && !valueBasisTextField.getText().isEmpty()
					&& !valueBasisTextField.getText().matches("\\d{1,3}(\\.\\d{3})+")) {
				String format = formatNumber.format(Double.parseDouble(valueBasisTextField.getText()));
				valueBasisTextField.setText(format);
			}
			// Runs even when the field is empty; calculateTax then returns early, leaving the
			// previous result in place.
			calculateTax();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			calculateTax();
		}

	}

	@FXML
	void onTreeButtonAction(ActionEvent event) {
		// Every top-level branch of the tree is collapsed, and then the content list and its title
		// are cleared, returning the screen to its starting view.
		for (Object tr : treeViewPane.getRoot().getChildren()) {
			collapseAll((TreeItem) tr);
		}
		content.getChildren().clear();
		contentTitle.setText("");
	}
	
	/**
	 * Walks the subtree depth-first and sets setExpanded(false) on every node, so the whole branch
	 * ends up collapsed; a null candidate is ignored.
	 */
	public static void collapseAll(TreeItem candidate) {
		if (candidate != null) {
			candidate.setExpanded(false);
			for (Object ti : candidate.getChildren()) {
				collapseAll((TreeItem)ti);
			}
		}
	}

	@FXML
	void ontaxObligationTextFieldAction(ActionEvent event) {
	}

	@FXML
	void onvalueBasisTextFieldAction(ActionEvent event) {
	}

	@FXML
	void onMouseClick(MouseEvent event) {
		
		NavigationTree.NavigationTreeNode selectedNode = (NavigationTree.NavigationTreeNode) treeViewPane.getSelectionModel().getSelectedItem();

		// Nodes without content items, such as pure grouping nodes, leave the current list and
		// selection as they are.
		if (selectedNode != null && selectedNode.getItems() != null) {
			showContent(selectedNode.getItems(), selectedNode.getLabel());
		}
		
	}

	@FXML
	void initialize() {
		assert allTaxesPane != null : "fx:id=\"allTaxesPane\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert closeButton != null : "fx:id=\"closeButton\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert documentsButton != null : "fx:id=\"documentsButton\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert headerTaxesPane != null : "fx:id=\"headerTaxesPane\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert helpButton != null : "fx:id=\"helpButton\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert taxObligationButton != null : "fx:id=\"taxObligationButton\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert taxObligationTextField != null : "fx:id=\"taxObligationTextField\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert treeButton != null : "fx:id=\"treeButton\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert valueBasisTextField != null : "fx:id=\"valueBasisTextField\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert treeViewPane != null : "fx:id=\"treeViewPane\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert content != null : "fx:id=\"content\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		assert calculatorScrollPane != null : "fx:id=\"calculatorScrollPane\" was not injected: check your FXML file 'TaxesCalculator.fxml'.";
		
		// formatiranje polja za unos broja
		formatNumber.setMinimumFractionDigits(2);
		// With both minimum and maximum at two, formatted values always show exactly two decimals.
		formatNumber.setMaximumFractionDigits(2);
		
		taxObligationTextField.setStyle("-fx-text-fill: #ff0000;");
		contentTitle.setPadding(new Insets(2, 2, 2, 15));
		contentTitle.setFont(Font.font("TimesNewRoman", FontWeight.BOLD, 13));
		contentTitle.setTextFill(Color.web("#0067b5"));
		
	}
	
	/**
	 * Radio button that carries the ContentItem it displays, so the toggle listeners can read the
	 * item back from the selected toggle; the index is only stored and returned.
	 */
	class ItemButton extends RadioButton {
		private ContentItem item;
		private int index;

		public ItemButton(ContentItem item) {
			this.item = item;
			if (item != null) setText(item.getLabel());
		}

		public ItemButton(ContentItem item, int index) {
			this.item = item;
			this.index = index;
			if (item != null) setText(item.getLabel());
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
	 * Rebuilds the content list for one tree node and supports up to four levels of nesting. An
	 * item that has sub-items becomes a plain label followed by its children, and an item without
	 * sub-items becomes a radio button. Radio buttons at each depth share one toggle group, and
	 * each call creates fresh groups and listeners.
	 */
	private void showContent(List<ContentItem> items, String title) {

		contentTitle.setText(title);
		Iterator<ContentItem> it = items.iterator();
		// Clearing first means the buttons and groups from an earlier call are dropped before the
		// new ones are added.
		content.getChildren().clear();
		
		ToggleGroup group = new ToggleGroup();
		ToggleGroup subGroup = new ToggleGroup();
		ToggleGroup subsubGroup = new ToggleGroup();
		ToggleGroup subsubsubGroup = new ToggleGroup();
		
		while (it.hasNext()) {
			
			ContentItem item = it.next();
			
			// At the fourth level every item becomes a radio button, so any sub-items below that
			// depth are not shown.
			if (item.getSubItems() != null) {
				content.getChildren().add(new Label(item.getLabel()));
				Iterator<ContentItem> it1 = item.getSubItems().iterator();
				// korak 2 nivo ispod
				while (it1.hasNext()) {
					ContentItem subitem = it1.next();
						
						if (subitem.getSubItems() != null) {
							
							content.getChildren().add(new Label(subitem.getLabel()));
							Iterator<ContentItem> it2 = subitem.getSubItems().iterator();
							// korak 3 nivoa ispod
							while (it2.hasNext()) {
								ContentItem subsubitem = it2.next();
								if (subsubitem.getSubItems() != null) {
									
									content.getChildren().add(new Label(subsubitem.getLabel()));
									Iterator<ContentItem> it3 = subsubitem.getSubItems().iterator();
									// korak 4 nivoa ispod
									while (it3.hasNext()) {
										ContentItem subsubsubitem = it3.next();
										ItemButton radio = new ItemButton(subsubsubitem);
										radio.setPadding(new Insets(2, 70, 2, 40));
										radio.setToggleGroup(subsubsubGroup);
										content.getChildren().add(radio);
										// The VBox padding is set again for each radio button, so
										// the padding from the last one added is the one that
										// stays.
										content.setPadding(new Insets(2, 70, 2, 40));
									}											
									
								} else {
									// 3 nivo ispod
									ItemButton radio = new ItemButton(subsubitem);
									radio.setPadding(new Insets(2, 70, 2, 30));
									radio.setToggleGroup(subsubGroup);
									content.getChildren().add(radio);
									content.setPadding(new Insets(2, 70, 2, 30));
								}
							}
						} else {
							// 2 nivo ispod
							ItemButton radio = new ItemButton(subitem);
							radio.setPadding(new Insets(2, 70, 2, 15));
							radio.setToggleGroup(subGroup);
							content.getChildren().add(radio);
							content.setPadding(new Insets(2, 5, 2, 15));
						}
				}
			} else {
				ItemButton radio = new ItemButton(item);
				radio.setPadding(new Insets(2, 10, 3, 5));
				radio.setToggleGroup(group);
				content.getChildren().add(radio);
				content.setPadding(new Insets(10, 5, 2, 15));
			}
		}

		// A toggle group only enforces one selection among its own buttons, so each listener
		// clears the other three groups; this keeps a single button selected on the whole list. It
		// then stores the button's item, which triggers a new calculation.
		subsubsubGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
		     public void changed(ObservableValue<? extends Toggle> ov, Toggle t, Toggle t1) {
		    	 if (t1 != null && t1.getToggleGroup() != null) {
		    		 // The new value reported by the listener can be null when a button is
		    		 // deselected by another group's listener; the null check skips that case.
		    		 ItemButton chk = (ItemButton) t1.getToggleGroup().getSelectedToggle();
		    		 deselectRadio(group, subGroup, subsubGroup, chk);
		    		 setSelecteditem(chk.getItem());
		    	 } else {
		    		 return;
		    	 }
		     }
		});
		
		subsubGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
		     public void changed(ObservableValue<? extends Toggle> ov, Toggle t, Toggle t1) {
		    	 if (t1 != null && t1.getToggleGroup() != null) {
		    		 ItemButton chk0 = (ItemButton) t1.getToggleGroup().getSelectedToggle();
		    		 deselectRadio(group, subGroup, subsubsubGroup, chk0);
		    		 setSelecteditem(chk0.getItem());
		    	 } else {
		    		 return;
		    	 }
		     }
		});
		
		subGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
		     public void changed(ObservableValue<? extends Toggle> ov, Toggle t, Toggle t1 ) {
		    	 if (t1 != null && t1.getToggleGroup() != null) {
		    		 ItemButton chk1 = (ItemButton) t1.getToggleGroup().getSelectedToggle();
		    		 deselectRadio(group, subsubGroup, subsubsubGroup, chk1);
		    		 setSelecteditem(chk1.getItem());
		    	 } else {
		    		 return;
		    	 }
		     }
		});		

		group.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
		     public void changed(ObservableValue<? extends Toggle> ov, Toggle t, Toggle t1) {
		    	 if (t1 != null && t1.getToggleGroup() != null) {
		    		 ItemButton chk2 = (ItemButton) t1.getToggleGroup().getSelectedToggle();
		    		 deselectRadio(subGroup, subsubGroup, subsubsubGroup, chk2);
		    		 setSelecteditem(chk2.getItem());
		    	 } else {
		    		 return;
		    	 }
		     }
		});
		
		// Puts the rebuilt VBox back into the scroll pane so the new list is displayed.
		calculatorScrollPane.setContent(content);
	
	}
	
	/**
	 * Sets every radio button in the three given groups to unselected except rb. The caller passes
	 * the three groups that do not contain rb.
	 */
	private void deselectRadio(ToggleGroup group1, ToggleGroup group2, ToggleGroup group3, RadioButton rb) {
		
		for (Toggle tg : group1.getToggles()) {
			if (tg instanceof RadioButton) {
				if (tg != rb) {
					((RadioButton) tg).setSelected(false);
				}
			}
		}
		
		for (Toggle tg : group2.getToggles()) {
			if (tg instanceof RadioButton) {
				if (tg != rb) {
					((RadioButton) tg).setSelected(false);
				}
			}
		}
	
		for (Toggle tg : group3.getToggles()) {
			if (tg instanceof RadioButton) {
				if (tg != rb) {
					((RadioButton) tg).setSelected(false);
				}
			}
		}	
	}
	
	/**
	 * Parses the base amount, picks the sections of the selected item whose range covers it, and
	 * writes the result to the obligation field. If the item has no sections, a FunctionException
	 * carries its message to the field. Parse errors are only printed, and the amount then stays
	 * at 0.
	 */
	private void calculateTax() {
		
		double inValue = 0;
		double value = 0;

		try {
			// Parsing uses the German format, so "1.234,50" gives 1234.5; parse reads the leading
			// number and ignores trailing text it cannot read.
			if (! valueBasisTextField.getText().isEmpty()) value = formatNumber.parse(valueBasisTextField.getText()).doubleValue();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		if (valueBasisTextField.getText().isEmpty()) return;
		
		// nijedna taksa jos nije izabrana
		if (selectedItem == null) return;
		
		// If the parsed value is NaN, the amount falls back to 0.
		inValue = (Double.isNaN(value) ? inValue : value);
		
		try {
			
            if (selectedItem.getSections() == null) throw new FunctionException("U konfiguraciji ove takse ne postoji section");
            
			// This default message is shown when no section covers the amount.
			String functionResult = "Unesite osnov za plaćanje takse";
			
			Iterator<SectionBean> sectionIt = selectedItem.getSections().iterator();

			while (sectionIt.hasNext()) {
				SectionBean section = sectionIt.next();
				System.out.println("CALCULATE Section ::" + section);
				// A section whose upper limit is greater than its lower limit is a closed range.
				// Any other section is open-ended upward.
				if (section.getUpperXLimit() > section.getLowerXLimit()) {
					// The lower limit is excluded and the upper limit is included. With sections
					// (0, 1000] and an open-ended section starting at 1000, an amount of 1000 uses
					// the first section and 1000.01 uses the second.
					if (section.getLowerXLimit() < inValue && section.getUpperXLimit() >= inValue) {
						try {
							functionResult = FunctionManager.calculate(section, inValue);
						} catch (FunctionException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Sections are checked in list order, and every match overwrites the result,
					// so the last matching section decides the value. A section whose calculation
					// throws keeps the previous result.
					if (section.getLowerXLimit() < inValue) {
						try {
							functionResult = FunctionManager.calculate(section, inValue);
						} catch (FunctionException e) {
							e.printStackTrace();
						}
					}
				}
			}
            
            taxObligationTextField.setText(functionResult);
                       
		} catch (FunctionException e) {
			taxObligationTextField.setText(e.getMessage());
		}
		
	}
	
	/**
	 * Besides storing the item, this recalculates at once, so changing the selection updates the
	 * displayed tax without pressing the button.
	 */
	public void setSelecteditem(ContentItem selecteditem) {
		this.selectedItem = selecteditem;
		calculateTax();
	}
	
	public ContentItem getSelecteditem() {
		return selectedItem;
	}

}
