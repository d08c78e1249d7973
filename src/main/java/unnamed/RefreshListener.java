package unnamed;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

/**
 * TwinklingRefreshLayout's RefreshListenerAdapter under the name the sources import.
 */
public abstract class RefreshListener extends RefreshListenerAdapter {
}
