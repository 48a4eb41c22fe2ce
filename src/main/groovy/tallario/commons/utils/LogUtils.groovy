package tallario.commons.utils

/**
 * Helpers for writing exceptions to a log.
 */
class LogUtils {
    /**
     * Returns the exception's full stack trace as a String.
     */
    static String logStackTrace(Exception e) {
        StringWriter writer = new StringWriter()
        e.printStackTrace(new PrintWriter(writer))
        writer.toString()
    }
}
