package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A control that draws nothing.
 */
public final class DummyControl extends Control {

	/**
	 * Without an id the control gets -1.
	 */
	public DummyControl() {
		super(-1);
	}

	public DummyControl(int id) {
		super(id);
	}

	public final void paint(Graphics g) {
		//NOP as this is dummy control.
	}

	/**
	 * Includes the id, so separate dummies can be told apart.
	 */
	public final String toString()
	{
		return "DummyControl-"+ this.getId();
	}
	
}
