package unnamed;

/**
 * TwinklingRefreshLayout's RefreshListenerAdapter under the name the sources import.
 */
public abstract class RefreshAdapter extends RefreshListener {
}
