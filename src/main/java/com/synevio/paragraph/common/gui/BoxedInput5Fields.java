/*
 * Provides a Swing input made of a caption label above five four-character text boxes separated by
 * dashes, for entering a value in five groups. Key-release listeners on each box strip the typed
 * character if it is not a letter or digit and upper-case the box. They also cap it at four
 * characters and, for the first four boxes, move focus to the next one. setText splits a dash-free
 * string across the boxes and getText joins them back with dashes; the remaining methods apply
 * font, colour, editability and enabled state to all five boxes at once.
 */
package com.synevio.paragraph.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BoxedInput5Fields extends JPanel {

    private JLabel topLabel = new JLabel();
    /**
     * The four columns set only the preferred width; the four-character limit is enforced by the
     * key listeners, not by the field itself.
     */
    private JTextField firstInputBox = new JTextField(4);
    private JTextField secondInputBox = new JTextField(4);
    private JTextField thirdInputBox = new JTextField(4);
    private JTextField fourthInputBox = new JTextField(4);
    private JTextField fifthInputBox = new JTextField(4);

    public BoxedInput5Fields() {
        setLayout(new BorderLayout());

        firstInputBox.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            // Runs after the key's character is already in the text. Only the character of the
            // released key is removed, every occurrence of it, so a non-alphanumeric character
            // that arrived some other way stays in the box.
            public void keyReleased(KeyEvent e) {
                if (!Character.isLetterOrDigit(e.getKeyChar())) {
                    firstInputBox.setText(firstInputBox.getText().replace(String.valueOf(e.getKeyChar()), ""));
                }
                firstInputBox.setText(firstInputBox.getText().toUpperCase());

                // On reaching four characters the text is cut to the first four and, when the released
                // key typed a letter or digit, focus moves to the second box, so typing continues
                // there. For example, typing a, b, c, d leaves
                // ABCD here, and the next key lands in the second box.
                if (firstInputBox.getText().length() >= 4) {
                    e.consume();
                    firstInputBox.setText(firstInputBox.getText().substring(0, 4));
                    if (Character.isLetterOrDigit(e.getKeyChar())) secondInputBox.requestFocus();
                }
            }

            public void keyPressed(KeyEvent e) {
            }
        });

        secondInputBox.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                if (!Character.isLetterOrDigit(e.getKeyChar())) {
                    secondInputBox.setText(secondInputBox.getText().replace(String.valueOf(e.getKeyChar()), ""));
                }
                secondInputBox.setText(secondInputBox.getText().toUpperCase());

                if (secondInputBox.getText().length() >= 4) {
                    e.consume();
                    secondInputBox.setText(secondInputBox.getText().substring(0, 4));
                    if (Character.isLetterOrDigit(e.getKeyChar())) thirdInputBox.requestFocus();
                }
            }

            public void keyPressed(KeyEvent e) {
            }
        });

        thirdInputBox.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                if (!Character.isLetterOrDigit(e.getKeyChar())) {
                    thirdInputBox.setText(thirdInputBox.getText().replace(String.valueOf(e.getKeyChar()), ""));
                }
                thirdInputBox.setText(thirdInputBox.getText().toUpperCase());

                if (thirdInputBox.getText().length() >= 4) {
                    e.consume();
                    thirdInputBox.setText(thirdInputBox.getText().substring(0, 4));
                    if (Character.isLetterOrDigit(e.getKeyChar())) fourthInputBox.requestFocus();
                }
            }

            public void keyPressed(KeyEvent e) {
            }
        });
        
        fourthInputBox.addKeyListener(new KeyListener() {
            
            public void keyTyped(KeyEvent e) {
            }
            
            public void keyReleased(KeyEvent e) {
                if (!Character.isLetterOrDigit(e.getKeyChar())) {
                    fourthInputBox.setText(fourthInputBox.getText().replace(String.valueOf(e.getKeyChar()), ""));
                }
                fourthInputBox.setText(fourthInputBox.getText().toUpperCase());
                
                if (fourthInputBox.getText().length() >= 4) {
                    e.consume();
                    fourthInputBox.setText(fourthInputBox.getText().substring(0, 4));
                    if (Character.isLetterOrDigit(e.getKeyChar())) fifthInputBox.requestFocus();
                }
            }
            
            public void keyPressed(KeyEvent e) {
            }
        });
        
        fifthInputBox.addKeyListener(new KeyListener() {
            
            public void keyTyped(KeyEvent e) {
            }
            
            public void keyReleased(KeyEvent e) {
                if (!Character.isLetterOrDigit(e.getKeyChar())) {
                    fifthInputBox.setText(fifthInputBox.getText().replace(String.valueOf(e.getKeyChar()), ""));
                }
                fifthInputBox.setText(fifthInputBox.getText().toUpperCase());
                
                // The last box has no box after it, so it only truncates to four characters and
                // keeps focus.
                if (fifthInputBox.getText().length() >= 4) {
                    e.consume();
                    fifthInputBox.setText(fifthInputBox.getText().substring(0, 4));
                }
            }
            
            public void keyPressed(KeyEvent e) {
            }
        });


        // A left-aligned FlowLayout with 5-pixel gaps keeps the boxes and dash labels in the order
        // added, wrapping onto another row if the panel is too narrow.
        JPanel boxes = new JPanel();
        boxes.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        boxes.add(firstInputBox);
        boxes.add(new JLabel("-"));
        boxes.add(secondInputBox);
        boxes.add(new JLabel("-"));
        boxes.add(thirdInputBox);
        boxes.add(new JLabel("-"));
        boxes.add(fourthInputBox);
        boxes.add(new JLabel("-"));
        boxes.add(fifthInputBox);

        add(topLabel, BorderLayout.NORTH);
        add(boxes, BorderLayout.CENTER);
        // An empty panel fills the south region, leaving some space below the boxes.
        add(new JPanel(), BorderLayout.SOUTH);

        init();
    }

    /**
     * Empty, and it runs last in the constructor, after the boxes, listeners and layout exist. An
     * overriding subclass can adjust them there, but its own field initializers have not yet run
     * at that point.
     */
    public void init() {
    }

    /**
     * Sets the same label font as setTopLabelTextFont.
     */
    public void setLabelFont(Font font) {
        topLabel.setFont(font);
    }

    public void setBoxFont(Font font) {
        firstInputBox.setFont(font);
        secondInputBox.setFont(font);
        thirdInputBox.setFont(font);
        fourthInputBox.setFont(font);
        fifthInputBox.setFont(font);
    }

    public void setBoxBackground(Color bg) {
        firstInputBox.setBackground(bg);
        secondInputBox.setBackground(bg);
        thirdInputBox.setBackground(bg);
        fourthInputBox.setBackground(bg);
        fifthInputBox.setBackground(bg);
    }

    public void setTopLabelText(String text) {
        topLabel.setText(text);
    }

    public void setTopLabelTextFont(Font font) {
        topLabel.setFont(font);
    }

    /**
     * After this call, getText returns four dashes with nothing between them.
     */
    public void clearText() {
        firstInputBox.setText("");
        secondInputBox.setText("");
        thirdInputBox.setText("");
        fourthInputBox.setText("");
        fifthInputBox.setText("");
    }

    /**
     * Text placed here bypasses the key listeners, so it is neither upper-cased nor filtered; only
     * dashes are removed. For example, ab12-cd34-ef becomes ab12cd34ef, which fills the boxes with
     * ab12, cd34 and ef and leaves the last two empty. Characters past the twentieth are dropped.
     */
    public void setText(String input) {
        clearText();

        if (input != null) input = input.replaceAll("-", "");

        // Null or an empty string, including one that held only dashes, leaves every box cleared.
        if (input == null || input.isEmpty()) {
            return;
        }

        // Each box takes up to four characters; a shorter tail goes into the next box.
        if (input.length() >= 4) {
            firstInputBox.setText(input.substring(0, 4));

            if (input.length() >= 8) {
                secondInputBox.setText(input.substring(4, 8));

                if (input.length() >= 12) {
                    thirdInputBox.setText(input.substring(8, 12));

                    if (input.length() >= 16) {
                        fourthInputBox.setText(input.substring(12, 16));
                        
                        if (input.length() >= 20) {
                            fifthInputBox.setText(input.substring(16, 20));
                        } else {
                            fifthInputBox.setText(input.substring(16, input.length()));
                        }
                    } else {
                        fourthInputBox.setText(input.substring(12, input.length()));
                    }
                } else {
                    thirdInputBox.setText(input.substring(8, input.length()));
                }
            } else {
                secondInputBox.setText(input.substring(4, input.length()));
            }
        } else {
            firstInputBox.setText(input.substring(0, input.length()));
        }
    }

    /**
     * The result always has four dashes, even for empty boxes, so setText input does not come back
     * verbatim: setText of AB followed by getText gives AB and four dashes.
     */
    public String getText() {
        return firstInputBox.getText() + "-" + secondInputBox.getText() + "-" + thirdInputBox.getText() + "-"
                + fourthInputBox.getText() + "-" + fifthInputBox.getText();
    }
    
    
    /**
     * Applies to the five boxes only.
     */
    public void setEditable(boolean editable) {
        firstInputBox.setEditable(editable);
        secondInputBox.setEditable(editable);
        thirdInputBox.setEditable(editable);
        fourthInputBox.setEditable(editable);
        fifthInputBox.setEditable(editable);
    }
    
    /**
     * Overrides JPanel.setEnabled without calling it, so only the five boxes change; the panel
     * itself and its label keep their enabled state.
     */
    public void setEnabled(boolean enabled) {
        firstInputBox.setEnabled(enabled);
        secondInputBox.setEnabled(enabled);
        thirdInputBox.setEnabled(enabled);
        fourthInputBox.setEnabled(enabled);
        fifthInputBox.setEnabled(enabled);
    }
}
