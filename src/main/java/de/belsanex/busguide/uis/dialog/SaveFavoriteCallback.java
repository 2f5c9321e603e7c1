package de.belsanex.busguide.uis.dialog;

/**
 * Interface for the callback of
 * {@link FavoriteNameDialog#setSaveFavoriteCallBack(SaveFavoriteCallback)
 * FavoriteNameDialog.setSaveFavoriteCallBack()}
 */
public interface SaveFavoriteCallback {

  /**
   * When user save a favorite by entering a name inside
   * {@link FavoriteNameDialog} this function gets executed
   * 
   * @param name
   *          entered name of the favorite
   */
  public void saveFavorite(String name);

}
