package taltetro.movies;

/**
 * Has no members; it only holds the name that its listener class uses.
 */
final class SettingsPreferences {
}
