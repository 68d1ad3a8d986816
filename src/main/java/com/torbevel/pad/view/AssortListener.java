package com.torbevel.pad.view;

/**
 * Told by AssortView which index letter the finger is on, and when the touch ends.
 */
public interface AssortListener {
	void onLetterSelected(String letter);

	/**
	 * Ends the selection that the onLetterSelected calls of the same touch began.
	 */
	void onSelectionCleared();
}
