/*
 * Callbacks that report two float progress values and the start and completion of an edit.
 */
package com.mimebex.light.crown.photo.stickers.Interface;

public interface SmoothImageFragmentListener {
    void onSmoothChanged(float progress);
    void onWhiteChanged(float progress);
    void OnEditCompleted();
    void onEditStarted();
}
