/*
 * Panel showing a JTree in a scroll pane below a heading label, with a preferred height of 200
 * pixels. The panel listens for mouse presses on its own tree: a press on empty space selects the
 * model's root. The font and colour setters pass through to both the label and the tree.
 */
package com.synevio.paragraph.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class LabeledTree extends JPanel implements MouseListener {
	private JLabel label = new JLabel();
	private JTree tree = new JTree();
	
	public LabeledTree()
	{
		super(new BorderLayout());
		
		setPreferredSize(new Dimension(getPreferredSize().width, 200));
		
		tree.addMouseListener(this);
		
		add(label, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}
	
	public void setTopLabelText(String text)
	{
		label.setText(text);
	}
	
	public JTree getTree()
	{
		return tree;
  }
	
	public void setFont(Font font)
	{
		// Skips the call made by the JPanel constructor before the tree field is assigned; the
		// panel's own font is never changed here.
		if(tree == null)
			return;
		
		label.setFont(font);
		tree.setFont(font);
  }

	public void setForeground(Color color)
	{
		if(tree==null)
			return;
		
		label.setForeground(color);
		tree.setForeground(color);
	}
	
	public void mouseReleased(MouseEvent e)
	{}
	
	public void mouseEntered(MouseEvent e)
	{}
	
	public void mouseExited(MouseEvent e)
	{}
	
	public void mouseClicked(MouseEvent e)
	{}
	
	/**
	 * getPathForLocation returns null when the press is not on a row, for example below the last
	 * node; the root path is then selected instead of the selection staying as it was.
	 */
	public void mousePressed(MouseEvent e)
	{
		if( tree.getPathForLocation(e.getX(), e.getY()) == null )
			tree.setSelectionPath(new TreePath(tree.getModel().getRoot()));
	}

}
