package com.torbevel.pad.magazine.fragment;

/**
 * Tags for the magazine fragments
 * 
 */
public enum FragmentTags {
	/** Magazine home fragment */
    MAGAZINEHOME("MagazineHome"), 
    /** Magazine setting fragment */
    MAGAZINESETTING("MagazineSetting"),
    /** Magazine user center fragment */
    MAGAZINEUSERCENTER("MagazineUserCenter");

	/**
	 * toString returns this label instead of the constant name, e.g. MAGAZINEHOME gives
	 * "MagazineHome".
	 */
	private String label;

	FragmentTags(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
