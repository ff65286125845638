package config;

/**
 * Switches of the offline mode, off in a normal run.
 * useTemplateUrl: URLs keep their "#1" placeholders instead of the gateway IP and session.
 * enabled: config file sync goes on without asking the gateway for the file lock.
 */
public class ModeFlags {
    public static boolean useTemplateUrl = false;
    public static boolean enabled = false;
}
