/*
 * Maps integer animation ids to fragment transition animations. A caller stores a
 * FragmentTransaction with setTransaction, then calls applyAnimation with one of the constants.
 * The switch picks a private method that calls setCustomAnimations with enter, exit, pop-enter and
 * pop-exit animator resources. Nothing is begun or committed here, so the caller still adds its
 * fragment operations and commits the transaction itself.
 */
package com.torbevel.pad.ui.fragment;

import android.support.v4.app.FragmentTransaction;

import com.torbevel.pad.R;

public class FragmentAnimUitls {
	/**
	 * Set resource id for animator animation.
	 */
	/** animSet id for scaleX */
	public static final int SCALE_X = 0;
	/** animSet id for scaleY */
	public static final int SCALE_Y = 1;
	/** animSet id for scaleXY */
	public static final int SCALE_XY = 2;
	/** animSet id for fade */
	public static final int FADE = 3;
	/** animSet id for cardflip horizontal */
	public static final int CARD_FLIP_HORIZONTAL = 4;
	/** animSet id for cardflip vertical */
	public static final int CARD_FLIP_VERTICAL = 5;
	/** animSet id for slide vertical */
	public static final int SLIDE_VERTICAL = 6;
	/** animSet id for slide horizontal */
	public static final int SLIDE_HORIZONTAL = 7;
	/** animSet id for slide horizontal then vertical */
	public static final int SLIDE_HORIZONTAL_VERTICAL = 8;
	/** animSet id for slide vertical then horizontal */
	public static final int SLIDE_VERTICAL_HORIZONTAL = 9;
	/** animSet id for glide */
	public static final int GLIDE = 10;
	/** animSet id for no animSet being defined */
	public static final int ANIM_UNASSIGNED = 11;
	/** animSet id for stack */
	public static final int STACK = 12;
	/** animSet id for cube */
	public static final int CUBE = 13;
	/** animSet id for rotate down */
	public static final int ROTATE_DOWN = 14;
	/** animSet id for rotate up */
	public static final int ROTATE_UP = 15;
	/** animSet id for accordion */
	public static final int ACCORDION = 16;
	/** animSet id for table horizontal */
	public static final int TABLE_HORIZONTAL = 17;
	/** animSet id for table vertical */
	public static final int TABLE_VERTICAL = 18;
	/** animSet id for zoom from left corner */
	public static final int ZOOM_FROM_LEFT_CORNER = 19;
	/** animSet id for zoom from right corner */
	public static final int ZOOM_FROM_RIGHT_CORNER = 20;
	/** animSet id for zoom slide horizontal */
	public static final int ZOOM_SLIDE_HORIZONTAL = 21;
	/** animSet id for zoom slide vertical */
	public static final int ZOOM_SLIDE_VERTICAL = 22;

	/**
	 * The transaction the apply methods change. It must be set before applyAnimation receives any
	 * id that the switch matches, because every apply method calls it directly.
	 */
	private FragmentTransaction transaction;

