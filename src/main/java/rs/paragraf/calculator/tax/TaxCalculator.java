/*
 * Starts a JavaFX window whose layout is loaded from an FXML file relative to the working
 * directory, shown as a fixed-size 869 by 618 utility stage; load failures are printed and the
 * application exits.
 */
package rs.paragraf.calculator.tax;

import java.io.File;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class TaxCalculator extends Application {

	@Override
	public void start(Stage primaryStage) {
		try {

			BorderPane root = FXMLLoader.load(new File("conf/fx/fxml/TaxesCalculator.fxml").toURI().toURL());
			Scene scene = new Scene(root, 869, 618);
			Stage modal_dialog = new Stage();
			modal_dialog.initModality(Modality.WINDOW_MODAL);
			modal_dialog.initOwner(primaryStage);

			primaryStage.setScene(scene);
			// initStyle must be called before the stage is first shown, otherwise JavaFX throws
			// IllegalStateException.
			primaryStage.initStyle(StageStyle.UTILITY);
			primaryStage.setTitle("Acme - Kalkulator Sudskih taksi");
			primaryStage.setResizable(false);
			primaryStage.show();
		} catch (Exception e) {
			e.printStackTrace();
			Platform.exit();
		}
	}

	public static void main(String[] args) {
		launch(args);
	}
}
