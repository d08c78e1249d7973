package unnamed;

/**
 * RefreshListener (TwinklingRefreshLayout's RefreshListenerAdapter) under the other name the sources import.
 */
public abstract class RefreshLoadListener extends RefreshListener {
}