	public FragmentTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * Set the custom animations of the transaction for the specified id of animSet.
	 * 
	 * @param animValue
	 *            the id of type of animation.
	 */
	public void applyAnimation(int animValue) {
		// Ids 0 to 10 and 12 to 22 each pick one method; ANIM_UNASSIGNED (11) and any other value
		// reach default and leave the transaction unchanged. For example, applyAnimation(CUBE)
		// with CUBE = 13 runs applyCube. Custom animations apply only to fragment operations added
		// to the transaction after this call, so call it before add, attach or remove.
		switch (animValue) {
		case SCALE_X:
			applyScaleX();
			break;
		case SCALE_Y:
			applyScaleY();
			break;
		case SCALE_XY:
			applyScaleXY();
			break;
		case FADE:
			applyFade();
			break;
		case CARD_FLIP_HORIZONTAL:
			applyCardFlipHorizontal();
			break;
		case CARD_FLIP_VERTICAL:
			applyCardFlipVertical();
			break;
		case SLIDE_VERTICAL:
			applySlideVertical();
			break;
		case SLIDE_HORIZONTAL:
			applySlideHorizontal();
			break;
		case SLIDE_HORIZONTAL_VERTICAL:
			applySlideHorizontalVertical();
			break;
		case SLIDE_VERTICAL_HORIZONTAL:
			applySlideVerticalHorizontal();
			break;
		case GLIDE:
			applyGlide();
			break;
		case STACK:
			applyStack();
			break;
		case CUBE:
			applyCube();
			break;
		case ROTATE_DOWN:
			applyRotateDown();
			break;
		case ROTATE_UP:
			applyRotateUp();
			break;
		case ACCORDION:
			applyAccordion();
			break;
		case TABLE_HORIZONTAL:
			applyTableHorizontal();
			break;
		case TABLE_VERTICAL:
			applyTableVertical();
			break;
		case ZOOM_FROM_LEFT_CORNER:
			applyZoomFromLeftCorner();
			break;
		case ZOOM_FROM_RIGHT_CORNER:
			applyZoomFromRightCorner();
			break;
		case ZOOM_SLIDE_HORIZONTAL:
			applyZoomSlideHorizontal();
			break;
		case ZOOM_SLIDE_VERTICAL:
			applyZoomSlideVertical();
			break;
		default:
			break;
		}
	}

	private void applyScaleX() {
		// The same enter and exit animators serve both the forward transition and the pop back, so
		// going back replays the same scaling.
		transaction.setCustomAnimations(R.animator.scalex_enter, R.animator.scalex_exit, R.animator.scalex_enter, R.animator.scalex_exit);
	}

	private void applyScaleY() {
		transaction.setCustomAnimations(R.animator.scaley_enter, R.animator.scaley_exit, R.animator.scaley_enter, R.animator.scaley_exit);
	}

	private void applyScaleXY() {
		transaction.setCustomAnimations(R.animator.scalexy_enter, R.animator.scalexy_exit, R.animator.scalexy_enter, R.animator.scalexy_exit);
	}

	private void applyFade() {
		// Uses the platform's own fade animators from android.R rather than app resources, reused
		// for popping.
		transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
	}

	private void applySlideVertical() {
		// Forward, the new fragment plays right_in and the old one left_out. On pop, the returning
		// fragment plays left_in and the leaving one right_out, so the motion reverses.
		transaction.setCustomAnimations(
				R.animator.slide_fragment_vertical_right_in,
				R.animator.slide_fragment_vertical_left_out,
				R.animator.slide_fragment_vertical_left_in,
				R.animator.slide_fragment_vertical_right_out);
	}

