/*
 * Holds a mutable pair of a boolean flag and an int index, both set by the constructor and
 * changeable through setters; unlike the result classes here, it does not extend ResultBase.
 */
package com.nordania.wnwd.model.result;

public class AdjuPressed {

	private boolean adjPreBoolean;
	private int index;

	public AdjuPressed(boolean adjPreBoolean, int index) {
		super();
		this.adjPreBoolean = adjPreBoolean;
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public boolean isAdjPreBoolean() {
		return adjPreBoolean;
	}

	public void setAdjPreBoolean(boolean adjPreBoolean) {
		this.adjPreBoolean = adjPreBoolean;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
