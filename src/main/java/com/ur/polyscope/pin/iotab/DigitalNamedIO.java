/*
 * Swing panel that shows one pin as a single label, whose icon reflects the selected state and
 * whose text is the pin's name, styled and truncated to fit. Changes through initialize,
 * setSelected, toggle and setEnabled all funnel into updateView. updateView is also called on
 * every paint, so truncation follows the label's current width. A mouse press on the label toggles
 * the selection only while the panel is enabled, and then notifies the registered listeners.
 */
package com.ur.polyscope.pin.iotab;

import com.ur.polyscope.pin.impl.ButtonImageResource;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.swing.FontFactory;
import com.ur.swing.URFontFactory;
import com.ur.util.swing.HTML;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Panel which provides basic properties for the presentation of a digital I/O pin.
 *
 */
public class DigitalNamedIO extends JPanel {

	private final static String TRUNCATE_SUFFIX = "...";
	private final static Icon LOCKED_OUTPUT_ON = ButtonImageResource.blueLed();
	private final static Icon LOCKED_OUTPUT_OFF = ButtonImageResource.grayLed();
	private final static Icon OUTPUT_ON = ButtonImageResource.rbs();
	private final static Icon OUTPUT_OFF = ButtonImageResource.rb();

	private final PinName name = new PinName();

	private final URFontFactory fontFactory;
	private Pin<?> pin;
	private boolean ioPanelEnabled = true;
	private boolean selected = false;
	private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
	private JLabel label;

	/**
	 * The label's text is truncated with "..." when it is wider than the space left next to the icon.
	 */
	public DigitalNamedIO() {
		fontFactory = new FontFactory();
		initComponents();
	}

	public DigitalNamedIO(URFontFactory fontFactory) {
		this.fontFactory = fontFactory;
		initComponents();
	}

	/**
	 * Resets the selection to false and renders the pin; until this is called, updateView does
	 * nothing, so the label keeps its placeholder text and has no icon.
	 */
	public void initialize(Pin<?> pin) {
		this.pin = pin;
		setSelected(false);
		
	}

	public Pin<?> getPin() {
		return pin;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		updateView();
	}

	public void setNameForLabel(String name) {
		label.setName(name);

	}
	/**
	 * true right-aligns the label and places the icon after the text; false does the reverse.
	 */
	public void setBulletAtTheEnd(boolean doOrDoNot) {
		label.setHorizontalAlignment(doOrDoNot ? JLabel.RIGHT : JLabel.LEFT);
		label.setHorizontalTextPosition(doOrDoNot ? JLabel.LEFT : JLabel.RIGHT);

		updateView();
	}

	private void updateView() {
		if(pin == null)
			return;

		// The icon is chosen before the text is built because getMaxTextWidth subtracts the icon's
		// width. Selected and enabled gives OUTPUT_ON; selected and disabled gives
		// LOCKED_OUTPUT_ON.
		if(selected)
			label.setIcon(ioPanelEnabled ? OUTPUT_ON : LOCKED_OUTPUT_ON );
		else
			label.setIcon(ioPanelEnabled ? OUTPUT_OFF : LOCKED_OUTPUT_OFF);

		// Avoid redundant 'setText()' to not trigger a redundant re-layout
		String previousLabel = label.getText();
		String newLabel = HTML.html(getRenderedName());
		if (!previousLabel.equals(newLabel)) {
			label.setText(newLabel);
		}
	}

	public void toggle() {
		setSelected(!isSelected());
	}

	private String getRenderedName() {
		if(pin == null)
			return "";

		// Inputs are always black; outputs are black while enabled and gray italic while disabled.
		if(pin.isInput()) {
			return HTML.fontColor("black", getTruncatedLabelText());
		}
		else { // OUTPUT 
			if (ioPanelEnabled) {
				return HTML.fontColor("black", getTruncatedLabelText());
			} else {
				return HTML.italic(HTML.fontColor("gray", getTruncatedLabelText()));
			}
		}
	}

	private String truncate(String s, JLabel label, String truncateSuffix, int maxWidthOfLabel) {
		// The width is 0 before the label is laid out, so the full text is kept and gets truncated
		// on a later paint.
		if (label.getWidth() > 0) {
			FontMetrics fontMetrics = label.getFontMetrics(label.getFont());

			while (fontMetrics.stringWidth(s) > maxWidthOfLabel) {
				// Trace with "ABCDEFG": the first pass cuts 3 characters and gives "ABCD...";
				// later passes cut 4 (one letter plus the old suffix), giving "ABC...", and so on.
				// Once nothing would remain, only the suffix is returned.
				int symbolsToCut = truncateSuffix.length() + (s.endsWith(truncateSuffix) ? 1 : 0);
				if (s.length() - symbolsToCut <= 0) {
					return truncateSuffix;
				}
				s = s.substring(0, s.length() - symbolsToCut) + truncateSuffix;
			}
			return s;
		} else {
			return s;
		}
	}

	private String getTruncatedLabelText() {
		return truncate(getLabel(), label, TRUNCATE_SUFFIX, getMaxTextWidth());
	}

	private int getMaxTextWidth() {
		// Space left for text is the label width minus the icon width minus a 10 pixel gap,
		// clamped to 0; for example 120 - 30 - 10 = 80.
		int maxWidth = label.getWidth() - label.getIcon().getIconWidth() - 10;
		return maxWidth > 0 ? maxWidth : 0;

	}

	public String getLabel() {
		return name.toLabel(pin);
	}

	@Override
	public void setEnabled(boolean bool) {
		ioPanelEnabled = bool;
		updateView();
	}

	public void addActionListener(ActionListener actionListener) {
		// A listener already in the list (by equals) is not added again.
		if (!actionListeners.contains(actionListener)) {
			actionListeners.add(actionListener);
		}
	}

	private void initComponents() {
		setBorder(BorderFactory.createEmptyBorder());

		label = new JLabel();

		setOpaque(false);

		label.setFont(fontFactory.getRelativeFont(URFontFactory.Style.DEFAULT, URFontFactory.Size.DEFAULT));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setText("IO Name");
		label.setPreferredSize(UIManager.getDimension("DigitalNamedIO.dimensions"));
		label.addMouseListener(new MouseAdapter () {
			@Override
			public void mousePressed(MouseEvent evt) {
				labelMousePressed();
			}
		});

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(label, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
		layout.setVerticalGroup(	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(label, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
	}

	private void labelMousePressed() {
		if(ioPanelEnabled) {
			toggle();
			for (ActionListener each: actionListeners){
				// Listeners receive a null event, so they must read the new state from isSelected
				// or getPin.
				each.actionPerformed(null);
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		updateView();
		super.paint(g);
	}
}
