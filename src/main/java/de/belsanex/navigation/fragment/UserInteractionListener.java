package de.belsanex.navigation.fragment;

/**
 * Interface for callbacks to be invoked when the map is updated after a
 * user interaction.
 */
public interface UserInteractionListener {
    /**
     * Invoked after the user has interacted with the map.
     */
    void onUpdateMapAfterUserInteraction();
}
