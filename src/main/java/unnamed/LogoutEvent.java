package unnamed;

/**
 * Posted when the user logs out from the settings.
 */
public class LogoutEvent {
}