	private void applySlideHorizontal() {
		// Same right-in, left-out pattern as the vertical set, on the horizontal resources.
		transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in,
				R.animator.slide_fragment_horizontal_left_out,
				R.animator.slide_fragment_horizontal_left_in,
				R.animator.slide_fragment_horizontal_right_out);
	}

	private void applySlideHorizontalVertical() {
		// Mixes axes: the enter and pop-exit animators are horizontal, while the exit and
		// pop-enter ones are vertical.
		transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in,
				R.animator.slide_fragment_vertical_left_out,
				R.animator.slide_fragment_vertical_left_in,
				R.animator.slide_fragment_horizontal_right_out);
	}

	private void applySlideVerticalHorizontal() {
		// The opposite mix: vertical for enter and pop-exit, horizontal for exit and pop-enter.
		transaction.setCustomAnimations(R.animator.slide_fragment_vertical_right_in,
				R.animator.slide_fragment_horizontal_left_out,
				R.animator.slide_fragment_horizontal_left_in,
				R.animator.slide_fragment_vertical_right_out);
	}
	
	private void applyGlide() {
		// Like the scale sets, one in/out pair is reused for popping, so back plays the same
		// glide.
		transaction.setCustomAnimations(R.animator.glide_fragment_horizontal_in,
				R.animator.glide_fragment_horizontal_out, R.animator.glide_fragment_horizontal_in,
				R.animator.glide_fragment_horizontal_out);
	}
	
	private void applyStack() {
		// Follows the right_in, left_out, left_in, right_out order shared by the cube, rotate,
		// accordion, table, card flip and zoom-from-corner sets below.
		transaction.setCustomAnimations(R.animator.stack_right_in,
				R.animator.stack_left_out,
				R.animator.stack_left_in,
				R.animator.stack_right_out);
	}
	
	private void applyCube() {
		transaction.setCustomAnimations(R.animator.cube_right_in,
				R.animator.cube_left_out,
				R.animator.cube_left_in,
				R.animator.cube_right_out);
	}
	
	private void applyRotateDown() {
		transaction.setCustomAnimations(R.animator.rotatedown_right_in,
				R.animator.rotatedown_left_out,
				R.animator.rotatedown_left_in,
				R.animator.rotatedown_right_out);
	}
	
	private void applyRotateUp() {
		transaction.setCustomAnimations(R.animator.rotateup_right_in,
				R.animator.rotateup_left_out,
				R.animator.rotateup_left_in,
				R.animator.rotateup_right_out);
	}
	
	private void applyAccordion() {
		transaction.setCustomAnimations(R.animator.accordion_right_in,
				R.animator.accordion_left_out,
				R.animator.accordion_left_in,
				R.animator.accordion_right_out);
	}
	
	private void applyTableHorizontal() {
		transaction.setCustomAnimations(R.animator.table_horizontal_right_in,
				R.animator.table_horizontal_left_out,
				R.animator.table_horizontal_left_int,
				R.animator.table_horizontal_right_out);
	}
	
	private void applyTableVertical() {
		transaction.setCustomAnimations(R.animator.table_vertical_right_in,
				R.animator.table_vertical_left_out,
				R.animator.table_vertical_left_int,
				R.animator.table_vertical_right_out);
	}
	
	private void applyCardFlipHorizontal() {
		transaction.setCustomAnimations(R.animator.card_flip_horizontal_right_in,
				R.animator.card_flip_horizontal_left_out,
				R.animator.card_flip_horizontal_left_in,
				R.animator.card_flip_horizontal_right_out);
	}
	
	private void applyCardFlipVertical() {
		transaction.setCustomAnimations(R.animator.card_flip_vertical_right_in,
				R.animator.card_flip_vertical_left_out,
				R.animator.card_flip_vertical_left_in,
				R.animator.card_flip_vertical_right_out);
	}
	
	private void applyZoomFromLeftCorner() {
		transaction.setCustomAnimations(R.animator.zoom_from_left_corner_right_in,
				R.animator.zoom_from_left_corner_left_out,
				R.animator.zoom_from_left_corner_left_in,
				R.animator.zoom_from_left_corner_right_out);
	}
	
	private void applyZoomFromRightCorner() {
		transaction.setCustomAnimations(R.animator.zoom_from_right_corner_right_in,
				R.animator.zoom_from_right_corner_left_out,
				R.animator.zoom_from_right_corner_left_in,
				R.animator.zoom_from_right_corner_right_out);
	}
	
	private void applyZoomSlideHorizontal() {
		// Only the two entering animators use the tablet_ variants; the exit and pop-exit ones use
		// the plain zoom_slide resources.
		transaction.setCustomAnimations(R.animator.zoom_slide_horizontal_tablet_right_in,
				R.animator.zoom_slide_horizontal_left_out,
				R.animator.zoom_slide_horizontal_tablet_left_in,
				R.animator.zoom_slide_horizontal_right_out);
	}
	
	private void applyZoomSlideVertical() {
		// Same split as the horizontal zoom slide, on the vertical resources.
		transaction.setCustomAnimations(R.animator.zoom_slide_vertical_tablet_right_in,
				R.animator.zoom_slide_vertical_left_out,
				R.animator.zoom_slide_vertical_tablet_left_in,
				R.animator.zoom_slide_vertical_right_out);
	}
}
