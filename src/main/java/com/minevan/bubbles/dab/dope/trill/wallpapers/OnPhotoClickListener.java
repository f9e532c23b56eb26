package com.minevan.bubbles.dab.dope.trill.wallpapers;

/** Told which grid position was tapped. */
public interface OnPhotoClickListener {
    void openPhotoContent(int position);
}
