package app.video.listener;

/**
 * Receives the clicked item and its position in the list.
 */
public interface OnItemActionListener<T> {
    /**
     * Called with the clicked item; T is the item type of the list.
     */
    public void onItemClick(T item, int position);
}
