/*
 * Controller for an FXML tax calculator view. Header buttons exit the JVM, open a document or help
 * file in the system browser, or multiply the basis field by the selected tree entry. Clicking a
 * tree node with content items rebuilds the content box as labelled radio-button groups. The
 * tree's current selection, the content box and the title label are the state shared between these
 * handlers. The tree button collapses the root and clears that same content again.
 */
package rs.paragraf.calculator.tax.controller;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import rs.paragraf.calculator.tax.ContentItem;
import rs.paragraf.calculator.tax.NavigationTree;

public class TaxesCalculatorController {

    @FXML
	private ResourceBundle resources;   
    @FXML
    private URL location;   
    @FXML
    private Pane allTaxesPane;  
    @FXML
    private Button closeButton;   
    @FXML
    private Button documentsButton;   
    @FXML
    private Pane headerTaxesPane;   
    @FXML
    private Button helpButton;   
    @FXML
    private Button taxObligationButton;   
    @FXML
    private TextField taxObligationTextField; 
    @FXML
    private Button treeButton;  
    @FXML
    private TextField valueBasisTextField;    
    @FXML
	private NavigationTree treeViewPane;
    @FXML
	private Label contentTitle;
    @FXML
	private VBox content;
    /**
     * Ends the whole JVM with status 0 rather than closing only this window.
     */
    @FXML
    void onCloseButtonAction(ActionEvent event) {
    	System.exit(0);
    }

    /**
     * Desktop.browse hands the URI to the platform's default handler. Any failure, such as an
     * unsupported desktop, a bad URI or an I/O error, is only printed to stderr, so the user sees
     * nothing happen.
     */
    @FXML
    void onDocumentsButtonAction(ActionEvent event) {
    	try {
    		Desktop.getDesktop().browse( new URI("http://vendor.example/jws/taxes/conf/document.htm"));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Works the same way as the documents button, but for the help file.
     */
    @FXML
    void onHelpButtonAction(ActionEvent event) {
    	try {
    		Desktop.getDesktop().browse( new URI("http://vendor.example/jws/taxes/conf/taxeshelp.pdf"));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }  
    /**
     * Computes basis times the selected tree entry, prints the product and writes it to
     * taxObligationTextField. For example, a basis of "100" and an entry whose string form is
     * "5" print 500 twice and show 500.
     */
    @FXML
    void onTaxObligationButtonAction(ActionEvent event) {
    	int value=0;
    	int baze=0;
        try {
        	String bazeValue=valueBasisTextField.getText().toString();
        	Object selected=treeViewPane.getSelectionModel().getSelectedItem();
        	String selectedEntryText=selected!=null?((TreeItem)selected).toString():null;
        	// Integer.valueOf accepts only plain integer text, so an empty field or a decimal such
        	// as "1.5" throws NumberFormatException. That exception is caught below, leaving the
        	// result unprinted.
        	baze=bazeValue!=null?Integer.valueOf(bazeValue):0;
        	value=selectedEntryText!=null?Integer.valueOf(selectedEntryText):0;
        	value=baze*value;
        	System.out.println(value);
        	
        	System.out.println("RACUNANJE "+value);
        	taxObligationTextField.setText(String.valueOf(value));
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the view to its state before any node was shown. The tree selection itself is left
     * unchanged.
     */
    @FXML
    void onTreeButtonAction(ActionEvent event) {
    	treeViewPane.getRoot().setExpanded(false);
    	content.getChildren().clear();
    	contentTitle.setText("");
    }  
    /**
     * Has no body, so pressing Enter in this field does nothing.
     */
    @FXML
    void ontaxObligationTextFieldAction(ActionEvent event) {
    }

    /**
     * Has no body, so pressing Enter in this field does nothing.
     */
    @FXML
    void onvalueBasisTextFieldAction(ActionEvent event) {
    }
    @FXML
    void onMouseClick(MouseEvent mouseEvent) {
    	// The cast assumes every tree item is a NavigationTreeNode. Nodes whose items are null
    	// leave the current content unchanged.
    	NavigationTree.NavigationTreeNode item=(NavigationTree.NavigationTreeNode) treeViewPane.getSelectionModel().getSelectedItem();
    	if(item != null && item.getItems() != null) showContent(item.getItems(), item.getLabel());
    }  
    @FXML
    void initialize() {
        // Java assertions run only when the JVM is started with -ea, so otherwise these checks are
        // skipped. contentTitle is not checked here.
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
    }
    // Items without sub-items share one toggle group; each item with sub-items gets a label and its own group.
    private void showContent(List<ContentItem> items, String label) {
		contentTitle.setText(label);
		Iterator<ContentItem> it = items.iterator();
		// Clearing first makes each click replace the previous node's controls instead of
		// appending to them.
		content.getChildren().clear();
		RadioButton radio;
    	// A single group for all top-level items means choosing any one of them deselects the
    	// others, even when sub-item blocks sit between them.
    	ToggleGroup group = new ToggleGroup();
		while(it.hasNext()) {
			ContentItem item = it.next();
			if(item.getSubItems() == null) {
		    	radio = new RadioButton(item.getLabel());
		    	VBox.setMargin(radio, new Insets(2,10,2,10));
		    	radio.setToggleGroup(group);
				content.getChildren().add(radio);						
			}
			else {
				content.getChildren().add(new Label(item.getLabel()));
				Iterator<ContentItem> it1 = item.getSubItems().iterator();
				// A fresh group per parent keeps each sub-list's choice independent of the other
				// sub-lists and of the top-level items.
				ToggleGroup group1 = new ToggleGroup();
				while(it1.hasNext()) {
					ContentItem subitem = it1.next();
			    	radio = new RadioButton(subitem.getLabel());
			    	VBox.setMargin(radio, new Insets(2,70,2,10));
			    	radio.setToggleGroup(group1);
					content.getChildren().add(radio);
				}
			}
		}		
	}
}
