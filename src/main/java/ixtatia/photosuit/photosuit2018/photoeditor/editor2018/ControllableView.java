package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

/**
 * A view whose controls can be shown and hidden.
 */
public interface ControllableView {
    void setControlItemsHidden(boolean hidden);
}
