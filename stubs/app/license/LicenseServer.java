package app.license;

/**
 * Stand-in for the licence server, which can't be had here. It always refuses: no id, code or
 * device is ever activated by it.
 */
public final class LicenseServer {

    // the server's answer: null when it activates, else why it refuses
    public static String activate(String id, String code, String deviceCode) {
        return "No licence server: device " + deviceCode + " is not activated.";
    }
}
